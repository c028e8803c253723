/*
 * Drives the merchant join application through JoinInterface against a test backend that is
 * started fresh before each test. Steps 1 to 4 are submitted, read back and compared, then step 5
 * follows a passed review. The query, branches and brands helpers turn each callback into one
 * comparable value and wait for it with ModelTests.outcome. That value is the bean on success, a
 * marker string for no info, empty or auth failure, or the error code followed by its message. The
 * ids helper flattens select beans into comma-joined "idName" strings, so lists compare as plain
 * strings. The flow test must keep its order, because each read, the enter status and step 5
 * depend on the earlier submissions and on the review result set on the server.
 */
package com.eldedor.business.model;

import static com.eldedor.business.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.eldedor.business.TestBackend;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.CategoryBean;
import com.eldedor.business.model.join.bean.SubCategoryBean;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The join application: steps 1 to 5 submitted and read back, and the brand / category / city choices.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinModelTest {
    /**
     * Assigned in setUp before each test; used for baseUrl-built image URLs and for setting the
     * review result.
     */
    private BackendServer server;
    private JoinInterface join;

    @Before
    public void setUp() {
        // Restarting the backend makes it forget its sessions, so each test signs in again
        // wherever it needs a session.
        server = TestBackend.start();
        join = ModelFactory.getJoinInterface();
    }

    /**
     * Steps 1 to 3 use their own query methods, whose callback can report no info; any other step
     * goes through queryJoinMaterialByStep, which has no such branch. ModelTests.outcome waits
     * until the reference is non-null, so every callback branch must set a non-null value.
     */
    private Object query(int step) {
        AtomicReference<Object> out = new AtomicReference<>();
        JoinInterface.QueryJoinBusinessInfoCallBack callBack = new JoinInterface.QueryJoinBusinessInfoCallBack() {
            public <T extends BusinessInfoBean> void onSuccess(T info) { out.set(info); }
            public void onNotInfo() { out.set("none"); }
            // An int plus a String concatenates, so code 255 with message "x" is stored as "255x".
            public void onFailed(int code, String msg) { out.set(code + msg); }
            public void onAuthFailed() { out.set("auth"); }
        };
        if (step == 1) {
            join.queryJoinBusinessInfoStep1(callBack);
        } else if (step == 2) {
            join.queryJoinBusinessInfoStep2(callBack);
        } else if (step == 3) {
            join.queryJoinBusinessInfoStep3(callBack);
        } else {
            join.queryJoinMaterialByStep(step, new JoinInterface.QueryJoinMaterialCallback() {
                public void onSuccess(BusinessInfoBean info) { out.set(info); }
                public void onFailed(int code, String msg) { out.set(code + msg); }
                public void onAuthFailed() { out.set("auth"); }
            });
        }
        return ModelTests.outcome(out);
    }

    /**
     * The separator is added only once the builder holds text, so the first entry has no leading
     * comma; beans 11 and 13 with their names give "11沙发,13衣柜", and an empty list gives "".
     */
    private static String ids(List<? extends BaseSelectBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (BaseSelectBean bean : beans) {
            sb.append(sb.length() == 0 ? "" : ",").append(bean.getId()).append(bean.getSelectName());
        }
        return sb.toString();
    }

    @Test
    public void joinStepsSubmittedAndReadBack() throws Exception {
        // Before any sign-in, the step 1 query ends in onAuthFailed.
        assertEquals("auth", query(1));
        TestBackend.signIn("13800000001");
        ProfileDataSource profile = ModelFactory.getProfileDataSource();
        // Signed in but with nothing submitted, steps 1 and 2 both report no info.
        assertEquals("none", query(1));
        assertEquals("none", query(2));

        // step 1: brands, categories, cities, contact
        List<BrandBean> brand = Collections.singletonList(new BrandBean(101, "森语家居"));
        List<SubCategoryBean> categories = Arrays.asList(new SubCategoryBean(11, "沙发"), new SubCategoryBean(13, "衣柜"));
        // An empty city list is refused as an IllegalArgumentException that await rethrows, with a
        // message asking the user to choose a city.
        assertEquals("请选择合作城市", assertThrows(IllegalArgumentException.class, () -> await(
                join.submitBusinessInfoStep1(brand, categories, Collections.emptyList(), "张三", "13800000001"))).getMessage());
        // Takes the first opening branch from the server, which the read-back expects to be id 1.
        await(join.submitBusinessInfoStep1(brand, categories,
                Collections.singletonList((BranchBean) branches().get(0)), "张三", "13800000001"));
        BusinessInfoBean step1 = (BusinessInfoBean) query(1);
        // Brands, sub-categories and branches all come back with their ids and names in the order
        // sent.
        assertEquals("101森语家居", ids(step1.getBrandBeanList()));
        assertEquals("11沙发,13衣柜", ids(step1.getCategoryBeanList()));
        assertEquals("1北京", ids(step1.getBranchBeanList()));
        assertEquals("张三", step1.getLinkman());

        // step 2: the local ID card photo is uploaded, the URL one is kept
        String reverse = server.baseUrl() + "/oss/seed/idcard-reverse.png";
        await(join.submitBusinessInfoStep2("张三", "13800000001", "110101199001011237",
                ModelTests.png("front.png"), reverse));
        // Only a prefix is checked for the uploaded front image, since the server picks its file
        // name under /oss/shang/.
        BusinessInfoBean step2 = (BusinessInfoBean) query(2);
        assertEquals("110101199001011237", step2.getLegalIdCard());
        assertTrue(step2.getLegalIdCardFront().startsWith(server.baseUrl() + "/oss/shang/"));
        assertEquals(reverse, step2.getLegalIdCardReverse());

        // step 3: licence (uploaded) and trademark images; the application goes under review
        String trademark = server.baseUrl() + "/oss/seed/trademark.png";
        await(join.submitBusinessInfoStep3("北京森语家居有限公司", 1, ModelTests.png("licence.png"),
                "91110105MA00000009", "", null, null, Collections.singletonList(trademark), Collections.emptyList()));
        BusinessInfoBean.AptitudeBean aptitude = ((BusinessInfoBean) query(3)).getAptitude();
        assertEquals("91110105MA00000009", aptitude.getUnifiedSocialCode());
        assertTrue(aptitude.getBusinessLicenseImg().startsWith(server.baseUrl() + "/oss/shang/"));
        assertEquals(Collections.singletonList(trademark), aptitude.getTrademarkRegistImg());
        // Enter status 2 is read right after step 3, before any review result is set on the
        // server.
        assertEquals(2, await(profile.getEnterStatus()).getEnterStatusCode());

        // step 4: the personal remittance account comes back as it was sent
        Map<String, String> remit = new HashMap<>();
        remit.put("bank_pay_account_type", "2");
        remit.put("bank_pay_account_payer_name", "张三");
        remit.put("bank_pay_account_payer_id", "6222020200000000001");
        remit.put("bank_pay_account_payer_bank_name", "工商银行");
        remit.put("authorizer_name", "李四");
        remit.put("authorizer_idcard", "110101198001010029");
        // params is remit plus the refund flag. The comparison below is against remit alone, so
        // assembleRemitParams is expected to rebuild only the remittance keys.
        Map<String, String> params = new HashMap<>(remit);
        params.put("account_accept_refund", "1");
        await(join.submitJoinMaterialByStep(4, params));
        BusinessInfoBean step4 = (BusinessInfoBean) query(4);
        Map<String, String> restored = join.assembleRemitParams(step4);
        assertEquals(remit, new HashMap<>(restored));
        // The rebuilt map passes validateAccountMaterial with an empty second map, so the
        // read-back data alone satisfies it for these arguments.
        assertTrue(join.validateAccountMaterial(false, 2, 0, restored, Collections.emptyMap()));

        // step 5 after the review passed: the merchant is in, locally status 5
        server.setReviewResult(1001, true);
        assertEquals(4, await(profile.getEnterStatus()).getEnterStatusCode());
        await(join.submitJoinMaterialByStep(5, new HashMap<>()));
        assertEquals(5, profile.getLoginUserBean().getStatus());
        assertEquals(6, await(profile.getEnterStatus()).getEnterStatusCode());
    }

    /**
     * A HashSet lookup succeeds only when equals and hashCode agree, so both must rest on the id
     * alone: id 101 is found with a shorter name and with a null name.
     */
    @Test
    public void beansEqualByIdHashAlike() {
        // beans equal by id hash alike, also one that came without a name
        HashSet<BaseSelectBean> chosen = new HashSet<>(Collections.singletonList(new BrandBean(101, "森语家居")));
        assertTrue(chosen.contains(new BrandBean(101, "森语")));
        assertTrue(chosen.contains(new BrandBean(101, null)));
    }

    /**
     * The unchecked cast accepts any list. If onFailed stored its code-and-message string, the
     * cast throws ClassCastException instead of returning.
     */
    private List<? extends BaseSelectBean> branches() {
        AtomicReference<Object> out = new AtomicReference<>();
        join.getOpeningBranches(new JoinInterface.GetOpenBranchesCallBack() {
            public void onSuccess(List<BranchBean> branches) { out.set(branches); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        @SuppressWarnings("unchecked") List<BranchBean> list = (List<BranchBean>) ModelTests.outcome(out);
        return list;
    }

    /**
     * Returns the ids string on success, "empty" from onEmpty, or the code followed by the message
     * on failure.
     */
    private Object brands(String key) {
        AtomicReference<Object> out = new AtomicReference<>();
        join.getBrandListForKey(key, new JoinInterface.GetBrandListForKeyCallBack() {
            public void onSuccess(List<BrandBean> brands) { out.set(ids(brands)); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
            public void onEmpty() { out.set("empty"); }
        });
        return ModelTests.outcome(out);
    }

    @Test
    public void brandCategoryAndCityChoices() {
        TestBackend.signIn("13800000001");
        // A key of "森" matches two brands, a key with no match calls onEmpty, and a key of one
        // space is refused with code 255.
        assertEquals("101森语家居,105森林之家", brands("森"));
        assertEquals("empty", brands("不存在"));
        assertEquals("255搜素关键字不能为空", brands(" "));

        AtomicReference<Object> out = new AtomicReference<>();
        join.getCategoryList(new JoinInterface.GetCategoryListCallBack() {
            public void onSuccess(List<CategoryBean> categories) { out.set(categories); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        @SuppressWarnings("unchecked") List<CategoryBean> categories = (List<CategoryBean>) ModelTests.outcome(out);
        // Three top-level categories are expected; the first is furniture, with three
        // sub-categories in id order.
        assertEquals(3, categories.size());
        assertEquals("家具", categories.get(0).getName());
        assertEquals("11沙发,12餐桌椅,13衣柜", ids(categories.get(0).getCategoryList()));
        // built as expandable groups whose sub-items are the children
        assertEquals(categories.get(1).getCategoryList(), categories.get(1).getSubItems());

        // Three opening cities come back, ids 1 to 3.
        assertEquals("1北京,2南京,3苏州", ids(branches()));
    }
}
