/*
 * Loads shops for the selection view and changes the current shop when one is picked. start
 * records whether a shop was already selected. That flag decides whether the back arrow is hidden
 * and whether back exits after a second press within 2000 ms. It also decides whether a successful
 * change opens the main screen before this screen closes.
 */
package com.eldedor.business.page.shopselect;

import android.support.annotation.NonNull;
import android.util.Log;

import com.eldedor.business.BusinessApp;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.home.HomeInterface;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.weex.RefreshWeexEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ShopSelectPresenter extends BasePresenter<ShopSelectContract.View> implements ShopSelectContract.Presenter {

    private final ShopInterface mShopInterface = ModelFactory.getShopService();

    private final ProfileDataSource mProfileInterface = ModelFactory.getProfileDataSource();

    private final HomeInterface mHomeInterface = ModelFactory.getHomeService();

    private static int DOUBLE_CLICK_INTERVAL = 2000;

    private long mTimeTemp;

    /**
     * Read on each start from the home service. false means no shop was selected, so back presses
     * use the exit rule instead of going back.
     */
    private boolean mCanBack;

    ShopSelectPresenter(ShopSelectContract.View view) {
        super(view);
    }

    @Override
    protected void start(boolean isFirstStart) {
        mCanBack = mHomeInterface.isSelectedShop();

        if (!mCanBack) {
            getView().hideBack();
        }

        Log.d("TEST", "ShopId：" + mProfileInterface.getShopId());

        getView().showLoadingIndicator("加载中...");
        mShopInterface.getShopList(new ShopInterface.GetShopListCallBack() {
            @Override
            public void onSuccess(List<ShopBean> shopList) {
                // The list goes straight to the view with no local copy; the fragment's adapter
                // holds the data that clicks read.
                if (getView().noActive()) return;
                getView().render(shopList);
            }

            @Override
            public void onEmpty() {
                if (getView().noActive()) return;
                getView().showEmpty();
            }

            @Override
            public void onAuthFailed() {
                if (getView().noActive()) return;
                getView().hideLoadingIndicator();
                getView().logOutShowLogIn();
            }

            @Override
            public void onFailed(int code, @NonNull String message) {
                if (getView().noActive()) return;
                getView().showMessage(message);
            }

            @Override
            public void onFinally() {
                if (getView().noActive()) return;
                getView().hideLoadingIndicator();
            }
        });
    }

    @Override
    public void selectShop(int shopId) {
        mHomeInterface.changeShop(shopId, new HomeInterface.ChangeShopCallBack() {
            @Override
            public void onSuccess() {
                if (!getView().noActive()) {
                    // If no shop was selected before, the main screen opens first. This screen
                    // closes in both cases.
                    if (!mCanBack) {
                        getView().jumpTo("native://Main");
                    }
                    getView().goBack();
                }
                // Posted even when the view is inactive, so listeners on the default EventBus
                // learn of every successful change.
                EventBus.getDefault().post(new RefreshWeexEvent());
            }

            @Override
            public void onAuthFailed() {
                if (getView().noActive()) return;
                getView().hideLoadingIndicator();
                getView().logOutShowLogIn();
            }

            @Override
            public void onFailed(int code, @NonNull String message) {
                if (getView().noActive()) return;
                getView().showMessage(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!mCanBack) {
            // 定义双击退出时间，两次点击时间小于这个值执行退出动作
            if (System.currentTimeMillis() - mTimeTemp > DOUBLE_CLICK_INTERVAL) {
                mTimeTemp = System.currentTimeMillis();
                getView().showMessage("再按一次退出程序");
            } else {
                BusinessApp.finishAllActivity();
            }
            return;
        }
        getView().goBack();
    }
}
