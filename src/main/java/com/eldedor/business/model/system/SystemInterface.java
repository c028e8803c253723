package com.eldedor.business.model.system;

import android.support.annotation.NonNull;

import com.eldedor.business.model.system.bean.CheckUpdateModel;
import com.eldedor.business.model.system.bean.ImageFolder;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

public interface SystemInterface {

    /**
     * Uploads the local images and emits their URLs in the order of the input; paths that are
     * already URLs (http...) are passed through, and an empty list gives an empty list.
     */
    Single<List<String>> uploadImages(List<String> paths);

    /**
     * As uploadImages(paths), stored under the directory dir (e.g. "shang/").
     */
    Single<List<String>> uploadImages(String dir, List<String> paths);

    void submitFeedback(String content, SubmitFeedbackCallback callback);

    /**
     * Size of the app's cache folders, delivered on the main thread.
     */
    void getCacheSize(GetCacheSizeCallback callback);

    void clearCacheSize(ClearCacheCallback callback);

    Single<CheckUpdateModel> checkUpdate();

    /**
     * The device's images grouped by folder, delivered on the main thread.
     */
    void getImages(SingleObserver<List<ImageFolder>> observer);

    /**
     * The shopping guide's name last saved, or "".
     */
    @NonNull
    String getFieldShopper();

    void saveFieldShopper(String name);

    interface SubmitFeedbackCallback {
        void onSuccess();

        void onFailed(int errorCode, @NonNull String message);
    }

    interface GetCacheSizeCallback {
        void onSuccess(long size, String sizeText);
    }

    interface ClearCacheCallback {
        void onSuccess();
    }
}
