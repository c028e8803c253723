/*
 * Holds the whole join application as Gson reads it from the query endpoint: industry and contact
 * data, chosen brands, categories and branches, legal person details, qualification data in the
 * nested AptitudeBean, and pay and refund bank accounts. The class does no validation of its own;
 * each step subclass checks its own subset in isAvailable, reading the package-private fields
 * directly, while the private bank account fields are reachable only through accessors. Absent
 * JSON keys leave ints at 0 and references null, which the step checks treat as unfilled.
 */
package com.eldedor.business.model.join.bean;

import com.google.gson.annotations.SerializedName;
import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.page.helper.presenter.Empty;

import java.util.List;

/**
 * Does not implement CheckNullable itself, so only the step subclasses can be validated; a plain
 * BusinessInfoBean returned by a query has no isAvailable.
 */
public class BusinessInfoBean  {

    /**
     * 行业类型
     */
    @SerializedName("industry_type")
    int industryType;

    /**
     * 品牌
     */
    @SerializedName("brand_list")
    List<BrandBean> brandBeanList;

    /**
     * 分类
     */
    @SerializedName("category_list")
    List<SubCategoryBean> categoryBeanList;

    /**
     * 分公司
     */
    @SerializedName("city_list")
    List<BranchBean> branchBeanList;

    /**
     * 联系人姓名
     */
    @SerializedName("link_man")
    String linkman;

    /**
     * 联系人手机
     */
    @SerializedName("link_phone")
    String linkPhone;

    /**
     * 法人姓名
     */
    @SerializedName("legal_name")
    String legalName;

    /**
     * 法人联系电话
     */
    @SerializedName("legal_phone")
    String legalPhone;

    /**
     * 法人身份证号
     */
    @SerializedName("legal_idcard")
    String legalIdCard;

    /**
     * 法人身份证正面
     */
    @SerializedName("legal_idcard_front")
    String legalIdCardFront;

    /**
     * 法人身份证反面
     */
    @SerializedName("legal_idcard_reverse")
    String legalIdCardReverse;

    /**
     * 商家资质
     */
    @SerializedName("aptitude")
    AptitudeBean aptitude;

    /**
     * Read from business_name; step 3 requires it non-empty before it inspects the qualification
     * data.
     */
    @SerializedName("business_name")
    String businessName;

    /**
     * 账户类型  1对公, 2个人
     */
    @SerializedName("bank_pay_account_type")
    private int bankPayAccountType;

    /**
     *账户名称
     */
    @SerializedName("bank_pay_account_name")
    private String bankPayAccountName;

    /**
     * 账户卡号
     */
    @SerializedName("bank_pay_account_id")
    private String bankPayAccountId;

    /**
     * 开户行
     */
    @SerializedName("bank_pay_bank_name")
    private String bankPayBankName;

    /**
     * 付款人姓名
     */
    @SerializedName("bank_pay_account_payer_name")
    private String bankPayAccountPayerName;

    /**
     * 付款人账户
     */
    @SerializedName("bank_pay_account_payer_id")
    private String bankPayAccountPayerId;

    /**
     * 付款人开户行
     */
    @SerializedName("bank_pay_account_payer_bank_name")
    private String bankPayAccountPayerBankName;

    /**
     * 授权代表人姓名
     */
    @SerializedName("authorizer_name")
    private String authorizerName;

    /**
     * 授权代表人身份证号码
     */
    @SerializedName("authorizer_idcard")
    private String authorizerIdcard;

    /**
     * 账户是否接受退款
     */
    @SerializedName("account_accept_refund")
    private int accountAcceptRefund;

    /**
     * 退款账户名称
     */
    @SerializedName("bank_refund_account_name")
    private String bankRefundAccountName;

    /**
     * 退款账户类型 1对公账户 2个人账户
     */
    @SerializedName("bank_refund_account_type")
    private int bankRefundAccountType;

    /**
     * 退款账户卡号
     */
    @SerializedName("bank_refund_account_id")
    private String bankRefundAccountId;

    /**
     * 开户银行
     */
    @SerializedName("bank_refund_bank_name")
    private String bankRefundBankName;

    /**
     * 授权代表人姓名
     */
    @SerializedName("refund_authorizer_name")
    private String refundAuthorizerName;

