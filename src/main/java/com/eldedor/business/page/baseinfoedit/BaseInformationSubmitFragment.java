/*
 * Shows the base-information form, passing user actions to its presenter and taking display calls
 * back from it. Views are bound by ButterKnife in onCreateView, where the brand and city clicks
 * are also wired. The category and save clicks reach the @OnClick methods through the binding
 * class. The presenter fills brands, category, city and contact fields through the show methods,
 * and save sends the trimmed contact fields back for submission. The toolbar's right text opens a
 * logout confirmation dialog.
 */
package com.eldedor.business.page.baseinfoedit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.dialog.PopDialogBox;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

public class BaseInformationSubmitFragment extends BaseFragment<BaseInformationSubmitContract.Presenter>
        implements BaseInformationSubmitContract.View {

    /**
     * Filled by the binding class when onCreateView binds this fragment, and set back to null when
     * the unbinder kept in mUnbinder is unbound.
     */
    @BindView(R.id.toolbar)
    TogoToolbar mToolBar;
    @BindView(R.id.tv_state_submit)
    TextView mTvStateSubmit;
    @BindView(R.id.tv_state_audit)
    TextView mTvStateAudit;
    @BindView(R.id.tv_state_success)
    TextView mTvStateSuccess;
    @BindView(R.id.item_brands)
    HorizontalItemLayout mItemBrands;
    @BindView(R.id.item_category)
    HorizontalItemLayout mItemCategory;
    @BindView(R.id.item_city)
    HorizontalItemLayout mItemCity;
    @BindView(R.id.item_contract)
    HorizontalItemLayout mItemContract;
    @BindView(R.id.item_contract_detail)
    HorizontalItemLayout mItemContractDetail;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.et_contact)
    EditText mEtContract;
    @BindView(R.id.et_contact_detail)
    EditText mEtContractDetail;

    /**
     * Built on first use by showLogoutDialog and reused on later calls.
     */
    private PopDialogBox mLogoutDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_submit, container, false);
        // Binding must come before the listener setup below, which reads the bound fields.
        mUnbinder = ButterKnife.bind(this, view);
        setupHideKeyUI(view);
        mToolBar.setOnLeftImg1Listener(this::goBack);
        mToolBar.setOnRightTextListener(this::showLogoutDialog);
        // These are plain listeners, while the category and save clicks are wrapped in
        // DebouncingOnClickListener by the binding class; each passes the presenter's select
        // constant for the list to choose.
        mItemBrands.setOnClickListener(v -> mPresenter.onItemChoose(BaseInformationSubmitPresenter.SELECT_BRAND));
        mItemCity.setOnClickListener(v -> mPresenter.onItemChoose(BaseInformationSubmitPresenter.SELECT_CITY));
        return view;
    }

    private void showLogoutDialog() {
        if (mLogoutDialog == null) {
            mLogoutDialog = new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.CENTER, 0.8, 0.0);
            View logoutView = View.inflate(getActivity(), R.layout.layout_logout_dialog, null);
            logoutView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mLogoutDialog.dismiss());
            // Confirming closes the dialog, then logOutShowLogIn from the base fragment takes
            // over.
            logoutView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                mLogoutDialog.dismiss();
                logOutShowLogIn();
            });
            mLogoutDialog.setCustomView(logoutView);
        }
        mLogoutDialog.show();
    }


    @Override
    public void showContactInfo(@NonNull String mLinkMan, @NonNull String mLinkPhone) {
        mEtContract.setText(mLinkMan);
        mEtContractDetail.setText(mLinkPhone);
    }

    @Override
    public void showPhoneNumberError() {
        // Only the text colour changes; the typed number stays in the field.
        mEtContractDetail.setTextColor(Color.RED);
    }


    @OnClick(R.id.item_category)
    public void onItemCategoryClicked() {
        mPresenter.onItemCategoryClicked();
    }

    @OnClick(R.id.tv_save)
    public void onTvSaveClicked() {
        // Both fields are trimmed first, so "  abc " is sent as "abc" and a field of only spaces
        // as an empty string.
        mPresenter.submitInformation(mEtContract.getText().toString().trim(), mEtContractDetail.getText().toString().trim());
    }


    @Override
    public void showSelectedBrands(@NonNull String brandWords) {
        mItemBrands.setRightText(brandWords);
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context, and the two show methods below behave the same way.
        mItemBrands.setRightTextColor(ContextCompat.getColor(requireContext(),R.color.common_black_444));
    }

    @Override
    public void showSelectedCity(String cityWords) {
        mItemCity.setRightText(cityWords);
        mItemCity.setRightTextColor(ContextCompat.getColor(requireContext(),R.color.common_black_444));
    }

    @Override
    public void showCategory(@NonNull String categoryWords) {
        mItemCategory.setRightText(categoryWords);
        mItemCategory.setRightTextColor(ContextCompat.getColor(requireContext(),R.color.common_black_444));
    }

}
