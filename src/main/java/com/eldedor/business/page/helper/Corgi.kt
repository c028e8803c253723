package com.eldedor.business.page.helper

interface Corgi {
    /**
     * Simple class name cut to its first 20 characters; shorter names stay whole.
     */
    val logTag: String
        get() = this::class.java.simpleName.let { if(it.length < 20){ it } else { it.substring(0, 20) } }
}
