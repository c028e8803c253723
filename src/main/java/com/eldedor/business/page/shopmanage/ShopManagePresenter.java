/*
 * Loads the shop list into the management view and turns taps into navigation. When opened with
 * hideBack equal to 1, it hides the back arrow and requires two back presses within 2000 ms to
 * call BusinessApp.finishAllActivity. Completion then goes to shop selection or the main screen,
 * depending on whether a shop is selected.
 */
package com.eldedor.business.page.shopmanage;

import android.support.annotation.NonNull;

import com.eldedor.business.BusinessApp;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.home.HomeInterface;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ShopManagePresenter extends BasePresenter<ShopManageContract.View> implements ShopManageContract.Presenter {

    private final ShopInterface mShopInterface = ModelFactory.getShopService();

    private final HomeInterface mHomeInterface = ModelFactory.getHomeService();

    /**
     * Cleared and refilled on each successful load. clickShop indexes into it, so it must match
     * the rendered rows.
     */
    private List<ShopBean> mShopList = new ArrayList<>();

    private boolean mHideBack;

    private static int DOUBLE_CLICK_INTERVAL = 2000;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mTimeTemp;

    ShopManagePresenter(ShopManageContract.View view, int hideBack) {
        super(view);
        mHideBack = (hideBack == 1);
    }

    @Override
    protected void start(boolean isFirstStart) {
        if (mHideBack) {
            getView().hideBack();
        }
        getView().showLoadingIndicator("加载中...");

        mShopInterface.getShopList(new ShopInterface.GetShopListCallBack() {
            @Override
            public void onSuccess(List<ShopBean> list) {
                // Each callback returns early once the view is inactive, so late results do not
                // reach a gone fragment.
                if (getView().noActive()) return;
                mShopList.clear();
                mShopList.addAll(list);
                getView().render(mShopList);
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
    public void clickAddShop() {
        getView().jumpTo("native://ShopEdit");
    }

    @Override
    public void clickShop(int index) {
        // Example: tapping row 2 opens the edit screen with shop_id set to the id of
        // mShopList.get(2).
        getView().jumpTo("native://ShopEdit?shop_id=" + mShopList.get(index).getId());
    }

    @Override
    public void clickComplete() {
        if (mHideBack) {
            // With no shop selected, shop selection opens and this screen closes instead of
            // opening the main screen.
            if (!ModelFactory.getHomeService().isSelectedShop()) {
                getView().jumpTo("native://ShopSelect");
                getView().goBack();
                return;
            }
            getView().jumpTo("native://Main");
        }
        getView().goBack();
    }

    @Override
    public void onBackPressed() {
        // 门店列表没有返回操作
        if (mHideBack) {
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
