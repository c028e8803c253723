/*
 * Loads the logged-in admin's info and the staff list for the account management view, caches the
 * list and turns clicks into navigation routes. Each load shows a loading indicator and stores the
 * result in mStaffList. It then updates the view only if the view is still active. The presenter
 * is registered on the default EventBus from construction until destroy, so any String posted
 * there triggers a reload of the list.
 */
package com.eldedor.business.page.accountmanage;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.accountmanage.AccountManageInterface;
import com.eldedor.business.model.accountmanage.bean.StaffBean;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Empty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManagePresenter extends BasePresenter<AccountManageContract.View> implements AccountManageContract.Presenter {

    private final ProfileDataSource mProfileInterface;
    private final AccountManageInterface mAccountManageInterface;
    /**
     * Holds the last successful load. clickAccountModify reads rows from it, so it needs a
     * completed load first. It stays unchanged when a load fails.
     */
    private List<StaffBean> mStaffList;

    public AccountManagePresenter(AccountManageContract.View view) {
        super(view);
        EventBus.getDefault().register(this);
        mProfileInterface = ModelFactory.getProfileDataSource();
        mAccountManageInterface = ModelFactory.getAccountManageInterface();
    }

    @Override
    protected void start(boolean isFirstStart) {
        // Only the first start loads; later starts keep the shown data, and refreshes come through
        // updateStaffList.
        if (isFirstStart) {
            getView().showAdminInfo(mProfileInterface.getLoginUserBean());
            getStaffList();
        }
    }

    @Override
    public void getStaffList() {
        getView().showLoadingIndicator("正在加载");
        mAccountManageInterface.getStaffList(new AccountManageInterface.GetStaffListCallback() {
            @Override
            public void onSuccess(List<StaffBean> staffBeanList) {
                // Cached before the active check, so the cache updates even when the view is gone.
                mStaffList = staffBeanList;
                if (getView().noActive()) return;
                getView().hideLoadingIndicator();
                getView().render(staffBeanList);
            }

            @Override
            public void onFailed(int code, @NonNull String message) {
                if (getView().noActive()) return;
                getView().hideLoadingIndicator();
                getView().showMessage(message);
            }
        });

    }

    @Override
    public void clickManageDescription() {
        // Opens a fixed help page through the view's jumpTo.
        getView().jumpTo("http://m.store.example/shang/material/account-explain?title=账号管理说明");
    }

    @Override
    public void clickAccountModify(int position) {
        // Uses the first shop's short name, or an empty string when the staff member has no shops.
        String shopName = Empty.isEmpty(mStaffList.get(position).getStaffShopList()) ? "" : mStaffList.get(position).getStaffShopList().get(0).getShortName();
        // Text values pass through Uri.encode so spaces or & in them can't break the query; for
        // example "a b" becomes a%20b. The two ids are appended unencoded.
        getView().jumpTo("native://AccountModify?staff_id=" + mStaffList.get(position).getStaffId() + "&staff_name=" + Uri.encode(mStaffList.get(position).getStaffName()) + "&staff_shop=" + Uri.encode(shopName) + "&staff_shop_id=" + mStaffList.get(position).getShopId() + "&staff_phone=" + Uri.encode(mStaffList.get(position).getStaffPhone()));
    }

    @Override
    public void clickAccountAdd() {
        // Uses the same route with no staff parameters.
        getView().jumpTo("native://AccountModify");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs the register call in the constructor, so the bus stops calling into a destroyed
        // presenter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The String payload is ignored, and MAIN delivers the call on the main thread. This reload
     * differs from getStaffList only in handing the result to updateStaffList instead of render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStaffList(String str) {
        getView().showLoadingIndicator("正在加载");
        mAccountManageInterface.getStaffList(new AccountManageInterface.GetStaffListCallback() {
            @Override
            public void onSuccess(List<StaffBean> staffBeanList) {
                mStaffList = staffBeanList;
                if (getView().noActive()) return;
                getView().hideLoadingIndicator();
                getView().updateStaffList(staffBeanList);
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
