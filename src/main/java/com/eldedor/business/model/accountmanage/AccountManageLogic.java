/*
 * Implements the staff-account operations over Retrofit. Each call builds a Single from
 * AccountManageService and composes it with RxComposer.httpScheduler and handleSingle. Success
 * goes to the callback's onSuccess. Any error goes to RxComposer.dispenseException, with the
 * callback's onFailed passed along as the receiver. The single instance is made on the first
 * getInstance and takes the Retrofit that BaseLogic.initialize built, so ModelFactory.initialize
 * has to run first.
 */
package com.eldedor.business.model.accountmanage;

import com.eldedor.business.model.accountmanage.api.AccountManageService;
import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.base.RxComposer;

public class AccountManageLogic extends BaseLogic implements AccountManageInterface {

    private static AccountManageLogic instance;

    public static AccountManageLogic getInstance() {
        if (instance == null) {
            synchronized (AccountManageLogic.class) {
                if (instance == null) {
                    instance = new AccountManageLogic();
                }
            }
        }
        return instance;
    }

    private final AccountManageService mAccountManageService;

    private AccountManageLogic() {
        // mRetrofit comes from BaseLogic's static Retrofit; before BaseLogic.initialize it is
        // null, and create here would throw NullPointerException.
        mAccountManageService = mRetrofit.create(AccountManageService.class);
    }

    /**
     * An expired session is posted on the EventBus (RxComposer) and reported through onFailed.
     */
    @Override
    public void getStaffList(final GetStaffListCallback callback) {
        mAccountManageService.getStaffList()
                .compose(RxComposer.httpScheduler())
                .compose(RxComposer.handleSingle())
                .subscribe(callback::onSuccess, e -> RxComposer.dispenseException(e, callback::onFailed, null));
    }

    @Override
    public void deleteStaff(int staffId, final DeleteStaffCallback callback) {
        // Delete and save answer with Object data, so they use the handleSingle variant with
        // arguments, drop the value and call onSuccess with nothing.
        mAccountManageService.deleteStaff(staffId)
                .compose(RxComposer.httpScheduler())
                .compose(RxComposer.handleSingle(false, new Object()))
                .subscribe(result -> callback.onSuccess(), e -> RxComposer.dispenseException(e, callback::onFailed, null));
    }

    @Override
    public void saveStaff(int staffId, int shopId, String staffName, String staffPhone, final SaveStaffCallback callback) {
        mAccountManageService.saveStaff(staffId, shopId, staffName, staffPhone)
                .compose(RxComposer.httpScheduler())
                .compose(RxComposer.handleSingle(false, new Object()))
                .subscribe(result -> callback.onSuccess(), e -> RxComposer.dispenseException(e, callback::onFailed, null));
    }
}
