/*
 * Drives the shop pages end to end under Robolectric against the test backend. Each test signs in
 * a seeded account, opens a page through the router helpers in Pages and acts as a user would. It
 * then checks the toasts, the started intents and the shop data read back from the server. setUp
 * restarts the backend, marks any stored shop list outdated and waits until the region tree has
 * loaded, which the region picker needs. The same outdating runs after each test, so no shop list
 * carries over to the next account.
 */
package com.eldedor.business.page.shoporder;

import static com.eldedor.business.page.shoporder.Pages.addPhoto;
import static com.eldedor.business.page.shoporder.Pages.answer;
import static com.eldedor.business.page.shoporder.Pages.cameraResult;
import static com.eldedor.business.page.shoporder.Pages.expectToast;
import static com.eldedor.business.page.shoporder.Pages.next;
import static com.eldedor.business.page.shoporder.Pages.open;
import static com.eldedor.business.page.shoporder.Pages.pick;
import static com.eldedor.business.page.shoporder.Pages.png;
import static com.eldedor.business.page.shoporder.Pages.row;
import static com.eldedor.business.page.shoporder.Pages.shown;
import static com.eldedor.business.page.shoporder.Pages.tap;
import static com.eldedor.business.page.shoporder.Pages.text;
import static com.eldedor.business.page.shoporder.Pages.type;
import static com.eldedor.business.page.shoporder.Pages.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.shop.ShopInterface;
import com.eldedor.business.model.shop.ShopLogic;
import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;
import com.eldedor.business.page.shopedit.ShopEditActivity;
import com.eldedor.business.page.shopmanage.ShopManageActivity;
import com.eldedor.business.page.shopselect.ShopSelectActivity;
import com.eldedor.business.weex.MainActivity;
import com.eldedor.business.weex.RefreshWeexEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Shop list, add and edit a shop, choose the active shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    /** As a logout does: the shop list kept for the last account is outdated. */
    @After
    public void outdateShopList() {
        // The storage can be absent when no list has been loaded yet, so only an existing one is
        // marked. Marking it outdated makes the next list page fetch from the server instead of
        // reusing the previous account's shops.
        if (ShopLogic.getInstance().getShopListStorage() != null) {
            ShopLogic.getInstance().getShopListStorage().setOutdate(true);
        }
    }

    @Before
    public void setUp() {
        // The server restarts for every test, so the fixed shop ids used below start from the same
        // seeded data each time.
        Pages.startBackend();
        outdateShopList();
        // the app preloads the region tree at start (ModelFactory.preload)
        AtomicReference<Object> regions = new AtomicReference<>();
        // The callback can run off the test thread, so its result goes through an AtomicReference.
        // A failure stores the message string instead of a list, which keeps the wait below from
        // ending as if the regions had loaded.
        ModelFactory.getShopService().getProvinceList(new ShopInterface.GetProvinceListCallback() {
            @Override
            public void onSuccess(List<RegionBean> p, List<List<RegionBean>> c, List<List<List<RegionBean>>> d) {
                regions.set(p);
            }

            @Override
            public void onFailed(int code, String msg) {
                regions.set(msg);
            }
        });
        // Only a List counts as loaded; a stored error string keeps the wait going.
        TestBackend.waitFor(() -> regions.get() instanceof List);
    }

    /**
     * Reads a shop back from the server through the shop service and waits until the callback has
     * set the bean. An error answer throws an AssertionError carrying the server's message from
     * inside the callback.
     */
    private static ShopDetailsBean shopOnServer(int shopId) {
        AtomicReference<ShopDetailsBean> shop = new AtomicReference<>();
        ModelFactory.getShopService().getShopDetail(shopId, new ShopInterface.GetShopDetailCallback() {
            @Override
            public void onSuccess(ShopDetailsBean bean) {
                shop.set(bean);
            }

            @Override
            public void onFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestBackend.waitFor(() -> shop.get() != null);
        return shop.get();
    }

    @Test
    public void shopListShowsShopsAndOpensEditAddAndCompletes() {
        // This account has two shops in the seeded data, the second with id 2002, as the checks
        // below show.
        TestBackend.signIn("13800000003");
        // The route has no hide_back, so the list is not the first page and shows its back icon.
        ShopManageActivity list = Pages.<ShopManageActivity>open("native://ShopManage").get();
        RecyclerView rows = list.findViewById(R.id.recycler_shop_manage);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("森语家居朝阳店", ((TextView) row(rows, 0).findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("北京市北京市朝阳区建国路88号",
                ((TextView) row(rows, 0).findViewById(R.id.tv_shop_region)).getText().toString());
        assertTrue(shown(list, R.id.toolbar_img_left_1));

        // The row's modify area passes the shop id as a string extra. The add button starts the
        // same edit page without that extra.
        tap(row(rows, 1).findViewById(R.id.layout_shop_modify));
        assertEquals("2002", next(ShopEditActivity.class).getStringExtra("shop_id"));
        tap(list, R.id.tv_add_shop);
        assertFalse(next(ShopEditActivity.class).hasExtra("shop_id"));

        // not the first page: 完成 only closes the list
        tap(list, R.id.toolbar_tv_right);
        assertTrue(list.isFinishing());
    }

    @Test
    public void firstShopIsAddedFromTheEmptyFirstPage() {
        TestBackend.signIn("13800000004");
        // hide_back=1 makes the list act as the first page: there is no back icon, and back shows
        // an exit hint instead of closing the page.
        ActivityController<ShopManageActivity> listPage = open("native://ShopManage?hide_back=1");
        ShopManageActivity list = listPage.get();
        TestBackend.waitFor(() -> shown(list, R.id.layout_empty));
        assertFalse(shown(list, R.id.toolbar_img_left_1));
        assertFalse("完成 is off without a shop", list.findViewById(R.id.toolbar_tv_right).isEnabled());
        // The first back press only shows the exit hint toast. The page must stay open, which
        // isFinishing confirms.
        list.onBackPressed();
        expectToast("再按一次退出程序");
        assertFalse(list.isFinishing());

        tap(list, R.id.tv_add_shop);
        // next takes the intent the add button started, and start creates that edit page on top of
        // the list.
        ShopEditActivity edit = Pages.<ShopEditActivity>start(next(ShopEditActivity.class)).get();
        tap(edit, R.id.tv_submit_shop);
        expectToast("请填写门店名称");

        type(edit, R.id.edit_shop_name, "北欧风尚旗舰店");
        type(edit, R.id.edit_phone, "010-88886666");
        tap(edit, R.id.tv_input_shop_region);
        // One position per picker column: 0, 0 and 2. The saved region reads back later as
        // 110000,110100,110108.
        pick(0, 0, 2);
        assertEquals("北京市 / 北京市 / 海淀区", text(edit, R.id.tv_input_shop_region));
        type(edit, R.id.edit_street, "中关村大街");
        type(edit, R.id.edit_address, "27号");
        // The popup item starts the camera. answer replies to that started intent with the file
        // uri of a fresh PNG. The submit step then replaces that local file with the upload url
        // checked below.
        addPhoto(edit.findViewById(R.id.grid_images), "拍照");
        answer(edit, cameraResult(png()));
        tap(edit, R.id.tv_submit_shop);
        expectToast("提交成功");
        assertTrue(edit.isFinishing());

        // back on the list: it is fetched anew and 完成 leads on to choosing the shop
        listPage.pause().stop().restart().resume();
        RecyclerView rows = list.findViewById(R.id.recycler_shop_manage);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(list.findViewById(R.id.toolbar_tv_right).isEnabled());
        // 2003 is the id the seeded server gives to the shop just added.
        ShopDetailsBean saved = shopOnServer(2003);
        assertEquals("110000,110100,110108", saved.getRegion());
        // The local png path has been replaced by an upload url on the test server, whose port
        // differs from run to run.
        assertTrue(saved.getPhotoList().matches("http://127\\.0\\.0\\.1:\\d+/oss/.+\\.png"));
        // With a shop present, 完成 is enabled. Because this list is the first page, 完成 goes on to
        // shop selection and then closes the list.
        tap(list, R.id.toolbar_tv_right);
        next(ShopSelectActivity.class);
        assertTrue(list.isFinishing());
    }

    /**
     * Submits and waits for the validation toast. expectToast resets the toasts, so the same
     * message could be awaited again.
     */
    private static void submitShows(ShopEditActivity edit, String message) {
        tap(edit, R.id.tv_submit_shop);
        expectToast(message);
    }

    @Test
    public void eachEmptyShopFieldShowsItsMessage() {
        TestBackend.signIn("13800000004");
        ShopEditActivity edit = Pages.<ShopEditActivity>open("native://ShopEdit").get();
        // Each field is filled only after its own message appears. This proves the form checks
        // name, phone, region, street, house number and photo in that order.
        submitShows(edit, "请填写门店名称");
        type(edit, R.id.edit_shop_name, "北欧风尚");
        submitShows(edit, "请填写联系方式");
        type(edit, R.id.edit_phone, "13812345678");
        submitShows(edit, "请选择城市");
        tap(edit, R.id.tv_input_shop_region);
        pick(1, 0, 0);
        submitShows(edit, "请填写街道");
        type(edit, R.id.edit_street, "中山路");
        submitShows(edit, "请填写门牌号");
        type(edit, R.id.edit_address, "1号");
        submitShows(edit, "请选择照片");
        // the camera needs the storage card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With the card removed, the camera item only shows a toast and the form stays open.
        addPhoto(edit.findViewById(R.id.grid_images), "拍照");
        expectToast("内存卡不存在");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editedShopIsPrefilledAndSavedWithNewRegionAndAlbumPhotos() {
        TestBackend.signIn("13800000003");
        // Shop 2001 belongs to this account, so the form loads it. The wait ends once the name has
        // arrived from the server.
        ShopEditActivity edit = Pages.<ShopEditActivity>open("native://ShopEdit?shop_id=2001").get();
        TestBackend.waitFor(() -> !text(edit, R.id.edit_shop_name).isEmpty());
        assertEquals("010-65550001", text(edit, R.id.edit_phone));
        assertEquals("北京市 / 北京市 / 朝阳区", text(edit, R.id.tv_input_shop_region));
        assertEquals("建国路", text(edit, R.id.edit_street));
        assertEquals("88号", text(edit, R.id.edit_address));
        RecyclerView grid = edit.findViewById(R.id.grid_images);
        List<String> photos = photos(grid);
        // photos stops at the add cell, so this count covers only the shop's two stored photos.
        assertEquals(2, photos.size());

        // the picker opens on the shop's region
        tap(edit, R.id.tv_input_shop_region);
        // Confirming without positions keeps the picker's initial selection, so the text can only
        // stay the same if the picker opened on the shop's region.
        pick();
        assertEquals("北京市 / 北京市 / 朝阳区", text(edit, R.id.tv_input_shop_region));
        tap(edit, R.id.tv_input_shop_region);
        // Position 1 in each column; the saved region reads back below as 320000,320500,320506.
        pick(1, 1, 1);
        assertEquals("江苏省 / 苏州市 / 吴中区", text(edit, R.id.tv_input_shop_region));

        addPhoto(grid, "从相册选择");
        Intent album = next(PhotoAlbumActivity.class);
        // The album is given the number of photos allowed and the photos already selected. As the
        // assertion after the result shows, its answer replaces the grid's list rather than adding
        // to it.
        assertEquals(6, album.getIntExtra("max_select_length", 0));
        assertEquals(photos, album.getStringArrayListExtra("current_select_images"));
        String kept = photos.get(0);
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(kept, png().getPath()));
        // The result keeps the first server photo, drops the second and adds one local file. The
        // grid must show exactly this list, in this order.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_data", chosen));
        assertEquals(chosen, photos(grid));

        type(edit, R.id.edit_street, "东三环");
        tap(edit, R.id.tv_submit_shop);
        expectToast("修改成功");
        assertTrue(edit.isFinishing());
        ShopDetailsBean saved = shopOnServer(2001);
        assertEquals("320000,320500,320506", saved.getRegion());
        assertEquals("东三环", saved.getStreet());
        // Photos are saved as one comma-joined string. The kept url comes first, unchanged,
        // followed by the upload url of the local file.
        String[] urls = saved.getPhotoList().split(",");
        assertEquals(kept, urls[0]);
        assertTrue(urls[1].matches("http://127\\.0\\.0\\.1:\\d+/oss/.+\\.png"));
    }

    @Test
    public void aShopThatDidNotLoadIsCheckedAndACameraShotIsStoredAsItsFile() throws Exception {
        TestBackend.signIn("13800000004");
        // This account cannot load shop 2001, so the page shows a toast. The form still stays
        // usable and validates its fields as an empty form does.
        ShopEditActivity failed = Pages.<ShopEditActivity>open("native://ShopEdit?shop_id=2001").get();
        expectToast("门店不存在");
        type(failed, R.id.edit_shop_name, "北欧风尚");
        type(failed, R.id.edit_phone, "13812345678");
        submitShows(failed, "请选择城市");

        // the camera answers with the content uri of the MediaStore row it was given: the row's file is kept
        ShopEditActivity edit = Pages.<ShopEditActivity>open("native://ShopEdit").get();
        addPhoto(edit.findViewById(R.id.grid_images), "拍照");
        // The camera intent carries an EXTRA_OUTPUT content uri for a MediaStore row. Answering
        // with that same uri as data makes the page resolve it to the row's file.
        Intent camera = next();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(shot));
        // The DATA column of that row holds the file path that the grid must show as its only
        // photo.
        try (Cursor row = edit.getContentResolver().query(shot, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(Arrays.asList(row.getString(0)), photos(edit.findViewById(R.id.grid_images)));
        }
    }

    /**
     * Collects every RefreshWeexEvent posted while this test object is registered on the default
     * EventBus.
     */
    private final List<RefreshWeexEvent> refreshes = new ArrayList<>();

    @Subscribe
    public void onRefresh(RefreshWeexEvent event) {
        refreshes.add(event);
    }

    @Test
    public void chosenShopIsStoredOpensMainAndRefreshesTheWeexPage() {
        TestBackend.signIn("13800000003");
        // Registration lasts only for this test and is undone in finally, so a failed assertion
        // does not leave the object subscribed.
        EventBus.getDefault().register(this);
        try {
            ShopSelectActivity select = Pages.<ShopSelectActivity>open("native://ShopSelect").get();
            assertFalse("no shop yet: no way back", shown(select, R.id.toolbar_img_left_1));
            select.onBackPressed();
            expectToast("再按一次退出程序");
            RecyclerView rows = select.findViewById(R.id.recycler_view_shop);
            TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
            // The first choice stores the chosen id in the profile, starts MainActivity, closes
            // the page and posts exactly one refresh.
            tap(row(rows, 1));
            assertEquals(2002, ModelFactory.getProfileDataSource().getShopId());
            next(MainActivity.class);
            assertTrue(select.isFinishing());
            assertEquals(1, refreshes.size());

            // with a shop chosen, choosing another only closes the page
            ShopSelectActivity again = Pages.<ShopSelectActivity>open("native://ShopSelect").get();
            assertTrue(shown(again, R.id.toolbar_img_left_1));
            RecyclerView rows2 = again.findViewById(R.id.recycler_view_shop);
            TestBackend.waitFor(() -> rows2.getAdapter().getItemCount() == 2);
            tap(row(rows2, 0));
            assertEquals(2001, ModelFactory.getProfileDataSource().getShopId());
            assertTrue(again.isFinishing());
            // This time no page is started, but a second refresh is still posted.
            assertNull(shadowOf(Pages.app()).getNextStartedActivity());
            assertEquals(2, refreshes.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
