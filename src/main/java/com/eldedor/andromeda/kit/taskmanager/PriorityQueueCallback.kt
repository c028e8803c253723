package com.eldedor.andromeda.kit.taskmanager

interface PriorityQueueCallback<T : Prioritable> {

    /**
     * Called with the element now at the head of the queue.
     */
    fun onQueuePolled(nextElement: T)

    fun onQueueCleared()

}
