/*
 * Implements the view side of the operator info edit screen and forwards each user action to the
 * presenter. Tapping a card row first tells the presenter which side is being edited, then opens
 * the shared photo popup. The popup's take-photo or gallery choice also goes to the presenter,
 * which later calls showFont or showRear with the chosen file. Text edits reach the presenter
 * trimmed, and the presenter marks bad phone or ID input red through the error callbacks. Fields
 * are bound in onCreateView, so every other method assumes that binding has happened.
 */
package com.eldedor.business.page.operatorsinfoedit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.dialog.PopDialogBox;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.popwindow.PhotoPopupWindow;

public class OperatorsInfoEditFragment extends BaseFragment<OperatorsInfoEditContract.Presenter> implements OperatorsInfoEditContract.View {

    @BindView(R.id.tool_bar)
    TogoToolbar mToolBar;
    @BindView(R.id.et_contact)
    EditText mEtContract;
    @BindView(R.id.et_contact_detail)
    EditText mEtContractDetail;
    @BindView(R.id.et_card)
    EditText mEtCard;
    @BindView(R.id.item_card)
    HorizontalItemLayout mItemCard;
    @BindView(R.id.img_card_font)
    ImageView mImgCardFont;
    @BindView(R.id.item_card_font)
    HorizontalItemLayout mItemCardFont;
    @BindView(R.id.img_card_rear)
    ImageView mImgCardRear;
    @BindView(R.id.item_card_rear)
    HorizontalItemLayout mItemCardRear;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    /**
     * A single popup serves both card sides, so the presenter must already know which side is
     * pending when a choice comes back.
     */
    private PhotoPopupWindow mPhotoPopupWindow;

    /**
     * Both dialogs are created the first time they are needed and then reused.
     */
    private PopDialogBox mPhotoShowDialog;

    private PopDialogBox mLogoutDialog;

    /**
     * Only forwards the choice; the side it applies to was set by the earlier
     * onItemCardFontClicked or onItemCardRearClicked.
     */
    private PhotoPopupWindow.OnPopupClickListener mPopWindowClickListener = new PhotoPopupWindow.OnPopupClickListener() {
        @Override
        public void onTakePhoto() {
            mPresenter.takePhoto();
        }

        @Override
        public void onSelectGallery() {
            mPresenter.selectGallery();
        }
    };

