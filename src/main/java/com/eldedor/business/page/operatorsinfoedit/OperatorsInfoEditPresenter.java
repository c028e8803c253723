/*
 * Drives the screen for editing a business's legal-person details: name, phone, ID number, and the
 * front and back ID card images. On the first start it loads the saved details through the join
 * model and pushes them to the view. It then keeps its own copy of each field, updated as the view
 * reports edits and as camera or gallery results arrive through onActivityResult. Each change
 * re-runs onDataChange, which compares the copy with the loaded bean and sets mInfoNotChange.
 * Saving either skips straight to the next page when nothing changed, or validates the phone and
 * ID number and submits all five values before moving on.
 */
package com.eldedor.business.page.operatorsinfoedit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.base.exceptions.ExpiredException;
import com.eldedor.business.model.helper.Validator;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.BusinessInfoStep2Bean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Format;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Calendar;

class OperatorsInfoEditPresenter extends BasePresenter<OperatorsInfoEditContract.View> implements OperatorsInfoEditContract.Presenter {

    /**
     * Model entry point obtained once from ModelFactory and used both to load the saved details
     * and to submit edits.
     */
    private final JoinInterface mJoinInterface;
    /**
     * The details as loaded. It stays null if the load reports no info or fails, and then
     * onDataChange never recomputes the flag.
     */
    private BusinessInfoStep2Bean mBusinessInfoStep2Bean;
    /**
     * Working copy of the five values that get submitted. The two image fields hold either the
     * string the load returned or a path produced by saveUri.
     */
    private String mFontUri, mRearUri, mLegalName, mLegalPhone, mLegalIdcard;
    /**
     * Tags for which card image the next picked or captured photo belongs to; their values only
     * need to differ from each other.
     */
    private static final int IMG_SELECT_CARD_FONT = 0xc1;
    private static final int IMG_SELECT_CARD_REAR = 0xc2;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_PICK = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;
    /**
     * Set by the item click handlers before the camera or gallery opens. Any value other than the
     * front tag, including the initial 0, makes saveUri write the rear image.
     */
    private int mCurrentImgSelect;
    /**
     * Where the camera was told to write its photo; it is read back when the capture result
     * carries no data URI.
     */
    private Uri mPhotoUri;
    /**
     * True only while the working copy equals the loaded bean; onTvSaveClicked uses it to skip
     * validation and submitting.
     */
    private boolean mInfoNotChange = false;

    OperatorsInfoEditPresenter(OperatorsInfoEditContract.View view) {
        super(view);
        mJoinInterface = ModelFactory.getJoinInterface();
    }

    @Override
    protected void start(boolean isFirst) {
        // The load runs only on the first start, so a later restart keeps unsaved edits instead of
        // overwriting them with the stored details.
        if (isFirst) {
            getView().showLoadingIndicator("加载中...");
            mJoinInterface.queryJoinBusinessInfoStep2(new JoinInterface.QueryJoinBusinessInfoCallBack() {
                @Override
                public <T extends BusinessInfoBean> void onSuccess(T data) {
                    // Each callback returns early when the view is no longer active, so a result
                    // that arrives after the screen closes touches no views.
                    if (getView().noActive()) return;
                    getView().hideLoadingIndicator();
                    // The step-2 query's data is cast to the step-2 bean and kept as the baseline
                    // that onDataChange compares against.
                    mBusinessInfoStep2Bean = (BusinessInfoStep2Bean) data;
                    handleData(mBusinessInfoStep2Bean);
                }

                @Override
                public void onNotInfo() {
                    // With no saved info the bean stays null and mInfoNotChange stays false, so
                    // saving always validates and submits.
                    if (getView().noActive()) return;
                    getView().hideLoadingIndicator();
                }

                @Override
                public void onAuthFailed() {
                    if (getView().noActive()) return;
                    getView().hideLoadingIndicator();
                    // An auth failure drops the session and sends the user to log in instead of
                    // showing a message.
                    getView().logOutShowLogIn();
                }

                @Override
                public void onFailed(int code, @NonNull String message) {
                    if (getView().noActive()) return;
                    getView().hideLoadingIndicator();
                    getView().showMessage(message);
                }
            });
        }
    }

    private void handleData(@NonNull BusinessInfoStep2Bean data) {
        // Set before comparing so the flag starts out as unchanged; onDataChange below recomputes
        // it from the freshly copied fields.
        mInfoNotChange = true;
        mFontUri = data.getLegalIdCardFront();
        getView().showFont(mFontUri);

        mRearUri = data.getLegalIdCardReverse();
        getView().showRear(mRearUri);

        mLegalName = data.getLegalName();
        mLegalPhone = data.getLegalPhone();
        mLegalIdcard = data.getLegalIdCard();
        getView().showLegalInfo(mLegalName, mLegalPhone, mLegalIdcard);

        onDataChange();
    }

    @Override
    public void onItemCardFontClicked() {
        // Only records the target slot. The camera or gallery is opened separately, and the stored
        // tag decides in saveUri where the result lands.
        mCurrentImgSelect = IMG_SELECT_CARD_FONT;
    }

