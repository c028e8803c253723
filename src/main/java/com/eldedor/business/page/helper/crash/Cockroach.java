/*
 * install posts a task to the main looper that calls Looper.loop() again inside a catch loop, so a
 * throwable from any main-thread message reaches the handler and the looping resumes. It also
 * replaces the default uncaught-exception handler for other threads. uninstall restores the saved
 * default handler and posts a QuitCockroachException, which the catch loop treats as its exit
 * signal. Both methods are synchronized and guarded by sInstalled, so repeated calls do nothing
 * until the opposite call is made.
 */
package com.eldedor.business.page.helper.crash;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app alive on uncaught exceptions: the main thread runs its looper inside a catch loop,
 * and other threads' exceptions go to the handler instead of killing the process.
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    private static boolean sInstalled = false;

    private Cockroach() {
    }

    public static synchronized void install(ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // Only this exception, posted by uninstall, ends the loop; returning ends
                        // the posted task, and the outer looper that dispatched it carries on.
                        if (e instanceof QuitCockroachException) {
                            return;
                        }
                        if (sExceptionHandler != null) {
                            sExceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });

        // Saved so that uninstall can put it back.
        sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (sExceptionHandler != null) {
                    sExceptionHandler.handlerException(t, e);
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
        // Leaves the catch loop started by install.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw new QuitCockroachException("Quit Cockroach.....");
            }
        });
    }
}
