/*
 * Implements the system services: signed image upload, feedback, cache size and clearing, update
 * checks, the device image gallery and a stored shopping guide name. Network calls use
 * SystemService, created from the Retrofit that BaseLogic built; the Rx ones are composed with
 * RxComposer.httpScheduler and handleSingle, while feedback uses a Retrofit Call with a
 * ServerResponseCallback. Local work (folder sizes, clearing, the MediaStore query) runs on the io
 * scheduler and delivers on the main thread. The single instance is built on first getInstance and
 * needs BaseLogic.initialize to have run.
 */
package com.eldedor.business.model.system;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.base.RxComposer;
import com.eldedor.business.model.base.ServerResponseCallback;
import com.eldedor.business.model.base.api.ServerException;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.helper.FileSystem;
import com.eldedor.business.model.helper.Formatter;
import com.eldedor.business.model.system.api.SystemService;
import com.eldedor.business.model.system.bean.CheckUpdateModel;
import com.eldedor.business.model.system.bean.ImageFolder;
import com.eldedor.business.model.system.bean.SignatureBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SystemLogic extends BaseLogic implements SystemInterface {

    private static SystemLogic instance;

    public static SystemLogic getInstance() {
        if (instance == null) {
            synchronized (SystemLogic.class) {
                if (instance == null) {
                    instance = new SystemLogic();
                }
            }
        }
        return instance;
    }

    private final SystemService mSystemService;

    private SystemLogic() {
        mSystemService = mRetrofit.create(SystemService.class);
    }

    @Override
    public Single<List<String>> uploadImages(List<String> paths) {
        return uploadImages(null, paths);
    }

    /**
     * Signs (jian/order/oss), then posts the local files to the signature's host in one request.
     * A null dir stores them under the signature's dir.
     */
    @Override
    public Single<List<String>> uploadImages(final String dir, final List<String> paths) {
        final List<String> localPaths = new ArrayList<>();
        for (String path : paths) {
            if (!path.startsWith("http")) {
                localPaths.add(path);
            }
        }
        // With nothing local, no signature or upload request is made, and the caller receives a
        // copy rather than its own list.
        if (localPaths.isEmpty()) {
            return Single.just(new ArrayList<>(paths));
        }
        // The signature request runs synchronously inside fromCallable, so nothing is sent until
        // the Single is subscribed, and then it runs on that subscription's thread. The current
        // time in milliseconds is the only field sent.
        return Single.fromCallable(() -> {
            ServerResponse<SignatureBean> response = mSystemService.getSign(text(String.valueOf(System.currentTimeMillis()))).execute().body();
            // Retrofit gives a null body for a non-2xx answer, so that case becomes a
            // ServerException with code 0xFFFF and a message shown to the user.
            if (response == null) {
                throw new ServerException(0xFFFF, "网络不给力");
            }
            return response;
        })
                .compose(RxComposer.httpScheduler())
                .compose(RxComposer.handleSingle())
                .flatMap(sign -> mSystemService.upload(sign.getHost(), text(dir != null ? dir : sign.getDir()),
                        text(sign.getPolicy()), text(sign.getAccessId()), text(sign.getSignature()),
                        Formatter.createFileParts(localPaths, "file"))
                        .compose(RxComposer.httpScheduler())
                        .compose(RxComposer.handleSingle()))
                .map(urls -> {
                    // the uploaded URLs take the places of the local paths, in order
                    List<String> result = new ArrayList<>(paths.size());
                    Iterator<String> uploaded = urls.iterator();
                    for (String path : paths) {
                        result.add(path.startsWith("http") ? path : uploaded.next());
                    }
                    return result;
                });
    }

    /**
     * The multipart form fields, including the timestamp for the signature, are sent as text/plain
     * bodies.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public void submitFeedback(String content, final SubmitFeedbackCallback callback) {
        mSystemService.submitFeedback(content).enqueue(new ServerResponseCallback<ServerResponse>(false) {
            @Override
            public void onSuccess(@NonNull ServerResponse response) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onAuthFailed() {
                // SubmitFeedbackCallback has no auth method, so an authorisation failure is
                // reported as onFailed with 8001, the expired-session code of ServerResponse.
                callback.onFailed(8001, "Token 已失效, 请重新登录");
            }
        });
    }

    /**
     * The internal cache is listed every time; the external one is listed only when
     * getExternalCacheDir returns a folder, which it does not while shared storage is unavailable.
     */
    private List<File> cacheFolders() {
        List<File> folders = new ArrayList<>();
        folders.add(getContext().getCacheDir());
        if (getContext().getExternalCacheDir() != null) {
            folders.add(getContext().getExternalCacheDir());
        }
        return folders;
    }

    @Override
    public void getCacheSize(final GetCacheSizeCallback callback) {
        // Sums the folder sizes off the main thread and calls back with the total and its text
        // from Formatter.sizeToString. On an error the trace is printed and the callback is not
        // called.
        Single.fromCallable(() -> {
            long size = 0;
            for (File folder : cacheFolders()) {
                size += FileSystem.getFolderSize(folder);
            }
            return size;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> callback.onSuccess(size, Formatter.sizeToString(size)), Throwable::printStackTrace);
    }

    /**
     * Empties the cache folders and keeps the folders themselves.
     */
    @Override
    public void clearCacheSize(final ClearCacheCallback callback) {
        // listFiles returns null for a folder it cannot list, and that folder is skipped.
        // FileSystem.clearFolder is applied to every child, file or folder alike. On an error the
        // trace is printed and onSuccess is not called.
        Single.fromCallable(() -> {
            for (File folder : cacheFolders()) {
                File[] children = folder.listFiles();
                if (children != null) {
                    for (File child : children) {
                        FileSystem.clearFolder(child);
                    }
                }
            }
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> callback.onSuccess(), Throwable::printStackTrace);
    }

    @Override
    public Single<CheckUpdateModel> checkUpdate() {
        // Returns the Single without subscribing; the request starts only when the caller
        // subscribes.
        return mSystemService.checkUpdate()
                .compose(RxComposer.httpScheduler())
                .compose(RxComposer.handleSingle());
    }

    @Override
    public void getImages(SingleObserver<List<ImageFolder>> observer) {
        Single.fromCallable(() -> {
            List<String> allList = new ArrayList<>();
            Map<String, ImageFolder> folders = new LinkedHashMap<>();
            // Only the file path column of external images is read, newest modification first.
            Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path or no parent folder are skipped, so they appear neither in
                    // the full list nor in any folder.
                    File parent = path == null ? null : new File(path).getParentFile();
                    if (parent == null) {
                        continue;
                    }
                    allList.add(path);
                    // Folders are keyed by absolute path, so two folders with the same name stay
                    // separate. The LinkedHashMap keeps folders in the order first met, which with
                    // this sort is by each folder's newest image.
                    ImageFolder folder = folders.get(parent.getAbsolutePath());
                    if (folder == null) {
                        folder = new ImageFolder(parent.getName());
                        folders.put(parent.getAbsolutePath(), folder);
                    }
                    folder.getImageList().add(path);
                }
                cursor.close();
            }
            // As a side effect, the flat list of every image goes to the static
            // ImageFolder.setAllList before the folders are emitted.
            ImageFolder.setAllList(allList);
            return new ArrayList<>(folders.values());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @NonNull
    @Override
    public String getFieldShopper() {
        return getContext().getSharedPreferences("system", Context.MODE_PRIVATE).getString("field_shopper", "");
    }

    @Override
    public void saveFieldShopper(String name) {
        // This shares the file "system" and the key "field_shopper" with getFieldShopper. apply
        // writes in the background, but the next read sees the new value at once. Saving null
        // removes the key, so the read falls back to "".
        getContext().getSharedPreferences("system", Context.MODE_PRIVATE).edit().putString("field_shopper", name).apply();
    }
}
