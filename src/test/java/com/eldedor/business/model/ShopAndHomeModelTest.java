/*
 * Checks the home dashboard, shop choice, the shop list and shop detail in ShopLogic, the
 * province/city/district tree, and staff accounts against the test backend. ShopLogic is a
 * singleton that keeps the shop list and region tree in memory across calls. setUp therefore
 * clears both private fields by reflection, so each test starts without them. Callback results are
 * gathered into AtomicReferences as the bean, a marker string, or the code followed by the
 * message, and most helpers wait through ModelTests.outcome. The shop detail depends on the region
 * tree, so a region source without data makes the detail fail.
 */
package com.eldedor.business.model;

import static com.eldedor.business.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eldedor.business.TestBackend;
import com.eldedor.business.model.accountmanage.AccountManageInterface;
import com.eldedor.business.model.accountmanage.bean.StaffBean;
import com.eldedor.business.model.home.HomeInterface;
import com.eldedor.business.model.home.bean.MainInfoBean;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Home dashboard, shop choice, shop list / save / detail with the region tree, staff accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAndHomeModelTest {
    private BackendServer server;
    private ShopInterface shops;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        shops = ModelFactory.getShopService();
        // as in a fresh process: no shop list and no region tree in memory yet
        field("mRegionStorage").set(ShopLogic.getInstance(), null);
        field("mShopListStorage").set(ShopLogic.getInstance(), null);
    }

    /**
     * Returns whatever the callback set during the call, with no wait, and null if no branch has
     * run by then.
     */
    private Object changeShop(int shopId) {
        AtomicReference<Object> out = new AtomicReference<>();
        ModelFactory.getHomeService().changeShop(shopId, new HomeInterface.ChangeShopCallBack() {
            public void onSuccess() { out.set("ok"); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
            public void onAuthFailed() { out.set("auth"); }
        });
        return out.get();
    }

    @Test
    public void homeInfoOfTheChosenShop() {
        TestBackend.signIn("13800000003");
        HomeInterface home = ModelFactory.getHomeService();
        // No shop is selected before the first choice. Shop 0 is refused with code 255, while 2001
        // succeeds, marks a shop as selected and sets the profile's shop id.
        assertFalse(home.isSelectedShop());
        assertEquals("255选择失败", changeShop(0));
        assertEquals("ok", changeShop(2001));
        assertTrue(home.isSelectedShop());
        assertEquals(2001, ModelFactory.getProfileDataSource().getShopId());

        AtomicReference<Object> out = new AtomicReference<>();
        // The dashboard describes the chosen shop: its short name, logo, and bill and group-order
        // URLs carrying shop_id=2001.
        home.getMainInfo(new HomeInterface.GetMainInfoCallBack() {
            public void onSuccess(MainInfoBean info) { out.set(info); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
            public void onAuthFailed() { out.set("auth"); }
        });
        MainInfoBean info = (MainInfoBean) ModelTests.outcome(out);
        assertEquals("森语家居朝阳店", info.getMerchantInfo().getShortName());
        assertEquals(server.baseUrl() + "/oss/seed/shop-2001-1.png", info.getMerchantInfo().getLogo());
        assertEquals(server.baseUrl() + "/h5/bill?shop_id=2001", info.getBill());
        assertEquals(server.baseUrl() + "/h5/tuan-order-list?shop_id=2001", info.getTuanOrder());
    }

    /**
     * The wait ends only when onFinally runs or onAuthFailed sets done itself, so the list,
     * "empty" or error string is read once the call has finished.
     */
    private Object shopList() {
        AtomicReference<Object> out = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        shops.getShopList(new ShopInterface.GetShopListCallBack() {
            public void onSuccess(List<ShopBean> list) { out.set(list); }
            public void onEmpty() { out.set("empty"); }
            public void onFinally() { done.set(true); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
            public void onAuthFailed() { out.set("auth"); done.set(true); }
        });
        TestBackend.waitFor(done::get);
        return out.get();
    }

    @Test
    public void shopListCachedOrEmpty() {
        // Without a session the shop list ends in onAuthFailed.
        assertEquals("auth", shopList());
        TestBackend.signIn("13800000003");
        @SuppressWarnings("unchecked") List<ShopBean> list = (List<ShopBean>) shopList();
        assertEquals(2, list.size());
        assertEquals(2001, list.get(0).getId());
        assertEquals("森语家居朝阳店", list.get(0).getShortName());
        // The complete address joins the province, city, district, street and number into one
        // string.
        assertEquals("北京市北京市朝阳区建国路88号", list.get(0).getCompleteAddress());
        // kept in memory until marked outdated
        assertSame(list, shopList());
        ShopLogic.getInstance().getShopListStorage().setOutdate(true);

        // a merchant without shops: the empty view, and status 6 kept locally
        TestBackend.signIn("13800000001");
        // A merchant with no shops gets onEmpty, and the locally stored status becomes 6.
        assertEquals("empty", shopList());
        assertEquals(6, ModelFactory.getProfileDataSource().getLoginUserBean().getStatus());
    }

    private Object shopDetail(int shopId) {
        AtomicReference<Object> out = new AtomicReference<>();
        shops.getShopDetail(shopId, new ShopInterface.GetShopDetailCallback() {
            public void onSuccess(ShopDetailsBean bean) { out.set(bean); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        return ModelTests.outcome(out);
    }

    @Test
    public void saveShopThenDetail() throws Exception {
        TestBackend.signIn("13800000004");
        String seedPhoto = server.baseUrl() + "/oss/seed/shop-2001-1.png";
        Map<String, Object> params = new HashMap<>();
        params.put("short_name", "北欧风尚秦淮店");
        params.put("mobile", "025-85550009");
        // Province, city and district codes joined by commas; the detail later reports them as
        // names in the same order.
        params.put("city_list", "320000,320100,320104");
        params.put("street", "中华路");
        params.put("address", "9号");
        // A local file path and a server URL joined by a comma: the file is uploaded under
        // /oss/shang/, the URL is kept, and their order is preserved.
        params.put("photo", ModelTests.png("shop.png") + "," + seedPhoto);
        AtomicReference<Object> saved = new AtomicReference<>();
        shops.submitShopInfo(params, new ShopInterface.SubmitShopInfoCallback() {
            public void onSuccess() { saved.set("ok"); }
            public void onFailed(int code, String msg) { saved.set(code + msg); }
        });
        assertEquals("ok", ModelTests.outcome(saved));
        // After saving a shop, both the local status and the server's enter status read 5.
        assertEquals(5, ModelFactory.getProfileDataSource().getLoginUserBean().getStatus());
        assertEquals(5, await(ModelFactory.getProfileDataSource().getEnterStatus()).getEnterStatusCode());

        @SuppressWarnings("unchecked") List<ShopBean> list = (List<ShopBean>) shopList();
        assertEquals(1, list.size());
        // the region tree is fetched (through the proxy) for the picker positions
        ShopDetailsBean detail = (ShopDetailsBean) shopDetail(list.get(0).getId());
        assertEquals("北欧风尚秦淮店", detail.getShopName());
        assertEquals("江苏省,南京市,秦淮区", detail.getRegionName());
        assertEquals("9号", detail.getAddress());
        // \\w+ stands for the file name the server picks for the upload; the photo list is passed
        // as the failure message.
        assertTrue(detail.getPhotoList(), detail.getPhotoList().matches(server.baseUrl() + "/oss/shang/\\w+\\.png," + seedPhoto));
        // A TreeMap sorts the keys so the string is stable. Province index 1 matches the second
        // province and city index 0 the first city in the tree read below.
        assertEquals("{cityIndex=0, districtIndex=1, provinceIndex=1}", new TreeMap<>(detail.getIndexMap()).toString());
    }

    @Test
    public void shopDetailFailsWhenRegionTreeFails() throws Exception {
        TestBackend.signIn("13800000003");
        // the region file answers without data: the detail reports the failure
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field conf = store.getType().getDeclaredField("conf");
        conf.setAccessible(true);
        ((JsonObject) conf.get(store.get(server))).remove("regions");
        assertEquals("4095数据出错，请联系客服处理", shopDetail(2001));
    }

    /**
     * Each region adds its id directly followed by its name, with no separator between regions.
     */
    private static String names(List<? extends RegionBean> regions) {
        StringBuilder sb = new StringBuilder();
        for (RegionBean region : regions) {
            sb.append(region.getRegionId()).append(region.getName());
        }
        return sb.toString();
    }

    @Test
    public void regionTreePreloadedThroughProxy() {
        // preload fetches the tree (its host is reached through the proxy); later calls are served from memory
        ModelFactory.preload();
        TestBackend.waitFor(() -> field("mRegionStorage").get(ShopLogic.getInstance()) != null);
        AtomicReference<String> out = new AtomicReference<>();
        shops.getProvinceList(new ShopInterface.GetProvinceListCallback() {
            public void onSuccess(List<RegionBean> p, List<List<RegionBean>> c, List<List<List<RegionBean>>> d) {
                // p holds the provinces, c.get(1) the cities of the second province, and
                // d.get(1).get(1) the districts of that province's second city.
                out.set(names(p) + "|" + names(c.get(1)) + "|" + names(d.get(1).get(1)));
            }

            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        assertEquals("110000北京市320000江苏省|320100南京市320500苏州市|320505虎丘区320506吴中区", out.get());
    }

    /**
     * Returns an accessible private field of ShopLogic; callers read or write it on the singleton
     * instance.
     */
    private static Field field(String name) throws Exception {
        Field field = ShopLogic.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private List<StaffBean> staffList(AccountManageInterface staff) {
        AtomicReference<Object> out = new AtomicReference<>();
        staff.getStaffList(new AccountManageInterface.GetStaffListCallback() {
            public void onSuccess(List<StaffBean> list) { out.set(list); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        // A failure string in the reference makes this unchecked cast throw ClassCastException
        // rather than return.
        @SuppressWarnings("unchecked") List<StaffBean> list = (List<StaffBean>) ModelTests.outcome(out);
        return list;
    }

    private Object saveStaff(AccountManageInterface staff, int staffId, int shopId, String name, String phone) {
        AtomicReference<Object> out = new AtomicReference<>();
        staff.saveStaff(staffId, shopId, name, phone, new AccountManageInterface.SaveStaffCallback() {
            public void onSuccess() { out.set("ok"); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        });
        return ModelTests.outcome(out);
    }

    @Test
    public void staffListSaveAndDelete() {
        TestBackend.signIn("13800000003");
        AccountManageInterface staff = ModelFactory.getAccountManageInterface();
        List<StaffBean> list = staffList(staff);
        assertEquals(2, list.size());
        assertEquals(3001, list.get(0).getStaffId());
        assertEquals("13800000005", list.get(0).getStaffPhone());
        assertEquals("森语家居朝阳店", list.get(0).getStaffShopList().get(0).getShortName());

        // Staff id 0 creates a new account and 3001 updates an existing one. A new account with a
        // phone already in use is refused with code 1004.
        assertEquals("ok", saveStaff(staff, 0, 2002, "孙店员", "13800000007"));
        assertEquals("ok", saveStaff(staff, 3001, 2002, "王店长", "13800000005"));
        assertEquals("1004该手机号已被使用", saveStaff(staff, 0, 2001, "重复", "13800000006"));
        AtomicReference<Object> deleted = new AtomicReference<>();
        // deleteStaff answers through its callback, which is awaited like the other helpers.
        staff.deleteStaff(3002, new AccountManageInterface.DeleteStaffCallback() {
            public void onSuccess() { deleted.set("ok"); }
            public void onFailed(int code, String msg) { deleted.set(code + msg); }
        });
        assertEquals("ok", ModelTests.outcome(deleted));

        // After the changes, 3001 is first, renamed and moved to shop 2002, and the newly added
        // phone is in the second row.
        list = staffList(staff);
        assertEquals("王店长", list.get(0).getStaffName());
        assertEquals(2002, list.get(0).getShopId());
        assertEquals("13800000007", list.get(1).getStaffPhone());
    }
}
