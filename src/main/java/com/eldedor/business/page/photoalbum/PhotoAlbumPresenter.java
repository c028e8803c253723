/*
 * Drives the photo picker screen. On first start it hands the view the selection cap and the
 * selection list, then loads image folders asynchronously and shows all images plus the folder
 * list. Folder taps narrow the grid, item taps open a large view over the list on screen, and
 * confirming returns the selected paths as the activity result. The same selection list instance
 * goes to the view and to the large view, so changes made through it are what gets returned.
 */
package com.eldedor.business.page.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.model.system.bean.ImageFolder;
import com.eldedor.business.page.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumPresenter extends BasePresenter<PhotoAlbumContract.View> implements PhotoAlbumContract.Presenter{

    private final SystemInterface mSystemInterface;
    private List<ImageFolder> mImageFolders;
    /**
     * Null until a folder is picked; null means the grid shows the all-images list.
     */
    private ImageFolder mCurrentImageFolder;
    private Disposable mDisposable;
    private final int mMaxLength;
    /**
     * A new ArrayList filled from the constructor argument, so the caller's list is not changed;
     * the cast in sureImageSelect relies on it staying an ArrayList.
     */
    private List<String> mImageSelectList;

    PhotoAlbumPresenter(PhotoAlbumContract.View view,int maxLength,List<String> imageList) {
        super(view);
        mMaxLength = maxLength;
        mImageSelectList = new ArrayList<>();
        mImageSelectList.addAll(imageList);
        mSystemInterface = ModelFactory.getSystemService();
    }

    @Override
    protected void start(boolean firstInitialize) {
        // Later starts return early, so loaded folders and the current selection are kept rather
        // than reloaded.
        if (!firstInitialize) {
            return;
        }
        getView().initAdapter(mMaxLength, mImageSelectList.size(), mImageSelectList);
        getView().showLoadingIndicator("加载中...");
        mSystemInterface.getImages(new SingleObserver<List<ImageFolder>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onSuccess(List<ImageFolder> imageFolders) {
                getView().hideLoadingIndicator();
                mImageFolders = imageFolders;
                getView().render(ImageFolder.getAllList(), ImageFolder.getAllImageCount(), "所有图片");
                getView().renderPopWindow(mImageFolders);
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoadingIndicator();
                getView().showMessage(e.getMessage());
            }
        });
    }

    @Override
    public void destroy() {
        if (mDisposable != null) {
            // Cancels a load still in flight so its callbacks do not reach the view after destroy.
            mDisposable.dispose();
        }
        super.destroy();
    }

    @Override
    public void sureImageSelect(@Nullable String currentImage) {
        Intent intent = new Intent();
        // With nothing ticked, the image on screen becomes the only result; an empty selection
        // with currentImage "a.jpg" returns ["a.jpg"], while a non-empty selection ignores
        // currentImage.
        if(mImageSelectList.isEmpty() && currentImage!=null){
            mImageSelectList.add(currentImage);
        }
        intent.putStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA, (ArrayList<String>)mImageSelectList);
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().getActivity().finish();
    }

    @Override
    public void folderSelector(int position) {
        // Needs a finished load, since mImageFolders is only set in onSuccess.
        mCurrentImageFolder = mImageFolders.get(position);
        getView().render(mCurrentImageFolder.getImageList(), mCurrentImageFolder.getImageCount(),
                File.separator + mCurrentImageFolder.getName());
    }

    @Override
    public void onItemClick(int position) {
        // The position refers to the list the grid is showing, so the same list is chosen here.
        List<String> imageList = mCurrentImageFolder != null ? mCurrentImageFolder.getImageList() : ImageFolder.getAllList();
        getView().showBigPhoto(imageList, mImageSelectList, position, mMaxLength);
    }

}
