/*
 * Keeps tasks in a set ordered by Task priority and runs each one as soon as it is enqueued,
 * publishing tasks that report success to a subject.
 */
package com.eldedor.andromeda.kit.taskmanager

import io.reactivex.subjects.PublishSubject
import java.util.TreeSet

class TaskQueue {

    internal val taskSet = TreeSet<Task>()

    private val subject = PublishSubject.create<Task>()

    fun enqueue(task: Task) {
        taskSet.add(task)
        task.execute(object : TaskCallback {
            override fun onSuccess() {
                subject.onNext(task)
            }

            override fun onFailed() {
            }
        })
    }

    fun dequeue(task: Task) {
        taskSet.remove(task)
    }

    fun subscribe(){

    }


}
