/*
 * Implements the qualification edit form as a passive view. ButterKnife binds the widgets, and
 * every click, text change and switch change goes to the presenter, which pushes data back through
 * the View methods. The trademark and brand grids each have their own pop-up listener for camera
 * or gallery. The licence and tax card share one PhotoPopupWindow whose listener calls the generic
 * takePhoto and selectGallery, so the presenter must remember which target is pending. The logout
 * dialog and the enlarged photo dialog are built on first use and reused afterwards.
 */
package com.eldedor.business.page.qualificationinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.qualificationinfoedit.adapter.PhotosShowAdapter;
import com.eldedor.business.widget.dialog.PopDialogBox;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.popwindow.PhotoPopupWindow;
import com.eldedor.business.widget.view.GridPhotoView;

import java.util.List;

public class QualificationInfoEditFragment extends BaseFragment<QualificationInfoEditContract.Presenter> implements QualificationInfoEditContract.View {

    @BindView(R.id.et_tax_account)
    EditText mEtTaxAccount;
    @BindView(R.id.layout_tax)
    LinearLayout mLayoutTax;
    @BindView(R.id.toolbar)
    TogoToolbar mToolBar;
    @BindView(R.id.item_business_license)
    HorizontalItemLayout mItemBusinessLicense;
    @BindView(R.id.item_tax_account)
    HorizontalItemLayout mItemTaxAccount;
    @BindView(R.id.item_tax_card)
    HorizontalItemLayout mItemTaxCard;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.switch_unified)
    Switch mSwitchUnified;
    @BindView(R.id.item_unified)
    HorizontalItemLayout mItemUnified;
    @BindView(R.id.item_company_name)
    HorizontalItemLayout mItemCompanyName;
    @BindView(R.id.et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.item_social_code)
    HorizontalItemLayout mItemSocialCode;
    @BindView(R.id.et_social_code)
    EditText mEtSocialCode;
    @BindView(R.id.grid_card_brand)
    GridPhotoView mGridCardBrand;
    @BindView(R.id.grid_card_trademark)
    GridPhotoView mGridCardTrademark;
    @BindView(R.id.img_business_license)
    ImageView mImgBusinessLicense;
    @BindView(R.id.img_tax_card)
    ImageView mImgTaxCard;


    /**
     * Built lazily in showBigPhoto together with mAdapter and mPhotoShowViewPager; once the dialog
     * exists, the other two are set as well.
     */
    private PopDialogBox mPhotoShowDialog;

    private PhotosShowAdapter mAdapter;
    private ViewPager mPhotoShowViewPager;
    private PopDialogBox mLogoutDialog;
    /**
     * One pop-up shared by the licence and tax-card items; each caller passes its own example
     * drawable to showPopup.
     */
    private PhotoPopupWindow mPhotoPopupWindow;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_qualification_info, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setupHideKeyUI(view);
        mToolBar.setOnLeftImg1Listener(this::goBack);
        mToolBar.setOnRightTextListener(this::showLogoutDialog);


        mGridCardBrand.setNestedScrollingEnabled(false);
        // The listener fields used here are assigned by field initializers, which run when the
        // fragment is constructed, so they are non-null by the time onCreateView runs.
        mGridCardTrademark.setOnImgCloseClickListener(this::trademarkImageDelete);
        mGridCardTrademark.setOnPopupClickListener(mTrademarkOnPopupClickListener);
        mGridCardTrademark.setDefaultResId(R.drawable.trademark_ex);
        // The click only forwards the position; the presenter decides which images to show in the
        // enlarged view.
        mGridCardTrademark.setOnItemClickListener(((adapter, view1, position) -> mPresenter.onTrademarkItemClick(position)));

        mGridCardBrand.setNestedScrollingEnabled(false);
        mGridCardBrand.setOnImgCloseClickListener(this::brandImageDelete);
        mGridCardBrand.setOnPopupClickListener(mBrandOnPopupClickListener);
        mGridCardBrand.setDefaultResId(R.drawable.brand_ex);
        mGridCardBrand.setOnItemClickListener(((adapter, view1, position) -> mPresenter.onBrandItemClick(position)));

        // Created after binding because it needs the inflated root view.
        mPhotoPopupWindow = new PhotoPopupWindow(getActivity(), view, mPopWindowClickListener);
        mGridCardTrademark.setNestedScrollingEnabled(false);

        return view;
    }

    private void showLogoutDialog() {
        // The dialog is inflated once; later calls only show it again.
        if (mLogoutDialog == null) {
            mLogoutDialog = new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.CENTER, 0.8, 0);
            android.view.View view = android.view.View.inflate(getActivity(), R.layout.layout_logout_dialog, null);
            view.findViewById(R.id.tv_cancel).setOnClickListener((view1 -> mLogoutDialog.dismiss()));
            view.findViewById(R.id.tv_sure).setOnClickListener((view1 -> logOutShowLogIn()));
            mLogoutDialog.setCustomView(view);
        }
        mLogoutDialog.show();
    }

    private void trademarkImageDelete(int position) {
        // The presenter removes the image first, then the grid is refreshed so it redraws from the
        // updated data.
        mPresenter.trademarkImageDelete(position);
        mGridCardTrademark.notifyDataSetChanged();
    }

    private void brandImageDelete(int position) {
        mPresenter.brandImageDelete(position);
        mGridCardBrand.notifyDataSetChanged();
    }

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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick(R.id.item_business_license)
    public void onItemBusinessLicenseClicked() {
        // The pop-up opens only when the presenter returns true; the tax card item below opens its
        // pop-up unconditionally.
        if (mPresenter.onItemBusinessLicenseClicked()) {
            mPhotoPopupWindow.showPopup(R.drawable.license_ex);
        }
    }

    @OnClick(R.id.item_unified)
    public void onItemUnifiedClicked() {
    }

    @OnClick(R.id.item_tax_account)
    public void onItemTaxAccountClicked() {
        // Tapping the row focuses its field and raises the keyboard, so the whole row acts as an
        // entry point to the input.
        mEtTaxAccount.requestFocus();
        showKeyboard(mEtTaxAccount);
    }

    @OnClick(R.id.item_social_code)
    public void onItemSocialCodeClicked() {
        mEtSocialCode.requestFocus();
        showKeyboard(mEtSocialCode);
    }


    @OnClick(R.id.img_tax_card)
    public void onImgTaxCardClicked() {
        mPresenter.onImgTaxCardClicked();
    }

    @OnClick(R.id.item_tax_card)
    public void onItemTaxCardClicked() {
        mPresenter.onItemTaxCardClicked();
        mPhotoPopupWindow.showPopup(R.drawable.tax_ex);
    }

    @OnClick(R.id.img_business_license)
    public void onImgBusinessLicenseClicked() {
        mPresenter.onImgBusinessLicenseClicked();
    }

    @OnClick(R.id.tv_save)
    public void onTvSaveClicked() {
        // The company name is read only here, not through a text watcher, and is sent before save
        // so the presenter saves the latest value.
        mPresenter.onCompanyNameChange(mEtCompanyName.getText().toString().trim());
        mPresenter.onTvSaveClicked();
    }

    @OnCheckedChanged(R.id.switch_unified)
    void onUnifiedCheckChanged(boolean checked) {
        // Checked means unified-code mode: the tax section is hidden and the code field takes at
        // most 18 characters. Unchecked shows the tax section and allows 20 characters for the
        // licence registration number. setFilters replaces any earlier length filter, so switching
        // modes moves the limit between 18 and 20.
        if (checked) {
            mLayoutTax.setVisibility(android.view.View.GONE);
            mItemSocialCode.setLeftText("统一社会信用码");
            mEtSocialCode.setHint("请输入统一社会信用码");
            mEtSocialCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else {
            mLayoutTax.setVisibility(android.view.View.VISIBLE);
            mItemSocialCode.setLeftText("营业执照注册号");
            mEtSocialCode.setHint("请输入营业执照注册号");
            mEtSocialCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        // The presenter is told after the layout has changed, so any reaction it has sees the
        // updated form.
        mPresenter.onUnifiedCheckChanged(checked);
    }

    @OnTextChanged(value = R.id.et_social_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSocialCodeChange(CharSequence text) {
        // Fires after every edit, including text set by showInfo, so the presenter always holds
        // the trimmed current value.
        mPresenter.onSocialCodeChange(text.toString().trim());
    }

    @OnTextChanged(value = R.id.et_tax_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTaxAccountChange(CharSequence text) {
        mPresenter.onTaxAccountChange(text.toString().trim());
    }


    private PhotoPopupWindow.OnPopupClickListener mTrademarkOnPopupClickListener = new PhotoPopupWindow.OnPopupClickListener() {
        @Override
        public void onTakePhoto() {
            mPresenter.trademarkOnTakePhotoClick();
        }

        @Override
        public void onSelectGallery() {
            mPresenter.trademarkOnSelectGallery();
        }
    };

    private PhotoPopupWindow.OnPopupClickListener mBrandOnPopupClickListener = new PhotoPopupWindow.OnPopupClickListener() {
        @Override
        public void onTakePhoto() {
            mPresenter.brandOnTakePhotoClick();
        }

        @Override
        public void onSelectGallery() {
            mPresenter.brandOnSelectGallery();
        }
    };

    @Override
    public void render(@NonNull List<String> trademarkImages, @NonNull List<String> brandImages) {
        // The grids are given the lists themselves. Later edits by the presenter become visible
        // through notifyTrademarkDataChange and notifyBrandDataChange.
        mGridCardTrademark.setNewData(trademarkImages);
        mGridCardBrand.setNewData(brandImages);
    }


    @Override
    public void showBigPhoto(@NonNull List<String> images, int currentPosition) {
        if (mPhotoShowDialog == null) {
            mPhotoShowDialog = new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.CENTER, 0.79, 0);
            //设置弹出窗体的内容布局
            android.view.View view = android.view.View.inflate(getActivity(), R.layout.layout_photos_show, null);
            mPhotoShowViewPager = view.findViewById(R.id.view_pager);
            mAdapter = new PhotosShowAdapter();
            // Tapping a page or the pager closes the dialog.
            mAdapter.setOnItemViewClickListener(v -> mPhotoShowDialog.dismiss());
            mPhotoShowViewPager.setAdapter(mAdapter);
            mPhotoShowViewPager.setOnClickListener(v -> mPhotoShowDialog.dismiss());
            mPhotoShowDialog.setCustomView(view);
        }
        // New data is set before the position, so currentPosition indexes the list just given.
        mAdapter.setNewData(images);
        mPhotoShowViewPager.setCurrentItem(currentPosition);
        mPhotoShowDialog.show();
    }


    @Override
    public void notifyBrandDataChange() {
        mGridCardBrand.notifyDataSetChanged();
    }

    @Override
    public void notifyTrademarkDataChange() {
        mGridCardTrademark.notifyDataSetChanged();
    }

    @Override
    public void showBusinessLicense(@NonNull String path) {
        // Clearing the row's right-hand text makes room for the chosen image, which becomes
        // visible and is loaded by Glide.
        mItemBusinessLicense.setRightText("");
        mImgBusinessLicense.setVisibility(android.view.View.VISIBLE);
        Glide.with(getActivity()).load(path).into(mImgBusinessLicense);
    }

    @Override
    public void showTax(@NonNull String path) {
        mItemTaxCard.setRightText("");
        mImgTaxCard.setVisibility(android.view.View.VISIBLE);
        Glide.with(getActivity()).load(path).into(mImgTaxCard);
    }

    @Override
    public void showInfo(boolean unified, @NonNull String socialCode, String taxAccount) {
        // Setting these texts triggers the after-text watchers, which report the values back to
        // the presenter.
        mEtSocialCode.setText(socialCode);
        mEtTaxAccount.setText(taxAccount);
        // Only a real change calls setChecked, which then runs onUnifiedCheckChanged to relayout
        // the form and notify the presenter.
        if (unified != mSwitchUnified.isChecked()) {
            mSwitchUnified.setChecked(unified);
        }

    }

    @Override
    public void showBusinessName(@NonNull String name) {
        mEtCompanyName.setText(name);
    }

    @Override
    public void disableUnifiedSwitch() {
        // Disabling the switch locks the user into the current mode; showInfo can still change it
        // from code.
        mSwitchUnified.setEnabled(false);
    }

    @Override
    public void showUnifiedSocialCodeOrBusinessLicenseCode(String code) {
        // Only the text is set; the label, hint and length filter stay as the switch last set
        // them.
        mEtSocialCode.setText(code);
    }

}
