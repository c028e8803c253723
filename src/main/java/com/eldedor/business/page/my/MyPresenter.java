/*
 * "My" screen logic. On start it renders static info and asks the system model for the cache size.
 * It routes menu clicks to native pages through jumpTo, clears the cache, and checks for updates.
 * The cache callbacks check noActive first so an inactive view is not updated, and the update
 * check adds its subscription to the presenter's disposables.
 */
package com.eldedor.business.page.my;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.model.system.bean.CheckUpdateModel;
import com.eldedor.business.page.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class MyPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {

    MyPresenter(MyContract.View view) {
        super(view);
    }

    private final SystemInterface mSystemInterface;

    {
        mSystemInterface = ModelFactory.getSystemInterface();
    }

    @Override
    protected void start(boolean isFirstStart) {
        getView().render();

        // The callback receives both a size and a display text; only the text is shown.
        mSystemInterface.getCacheSize((size, sizeText) -> {
            if (getView().noActive()) return;
            getView().showCacheSize(sizeText);
        });
    }

    @Override
    public void clickAccountManage() {
        getView().jumpTo("native://AccountManage");
    }

    @Override
    public void clickShopManage() {
        getView().jumpTo("native://ShopManage");
    }

    @Override
    public void clickSetting() {
        getView().jumpTo("native://Setting");
    }

    @Override
    public void clickSuggestion() {
        getView().jumpTo("native://Feedback");
    }

    @Override
    public void clickQuitUser() {
        // Logs out through the view, then closes this screen.
        getView().logOutShowLogIn();
        getView().goBack();
    }

    @Override
    public void clickClearCache() {
        getView().showLoadingIndicator("清理中");
        mSystemInterface.clearCacheSize(() -> {
            if (getView().noActive()) return;
            getView().hideLoadingIndicator();
            getView().showMessage("清理完成");
            // After a clear, the size is set to "0" directly instead of being queried again.
            getView().showCacheSize("0");
        });
    }

    @Override
    public void clickCheckVersion() {
        mSystemInterface.checkUpdate().subscribe(new SingleObserver<CheckUpdateModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                getDisposables().add(d);
            }

            @Override
            public void onSuccess(CheckUpdateModel checkUpdateModel) {
                // A value of 0 takes the browser branch with the redirect URL; any other value
                // reports that the app is already up to date.
                if (checkUpdateModel.getIsLastestVersion() == 0) {
                    getView().jumpToBrowser(checkUpdateModel.getRedirectUrl());
                } else {
                    getView().showMessage("已是最新版本");
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().showMessage(e.getMessage());
            }
        });
    }
}
