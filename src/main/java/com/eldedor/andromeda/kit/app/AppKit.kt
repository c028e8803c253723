/*
 * Android helpers that compare timestamps by calendar day, check for an installed package or a
 * running activity, and save a remote image as a JPEG file. Saving loads the bitmap with Glide,
 * writes it in a step subscribed on the IO scheduler, and delivers the result on the main thread.
 * AppKit exposes the running-activity check as a static call for Java.
 */
package com.eldedor.andromeda.kit.app

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date

fun Date.isSameDay(timeInMills: Long): Boolean {
    return isSameDay(this.time, timeInMills)
}

/**
 * Compares year, month and day-of-month in the default calendar and time zone, so 23:59 and 00:01
 * of the next day give false though only two minutes apart.
 */
fun isSameDay(time: Long, timeInMills: Long): Boolean {
    val cal1 = Calendar.getInstance()
    cal1.timeInMillis = time

    val cal2 = Calendar.getInstance()
    cal2.timeInMillis = timeInMills

    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
            && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
            && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
}

/**
 * Scans every installed package for an exact name match; a null or empty list yields false.
 */
fun Context.isAppInstalled(packageName: String): Boolean {
    val packages: MutableList<PackageInfo>? = packageManager.getInstalledPackages(0)
    if (packages == null || packages.isEmpty()) {
        return false
    }
    for (i in 0 until packages.size) {
        val packageInfo = packages[i]
        if (packageInfo.packageName == packageName) {
            return true
        }
    }
    return false
}

fun Context.isActivityRunning(clz: Class<*>): Boolean {
    // Resolves the intent to the component that would be launched; if nothing resolves, the check
    // returns false.
    val componentName = Intent(this, clz).resolveActivity(this.packageManager) ?: return false


    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.getRunningTasks(10)?.forEach {
        // Only the tasks returned by getRunningTasks(10) are checked, and each is matched on its
        // base activity.
        if (it.baseActivity == componentName) {
            return true
        }
    }
    return false
}

inline fun <reified T : Any> Activity.isActivityRunning(): Boolean {
    return this.isActivityRunning(T::class.java)
}

/**
 * Downloads the image and stores it as "<filename>.jpg"; emits the path of the target directory.
 */
@JvmOverloads
fun Context.saveImageToLocal(imageUrl: String, filename: String = "TG_" + System.currentTimeMillis() / 1000, path: String? = null): Single<String> {
    // Bridges Glide's callbacks into a Single: a ready bitmap succeeds, and a failed load errors
    // with an IllegalStateException.
    return Single.create<Bitmap> {
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        it.onSuccess(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        it.onError(IllegalStateException("图片加载失败"))
                    }

                })
    }.subscribeOn(Schedulers.io())
            .flatMap { image ->
                Single.create<String> {
                    // With no path given, files go to the Download folder under external storage;
                    // missing directories are created first.
                    val dir = File(path ?: "${Environment.getExternalStorageDirectory()}/Download")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val file = File(dir.absolutePath, "$filename.jpg")
                    // use closes the stream even if compress throws; the JPEG is written at
                    // quality 100 and replaces any file with the same name.
                    FileOutputStream(file).use { fos ->
                        image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                    }
                    it.onSuccess(dir.absolutePath)
                }
            }.observeOn(AndroidSchedulers.mainThread())
}

object AppKit {
    @JvmStatic
    fun isActivityRunning(context: Context, clz: Class<*>): Boolean = context.isActivityRunning(clz)
}
