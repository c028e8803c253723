package com.eldedor.business;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.profile.bean.EnterStatusBean;
import com.eldedor.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Test support: one replacement backend (stubs/server) per test JVM with the app pointed at it, state seeded
 * anew for each test, and waiting on the app's asynchronous work by running the main looper.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Starts the server once (its port must stay: the model's singletons keep their Retrofit), points ModelFactory
     * and the JVM's http proxy (the region file's host) at it, and seeds its state anew. Call it from @Before, before
     * anything touches a model logic.
     */
    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            ModelFactory.setBaseUrl(server.baseUrl() + "/");
        } else {
            server.reset();
        }
        ModelFactory.initialize(RuntimeEnvironment.getApplication(), false);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The value of a Single that may deliver on the main thread; its error is thrown as a RuntimeException. */
    public static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            Throwable error = (Throwable) result.get();
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    public static void await(Completable completable) {
        await(completable.toSingleDefault(Boolean.TRUE));
    }

    /** Signs in with the SMS code the server sent, as the login page does; the passport is then stored. */
    public static EnterStatusBean signIn(String mobile) {
        ProfileDataSource profile = ModelFactory.getProfileDataSource();
        await(profile.sendCapt(mobile));
        EnterStatusBean status = await(profile.loginWithCode(mobile, server.captchaFor(mobile)));
        assertTrue(profile.isUserLogin());
        return status;
    }
}
