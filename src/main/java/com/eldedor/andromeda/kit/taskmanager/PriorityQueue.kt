/*
 * Implements Queue over a TreeSet sorted by ascending priority, so the element with the lowest
 * priority value is served first. Registered PriorityQueueCallback listeners hear of head changes:
 * add notifies when the first element arrives, and poll reports either the new head or that the
 * queue is now empty. Other mutators change the set silently. A companion registry shares one
 * queue per name.
 */
package com.eldedor.andromeda.kit.taskmanager

import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.Queue
import java.util.TreeSet

class PriorityQueue<T : Prioritable> : Queue<T> {

    /**
     * Elements with the same priority compare as equal, so the set keeps only the first one added,
     * and a later add or offer of an equal-priority element returns false.
     */
    private val innerSet = TreeSet(Comparator<T> { o1, o2 -> o1.priority.compareTo(o2.priority) })
    private val callbacks = ArrayList<PriorityQueueCallback<T>>()

    override val size: Int
        get() = innerSet.size

    override fun contains(element: T): Boolean {
        return innerSet.contains(element)
    }

    override fun addAll(elements: Collection<T>): Boolean {
        return innerSet.addAll(elements)
    }

    /**
     * Takes the lowest-priority element; on an empty queue first() throws NoSuchElementException.
     */
    override fun remove(): T {
        val retVal = innerSet.first()
        innerSet.remove(retVal)
        return retVal
    }

    override fun clear() {
        innerSet.clear()
    }

    fun addCallback(callback: PriorityQueueCallback<T>) {
        callbacks.add(callback)
    }

    override fun add(element: T): Boolean {
        val retVal = innerSet.add(element)
        // Size 1 after an accepted add means the queue was empty, so listeners hear about the
        // first element.
        if (retVal && innerSet.size == 1) {
            callbacks.forEach { it.onQueuePolled(element) }
        }
        return retVal
    }

    override fun isEmpty(): Boolean {
        return innerSet.isEmpty()
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        return innerSet.containsAll(elements)
    }

    override fun iterator(): MutableIterator<T> {
        return innerSet.iterator()
    }

    /**
     * Adds without notifying listeners, even when the queue was empty.
     */
    override fun offer(e: T): Boolean {
        return innerSet.add(e)
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        return innerSet.retainAll(elements)
    }

    override fun element(): T {
        return innerSet.first()
    }

    override fun peek(): T? {
        return if (innerSet.isEmpty()) null else innerSet.first()
    }

    override fun poll(): T? {
        if (innerSet.isEmpty()) {
            return null
        }

        val retVal = innerSet.first()

        innerSet.remove(retVal)

        // Listeners get the element now at the head, or onQueueCleared when this poll emptied the
        // queue.
        if (peek() != null) {
            callbacks.forEach { it.onQueuePolled(peek()!!) }
        } else {
            callbacks.forEach { it.onQueueCleared() }
        }

        return retVal
    }

    override fun remove(element: T): Boolean {
        return innerSet.remove(element)
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        return innerSet.removeAll(elements)
    }

    fun removeCallback(callback: PriorityQueueCallback<T>) {
        callbacks.remove(callback)
    }

    companion object {

        private val queueMap = HashMap<String, PriorityQueue<*>>()

        /**
         * Returns the queue stored under name, creating and registering an empty one on the first
         * request; later calls with the same name get that same instance.
         */
        fun <T : Prioritable> ofName(name: String): PriorityQueue<T> {
            var queue = queueMap[name] as? PriorityQueue<T>

            if (queue == null) {
                queue = PriorityQueue()
                queueMap[name] = queue
            }

            return queue
        }
    }

}
