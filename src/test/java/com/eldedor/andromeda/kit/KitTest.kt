/*
 * Robolectric unit tests for the kit module, where each test builds its own inputs, drives one
 * utility and checks what comes out. The named task and priority queues are each looked up twice
 * to show that a name always maps to one instance. They are then fed elements, and the order in
 * which those elements run or are polled is recorded in a list. The inbox test registers lambdas
 * under string names and records each delivery. The app helpers run against Robolectric shadows of
 * the package and activity managers, and the Rx-returning helpers are read through test observers.
 */
package com.eldedor.andromeda.kit

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.eldedor.andromeda.kit.app.AppKit
import com.eldedor.andromeda.kit.app.OpenAliMallException
import com.eldedor.andromeda.kit.app.isActivityRunning
import com.eldedor.andromeda.kit.app.isAppInstalled
import com.eldedor.andromeda.kit.app.isSameDay
import com.eldedor.andromeda.kit.app.openAliMall
import com.eldedor.andromeda.kit.app.saveImageToLocal
import com.eldedor.andromeda.kit.taskmanager.PriorityQueue
import com.eldedor.andromeda.kit.taskmanager.PriorityQueueCallback
import com.eldedor.andromeda.kit.taskmanager.Prioritable
import com.eldedor.andromeda.kit.taskmanager.Task
import com.eldedor.andromeda.kit.taskmanager.TaskCallback
import com.eldedor.andromeda.kit.taskmanager.TaskManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class KitTest {

    /**
     * A Prioritable that carries a label, so that polled elements and the heads announced to the
     * callback can be told apart in the assertions.
     */
    private class Job(val label: String, override val priority: Int) : Prioritable

    /**
     * Used only as the class whose component is registered with the package manager and then
     * placed at the base of a fake running task.
     */
    class RunningActivity : Activity()

    @Test
    fun taskQueueRunsTasksInEnqueueOrderAndHandsThemItsCallback() {
        /**
         * The queue is looked up by name, and the second lookup on the next line must return the
         * same object, so the queue keeps its state between lookups.
         */
        val queue = TaskManager.getTaskQueue("upload")
        assertSame(queue, TaskManager.getTaskQueue("upload"))
        val ran = mutableListOf<String>()
        /**
         * A local Task that records its name when executed, then reports success or failure
         * through the callback the queue hands it.
         */
        class Step(name: String, priority: Int, val ok: Boolean) : Task(name, priority) {
            override fun execute(callback: TaskCallback) {
                ran += name
                if (ok) callback.onSuccess() else callback.onFailed()
            }
        }
        /**
         * Both names are recorded by the time the second enqueue returns, with the priority-2 task
         * first. The queue therefore runs tasks in enqueue order, not by priority, with no looper
         * idling in between. A failing task does not stop the next one.
         */
        queue.enqueue(Step("second-priority", 2, true))
        queue.enqueue(Step("first-priority", 1, false))
        assertEquals(listOf("second-priority", "first-priority"), ran)
    }

    @Test
    fun priorityQueuePollsByPriorityAndTellsItsCallbackTheNextHead() {
        val queue = PriorityQueue.ofName<Job>("dialogs")
        assertSame(queue, PriorityQueue.ofName<Job>("dialogs"))
        val heard = mutableListOf<String>()
        queue.addCallback(object : PriorityQueueCallback<Job> {
            override fun onQueuePolled(nextElement: Job) { heard += nextElement.label }
            override fun onQueueCleared() { heard += "cleared" }
        })
        queue.add(Job("c", 3))
        assertFalse(queue.add(Job("same", 3)))  // a priority already queued: rejected, and nobody hears of it
        queue.add(Job("a", 1))
        queue.add(Job("b", 2))
        // Polling goes by ascending priority (1, 2, 3 gives a, b, c), whatever the add order. For
        // the callback, adding a and b announced nothing. Polling a leaves b at the head, which is
        // announced as "b". Polling b leaves c, announced as "c". Polling c empties the queue,
        // which is announced as "cleared".
        assertEquals(listOf("a", "b", "c"), List(3) { queue.poll()!!.label })
        // the first add announces the head; each poll announces the element now at the head
        assertEquals(listOf("c", "b", "c", "cleared"), heard)
    }

    @Test
    fun inboxDeliversToTheObserversOfANameUntilCancelled() {
        val got = mutableListOf<String>()
        val observer: (String) -> Unit = { got += "1:$it" }
        // Declared as a var first, so that the lambda assigned next can refer to itself when it
        // cancels its own registration.
        var once: (String) -> Unit = {}  // cancels itself while being notified
        once = { got += "once:$it"; TGInbox.cancelObserve("greeting", once) }
        // Registration order is the expected delivery order: once, then observer, then the
        // anonymous lambda.
        TGInbox.observe("greeting", once)
        TGInbox.observe("greeting", observer)
        TGInbox.observe<String>("greeting") { got += "2:$it" }
        TGInbox.observe<String>("other") { got += "other:$it" }
        // "hi" reaches the three greeting observers in order. The observer registered under
        // "other" gets nothing. once removes itself during this delivery without skipping the two
        // after it.
        TGInbox.notify("greeting", "hi")
        // After this cancel, only the anonymous lambda is left under "greeting", so "bye" adds the
        // single entry "2:bye".
        TGInbox.cancelObserve("greeting", observer)
        TGInbox.notify("greeting", "bye")
        assertEquals(listOf("once:hi", "1:hi", "2:hi", "2:bye"), got)
    }

    @Test
    fun isSameDayComparesCalendarDays() {
        // Evening and morning fall on the same calendar date. nextDay is two minutes after
        // evening, which puts it past midnight on the following date.
        val evening = Calendar.getInstance().apply { set(2020, Calendar.MARCH, 1, 23, 59, 0) }.timeInMillis
        val morning = Calendar.getInstance().apply { set(2020, Calendar.MARCH, 1, 0, 1, 0) }.timeInMillis
        val nextDay = evening + 2 * 60 * 1000L
        // Both forms are exercised: the Date extension taking millis, and the top-level function
        // taking two millis values.
        assertTrue(Date(evening).isSameDay(morning))
        assertFalse(isSameDay(evening, nextDay))
    }

    @Test
    fun isAppInstalledLooksAtInstalledPackages() {
        val context = RuntimeEnvironment.getApplication()
        // Only this package is registered with the shadow package manager, so asking about any
        // other package name returns false.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        assertTrue(context.isAppInstalled("com.taobao.taobao"))
        assertFalse(context.isAppInstalled("com.tmall.wireless"))
    }

    @Test
    fun isActivityRunningLooksForTheActivityAtTheBaseOfARunningTask() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val component = ComponentName(activity, RunningActivity::class.java)
        // The component is registered with the shadow package manager before any task refers to
        // it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // With no tasks set, the activity is not running. Once a task lists its component as the
        // base activity, both the AppKit call and the reified extension report it running.
        assertFalse(AppKit.isActivityRunning(activity, RunningActivity::class.java))
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { baseActivity = component }))
        assertTrue(AppKit.isActivityRunning(activity, RunningActivity::class.java))
        assertTrue(activity.isActivityRunning<RunningActivity>())
    }

    @Test
    fun openAliMallReachesTheTradeSdkWithAnAliUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The link passes the URL check, so the failure comes from the trade SDK: an
        // OpenAliMallException carrying that SDK's no-trade-app code.
        activity.openAliMall("https://item.taobao.com/item.htm?id=1", "taobao").test()
                .assertError { it is OpenAliMallException && it.code == AlibcTrade.CODE_NO_TRADE_APP }
    }

    @Test
    fun openAliMallRejectsEmptyAndNonAliUrls() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // An empty link and a link from another host both fail before the trade SDK is reached.
        // The error is an IllegalArgumentException with the fixed message checked below.
        for (url in listOf("", "https://www.example.com/item/1")) {
            activity.openAliMall(url, "").test()
                    .assertError { it is IllegalArgumentException && it.message == "商品链接无法打开" }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun saveImageToLocalStoresTheLoadedImageAsJpegInTheGivenFolder() {
        val context = RuntimeEnvironment.getApplication()
        val png = File(context.cacheDir, "in.png")
        // Writes a real 4x4 PNG into the cache, so the saver is given a file URI it can load.
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dir = File(context.cacheDir, "saved")
        // The save completes asynchronously. The loop below idles the main looper up to 200 times
        // with 10 ms sleeps, roughly two seconds at most, stopping as soon as the observer
        // terminates.
        val saved = context.saveImageToLocal(Uri.fromFile(png).toString(), "photo", dir.path).test()
        for (i in 0 until 200) {
            if (saved.isTerminated) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The stream emits the folder's absolute path, and the file inside it takes the given name
        // plus a .jpg extension.
        saved.assertValue(dir.absolutePath)
        assertTrue(File(dir, "photo.jpg").length() > 0)
    }
}