    /**
     * 授权代表人身份证号码
     */
    @SerializedName("refund_authorizer_idcard")
    private String refundAuthorizerIdcard;

    /**
     * Kept apart from bankRefundAccountName under its own key, bank_refund_account_personal; none
     * of the step isAvailable checks reads it.
     */
    @SerializedName("bank_refund_account_personal")
    private String bankRefundAccountPersonal;

    /**
     * Read from bank_refund_account_id_personal and held as text like the other account numbers,
     * so leading zeros are kept.
     */
    @SerializedName("bank_refund_account_id_personal")
    private String bankRefundAccountIdPersonal;

    /**
     * 开户银行
     */
    @SerializedName("bank_refund_personal_bank_name")
    private String bankRefundPersonalBankName;

    /**
     * Returns 0 when industry_type was absent, which step 1 treats as not chosen because it
     * requires a value above 0.
     */
    public int getIndustryType() {
        return industryType;
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<BrandBean> getBrandBeanList() {
        return brandBeanList;
    }

    /**
     * Stores the caller's list by reference; no copy is made.
     */
    public void setBrandBeanList(List<BrandBean> brandBeanList) {
        this.brandBeanList = brandBeanList;
    }

    /**
     * Elements are SubCategoryBean leaves, not the CategoryBean groups the category endpoint
     * returns, and they compare by id only.
     */
    public List<SubCategoryBean> getCategoryBeanList() {
        return categoryBeanList;
    }

    public void setCategoryBeanList(List<SubCategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }

    /**
     * Null when city_list was absent; step 1 passes this list to Empty.isAllNotNullable together
     * with the brand and category lists.
     */
    public List<BranchBean> getBranchBeanList() {
        return branchBeanList;
    }

    public void setBranchBeanList(List<BranchBean> branchBeanList) {
        this.branchBeanList = branchBeanList;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    /**
     * First of the five strings step 2 hands to a single Empty.isNotEmpty call.
     */
    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalPhone() {
        return legalPhone;
    }

    public void setLegalPhone(String legalPhone) {
        this.legalPhone = legalPhone;
    }

    /**
     * Held as text rather than a number, so leading zeros in the ID number are kept.
     */
    public String getLegalIdCard() {
        return legalIdCard;
    }

    public void setLegalIdCard(String legalIdCard) {
        this.legalIdCard = legalIdCard;
    }

    /**
     * Holds the string read from legal_idcard_front; step 2 requires it together with the reverse
     * side field.
     */
    public String getLegalIdCardFront() {
        return legalIdCardFront;
    }

    public void setLegalIdCardFront(String legalIdCardFront) {
        this.legalIdCardFront = legalIdCardFront;
    }

    public String getLegalIdCardReverse() {
        return legalIdCardReverse;
    }

    public void setLegalIdCardReverse(String legalIdCardReverse) {
        this.legalIdCardReverse = legalIdCardReverse;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * Null when aptitude was absent; step 3 tests for null before calling isAvailable on it.
     */
    public AptitudeBean getAptitude() {
        return aptitude;
    }

    public void setAptitude(AptitudeBean aptitude) {
        this.aptitude = aptitude;
    }

    /**
     * 1 for a public account and 2 for a personal one, the codes AccountType.isPublic and
     * isPersonal test; 0 when the key is absent matches neither.
     */
    public int getBankPayAccountType() {
        return bankPayAccountType;
    }

    /**
     * Accepts any int; nothing here limits it to the 1 and 2 codes.
     */
    public void setBankPayAccountType(int bankPayAccountType) {
        this.bankPayAccountType = bankPayAccountType;
    }

    public String getBankPayAccountName() {
        return bankPayAccountName;
    }

    public void setBankPayAccountName(String bankPayAccountName) {
        this.bankPayAccountName = bankPayAccountName;
    }

    /**
     * Card number held as text, so digits beyond what an int or long can hold stay exact.
     */
    public String getBankPayAccountId() {
        return bankPayAccountId;
    }

    public void setBankPayAccountId(String bankPayAccountId) {
        this.bankPayAccountId = bankPayAccountId;
    }

    public String getBankPayBankName() {
        return bankPayBankName;
    }

    public void setBankPayBankName(String bankPayBankName) {
        this.bankPayBankName = bankPayBankName;
    }

    public String getBankPayAccountPayerName() {
        return bankPayAccountPayerName;
    }

    public void setBankPayAccountPayerName(String bankPayAccountPayerName) {
        this.bankPayAccountPayerName = bankPayAccountPayerName;
    }

    public String getBankPayAccountPayerId() {
        return bankPayAccountPayerId;
    }

    public void setBankPayAccountPayerId(String bankPayAccountPayerId) {
        this.bankPayAccountPayerId = bankPayAccountPayerId;
    }

    public String getBankPayAccountPayerBankName() {
        return bankPayAccountPayerBankName;
    }

    public void setBankPayAccountPayerBankName(String bankPayAccountPayerBankName) {
        this.bankPayAccountPayerBankName = bankPayAccountPayerBankName;
    }

    public String getAuthorizerName() {
        return authorizerName;
    }

    public void setAuthorizerName(String authorizerName) {
        this.authorizerName = authorizerName;
    }

    public String getAuthorizerIdcard() {
        return authorizerIdcard;
    }

    public void setAuthorizerIdcard(String authorizerIdcard) {
        this.authorizerIdcard = authorizerIdcard;
    }

    /**
     * Raw int from account_accept_refund with no mapping in this class; 0 when the key is absent.
     */
    public int getAccountAcceptRefund() {
        return accountAcceptRefund;
    }

    public void setAccountAcceptRefund(int accountAcceptRefund) {
        this.accountAcceptRefund = accountAcceptRefund;
    }

    public String getBankRefundAccountName() {
        return bankRefundAccountName;
    }

    public void setBankRefundAccountName(String bankRefundAccountName) {
        this.bankRefundAccountName = bankRefundAccountName;
    }

    /**
     * Uses the same 1 and 2 codes as the pay account type, so AccountType.codeOfType output can be
     * stored here directly.
     */
    public int getBankRefundAccountType() {
        return bankRefundAccountType;
    }

    public void setBankRefundAccountType(int bankRefundAccountType) {
        this.bankRefundAccountType = bankRefundAccountType;
    }

    public String getBankRefundAccountId() {
        return bankRefundAccountId;
    }

    public void setBankRefundAccountId(String bankRefundAccountId) {
        this.bankRefundAccountId = bankRefundAccountId;
    }

    public String getBankRefundBankName() {
        return bankRefundBankName;
    }

    public void setBankRefundBankName(String bankRefundBankName) {
        this.bankRefundBankName = bankRefundBankName;
    }

    public String getBankRefundAccountPersonal() {
        return bankRefundAccountPersonal;
    }

    public void setBankRefundAccountPersonal(String bankRefundAccountPersonal) {
        this.bankRefundAccountPersonal = bankRefundAccountPersonal;
    }

    public String getBankRefundAccountIdPersonal() {
        return bankRefundAccountIdPersonal;
    }

    public void setBankRefundAccountIdPersonal(String bankRefundAccountIdPersonal) {
        this.bankRefundAccountIdPersonal = bankRefundAccountIdPersonal;
    }

    /**
     * Read from bank_refund_personal_bank_name; like the other personal refund fields it is read
     * by no step check.
     */
    public String getBankRefundPersonalBankName() {
        return bankRefundPersonalBankName;
    }

    public void setBankRefundPersonalBankName(String bankRefundPersonalBankName) {
        this.bankRefundPersonalBankName = bankRefundPersonalBankName;
    }

    /**
     * Read from refund_authorizer_name, separate from authorizer_name, so the pay and refund sides
     * each carry their own value.
     */
    public String getRefundAuthorizerName() {
        return refundAuthorizerName;
    }

    public void setRefundAuthorizerName(String refundAuthorizerName) {
        this.refundAuthorizerName = refundAuthorizerName;
    }

    public String getRefundAuthorizerIdcard() {
        return refundAuthorizerIdcard;
    }

    public void setRefundAuthorizerIdcard(String refundAuthorizerIdcard) {
        this.refundAuthorizerIdcard = refundAuthorizerIdcard;
    }

    /**
     * Non-static inner class holding the qualification documents; its isAvailable picks which
     * identifiers are required from the isFivePaperToOne flag.
     */
    public class AptitudeBean implements CheckNullable {
        /**
         * 五证合一
         */
        @SerializedName("is_fivepaper2one")
        int isFivePaperToOne;

        /**
         * 营业执照的信用代码
         */
        @SerializedName("unified_socialcode")
        String unifiedSocialCode;

        /**
         * 营业执照信用代码照片
         */
        @SerializedName("unified_socialcode_img")
        String unifiedSocialCodeImg;

        /**
         * 营业执照号码
         */
        @SerializedName("business_license_number")
        String businessLicenseNumber;

        /**
         * 营业执照图片
         */
        @SerializedName("business_license_img")
        String businessLicenseImg;

        /**
         * 税号
         */
        @SerializedName("dutynum")
        String dutyNum;

        /**
         * 税号图片
         */
        @SerializedName("dutyimg")
        String dutyImg;

        /**
         * 商标注册图片
         */
        @SerializedName("trademark_regist_img")
        List<String> trademarkRegistImg;

        /**
         * 商标转让证明图片
         */
        @SerializedName("devolution_img")
        List<String> devolutionImg;

        /**
         * Any value above 0 selects the unified social code path in isAvailable; 0 or a negative
         * value selects the duty number path.
         */
        public int getIsFivePaperToOne() {
            return isFivePaperToOne;
        }

        public void setIsFivePaperToOne(int isFivePaperToOne) {
            this.isFivePaperToOne = isFivePaperToOne;
        }

        public String getUnifiedSocialCode() {
            return unifiedSocialCode;
        }

        public void setUnifiedSocialCode(String unifiedSocialCode) {
            this.unifiedSocialCode = unifiedSocialCode;
        }

        public String getUnifiedSocialCodeImg() {
            return unifiedSocialCodeImg;
        }

        public void setUnifiedSocialCodeImg(String unifiedSocialCodeImg) {
            this.unifiedSocialCodeImg = unifiedSocialCodeImg;
        }

        /**
         * Checked by isAvailable only when isFivePaperToOne is 0 or below.
         */
        public String getBusinessLicenseNumber() {
            return businessLicenseNumber;
        }

        public void setBusinessLicenseNumber(String businessLicenseNumber) {
            this.businessLicenseNumber = businessLicenseNumber;
        }

        /**
         * The one image isAvailable requires on both paths.
         */
        public String getBusinessLicenseImg() {
            return businessLicenseImg;
        }

        public void setBusinessLicenseImg(String businessLicenseImg) {
            this.businessLicenseImg = businessLicenseImg;
        }

        /**
         * Checked by isAvailable, together with dutyImg and the licence number, only when
         * isFivePaperToOne is 0 or below.
         */
        public String getDutyNum() {
            return dutyNum;
        }

        public void setDutyNum(String dutyNum) {
            this.dutyNum = dutyNum;
        }

        public String getDutyImg() {
            return dutyImg;
        }

        public void setDutyImg(String dutyImg) {
            this.dutyImg = dutyImg;
        }

        /**
         * Null when trademark_regist_img is absent; isAvailable passes it and devolutionImg
         * together to Empty.isEmpty.
         */
        public List<String> getTrademarkRegistImg() {
            return trademarkRegistImg;
        }

        public void setTrademarkRegistImg(List<String> trademarkRegistImg) {
            this.trademarkRegistImg = trademarkRegistImg;
        }

        public List<String> getDevolutionImg() {
            return devolutionImg;
        }

        public void setDevolutionImg(List<String> devolutionImg) {
            this.devolutionImg = devolutionImg;
        }

        /**
         * Needs the licence image, the two trademark image lists to pass !Empty.isEmpty, and then
         * one identifier set chosen by the flag. With isFivePaperToOne = 1 only unifiedSocialCode
         * is checked and dutyNum may be blank; with 0 the social code is ignored and dutyNum,
         * dutyImg and businessLicenseNumber are checked instead. unifiedSocialCodeImg is not
         * consulted on either path.
         */
        @Override
        public boolean isAvailable() {
            return Empty.isNotEmpty(businessLicenseImg) &&
                    (!Empty.isEmpty(trademarkRegistImg, devolutionImg)) &&
                    (isFivePaperToOne > 0 ?
                            Empty.isNotEmpty(unifiedSocialCode) :
                            Empty.isNotEmpty(dutyNum, dutyImg, businessLicenseNumber));
        }
    }

}
