/*
 * Drives the multi-step merchant "join" application: it checks and packs form input into string
 * maps, uploads images through the system interface, and posts each step to the join service, and
 * it reads back what was already submitted. Data flows from the submitBusinessInfoStepN methods
 * into submitJoinMaterialByStep, which is the one RxJava path that actually posts a step; the
 * query methods use Retrofit callbacks and forward each outcome to the caller's callback.
 * assembleRemitParams and assembleRefundParams turn a stored BusinessInfoBean back into parameter
 * maps, and validateAccountMaterial checks those maps by key presence. A single shared instance
 * holds the Retrofit service and the system interface.
 */
package com.eldedor.business.model.join;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.orhanobut.logger.Logger;
import com.eldedor.andromeda.kit.validate.ValidateKit;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.base.GenericResponseCallback;
import com.eldedor.business.model.base.RxComposer;
import com.eldedor.business.model.base.ServerResponseCallback;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.join.api.JoinService;
import com.eldedor.business.model.join.bean.AccountType;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.BusinessInfoStep2Bean;
import com.eldedor.business.model.join.bean.CategoryBean;
import com.eldedor.business.model.join.bean.SubCategoryBean;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.page.helper.presenter.Empty;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton model for the join flow; the constructor is private, so callers reach it only through
 * getInstance, which exposes the JoinInterface view.
 */
public class JoinLogic extends BaseLogic implements JoinInterface {
    /**
     * Initialization-on-demand holder: INSTANCE is built when Holder is first touched, which is
     * the first getInstance call, and JVM class initialization runs that construction once even
     * under concurrent first calls.
     */
    private static class Holder {
        private static final JoinLogic INSTANCE = new JoinLogic();
    }

    /**
     * Returns the same JoinLogic on every call, typed as JoinInterface.
     */
    public static JoinInterface getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Retrofit proxy for the join endpoints, created once from the inherited mRetrofit; every
     * network call in this class goes through it.
     */
    private JoinService mJoinService;

    /**
     * Used only for image uploads in steps 2 and 3, which turn local image paths into the values
     * posted to the server.
     */
    private SystemInterface mSystemInterface;

    /**
     * mRetrofit must already be set up by BaseLogic before this runs, because the service proxy is
     * created here.
     */
    private JoinLogic() {
        mJoinService = mRetrofit.create(JoinService.class);
        mSystemInterface = ModelFactory.getSystemInterface();
    }

    /**
     * The shared submit path that every step method ends in. It runs the request on the HTTP
     * schedulers, passes it through handleSingle, and drops the result value with toCompletable,
     * so callers learn only success or the error.
     */
    @Override
    public Completable submitJoinMaterialByStep(int step, Map<String, String> params) {
        // The step is sent in the step field, and on success step 5 also updates the
        // saved user.
        return mJoinService.submitJoinMaterial(step, params)
                .compose(RxComposer.httpScheduler())
                .compose(RxComposer.handleSingle(false, new Object()))
                .doOnSuccess(result -> {
                    // Only a successful step 5 touches local state; steps 1 to 3 submitted through
                    // this class leave the saved user unchanged.
                    if (step == 5) {
                        UserBean currentUser = getLoginUser();
                        // 第5步提交成功后，更新本地保存的用户状态
                        currentUser.setStatus(5);
                        // Writes the modified user back through savePassport; setStatus alone
                        // changes only the object returned by getLoginUser.
                        JoinLogic.this.savePassport(currentUser);
                    }
                })
                .toCompletable();
    }

