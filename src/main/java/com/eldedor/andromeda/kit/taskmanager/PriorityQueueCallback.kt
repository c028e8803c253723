package com.eldedor.andromeda.kit.taskmanager

interface PriorityQueueCallback<T : Prioritable> {

    /**
     * Called with whatever element the queue passes in.
     */
    fun onQueuePolled(nextElement: T)

    fun onQueueCleared()

}