    /**
     * Set only when the enlarged-photo dialog is first built, and read by the Glide callback in
     * showBigPhoto.
     */
    private PhotoView mImgPhoto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_operators_info, container, false);
        // Binding must come first; the toolbar and every other annotated field are null until it
        // runs.
        mUnbinder = ButterKnife.bind(this, contentView);

        mToolBar.setOnLeftImg1Listener(this::goBack);
        mToolBar.setOnRightTextListener(() -> showLogoutDialog());

        setupHideKeyUI(contentView);

        // Anchored to this fragment's root view, so it can only be created after inflation.
        mPhotoPopupWindow = new PhotoPopupWindow(getActivity(), contentView, mPopWindowClickListener);
        return contentView;
    }

    private void showLogoutDialog() {
        // Listeners are attached only when the dialog is first built; later calls just show it
        // again.
        if (mLogoutDialog == null) {
            mLogoutDialog = new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.CENTER, 0.8, 0);
            View view = View.inflate(getActivity(), R.layout.layout_logout_dialog, null);

            view.findViewById(R.id.tv_cancel).setOnClickListener((v)->mLogoutDialog.dismiss());
            view.findViewById(R.id.tv_sure).setOnClickListener((v) -> {
                logOutShowLogIn();
            });

            mLogoutDialog.setCustomView(view);
        }
        mLogoutDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity calls this for every result; the presenter sorts results by requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.item_contract)
    public void onMItemContractClicked() {
        mEtContract.requestFocus();
        showKeyboard(mEtContract);
    }

    @OnClick(R.id.item_contract_detail)
    public void onItemContractDetailClicked() {
        mEtContractDetail.requestFocus();
        showKeyboard(mEtContractDetail);
    }

    @OnClick(R.id.item_card_font)
    public void onItemCardFontClicked() {
        // The presenter is told the side before the popup opens, so a quick choice can't arrive
        // without one.
        mPresenter.onItemCardFontClicked();

        mPhotoPopupWindow.showPopup(R.drawable.card_font);
    }

    @OnClick(R.id.img_card_font)
    public void onImgCardFontClicked() {
        mPresenter.onImgCardFontClicked();
    }

    @OnClick(R.id.item_card_rear)
    public void onItemCardRearClicked() {
        mPresenter.onItemCardRearClicked();

        mPhotoPopupWindow.showPopup(R.drawable.card_font);
    }

    @OnClick(R.id.img_card_rear)
    public void onImgCardRearClicked() {
        mPresenter.onImgCardRearClicked();
    }

    @OnClick(R.id.tv_save)
    public void onTvSaveClicked() {
        mPresenter.onTvSaveClicked();
    }

    @Override
    public void showFont(@NonNull String selectedFileUrl) {
        mImgCardFont.setVisibility(View.VISIBLE);
        // Clearing the row's hint text leaves the thumbnail as the only sign that a photo was
        // picked.
        mItemCardFont.setRightText("");

        Glide.with(getActivity()).load(selectedFileUrl).into(mImgCardFont);
    }

    @Override
    public void showRear(@NonNull String selectedFileUrl) {
        mImgCardRear.setVisibility(View.VISIBLE);
        mItemCardRear.setRightText("");

        Glide.with(getActivity()).load(selectedFileUrl).into(mImgCardRear);
    }

    @OnTextChanged(value = R.id.et_contact, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onContactTextChange(CharSequence s) {
        // Leading and trailing blanks are dropped, so "  Ann " reaches the presenter as "Ann" and
        // blank input as "".
        mPresenter.onContactTextChange(s.toString().trim());
    }

    @OnTextChanged(value = R.id.et_contact_detail, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onContactDetailTextChange(CharSequence s) {
        // Every edit resets the colour to dark grey, which clears any red left by
        // showPhoneNumberError until the presenter checks again.
        mEtContractDetail.setTextColor(Color.parseColor("#FF444444"));
        mPresenter.onContactDetailTextChange(s.toString().trim());
    }

    @OnTextChanged(value = R.id.et_card, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCardChange(CharSequence s) {
        // Same reset as the contact detail field, clearing the red set by showIdCardError.
        mEtCard.setTextColor(Color.parseColor("#FF444444"));
        mPresenter.onCardChange(s.toString().trim());
    }

    @Override
    public void showBigPhoto(String imageUrl) {
        // The dialog view, zoom limit and dismiss handler are set up once; later calls only load a
        // new image.
        if (mPhotoShowDialog == null) {
            mPhotoShowDialog = new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.CENTER, 0.79, 0);

            View v_dialog = View.inflate(getActivity(), R.layout.layout_photo_show, null);
            mImgPhoto = v_dialog.findViewById(R.id.img_photo);
            // The PhotoView can be pinch-zoomed up to eight times its size.
            mImgPhoto.setMaximumScale(8);

            ViewGroup.LayoutParams layoutParams = mImgPhoto.getLayoutParams();
            // Wrap-content height lets the dialog fit the image instead of the layout's fixed
            // height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mImgPhoto.setLayoutParams(layoutParams);

            // A tap anywhere on the dialog content closes it.
            v_dialog.setOnClickListener((View view) -> {
                mPhotoShowDialog.dismiss();
            });

            mPhotoShowDialog.setCustomView(v_dialog);
        }

        // Glide delivers the drawable asynchronously to this target, so the dialog opens at once
        // and the picture appears once loading finishes.
        Glide.with(getActivity())
                .asDrawable()
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mImgPhoto.setImageDrawable(resource);
                    }
                });
        mPhotoShowDialog.show();
    }

    @Override
    public void showLegalInfo(@NonNull String contact, @NonNull String contactDetail, @NonNull String card) {
        // setText fires the after-text-changed handlers, so the presenter receives these prefilled
        // values back through its change callbacks.
        mEtContract.setText(contact);
        mEtContractDetail.setText(contactDetail);
        mEtCard.setText(card);
    }

    @Override
    public void showPhoneNumberError() {
        // Stays red until the next edit to this field resets it in onContactDetailTextChange.
        mEtContractDetail.setTextColor(Color.RED);
    }

    @Override
    public void showIdCardError() {
        mEtCard.setTextColor(Color.RED);
    }
}
