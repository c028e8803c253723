/*
 * Abstract executable task ordered by priority; equal priorities compare as equal.
 */
package com.eldedor.andromeda.kit.taskmanager

abstract class Task(val name: String, private val priority: Int) : Executable, Comparable<Task> {

    override fun compareTo(other: Task): Int {
        return priority.compareTo(other.priority)
    }

}
