/*
 * Outcome hooks a task calls when its execution succeeds or fails.
 */
package com.eldedor.andromeda.kit.taskmanager

interface TaskCallback {

    fun onSuccess()

    fun onFailed()

}
