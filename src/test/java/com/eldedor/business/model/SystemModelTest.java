/*
 * Drives the system, notification and profile models against the test backend started in setUp,
 * and checks what each call yields. Callback-style methods store their result in an
 * AtomicReference, which ModelTests.outcome turns into a value, while Single-returning calls go
 * through TestBackend.await. Several tests sign in a test account first, because the backend ties
 * notifications, feedback and uploads to the session. The cache and album tests work on the
 * Robolectric application's own cache directory and media store.
 */
package com.eldedor.business.model;

import static com.eldedor.business.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.eldedor.business.TestBackend;
import com.eldedor.business.ext.ModelExtKt;
import com.eldedor.business.model.notification.NotificationLogic;
import com.eldedor.business.model.notification.NotificationModel;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.model.system.bean.CheckUpdateModel;
import com.eldedor.business.model.system.bean.ImageFolder;
import com.eldedor.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Notifications, feedback, update check, cache size, image upload, the photo album and the identity given to web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemModelTest {
    /**
     * Supplies baseUrl, the prefix under which every URL the backend hands out is expected, such
     * as notice pages, the download page and uploaded files.
     */
    private BackendServer server;
    /**
     * The system model every test here calls; it is set in setUp after the backend starts.
     */
    private SystemInterface system;

    @Before
    public void setUp() {
        server = TestBackend.start();
        system = ModelFactory.getSystemService();
    }

    @Test
    public void notificationsAndMarkRead() {
        TestBackend.signIn("13800000003");
        // Clears the shared read flag first, so the later assertTrue shows that
        // markNotificationRead set it, not an earlier test.
        NotificationLogic.INSTANCE.setNotificationRead(false);
        List<NotificationModel> list = await(ModelFactory.getNotificationDataSource().getNotificationList());
        assertEquals(3, list.size());
        // The second of the three notifications is the unread one with id 602, and its url is the
        // backend base plus the notice path and id.
        NotificationModel note = list.get(1);
        assertEquals(602, note.getId());
        assertEquals(server.baseUrl() + "/h5/notice?id=602", note.getUrl());
        assertFalse(note.isRead());

        // Marking 602 read must both set the NotificationLogic flag and change what a fresh list
        // fetch reports for that entry.
        await(ModelFactory.getNotificationDataSource().markNotificationRead(602));
        assertTrue(NotificationLogic.INSTANCE.isNotificationRead());
        assertTrue(await(ModelFactory.getNotificationDataSource().getNotificationList()).get(1).isRead());
    }

    /**
     * Returns "ok" on success, or the error code and message joined into one string on failure;
     * for example, code 1001 becomes "1001" followed by its text.
     */
    private Object feedback(String content) {
        AtomicReference<Object> out = new AtomicReference<>();
        system.submitFeedback(content, new SystemInterface.SubmitFeedbackCallback() {
            public void onSuccess() { out.set("ok"); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        return ModelTests.outcome(out);
    }

    @Test
    public void feedback() {
        // Before any sign-in the backend rejects the token with code 8001. After sign-in the same
        // text succeeds, and empty content is refused with code 1001.
        assertEquals("8001Token 已失效, 请重新登录", feedback("很好用"));
        TestBackend.signIn("13800000005");
        assertEquals("ok", feedback("很好用"));
        assertEquals("1001请先输入反馈内容", feedback(""));
    }

    @Test
    public void checkUpdate() {
        CheckUpdateModel update = await(system.checkUpdate());
        // The backend answers with 0 here, together with a redirect to the download page for
        // version 1.14.0.
        assertEquals(0, update.getIsLastestVersion());
        assertEquals(server.baseUrl() + "/h5/download?version=1.14.0", update.getRedirectUrl());
    }

    /**
     * Returns the byte count and display text that getCacheSize passes to its callback, as a
     * two-element array.
     */
    private Object[] cacheSize() {
        AtomicReference<Object> out = new AtomicReference<>();
        system.getCacheSize((size, text) -> out.set(new Object[]{size, text}));
        return (Object[]) ModelTests.outcome(out);
    }

    /**
     * The tests rely on the cache being empty after this, so that cacheSize() then gives 0 and
     * "0".
     */
    private void clearCache() {
        AtomicReference<Object> out = new AtomicReference<>();
        system.clearCacheSize(() -> out.set("ok"));
        ModelTests.outcome(out);
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Empties the cache first, so only the file written below is counted.
        clearCache();
        File folder = new File(cache, "images");
        // mkdirs returns true only if it created the folder, which also confirms the clear left no
        // images folder behind.
        assertTrue(folder.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.jpg"))) {
            out.write(new byte[3000]);
        }
        // 3000 bytes show as "2.93K", since 3000 / 1024 = 2.9297 rounded to two decimals.
        assertArrayEquals(new Object[]{3000L, "2.93K"}, cacheSize());

        clearCache();
        // An empty cache reports 0 bytes and the text "0" with no unit. The cache directory itself
        // is kept while its subfolders are deleted.
        assertArrayEquals(new Object[]{0L, "0"}, cacheSize());
        assertTrue(cache.isDirectory());
        assertFalse(folder.exists());
    }

    /**
     * Downloads a URL synchronously with a new OkHttpClient, so the stored bytes can be compared
     * with what was uploaded.
     */
    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void imageUpload() throws Exception {
        TestBackend.signIn("13800000003");
        // A URL already on the backend's storage, which uploadImages is expected to return
        // unchanged at its position in the list.
        String seed = server.baseUrl() + "/oss/seed/shop-2001-1.png";
        List<String> urls = await(system.uploadImages(
                Arrays.asList(ModelTests.png("a.png"), seed, ModelTests.png("b.png"))));
        // Local files come back as new URLs under /oss/shang/ with a word-character name and .png,
        // and each keeps its position in the list.
        assertTrue(urls.get(0), urls.get(0).matches(server.baseUrl() + "/oss/shang/\\w+\\.png"));
        assertEquals(seed, urls.get(1));
        // Both uploaded copies must be byte-identical to ModelTests.PNG when fetched back.
        assertArrayEquals(ModelTests.PNG, fetch(urls.get(0)));
        assertArrayEquals(ModelTests.PNG, fetch(urls.get(2)));

        // the order form stores its receipts under a directory of its own
        String receipt = await(system.uploadImages("shang/", Collections.singletonList(ModelTests.png("c.png")))).get(0);
        // With the explicit "shang/" directory, the URL lands under the /oss/shang/ prefix.
        assertTrue(receipt.startsWith(server.baseUrl() + "/oss/shang/"));
        assertArrayEquals(ModelTests.PNG, fetch(receipt));
        // An empty list yields an empty result rather than an error.
        assertTrue(await(system.uploadImages(Collections.emptyList())).isEmpty());
    }

    @Test
    public void albumFolders() {
        // three photos in two album folders, added as a camera app does
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Each path is split at its last slash: the part up to and including the slash becomes
        // RELATIVE_PATH (e.g. "DCIM/Camera/"), and the rest becomes DISPLAY_NAME (e.g. "c.jpg").
        for (String path : new String[]{"DCIM/Camera/c.jpg", "Pictures/p.png", "DCIM/Camera/a.jpg"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path.substring(0, path.lastIndexOf('/') + 1));
            values.put(MediaStore.Images.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        AtomicReference<Object> out = new AtomicReference<>();
        // getImages reports through a SingleObserver. Success stores the folders and failure
        // stores the Throwable, so ModelTests.outcome receives either one.
        system.getImages(new SingleObserver<List<ImageFolder>>() {
            public void onSubscribe(Disposable d) { }
            public void onSuccess(List<ImageFolder> folders) { out.set(folders); }
            public void onError(Throwable e) { out.set(e); }
        });
        @SuppressWarnings("unchecked") List<ImageFolder> folders = (List<ImageFolder>) ModelTests.outcome(out);
        // Folders are keyed by name so the test does not depend on the order getImages returns
        // them in.
        Map<String, ImageFolder> byName = new HashMap<>();
        for (ImageFolder folder : folders) {
            byName.put(folder.getName(), folder);
        }
        assertEquals(2, folders.size());
        // Folder names are the last path segment, so the two DCIM/Camera images make one "Camera"
        // folder with a count of 2.
        assertEquals(2, byName.get("Camera").getImageCount());
        assertTrue(byName.get("Camera").getFirstImagePath().contains("/DCIM/Camera/"));
        assertEquals(1, byName.get("Pictures").getImageCount());
        assertTrue(byName.get("Pictures").getImageList().get(0).endsWith(".png"));
        // The static totals span all folders: 2 + 1 = 3 images, and the all-images list includes
        // each Camera image.
        assertEquals(3, ImageFolder.getAllImageCount());
        assertTrue(ImageFolder.getAllList().containsAll(byName.get("Camera").getImageList()));
    }

    @Test
    public void identityForWebPages() throws Exception {
        TestBackend.signIn("13800000005");
        ProfileDataSource profile = ModelFactory.getProfileDataSource();
        // The web interface's UUID must equal the profile's device id and must survive a second
        // ModelFactory.initialize, so web pages keep one identity.
        String uuid = ModelFactory.getWebInterface().getUUID();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, profile.getDeviceId());
        ModelFactory.initialize(RuntimeEnvironment.getApplication(), false);
        assertEquals(uuid, ModelFactory.getWebInterface().getUUID());

        // the user handed to Weex / web pages: the session fields without the page route
        UserBean user = profile.getLoginUserBean();
        // toJson must carry skey, staff_id as a string and shop_id as a number, but leave out
        // index_url even though the bean holds a non-empty one.
        JSONObject json = new JSONObject(ModelExtKt.toJson(user));
        assertEquals(user.getSkey(), json.getString("skey"));
        assertEquals("3001", json.getString("staff_id"));
        assertEquals(2001, json.getInt("shop_id"));
        assertFalse(json.has("index_url"));
        assertFalse(user.getIndexUrl().isEmpty());
    }
}
