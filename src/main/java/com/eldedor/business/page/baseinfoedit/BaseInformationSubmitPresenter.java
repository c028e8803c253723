/*
 * Loads previously saved base information, tracks the brands, category, cities and contact details
 * being edited, and submits them when they differ from what was loaded. The constructor registers
 * on the default EventBus and destroy unregisters. Between them, an item click records in
 * mSelectWhat which list is being chosen, opens the chooser and posts the current selection as a
 * sticky CheckedBrandEvent. The BrandEvent that comes back replaces that list. The first start
 * stores the loaded bean as a baseline, and onDataChange compares the edited fields with it.
 * submitInformation either skips to the next screen when nothing changed or sends the fields and
 * moves on once the request completes.
 */
package com.eldedor.business.page.baseinfoedit;

import android.support.annotation.NonNull;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.SubCategoryBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.baseinfoedit.event.CheckedBrandEvent;
import com.eldedor.business.page.brandchoice.event.BrandEvent;
import com.eldedor.business.page.helper.presenter.Empty;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Responsible for provide the contact and brands data and provide the logic details to
 * BaseInformationSubmitFragment
 */
public class BaseInformationSubmitPresenter extends BasePresenter<BaseInformationSubmitContract.View>
        implements BaseInformationSubmitContract.Presenter {

    /**
     * Values for mSelectWhat; the number also goes into the chooser jump as select_what, e.g. 2
     * for category.
     */
    public static final int SELECT_BRAND = 1;
    public static final int SELECT_CATEGORY = 2;
    public static final int SELECT_CITY = 3;

    private final JoinInterface mJoinInterface;
    /**
     * Baseline from the first successful load; it stays null otherwise, which turns change
     * detection off.
     */
    private BusinessInfoBean mBusinessInfoStep1Bean;
    /**
     * Zero until a click sets it, so a BrandEvent before any click changes no list.
     */
    private int mSelectWhat;
    private String mLinkMan = "";
    private String mLinkPhone = "";
    /**
     * True only when onDataChange found every field equal to the baseline, in which case
     * submitInformation skips the request.
     */
    private boolean mInfoNotChange = false;
    /**
     * Set only when the loaded brand list is empty, and nothing here clears it, so from then on
     * every save sends a request.
     */
    private boolean mDataNotIntact = false;
    /**
     * Becomes false once a category was loaded, which makes onItemCategoryClicked return at once.
     */
    private boolean mCanEditCategory = true;
    private List<BrandBean> mBrandBeanList;
    private List<BranchBean> mOpenCityBeanList;
    private List<SubCategoryBean> mCategoryList;

    /**
     * Creates a new instance of BaseInformationSubmitPresenter, associated with the submit view.
     *
     * @param view The submit view
     */
    BaseInformationSubmitPresenter(BaseInformationSubmitContract.View view) {
        super(view);
        EventBus.getDefault().register(this);
        mBrandBeanList = new ArrayList<>();
        mOpenCityBeanList = new ArrayList<>();
        mCategoryList = new ArrayList<>();
        mJoinInterface = ModelFactory.getJoinInterface();
    }

    @Override
    protected void start(boolean isFirstStart) {
        // Nothing is loaded when isFirstStart is false. Each callback returns early if the view is
        // no longer active, since the reply can arrive after the screen has gone.
        if (isFirstStart) {
            getView().showLoadingIndicator("加载中...");
            mJoinInterface.queryJoinBusinessInfoStep1(new JoinInterface.QueryJoinBusinessInfoCallBack() {
                @Override
                public <T extends BusinessInfoBean> void onSuccess(T bean) {
                    if (getView().noActive()) {
                        return;
                    }
                    getView().hideLoadingIndicator();
                    // Kept as the baseline that onDataChange compares against.
                    mBusinessInfoStep1Bean = bean;
                    handleData(mBusinessInfoStep1Bean);
                }

                @Override
                public void onNotInfo() {
                    if (getView().noActive()) {
                        return;
                    }
                    // No baseline is stored here, so mInfoNotChange stays false and every save
                    // submits.
                    getView().hideLoadingIndicator();
                }

                @Override
                public void onAuthFailed() {
                    if (getView().noActive()) {
                        return;
                    }
                    getView().hideLoadingIndicator();
                    getView().logOutShowLogIn();
                }

                @Override
                public void onFailed(int code, @NonNull String message) {
                    if (getView().noActive()) {
                        return;
                    }
                    getView().hideLoadingIndicator();
                    getView().showMessage(message);
                }
            });
        }
    }

    private void handleData(@NonNull BusinessInfoBean bean) {
        // Each non-empty list from the bean is copied into the presenter's own list and shown as
        // one joined string; an empty one leaves its list and display as they were.
        if (Empty.isNotEmpty(bean.getBrandBeanList())) {
            mBrandBeanList.addAll(bean.getBrandBeanList());
            getView().showSelectedBrands(generateSelectString(mBrandBeanList));
        } else {
            mInfoNotChange = false;
            mDataNotIntact = true;
        }
        if (Empty.isNotEmpty(bean.getCategoryBeanList())) {
            // A loaded category locks category editing, and nothing else sets the flag back.
            mCanEditCategory = false;
            mCategoryList.addAll(bean.getCategoryBeanList());
            getView().showCategory(generateSelectString(mCategoryList));
        } else {
            mCanEditCategory = true;
        }
        if (Empty.isNotEmpty(bean.getBranchBeanList())) {
            mOpenCityBeanList.addAll(bean.getBranchBeanList());
            getView().showSelectedCity(generateSelectString(mOpenCityBeanList));
        }
        // Contact values replace the empty-string defaults only when the bean has them.
        if (Empty.isNotEmpty(bean.getLinkman())) {
            mLinkMan = bean.getLinkman();
        }
        if (Empty.isNotEmpty(bean.getLinkPhone())) {
            mLinkPhone = bean.getLinkPhone();
        }
        getView().showContactInfo(Empty.isNotEmpty(mLinkMan) ? mLinkMan : "",
                Empty.isNotEmpty(mLinkPhone) ? mLinkPhone : "");
    }


    /**
     * The method responds to switch events of the subcategory of the category.
     *
     * @param event subcategory
     */
    @Subscribe
    public void onBrandChosen(BrandEvent event) {
        // The selection replaces the list that was being chosen, then the change check runs.
        if (mSelectWhat == SELECT_CATEGORY) {
            mCategoryList.clear();
            mCategoryList.addAll(event.getBrandBeans());
            getView().showCategory(generateSelectString(mCategoryList));
        } else if (mSelectWhat == SELECT_BRAND) {
            mBrandBeanList.clear();
            mBrandBeanList.addAll(event.getBrandBeans());
            getView().showSelectedBrands(generateSelectString(mBrandBeanList));
        } else if (mSelectWhat == SELECT_CITY) {
            mOpenCityBeanList.clear();
            mOpenCityBeanList.addAll(event.getBrandBeans());
            getView().showSelectedCity(generateSelectString(mOpenCityBeanList));
        }
        // Runs even when no list changed, for example while mSelectWhat is still zero.
        onDataChange();
    }


    private <T extends BaseSelectBean> String generateSelectString(List<T> list) {
        // Joins the select names with a full-width comma, adding it before a name only once the
        // buffer holds text: names X, Y, Z give "X，Y，Z", and an empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (T bean : list) {
            if (Empty.isNotEmpty(stringBuffer)) {
                stringBuffer.append("，");
            }
            stringBuffer.append(bean.getSelectName());
        }
        return stringBuffer.toString();
    }


    @Override
    public void onItemCategoryClicked() {
        if (!mCanEditCategory) {
            return;
        }
        // Set before the jump so the BrandEvent that comes back fills the category list.
        mSelectWhat = SELECT_CATEGORY;
        getView().jumpTo("native://BrandChoice?select_what=" + mSelectWhat);
        if (Empty.isNotEmpty(mCategoryList)) {
            // Posted sticky so the current choice stays available to a subscriber that registers
            // after the jump; nothing is posted for an empty list.
            EventBus.getDefault().postSticky(new CheckedBrandEvent<>(mCategoryList));
        }
    }

    @Override
    public void onItemChoose(int selectWhat) {
        mSelectWhat = selectWhat;
        getView().jumpTo("native://BrandChoice?select_what=" + mSelectWhat);
        // Any value other than SELECT_BRAND picks the city list, so onItemChoose(SELECT_CATEGORY)
        // would send the cities.
        List<? extends BaseSelectBean> chosen = mSelectWhat == SELECT_BRAND ? mBrandBeanList : mOpenCityBeanList;
        if (Empty.isNotEmpty(chosen)) {
            EventBus.getDefault().postSticky(new CheckedBrandEvent<>(chosen));
        }
    }

    @Override
    public void destroy() {
        // Unregistering ends BrandEvent delivery; without it the default EventBus keeps
        // referencing this presenter.
        EventBus.getDefault().unregister(this);
        super.destroy();
    }


    private void onDataChange() {
        // Without a baseline or with incomplete data, the check is skipped and mInfoNotChange
        // keeps its previous value.
        if (mBusinessInfoStep1Bean == null || mDataNotIntact) {
            return;
        }
        // The negated OR means every field must match, strings by equals and lists by List.equals.
        // The same items in another order, or a null linkman from the bean against the local empty
        // string, count as a change.
        mInfoNotChange = !(!mLinkMan.equals(mBusinessInfoStep1Bean.getLinkman())
                || !mLinkPhone.equals(mBusinessInfoStep1Bean.getLinkPhone())
                || !mBrandBeanList.equals(mBusinessInfoStep1Bean.getBrandBeanList())
                || !mCategoryList.equals(mBusinessInfoStep1Bean.getCategoryBeanList())
                || !mOpenCityBeanList.equals(mBusinessInfoStep1Bean.getBranchBeanList()));
    }


    @Override
    public void submitInformation(String linkMan, String linkPhone) {
        // Stored before the check, so the fragment's trimmed text is what gets compared and sent.
        mLinkMan = linkMan;
        mLinkPhone = linkPhone;
        onDataChange();
        if (mInfoNotChange) {
            // Nothing changed since loading, so the next step opens without a request.
            getView().jumpTo("native://OperatorsInfoEdit");
            return;
        }
        // Sends the current fields; the loading indicator shows on subscribe and is hidden on both
        // completion and error, which leave the view untouched once it is gone.
        mJoinInterface.submitBusinessInfoStep1(mBrandBeanList, mCategoryList, mOpenCityBeanList, mLinkMan, mLinkPhone)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getView().showLoadingIndicator("提交资料中...");
                    }

                    @Override
                    public void onComplete() {
                        if (getView().noActive()) {
                            return;
                        }
                        getView().hideLoadingIndicator();
                        getView().jumpTo("native://OperatorsInfoEdit");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView().noActive()) {
                            return;
                        }
                        getView().hideLoadingIndicator();
                        getView().showMessage(e.getMessage());
                    }
                });
    }
}
