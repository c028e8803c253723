/*
 * Contract for work that runs and reports its outcome through a TaskCallback.
 */
package com.eldedor.andromeda.kit.taskmanager

interface Executable {
    fun execute(callback: TaskCallback)
}
