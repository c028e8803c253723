/*
 * Holds the state behind the staff account form and talks to the account and shop services. On
 * start it picks the add or edit page from the staff id and loads the shop list asynchronously,
 * mapping the staff's current shop name to a picker index. Validation, shop choice and save all
 * share shopList and shopPosition: a picker choice overwrites the index, and save resolves it to a
 * shop id or falls back to the id passed in. A successful save or delete closes the screen and
 * posts the string "modifyStaff" on the default EventBus.
 */
package com.eldedor.business.page.accountmodify;

import android.support.annotation.NonNull;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.accountmanage.AccountManageInterface;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Empty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountModifyPresenter extends BasePresenter<AccountModifyContract.View> implements
        AccountModifyContract.Presenter {

    private final AccountManageInterface mAccountManageInterface;
    private final ShopInterface mShopInterface;

    /**
     * 0 means a new account is being added. Any other value names the staff account being edited
     * and selects the edit page, the edit-mode validation and the "修改成功" message.
     */
    private int staffId = 0;
    private String staffName, staffShop, staffPhone;
    private int staffShopId = -1;

    /**
     * Stays null until the shop list request succeeds.
     */
    private List<ShopBean> shopList;

    /**
     * -1 means no shop resolved. Otherwise it is an index into shopList, set by the name lookup or
     * by a picker choice.
     */
    private int shopPosition = -1;

    public AccountModifyPresenter(@NonNull AccountModifyContract.View view, int staffId,
            String staffName, String staffShop, int staffShopId, String staffPhone) {
        super(view);
        this.staffId = staffId;
        this.staffName = staffName;
        this.staffShop = staffShop;
        this.staffPhone = staffPhone;
        this.staffShopId = staffShopId;
        mAccountManageInterface = ModelFactory.getAccountManageInterface();
        mShopInterface = ModelFactory.getShopService();
    }

    @Override
    protected void start(boolean isFirstStart) {
        if (staffId != 0) {
            // Edit mode pre-fills the name and shop label from the launch arguments.
            getView().renderModifyPage(staffName, staffShop);
        } else {
            getView().renderAddPage();
        }
        // The shop list loads on every start. Until onSuccess runs, shopList is null, so choosing
        // a shop fails and saving keeps the staff's shop id.
        mShopInterface.getShopList(new ShopInterface.GetShopListCallBack() {
            @Override
            public void onSuccess(List<ShopBean> shopList) {
                AccountModifyPresenter.this.shopList = shopList;
                // In add mode staffShop is empty, so the lookup normally yields -1 and save keeps
                // staffShopId until the user picks a shop.
                shopPosition = getShopPositionByName(staffShop);
                getView().renderShopSelector(shopList);
            }

            @Override
            public void onFailed(int code, @NonNull String message) {
                // Only network failure is reported. Auth failure, empty result and finally are
                // ignored.
                getView().showMessage("网络出错，请重试一遍");
            }

            @Override
            public void onAuthFailed() {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFinally() {

            }
        });
    }

    @Override
    public boolean judgeInputCorrect(String shopName, String staffName, String staffPhone) {
        if (staffId == 0) {
            if (Empty.isEmpty(shopName)) {
                getView().showMessage("请选择门店");
                return false;
            } else if (Empty.isEmpty(staffName)) {
                getView().showMessage("请填写账号名称");
                return false;
            } else if (Empty.isEmpty(staffPhone)) {
                getView().showMessage("请填写手机号");
                return false;
            } else {
                return true;
            }

        } else {
            if (Empty.isEmpty(shopName)) {
                getView().showMessage("请选择门店");
                return false;
            } else if (Empty.isEmpty(staffName)) {
                getView().showMessage("请填写账号名称");
                return false;
            } else {
                return true;
            }
        }

    }

    @Override
    public void deleteStaff() {
        // Success and failure callbacks return early if the view is no longer active, so no
        // messages or navigation reach a closed screen.
        mAccountManageInterface.deleteStaff(staffId, new AccountManageInterface.DeleteStaffCallback() {
            @Override
            public void onSuccess() {
                if (getView().noActive()) {
                    return;
                }
                getView().showMessage("删除成功");
                getView().goBack();
                // Posted after goBack so other screens listening for "modifyStaff" can refresh
                // their staff lists.
                EventBus.getDefault().post("modifyStaff");
            }

            @Override
            public void onFailed(int code, @NonNull String message) {
                if (getView().noActive()) {
                    return;
                }
                getView().showMessage(message);
            }
        });
    }

    @Override
    public void chooseStaffShop(int position) {
        // The label shows the shop's short name, the same field getShopPositionByName matches
        // against.
        getView().showSelectShop(shopList.get(position).getShortName());
        shopPosition = position;
    }

    @Override
    public void saveStaff(String staffName, String staffPhone) {
        // On the edit page the phone field is hidden and therefore empty, so the phone passed in
        // at launch is sent instead.
        if (Empty.isEmpty(staffPhone)) {
            staffPhone = this.staffPhone;
        }
        // shopPosition is set either by the name lookup or by a picker choice. While it is -1 (the
        // list not loaded yet, or the staff's shop name not in it), the staff keeps the shop id passed in.
        mAccountManageInterface.saveStaff(staffId, shopPosition < 0 ? staffShopId : shopList.get(shopPosition).getId(), staffName, staffPhone, new AccountManageInterface.SaveStaffCallback() {
            @Override
            public void onSuccess() {
                if (getView().noActive()) {
                    return;
                }
                // The staff id captured at construction decides between the add and edit success
                // message.
                if (staffId == 0) {
                    getView().showMessage("添加成功");
                } else {
                    getView().showMessage("修改成功");
                }
                getView().goBack();
                EventBus.getDefault().post("modifyStaff");
            }

            @Override
            public void onFailed(int code, @NonNull String message) {
                if (getView().noActive()) {
                    return;
                }
                getView().showMessage(message);
            }
        });
    }

    /**
     * Scans shopList linearly and returns the index of the first shop whose short name equals
     * shopName, or -1 if none matches. With short names ["A", "B"] and "B", it returns 1. Called
     * only from the list load success callback, after shopList is set.
     */
    private int getShopPositionByName(String shopName) {
        for (int index = 0; index < shopList.size(); index++) {
            if (shopName.equals(shopList.get(index).getShortName())) {
                return index;
            }
        }
        return -1;
    }
}
