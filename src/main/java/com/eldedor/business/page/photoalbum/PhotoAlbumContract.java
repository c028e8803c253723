/*
 * Pairs the album presenter with its view. The presenter receives grid taps, folder choices and
 * the final confirm, and the view renders the image grid, the folder list and a full-screen
 * preview.
 */
package com.eldedor.business.page.photoalbum;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldedor.business.model.system.bean.ImageFolder;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

interface PhotoAlbumContract {
    interface Presenter extends BasePresenterInterface {
        void onItemClick(int position);
        void folderSelector(int position);
        /**
         * The fragment calls this with null from the toolbar confirm and with the image on the
         * current preview page from the preview dialog's confirm.
         */
        void sureImageSelect(@Nullable String currentImage);
    }

    interface View extends BaseView<Presenter> {
        Activity getActivity();

        void showBigPhoto(@NonNull List<String> imgUriList, @NonNull List<String> selectedImg, int position, int maxSelectNum);

        void renderPopWindow(@NonNull List<ImageFolder> imageFolder);

        void render(@NonNull List<String> imgUris, int size, String dirName);

        void initAdapter(int maxNum, int currentPosition, @NonNull List<String> imgUris);
    }
}
