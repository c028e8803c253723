/*
 * Singleton implementing the home contract on top of BaseLogic: it builds a Retrofit HomeService
 * once, fetches dashboard info for the selected shop id, and switches shops by editing and
 * re-saving the logged-in user. Remote results are relayed unchanged to the caller's callback.
 */
package com.eldedor.business.model.home;

import android.support.annotation.NonNull;

import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.base.ServerResponseCallback;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.home.api.HomeService;
import com.eldedor.business.model.home.bean.MainInfoBean;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.helper.Statistics;

public class HomeLogic extends BaseLogic implements HomeInterface {

    private static volatile HomeLogic instance;

    private HomeService mHomeService;

    private HomeLogic() {
        mHomeService = mRetrofit.create(HomeService.class);
    }

    /**
     * Double-checked locking on the volatile field builds the instance only once, even when
     * threads race to get it.
     */
    public static HomeLogic getInstance() {
        if (instance == null) {
            synchronized (HomeLogic.class) {
                if (instance == null) {
                    instance = new HomeLogic();
                }
            }
        }
        return instance;
    }

    public boolean isSelectedShop() {
        return getSelectShopId() > 0;
    }

    @Override
    public void preload() {
    }

    @Override
    public void getMainInfo(@NonNull final GetMainInfoCallBack callBack) {
        final Statistics statistics = new Statistics();
        // The call is wrapped by Statistics before it is enqueued, and the same Statistics object
        // is handed to the response callback.
        statistics.networkStart(mHomeService.getCenterInfo(getSelectShopId())).enqueue(new ServerResponseCallback<ServerResponse<MainInfoBean>>(statistics) {
            @Override
            public void onSuccess(@NonNull ServerResponse<MainInfoBean> response) {
                callBack.onSuccess(response.getData());
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                callBack.onFailed(code, msg);
            }

            @Override
            public void onAuthFailed() {
                callBack.onAuthFailed();
            }
        });
    }

    @Override
    public void changeShop(int shopId, @NonNull ChangeShopCallBack callBack) {
        final UserBean user = getLoginUser();
        // Without a logged-in user there is nothing to update, so the caller gets the auth-failure
        // path.
        if (user == null) {
            callBack.onAuthFailed();
            return;
        }

        user.setShopId(shopId);
        savePassport(user);

        // Success depends on this check after saving: a non-positive selected id, such as from
        // shopId 0, ends in onFailed with code 255.
        if (isSelectedShop()) {
            callBack.onSuccess();
        } else {
            callBack.onFailed(255, "选择失败");
        }
    }
}