    /**
     * Generic read-back of any step. Unlike the queryJoinBusinessInfoStepN methods, it makes no
     * login check and gives no special treatment to the no-data codes; every outcome is forwarded
     * unchanged.
     */
    @Override
    public void queryJoinMaterialByStep(int step, final QueryJoinMaterialCallback callback) {
        mJoinService.querySubmittedMaterialByStep(step)
                .enqueue(new GenericResponseCallback<BusinessInfoBean>() {
                    @Override
                    public void onSuccess(BusinessInfoBean result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        callback.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {
                        callback.onAuthFailed();
                    }
                });
    }

    /**
     * Reads back step 1 material. It has four exits: onSuccess with the bean, onNotInfo, onFailed,
     * or onAuthFailed.
     */
    @Override
    public void queryJoinBusinessInfoStep1(@NonNull final QueryJoinBusinessInfoCallBack callBack) {
        // Fails fast without a network call when no user is logged in, so the callback gets
        // onAuthFailed right away, on the caller's thread.
        if (!isLogin()) {
            callBack.onAuthFailed();
            return;
        }
        mJoinService.queryJoinBusinessInfoStep1(1)
                .enqueue(new ServerResponseCallback<ServerResponse<BusinessInfoBean>>() {
                    @Override
                    public void onSuccess(@NonNull ServerResponse<BusinessInfoBean> data) {
                        BusinessInfoBean info = data.getData();
                        callBack.onSuccess(info);
                    }

                    // The no-data codes become onNotInfo and do not reach onFailed, so callers can
                    // show an empty form and keep errors for real failures.
                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        // 221 和 4095 表示该步骤尚无资料，单独回调
                        if (code == CODE_ERROR_DATA || code == CODE_ERROR_NULL) {
                            callBack.onNotInfo();
                            return;
                        }

                        callBack.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {
                        callBack.onAuthFailed();
                    }
                });

    }

    /**
     * Joins the ids of the selected beans with commas, in list order; for beans with ids 3 and 7
     * the result is "3,7". The comma check runs before each append, so none appears before the
     * first id. getNames below builds the matching name string in the same order, so both strings
     * line up position by position.
     */
    private <T extends BaseSelectBean> String getIds(@NonNull List<T> beans) {
        StringBuffer ids = new StringBuffer();
        for (T bean : beans) {
            if (Empty.isNotEmpty(ids)) {
                ids.append(",");
            }
            ids.append(bean.getId());
        }
        return ids.toString();
    }

    /**
     * Same joining as getIds but over getSelectName, so brand_name, category_name and city_name
     * list names in the same order as their ids.
     */
    private <T extends BaseSelectBean> String getNames(@NonNull List<T> beans) {
        StringBuffer names = new StringBuffer();
        for (T bean : beans) {
            if (Empty.isNotEmpty(names)) {
                names.append(",");
            }
            names.append(bean.getSelectName());
        }
        return names.toString();
    }

    /**
     * Loads the category tree; before the list is handed to the callback, each parent runs
     * buildExpandable.
     */
    @Override
    public void getCategoryList(final GetCategoryListCallBack callBack) {
        mJoinService.queryCategory()
                .enqueue(new ServerResponseCallback<ServerResponse<List<CategoryBean>>>() {
                    @Override
                    public void onSuccess(@NonNull ServerResponse<List<CategoryBean>> data) {
                        callBack.onSuccess(buildListExpandable(data.getData()));
                    }

                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        callBack.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {

                    }
                });
    }

    // 构建Expandable的分类信息
    private List<CategoryBean> buildListExpandable(List<CategoryBean> data) {
        // Changes the beans in place and returns the same list object, so the caller gets the
        // server list with each parent already expanded.
        for (CategoryBean parent : data) {
            parent.buildExpandable();
        }
        return data;
    }

    /**
     * Brand search by keyword. It reports three outcomes: onFailed, onEmpty for an empty result
     * list, or onSuccess with a non-empty list.
     */
    @Override
    public void getBrandListForKey(String key, final GetBrandListForKeyCallBack callBack) {
        // An empty key is refused locally with code 255 and no request is sent.
        if (Empty.isEmpty(key)) {
            callBack.onFailed(255, "搜素关键字不能为空");
            return;
        }
        mJoinService.queryBrand(key)
                .enqueue(new ServerResponseCallback<ServerResponse<List<BrandBean>>>(false) {

                    @Override
                    public void onSuccess(@NonNull ServerResponse<List<BrandBean>> data) {
                        // An empty brand list is sent to onEmpty, so onSuccess only ever gets a
                        // list that has items in it.
                        if (Empty.isEmpty(data.getData())) {
                            callBack.onEmpty();
                            return;
                        }
                        callBack.onSuccess(data.getData());
                    }

                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        callBack.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {

                    }
                });
    }

    /**
     * Lists the open branches (cities) offered for selection; the server list is passed through
     * unchanged.
     */
    @Override
    public void getOpeningBranches(@NonNull final GetOpenBranchesCallBack callBack) {
        mJoinService.getOpeningBranches()
                .enqueue(new ServerResponseCallback<ServerResponse<List<BranchBean>>>() {
                    @Override
                    public void onSuccess(@NonNull ServerResponse<List<BranchBean>> data) {
                        callBack.onSuccess(data.getData());
                    }

                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        callBack.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {

                    }
                });
    }

    /**
     * Checks and submits step 1. Every check returns Completable.error rather than throwing, so a
     * missing field reaches the subscriber's onError with the message; nothing is sent until all
     * checks pass.
     */
    @Override
    public Completable submitBusinessInfoStep1(
            @NonNull List<BrandBean> brands
            , @NonNull List<SubCategoryBean> categories
            , @NonNull List<BranchBean> cities
            , @NonNull String linkMan
            , @NonNull String linkPhone ) {
        // The checks run in this order and the first one that fails wins: brands, categories,
        // cities, contact name, contact phone.
        if (Empty.isEmpty(brands)) {
            return Completable.error(new IllegalArgumentException("请选择合作品牌"));
        }
        if (Empty.isEmpty(categories)) {
            return Completable.error(new IllegalArgumentException("请选择合作品类"));
        }
        if (Empty.isEmpty(cities)) {
            return Completable.error(new IllegalArgumentException("请选择合作城市"));
        }
        if (Empty.isEmpty(linkMan)) {
            return Completable.error(new IllegalArgumentException("请填写联系人"));
        }
        if (Empty.isEmpty(linkPhone)) {
            return Completable.error(new IllegalArgumentException("请填写联系方式"));
        }
        // Nine keys are put below, which matches the initial capacity. industry_type is always
        // "1".
        Map<String, String> paramsMap = new HashMap<String, String>(9);
        paramsMap.put("industry_type", "1");
        paramsMap.put("brand_id", getIds(brands));
        paramsMap.put("brand_name", getNames(brands));
        paramsMap.put("category_id", getIds(categories));
        paramsMap.put("category_name", getNames(categories));
        paramsMap.put("city_id", getIds(cities));
        paramsMap.put("city_name", getNames(cities));
        paramsMap.put("link_man", linkMan);
        paramsMap.put("link_phone", linkPhone);

        // Only step 1 switches delivery to the main thread here; steps 2 and 3 return whatever
        // thread the upload or submit chain ends on.
        return submitJoinMaterialByStep(1, paramsMap)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks the legal-representative fields, uploads the two ID-card photos, then submits step 2
     * with their uploaded values.
     */
    @Override
    public Completable submitBusinessInfoStep2(String legalName, String legalPhone, String legalIdcard, String frontImg, String reverseImg) {
        if (Empty.isEmpty(legalName)) {
            return Completable.error(new IllegalArgumentException("请填写法人姓名"));
        }
        if (Empty.isEmpty(legalPhone)) {
            return Completable.error(new IllegalArgumentException("请填写法人联系方式"));
        }
        if (Empty.isEmpty(legalIdcard)) {
            return Completable.error(new IllegalArgumentException("请填写法人身份证号"));
        }
        if (Empty.isEmpty(frontImg)) {
            return Completable.error(new IllegalArgumentException("请上传法人身份证正面照片"));
        }
        if (Empty.isEmpty(reverseImg)) {
            return Completable.error(new IllegalArgumentException("请上传法人身份证反面照片"));
        }


        // The three text fields go in now; the two image keys are added inside the upload callback
        // below, which gives the five entries the capacity allows for.
        Map<String, String> paramsMap = new HashMap<String, String>(5);
        paramsMap.put("legal_name", legalName);
        paramsMap.put("legal_phone", legalPhone);
        paramsMap.put("legal_idcard", legalIdcard);
        // Both photos go in one upload call. If the upload fails, submitJoinMaterialByStep never
        // runs, and the error only passes through the logging doOnError.
        return mSystemInterface.uploadImages(Arrays.asList(frontImg, reverseImg))
                .flatMapCompletable(uploadedImages -> {
                    // Index 0 is read as the front photo and index 1 as the reverse, so the upload
                    // result must keep the input order of Arrays.asList(frontImg, reverseImg).
                    paramsMap.put("legal_idcard_front", uploadedImages.get(0));
                    paramsMap.put("legal_idcard_reverse", uploadedImages.get(1));
                    return submitJoinMaterialByStep(2, paramsMap);
                })
                .doOnError(throwable -> Logger.e("step 2 zip OnError：", throwable));
    }

    @Override
    public void queryJoinBusinessInfoStep2(@NonNull final QueryJoinBusinessInfoCallBack callBack) {
        if (!isLogin()) {
            callBack.onAuthFailed();
            return;
        }

        mJoinService.queryJoinBusinessInfoStep2(2)
                .enqueue(new ServerResponseCallback<ServerResponse<BusinessInfoStep2Bean>>() {
                    @Override
                    public void onSuccess(@NonNull ServerResponse<BusinessInfoStep2Bean> data) {
                        callBack.onSuccess(data.getData());
                    }

                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        // 221 和 4095 表示该步骤尚无资料，单独回调
                        if (code == CODE_ERROR_DATA || code == CODE_ERROR_NULL) {
                            callBack.onNotInfo();
                            return;
                        }

                        callBack.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {
                        callBack.onAuthFailed();
                    }
                });

    }

    /**
     * Checks and submits step 3, the business licence material. fivePaperToOne decides which ID
     * number and which images are required: per the comment it is 1 for a merged licence and 0
     * otherwise.
     */
    @Override
    public Completable submitBusinessInfoStep3(
            @NonNull String businessName
            , int fivePaperToOne
            , @NonNull String licenseImg
            , @NonNull String unifiedSocialCode
            , @NonNull String licenseNumber
            , String dutyNum
            , String dutyImg
            , List<String> trademarkImgs
            , List<String> devolutionImgs) {
        // With fivePaperToOne = 1, the check order is: company name, unified social credit code,
        // then licence image, then the trademark and authorisation images. With 0, the
        // registration number takes the place of the credit code, and the tax number and tax image
        // are also required after the licence image.
        if (Empty.isEmpty(businessName)) {
            return Completable.error(new IllegalArgumentException("请输入营业执照上的公司全称"));
        }
        // 是否是五证合一，0否1是
        if (fivePaperToOne > 0) {
            if (ValidateKit.assertEmpty(unifiedSocialCode)) {
                return Completable.error(new IllegalArgumentException("请输入统一社会信用码"));
            }
        } else {
            if (ValidateKit.assertEmpty(licenseNumber)) {
                return Completable.error(new IllegalArgumentException("请输入营业执照注册号"));
            }
        }
        // The licence image is required whatever the value of fivePaperToOne.
        if (Empty.isEmpty(licenseImg)) {
            return Completable.error(new IllegalArgumentException("请上传营业执照照片"));
        }
        // 不是五证合一才需要上传
        if (fivePaperToOne == 0) {
            if (Empty.isEmpty(dutyNum)) {
                return Completable.error(new IllegalArgumentException("请输入税务登记证号"));
            }
            if (Empty.isEmpty(dutyImg)) {
                return Completable.error(new IllegalArgumentException("请上传税务登记证照片"));
            }
        }
        // The trademark and authorisation image lists are checked together in one Empty.isEmpty
        // call over both lists.
        if (Empty.isEmpty(trademarkImgs, devolutionImgs)) {
            return Completable.error(new IllegalArgumentException("请上传商标注册证或品牌授权代理书/授权经销证明照片"));
        }

        // The number of keys depends on the branch: with 1 the map ends up with business_name,
        // is_fivepaper2one, unified_socialcode and the three image keys; with 0 it holds
        // business_license_number and dutynum in place of the credit code, and dutyimg is added
        // after the upload.
        Map<String, String> paramsMap = new HashMap<String, String>(8);
        paramsMap.put("business_name", businessName);
        paramsMap.put("is_fivepaper2one", "" + fivePaperToOne);
        if (fivePaperToOne > 0) {
            paramsMap.put("unified_socialcode", unifiedSocialCode);
        } else {
            paramsMap.put("business_license_number", licenseNumber);
            paramsMap.put("dutynum", dutyNum);
        }

        // The licence image always comes first and the tax image second when present. The zip
        // function below reads the URLs back by those positions.
        List<String> highPriorityImages = new ArrayList<>();
        highPriorityImages.add(licenseImg);
        if (fivePaperToOne == 0) {
            highPriorityImages.add(dutyImg);
        }

        // Single.zip waits for all three uploads; if any one fails, the whole chain errors and the
        // submit never runs. The combined map is then posted as step 3.
        return Single.zip(mSystemInterface.uploadImages(highPriorityImages)
                , mSystemInterface.uploadImages(trademarkImgs)
                , mSystemInterface.uploadImages(devolutionImgs)
                , (highPriorityImageUrls, trademarkUrls, devolutionUrls) -> {
                    // Index 0 is always the licence. Index 1 is read only in the case where the
                    // tax image was added to the list, so the positions match what was uploaded.
                    paramsMap.put("business_license_img", highPriorityImageUrls.get(0));
                    if (fivePaperToOne == 0) {
                        paramsMap.put("dutyimg", highPriorityImageUrls.get(1));
                    }
                    // Each list of image URLs is flattened into one comma-joined value, using
                    // handImageListToString.
                    paramsMap.put("trademark_regist_img", handImageListToString(trademarkUrls));
                    paramsMap.put("devolution_img", handImageListToString(devolutionUrls));
                    return paramsMap;
                })
                .flatMapCompletable(maps -> submitJoinMaterialByStep(3, maps))
                .doOnError(e -> Logger.e("step 3 zip OnError：", e));
    }

    /**
     * Joins image URLs with commas, for example ["a", "b"] gives "a,b". A list that Empty.isEmpty
     * reports as empty gives "", so the key is still sent, with an empty value.
     */
    private String handImageListToString(List<String> images) {
        if (Empty.isEmpty(images)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String image : images) {
            // Checking the builder's length instead of a first-item flag keeps a comma from
            // appearing before the first URL.
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(image);
        }
        return sb.toString();
    }

    /**
     * Reads back step 3 material, with the same login check and no-data mapping as the step 1 and
     * step 2 queries.
     */
    @Override
    public void queryJoinBusinessInfoStep3(@NonNull final QueryJoinBusinessInfoCallBack callBack) {
        if (!isLogin()) {
            callBack.onAuthFailed();
            return;
        }
        mJoinService.queryJoinBusinessInfoStep3(3)
                .enqueue(new ServerResponseCallback<ServerResponse<BusinessInfoBean>>() {
                    @Override
                    public void onSuccess(@NonNull ServerResponse<BusinessInfoBean> data) {
                        callBack.onSuccess(data.getData());
                    }

                    @Override
                    public void onFailed(int code, @NonNull String msg) {
                        // 221 和 4095 表示该步骤尚无资料，单独回调
                        if (code == CODE_ERROR_DATA || code == CODE_ERROR_NULL) {
                            callBack.onNotInfo();
                            return;
                        }

                        callBack.onFailed(code, msg);
                    }

                    @Override
                    public void onAuthFailed() {
                        callBack.onAuthFailed();
                    }
                });
    }

    /**
     * Checks that the required keys are present; values are not looked at. It works on the maps
     * from assembleRemitParams and assembleRefundParams, which leave out empty values, so an empty
     * field in the bean shows up here as a missing key and the result is false.
     */
    @Override
    public boolean validateAccountMaterial(boolean includeRefund, int payType, int refundPayType, @NonNull Map<String, String> payParams, @NonNull Map<String, String> refundParams) {
        boolean payParamsSatisfy;
        // For a public account, only the three bank keys are needed. Any other type is treated as
        // personal and needs the payer keys plus authorizer_name and authorizer_idcard. For
        // example, a public account missing bank_pay_bank_name returns false.
        if (AccountType.isPublic(payType)) {
            payParamsSatisfy = payParams.containsKey("bank_pay_account_name")
                    && payParams.containsKey("bank_pay_account_id")
                    && payParams.containsKey("bank_pay_bank_name");
        } else {
            payParamsSatisfy = payParams.containsKey("bank_pay_account_payer_name")
                    && payParams.containsKey("bank_pay_account_payer_id")
                    && payParams.containsKey("bank_pay_account_payer_bank_name")
                    && payParams.containsKey("authorizer_name")
                    && payParams.containsKey("authorizer_idcard");
        }

        if (!payParamsSatisfy) {
            return false;
        }

        // When refunds are excluded, a complete set of payment keys is enough, and refundParams is
        // never read.
        if (!includeRefund) {
            return true;
        }

        // Refund keys follow the same public/personal split, decided by refundPayType and not by
        // payType, so the two accounts can be of different types.
        boolean refundParamsSatisfy;
        if (AccountType.isPublic(refundPayType)) {
            refundParamsSatisfy = refundParams.containsKey("bank_refund_account_name")
                    && refundParams.containsKey("bank_refund_account_id")
                    && refundParams.containsKey("bank_refund_bank_name");
        } else {
            refundParamsSatisfy = refundParams.containsKey("bank_refund_account_personal")
                    && refundParams.containsKey("bank_refund_account_id_personal")
                    && refundParams.containsKey("bank_refund_personal_bank_name")
                    && refundParams.containsKey("refund_authorizer_name")
                    && refundParams.containsKey("refund_authorizer_idcard");
        }
        if (!refundParamsSatisfy) {
            return false;
        }

        return true;
    }

    @Override
    public void preload() {

    }

    /**
     * Rebuilds the payment-account parameters from a stored bean. bank_pay_account_type is written
     * as the personal or public code, and only the fields for that branch are added.
     */
    @NonNull
    @Override
    public Map<String, String> assembleRemitParams(@NonNull BusinessInfoBean info) {
        ArrayMap<String, String> paramsMap = new ArrayMap<>();

        // Any type that isPersonal does not accept falls to the public branch, so a stored type
        // the code does not recognise is sent as PUBLIC.
        if (AccountType.isPersonal(info.getBankPayAccountType())) {
            putValueIntoMap(paramsMap, "bank_pay_account_type", String.valueOf(AccountType.PERSONAL.typeCode));
            putValueIntoMap(paramsMap, "bank_pay_account_payer_name", info.getBankPayAccountPayerName());
            putValueIntoMap(paramsMap, "bank_pay_account_payer_id", info.getBankPayAccountPayerId());
            putValueIntoMap(paramsMap, "bank_pay_account_payer_bank_name", info.getBankPayAccountPayerBankName());
        } else {
            putValueIntoMap(paramsMap, "bank_pay_account_type", String.valueOf(AccountType.PUBLIC.typeCode));
            putValueIntoMap(paramsMap, "bank_pay_account_name", info.getBankPayAccountName());
            putValueIntoMap(paramsMap, "bank_pay_account_id", info.getBankPayAccountId());
            putValueIntoMap(paramsMap, "bank_pay_bank_name", info.getBankPayBankName());
        }

        // Both branches add the authorizer fields, but putValueIntoMap leaves them out when they
        // are empty.
        putValueIntoMap(paramsMap, "authorizer_name", info.getAuthorizerName());
        putValueIntoMap(paramsMap, "authorizer_idcard", info.getAuthorizerIdcard());
        return paramsMap;
    }

    /**
     * Mirror of assembleRemitParams for the refund account, built with the refund type, the refund
     * field names and the refund_authorizer keys.
     */
    @NonNull
    @Override
    public Map<String, String> assembleRefundParams(@NonNull BusinessInfoBean info) {
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        if (AccountType.isPersonal(info.getBankRefundAccountType())) {
            putValueIntoMap(paramsMap, "bank_refund_account_type", String.valueOf(AccountType.PERSONAL.typeCode));
            putValueIntoMap(paramsMap, "bank_refund_account_personal", info.getBankRefundAccountPersonal());
            putValueIntoMap(paramsMap, "bank_refund_account_id_personal", info.getBankRefundAccountIdPersonal());
            putValueIntoMap(paramsMap, "bank_refund_personal_bank_name", info.getBankRefundPersonalBankName());
        } else {
            putValueIntoMap(paramsMap, "bank_refund_account_type", String.valueOf(AccountType.PUBLIC.typeCode));
            putValueIntoMap(paramsMap, "bank_refund_account_name", info.getBankRefundAccountName());
            putValueIntoMap(paramsMap, "bank_refund_account_id", info.getBankRefundAccountId());
            putValueIntoMap(paramsMap, "bank_refund_bank_name", info.getBankRefundBankName());
        }
        putValueIntoMap(paramsMap, "refund_authorizer_name", info.getRefundAuthorizerName());
        putValueIntoMap(paramsMap, "refund_authorizer_idcard", info.getRefundAuthorizerIdcard());
        return paramsMap;
    }

    /**
     * Skips empty values, so no key with an empty value is created. This is why
     * validateAccountMaterial can treat a missing key as a missing field.
     */
    private void putValueIntoMap(@NonNull Map<String, String> map, @NonNull String key, @Nullable String value) {
        if (Empty.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

}
