/*
 * Emptiness checks for text and collections in which null counts as empty, plus a six-digit code
 * check.
 */
package com.eldedor.andromeda.kit.validate

/**
 * 校验工具
 */
object ValidateKit {

    /**
     * Whitespace counts as content, so " " is not empty.
     */
    @JvmStatic
    fun assertEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun assertEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun assertNotEmpty(text: CharSequence?): Boolean = !assertEmpty(text)

    @JvmStatic
    fun assertNotEmpty(list: Collection<*>?): Boolean = !assertEmpty(list)

    /**
     * 短信验证码为 6 位数字
     */
    @JvmStatic
    fun assertVerifyCode(code: String?): Boolean = code != null && code.matches(Regex("\\d{6}"))
}