    @Override
    public void onItemCardRearClicked() {
        mCurrentImgSelect = IMG_SELECT_CARD_REAR;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so both images stay as they were.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_SELECT_PICK:
                    saveUri(data.getData());
                    break;
                case REQUEST_TAKE_PHOTO:
                    // When EXTRA_OUTPUT was given, the result may come back with no intent or no
                    // data URI, so the URI handed to the camera in takePhoto is used instead.
                    if (null != data && data.getData() != null) {
                        saveUri(data.getData());
                    } else {
                        saveUri(mPhotoUri);
                    }
                    break;
                default:
                    break;
            }
    }

    private void saveUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            if (mCurrentImgSelect == IMG_SELECT_CARD_FONT) {
                mFontUri = Format.getRealFilePath(getView().getActivity(), uri);
                getView().showFont(mFontUri);
            } else {
                mRearUri = Format.getRealFilePath(getView().getActivity(), uri);
                getView().showRear(mRearUri);
            }
        } else {
            if (mCurrentImgSelect == IMG_SELECT_CARD_FONT) {
                mFontUri = uri.getEncodedPath();
                getView().showFont(mFontUri);
            } else {
                mRearUri = uri.getEncodedPath();
                getView().showRear(mRearUri);
            }
        }
        // A new image string that differs from the loaded value clears mInfoNotChange, which
        // forces a submit on save.
        onDataChange();
    }

    @Override
    public void takePhoto() {
        // The camera output goes to external storage, so without mounted media only a message is
        // shown and no activity is started.
        if (Environment.getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty MediaStore image row, titled with the current time in milliseconds, is
            // inserted first so that its URI can be handed to the camera as the output target.
            values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
            mPhotoUri = getView().getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            getView().getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            getView().showMessage("内存卡不存在");
        }
    }

    @Override
    public void selectGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.getContentUri("_data"));
        intent.setType("image/*");
        // mPhotoUri is replaced by a file URI in the public DCIM folder, named by the current time
        // in milliseconds plus .jpg. The result for this request is read from data.getData(), not
        // from this URI.
        mPhotoUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath(),
                Calendar.getInstance().getTimeInMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        getView().getActivity().startActivityForResult(intent, REQUEST_SELECT_PICK);
    }


    @Override
    public void onImgCardRearClicked() {
        // Shows whatever string is currently held for that side, whether it is the loaded value or
        // a newly picked path.
        getView().showBigPhoto(mRearUri);
    }

    @Override
    public void onImgCardFontClicked() {
        getView().showBigPhoto(mFontUri);
    }

    @Override
    public void onContactTextChange(String data) {
        // Each text callback stores the raw text and re-runs the comparison. Typing AB over a
        // loaded A clears the flag, and deleting back to A sets it again.
        mLegalName = data;
        onDataChange();
    }

    @Override
    public void onContactDetailTextChange(String data) {
        mLegalPhone = data;
        onDataChange();
    }

    @Override
    public void onCardChange(String data) {
        mLegalIdcard = data;
        onDataChange();
    }

    @Override
    public void onTvSaveClicked() {
        // Unchanged details skip validation and the network call and go straight to the same page
        // a successful submit opens.
        if (mInfoNotChange) {
            getView().jumpTo("native://QualificationInfoEdit");
        } else {
            // The validation errors have already been shown by checkFormatError, so nothing is
            // submitted.
            if (checkFormatError()) return;
            getView().showLoadingIndicator("提交中");
            // Results are observed on the main thread so the callbacks can update the view.
            mJoinInterface.submitBusinessInfoStep2(mLegalName, mLegalPhone, mLegalIdcard, mFontUri, mRearUri)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is added to the presenter's disposables.
                            getDisposables().add(d);
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoadingIndicator();
                            getView().jumpTo("native://QualificationInfoEdit");
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoadingIndicator();
                            getView().showMessage(e.getMessage());
                            // The error text is always shown; an ExpiredException also logs out
                            // and shows the login screen.
                            if (e instanceof ExpiredException) {
                                getView().logOutShowLogIn();
                            }
                        }
                    });
        }
    }

    private boolean checkFormatError() {
        // Both checks always run, so a bad phone and a bad ID number each mark their own field and
        // show a message. The result is true if at least one check failed.
        boolean hasError = false;
        if (!Validator.isMobilePhoneNumber(mLegalPhone)) {
            hasError = true;
            getView().showPhoneNumberError();
            getView().showMessage("法人联系方式格式错误");
        }
        if (!Validator.isIdCard(mLegalIdcard)) {
            hasError = true;
            getView().showIdCardError();
            getView().showMessage("法人身份证号格式错误");
        }
        return hasError;
    }

    // Marks the form as unchanged while every field still matches the loaded info
    private void onDataChange() {
        // Without a loaded bean the flag is not recomputed and keeps its value. Image fields
        // compare stored strings, so a picked local path counts as a change unless it matches the
        // loaded string exactly.
        if (mBusinessInfoStep2Bean != null)
            this.mInfoNotChange = mBusinessInfoStep2Bean.getLegalName().equals(mLegalName)
                    && mBusinessInfoStep2Bean.getLegalPhone().equals(mLegalPhone)
                    && mBusinessInfoStep2Bean.getLegalIdCard().equals(mLegalIdcard)
                    && mBusinessInfoStep2Bean.getLegalIdCardFront().equals(mFontUri)
                    && mBusinessInfoStep2Bean.getLegalIdCardReverse().equals(mRearUri);
    }
}
