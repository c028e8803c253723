/*
 * Server error whose errorCode is always 8001, with a caller-supplied message.
 */
package com.eldedor.business.model.base.exceptions

class ExpiredException(message: String) : ServerResponseException(8001, message)
