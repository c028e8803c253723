/*
 * Open unchecked exception pairing a numeric errorCode with a message; ExpiredException fixes that
 * code.
 */
package com.eldedor.business.model.base.exceptions

open class ServerResponseException(val errorCode: Int, message: String) : RuntimeException(message)
