/*
 * Error that keeps the trade SDK's numeric failure code alongside its message.
 */
package com.eldedor.andromeda.kit.app

class OpenAliMallException(val code: Int, msg: String) : RuntimeException(msg)
