/*
 * "My" screen UI: binds the toolbar and item rows, passes each row click to the presenter, and
 * shows the cache size, the version text and external links when the presenter asks. The
 * clear-cache row responds only to its right image, and that listener is set by hand in
 * onCreateView through the row widget's own setter.
 */
package com.eldedor.business.page.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

/**
 * 我的
 */
public class MyFragment extends BaseFragment<MyContract.Presenter> implements MyContract.View {


    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        setupHideKeyUI(rootView);

        // The left toolbar image navigates back through goBack.
        mToolbar.setOnLeftImg1Listener(this::goBack);
        mLayoutClear.setRightImgClickListener(() -> mPresenter.clickClearCache());

        return rootView;
    }

    @BindView(R.id.toolbar)
    TogoToolbar mToolbar;

    @BindView(R.id.layout_version)
    HorizontalItemLayout mLayoutVersion;

    @BindView(R.id.layout_clear)
    HorizontalItemLayout mLayoutClear;

    @OnClick(R.id.layout_setting)
    public void onClickSetting() {
        mPresenter.clickSetting();
    }

    @OnClick(R.id.layout_suggestion)
    public void onClickSuggestion() {
        mPresenter.clickSuggestion();
    }

    @OnClick(R.id.tv_quit_user)
    public void onClickQuit() {
        mPresenter.clickQuitUser();

    }

    @OnClick(R.id.layout_version)
    public void onClickVersion() {
        mPresenter.clickCheckVersion();
    }

    @Override
    public void showCacheSize(@NonNull String cacheSize) {
        mLayoutClear.setRightText(cacheSize);
    }

    /**
     * Fills the version row with fixed text; the presenter calls this on start.
     */
    @Override
    public void render() {
        mLayoutVersion.setRightText("v1.13.2");
    }

    /**
     * Opens the URL in any app that can view it through an ACTION_VIEW intent; the presenter
     * passes the update redirect URL here.
     */
    @Override
    public void jumpToBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
