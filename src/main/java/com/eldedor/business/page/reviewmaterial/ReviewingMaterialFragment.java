/*
 * Shows the review status of submitted materials in one of three states the presenter picks: under
 * review, rejected with a reason, or approved. onCreateView binds the views through ButterKnife,
 * wires the toolbar's back and right-text actions, and sends every tap on the page background to
 * the presenter. Each render method only enables state labels and shows buttons; none of them
 * disables a label or hides either button, so anything an earlier call turned on stays on. The
 * rectify and go-home buttons, once shown, either open the edit page and close this one or hand
 * off to the presenter.
 */
package com.eldedor.business.page.reviewmaterial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.dialog.PopDialogBox;
import com.eldedor.business.widget.nav.TogoToolbar;

/**
 * 功能：待审核资料页面<p>
 */
public class ReviewingMaterialFragment extends BaseFragment<ReviewingMaterialContract.Presenter> implements ReviewingMaterialContract.View {

    @BindView(R.id.tool_bar)
    TogoToolbar mToolBar;

    @BindView(R.id.tv_state_audit)
    TextView mTvStateAudit;
    @BindView(R.id.tv_state_success)
    TextView mTvStateSuccess;
    @BindView(R.id.tv_submit_state)
    TextView mTvSubmitState;
    @BindView(R.id.tv_review_message)
    TextView mTvReviewMessage;
    @BindView(R.id.tv_review_caption)
    TextView mTvReviewCaption;

    @BindView(R.id.btn_rectify)
    Button mBtnRectify;
    @BindView(R.id.btn_go_home)
    Button mBtnGoHome;
    @BindView(R.id.img_submit_state)
    ImageView mImgSubmitState;

    private PopDialogBox mLogoutDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_reviewing, container, false);
        // The Unbinder goes into the base class field mUnbinder, which is where the bindings can
        // later be cleared.
        mUnbinder = ButterKnife.bind(this, view);

        mToolBar.setOnLeftImg1Listener(this::goBack);

        mToolBar.setOnRightTextListener(() -> {
            logOutShowLogIn();
        });

        // Only taps that reach the root view, outside any clickable child, go to the presenter;
        // the caption set in renderReviewing tells the user that such a tap refreshes the status.
        view.setOnClickListener(v -> mPresenter.onPageClick());

        return view;
    }

    @Override
    public void renderReviewing() {
        // The state labels show progress through their enabled flag, and each of the three states
        // enables the audit label.
        mTvStateAudit.setEnabled(true);
        mTvSubmitState.setText("资料提交成功");
        mTvReviewMessage.setText("我们将在2个工作日内告知审核结果");
        mTvReviewCaption.setText("点击此页面可刷新审核状态");
        mTvReviewCaption.setVisibility(View.VISIBLE);
        mImgSubmitState.setImageResource(R.drawable.icon_regist_success);
    }

    @Override
    public void renderSubmitFailed(String message) {
        mTvStateAudit.setEnabled(true);
        mTvSubmitState.setText("资料审核不通过");
        // The reason text comes straight from the presenter and replaces the under-review message.
        mTvReviewMessage.setText(message);
        // Hides the refresh caption that renderReviewing made visible.
        mTvReviewCaption.setVisibility(View.GONE);
        mImgSubmitState.setImageResource(R.drawable.ic_submit_failed);
        mBtnRectify.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderSubmitSuccess() {
        mTvStateAudit.setEnabled(true);
        // Only the approved state also enables the success label, marking both steps as reached.
        mTvStateSuccess.setEnabled(true);
        mTvSubmitState.setText("资料审核通过");
        mTvReviewMessage.setText("恭喜您成功入驻兔狗家装网");
        mTvReviewCaption.setVisibility(View.GONE);
        mImgSubmitState.setImageResource(R.drawable.icon_regist_success);
        mBtnGoHome.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_rectify)
    public void onRectifyClicked() {
        // Opens the base-information edit page by its native route, then leaves this page through
        // goBack.
        jumpTo("native://BaseInformationEdit");
        goBack();
    }

    @OnClick(R.id.btn_go_home)
    public void onGoHomeClicked() {
        mPresenter.goHome();
    }
}
