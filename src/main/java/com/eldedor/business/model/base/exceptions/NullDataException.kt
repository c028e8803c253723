/*
 * Unchecked exception that takes no message and no cause.
 */
package com.eldedor.business.model.base.exceptions

class NullDataException : RuntimeException()
