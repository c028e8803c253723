/*
 * Contract for the merchant-joining flow: reading back the business info for each of three steps,
 * turning that info into remit and refund parameter maps and checking them, loading branches,
 * categories and brands, and submitting each step. Queries answer through callbacks, while
 * submissions return RxJava Completables that either complete or signal an error.
 */
package com.eldedor.business.model.join;

import android.support.annotation.NonNull;

import com.eldedor.business.model.base.BaseInterface;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.CategoryBean;
import com.eldedor.business.model.join.bean.SubCategoryBean;

import io.reactivex.Completable;

import java.util.List;
import java.util.Map;

public interface JoinInterface extends BaseInterface {
    /**
     * The three step queries share one callback type, whose onSuccess receives a BusinessInfoBean
     * subtype and whose onNotInfo signals that no info came back.
     */
    void queryJoinBusinessInfoStep1(@NonNull QueryJoinBusinessInfoCallBack callBack);

    void queryJoinBusinessInfoStep2(@NonNull QueryJoinBusinessInfoCallBack callBack);

    void queryJoinBusinessInfoStep3(@NonNull QueryJoinBusinessInfoCallBack callBack);

    @NonNull
    Map<String, String> assembleRemitParams(@NonNull BusinessInfoBean info);

    @NonNull
    Map<String, String> assembleRefundParams(@NonNull BusinessInfoBean info);

    /**
     * Checks the pay params for the pay account type and, when includeRefund is set, the refund params for the refund
     * account type.
     */
    boolean validateAccountMaterial(boolean includeRefund, int payType, int refundPayType, @NonNull Map<String, String> payParams,
                                    @NonNull Map<String, String> refundParams);

    void getOpeningBranches(@NonNull GetOpenBranchesCallBack callBack);

    void getCategoryList(GetCategoryListCallBack callBack);

    void getBrandListForKey(String key, GetBrandListForKeyCallBack callBack);

    void queryJoinMaterialByStep(int step, QueryJoinMaterialCallback callBack);

    /**
     * This generic step submit takes a raw parameter map, while the three step-specific submits
     * below take typed fields.
     */
    Completable submitJoinMaterialByStep(int step, Map<String, String> param);

    Completable submitBusinessInfoStep1(@NonNull List<BrandBean> brands, @NonNull List<SubCategoryBean> categories,
                                        @NonNull List<BranchBean> branches, @NonNull String name, @NonNull String mobile);

    Completable submitBusinessInfoStep2(String legalName, String legalPhone, String legalIdcard, String frontImg, String reverseImg);

    Completable submitBusinessInfoStep3(@NonNull String businessName, int fivePaperToOne, @NonNull String licenseImg, @NonNull String unifiedSocialCode,
                                        @NonNull String licenseNumber, String dutyNum, String dutyImg, List<String> trademarkImgs, List<String> devolutionImgs);

    interface QueryJoinBusinessInfoCallBack extends AuthCallback {
        <T extends BusinessInfoBean>void onSuccess(T info);
        void onNotInfo();
    }

    /**
     * Unlike the query callbacks, these three do not extend AuthCallback, so they expose only
     * success and failure, plus a separate onEmpty for the brand search.
     */
    interface GetOpenBranchesCallBack {
        void onSuccess(@NonNull List<BranchBean> branches);

        void onFailed(int code, @NonNull String msg);
    }

    interface GetCategoryListCallBack {
        void onSuccess(@NonNull List<CategoryBean> categories);

        void onFailed(int code, @NonNull String msg);
    }

    interface GetBrandListForKeyCallBack {
        void onSuccess(@NonNull List<BrandBean> brands);

        void onFailed(int code, @NonNull String msg);

        void onEmpty();
    }



    /**
     * Adds nothing to SimpleAuthCallBack; it only gives submit callers a join-specific name.
     */
    interface SubmitJoinMaterialCallback extends SimpleAuthCallBack {

    }

    interface QueryJoinMaterialCallback extends AuthCallback {
        void onSuccess(BusinessInfoBean info);
    }
}
