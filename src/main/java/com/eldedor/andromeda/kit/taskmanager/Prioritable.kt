/*
 * Exposes the integer priority that PriorityQueue uses to order its elements.
 */
package com.eldedor.andromeda.kit.taskmanager

interface Prioritable {
    val priority:Int
}
