/*
 * Level-named extensions give any implementer one logging call per level; each forwards to the
 * private log function, whose empty body drops every message and throwable.
 */
package com.eldedor.business.page.helper

import android.util.Log

interface Corgi {
    /**
     * The tag is the runtime class's simple name cut to its first 20 characters, so a 25-character
     * name keeps only 20.
     */
    val logTag: String
        get() = this::class.java.simpleName.let { if(it.length < 20){ it } else { it.substring(0, 20) } }
}

fun Corgi.verbose(message: String?) = log(message, Log.VERBOSE)
fun Corgi.debug(message: String?) = log(message, Log.DEBUG)
fun Corgi.info(message: String?) = log(message, Log.INFO)
fun Corgi.warning(message: String?) = log(message, Log.WARN)
fun Corgi.error(throwable: Throwable?, message: String? = throwable?.message) = log(message, Log.ERROR, throwable)
fun Corgi.wtf(message: String?) = log(message, -1)

// Logging output is disabled; messages are discarded.
private fun Corgi.log(message: String?, level: Int, throwable: Throwable? = null){
}
