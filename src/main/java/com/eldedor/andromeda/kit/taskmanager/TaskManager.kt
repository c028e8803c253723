/*
 * Process-wide registry that hands out one TaskQueue per name, creating it lazily on first lookup.
 */
package com.eldedor.andromeda.kit.taskmanager

import android.support.v4.util.ArrayMap

object TaskManager {

    private val taskQueueMap = ArrayMap<String, TaskQueue>()

    fun getTaskQueue(queueName:String):TaskQueue{
        return taskQueueMap[queueName] ?: TaskQueue().also { taskQueueMap[queueName] = it }
    }




}
