/*
 * Turns image paths into absolute URLs: http(s) addresses pass unchanged, null or empty gives an
 * empty string, and relative paths get the image host.
 */
package com.eldedor.andromeda.kit.format

/**
 * 格式化工具
 */
object FormatKit {
    private const val IMAGE_HOST = "https://pic.example/"

    /**
     * 相对路径的图片补全为图片服务器地址，完整地址不变
     */
    @JvmStatic
    fun toTGImageUrl(url: String?): String = when {
        url.isNullOrEmpty() -> ""
        url.startsWith("http") -> url
        url.startsWith("//") -> "https:$url"
        else -> IMAGE_HOST + url.removePrefix("/")
    }
}
