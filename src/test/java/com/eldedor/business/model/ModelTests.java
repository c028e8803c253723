package com.eldedor.business.model;

import com.eldedor.business.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

/** Small helpers of the model tests: a PNG in the app's cache folder, waiting for a callback's outcome. */
final class ModelTests {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private ModelTests() {
    }

    /** Writes a small PNG into the app's cache folder and returns its path. */
    static String png(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file.getPath();
    }

    /** Waits (running the main looper) until a callback has set the outcome, and returns it. */
    static Object outcome(AtomicReference<Object> ref) {
        TestBackend.waitFor(() -> ref.get() != null);
        return ref.get();
    }
}
