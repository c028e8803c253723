/*
 * Drives join steps 2 and 3 in Robolectric, including the photo uploads. setUp starts the backend,
 * marks external storage as mounted, signs in the first merchant and submits step 1 through
 * JoinInterface, so a test can open step 2 straight away. Photos are PNG files from JoinPages.png,
 * handed back as the camera, gallery or album answer through JoinPages.result, which returns the
 * intent the page had started. After saving, each test reads the step back, either through
 * queryJoinBusinessInfoStep2 with the Query callback or by reopening the page and waiting for a
 * field. The server field supplies the base URL for /oss paths.
 */
package com.eldedor.business.page.join;

import static com.eldedor.business.page.join.JoinPages.assertNext;
import static com.eldedor.business.page.join.JoinPages.awaitToast;
import static com.eldedor.business.page.join.JoinPages.click;
import static com.eldedor.business.page.join.JoinPages.open;
import static com.eldedor.business.page.join.JoinPages.png;
import static com.eldedor.business.page.join.JoinPages.popup;
import static com.eldedor.business.page.join.JoinPages.result;
import static com.eldedor.business.page.join.JoinPages.text;
import static com.eldedor.business.page.join.JoinPages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.BusinessInfoStep2Bean;
import com.eldedor.business.model.join.bean.SubCategoryBean;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;
import com.eldedor.business.page.qualificationinfoedit.QualificationInfoEditActivity;
import com.eldedor.business.page.reviewmaterial.ReviewingMaterialActivity;
import com.eldedor.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Join step 2 (native://OperatorsInfoEdit) and step 3 (native://QualificationInfoEdit) with their photos. */
@RunWith(RobolectricTestRunner.class)
public class JoinStep23Test {
    /**
     * Set by each setUp, so every test uses the backend started for it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        ShadowToast.reset();
        // Storage must be mounted for the camera choice to work; one test unmounts it on purpose
        // to check the refusal.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestBackend.signIn("13800000001");
        BranchBean city = new BranchBean();
        city.setId(1);
        city.setSelectName("北京");
        // Waits until the step 1 submission has finished, so the server holds step 1 before any
        // page opens.
        TestBackend.await(join().submitBusinessInfoStep1(Collections.singletonList(new BrandBean(101, "森语家居")),
                Collections.singletonList(new SubCategoryBean(11, "沙发")), Collections.singletonList(city),
                "张三", "13912345678"));
    }

    @After
    public void tearDown() {
        JoinPages.closeAll();
    }

    @Test
    public void legalPersonWithBothIdCardPhotosGoesOn() {
        Activity step2 = open("native://OperatorsInfoEdit");
        loaded();
        type(step2, R.id.et_contact, "张三");
        // A contact number one digit short and an ID number the page rejects; the later value
        // ending in 233 is the one it accepts.
        type(step2, R.id.et_contact_detail, "1391234567");
        type(step2, R.id.et_card, "110101199003071234");
        click(step2, R.id.tv_save);
        // The phone error is checked among all toasts shown, because the ID error is raised after
        // it by the same save.
        assertTrue(ShadowToast.showedToast("法人联系方式格式错误"));
        awaitToast("法人身份证号格式错误");
        // Both invalid fields are coloured red, and typing valid values takes the red away again.
        assertEquals(Color.RED, color(step2, R.id.et_contact_detail));
        assertEquals(Color.RED, color(step2, R.id.et_card));
        type(step2, R.id.et_contact_detail, "13912345678");
        type(step2, R.id.et_card, "110101199003071233");
        assertNotEquals(Color.RED, color(step2, R.id.et_contact_detail));
        assertNotEquals(Color.RED, color(step2, R.id.et_card));
        save(step2, "请上传法人身份证正面照片");

        // With storage removed, choosing the camera only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(step2, R.id.item_card_font);
        popup("拍照");
        awaitToast("内存卡不存在");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(step2, R.id.item_card_font);
        popup("拍照");
        // The file URI goes back as the answer to the page's camera intent, and the intent itself
        // is returned to check its action.
        Intent camera = result(step2, new Intent().setData(Uri.fromFile(png("front.png"))));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The front photo preview becomes visible once the camera's answer is handled.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.img_card_font).getVisibility());
        save(step2, "请上传法人身份证反面照片");
        click(step2, R.id.item_card_rear);
        popup("从相册选择");
        // The gallery choice starts an ACTION_PICK intent, answered the same way with a file URI.
        Intent gallery = result(step2, new Intent().setData(Uri.fromFile(png("rear.png"))));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        click(step2, R.id.tv_save);
        assertNext(QualificationInfoEditActivity.class);

        // the photos went to the server's /oss, and the page shows the step again from the server
        AtomicReference<BusinessInfoBean> saved = new AtomicReference<>();
        // Query stores the loaded bean in saved, and the wait below ends once it is set.
        join().queryJoinBusinessInfoStep2(new Query(saved));
        TestBackend.waitFor(() -> saved.get() != null);
        // A reverse photo URL under the server's /oss path shows that the picture was uploaded
        // rather than kept as a local path.
        assertTrue(((BusinessInfoStep2Bean) saved.get()).getLegalIdCardReverse().startsWith(server.baseUrl() + "/oss/"));
        Activity again = open("native://OperatorsInfoEdit");
        // The ID number filling in marks that the server's answer has reached the reopened page.
        TestBackend.waitFor(() -> "110101199003071233".equals(text(again, R.id.et_card)));
        assertEquals("张三", text(again, R.id.et_contact));
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_card_rear).getVisibility());
    }

    @Test
    public void qualificationsWithLicenceTaxAndGridPhotosGoToReview() throws Exception {
        // Step 2 is submitted with seeded /oss photo URLs, so the test can open step 3 directly.
        TestBackend.await(join().submitBusinessInfoStep2("张三", "13912345678", "110101199003071233",
                server.baseUrl() + "/oss/seed/idcard-front.png", server.baseUrl() + "/oss/seed/idcard-reverse.png"));
        Activity step3 = open("native://QualificationInfoEdit");
        loaded();
        save(step3, "请输入营业执照上的公司全称");
        type(step3, R.id.et_company_name, "北京测试家居有限公司");
        CompoundButton fiveInOne = step3.findViewById(R.id.switch_unified);
        // The switch starts checked, with the tax rows hidden, and save then asks for the unified
        // credit code.
        assertTrue(fiveInOne.isChecked());
        assertEquals(View.GONE, step3.findViewById(R.id.layout_tax).getVisibility());
        save(step3, "请输入统一社会信用码");

        // Unchecking the switch shows the tax rows and renames the code row to the licence
        // registration number.
        click(fiveInOne);                       // not five-in-one: licence number and tax rows
        assertEquals(View.VISIBLE, step3.findViewById(R.id.layout_tax).getVisibility());
        assertEquals("营业执照注册号", ((TextView) step3.findViewById(R.id.item_social_code).findViewById(R.id.tv_left)).getText());
        save(step3, "请输入营业执照注册号");
        type(step3, R.id.et_social_code, "110105000000001");
        save(step3, "请上传营业执照照片");
        click(step3, R.id.item_business_license);
        popup("从相册选择");
        Intent album = result(step3, images(png("licence.png")));
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album allows one picture for the licence.
        assertEquals(1, album.getIntExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, 0));
        save(step3, "请输入税务登记证号");
        type(step3, R.id.et_tax_account, "110105000000002");
        save(step3, "请上传税务登记证照片");
        click(step3, R.id.item_tax_card);
        popup("拍照");                          // the camera fills its MediaStore row and answers with the row's uri
        // The camera intent names a MediaStore row in EXTRA_OUTPUT. The test writes the PNG to
        // that row's DATA path and answers with the row URI, as the comment above describes.
        Intent camera = JoinPages.next();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor row = step3.getContentResolver().query(shot, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File file = new File(row.getString(0));
            // The parent folders may not exist yet, and Files.copy without options throws if the
            // target file already exists.
            file.getParentFile().mkdirs();
            Files.copy(png("tax.png").toPath(), file.toPath());
        }
        shadowOf(step3).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(shot));
        save(step3, "请上传商标注册证或品牌授权代理书/授权经销证明照片");

        // the trademark grid: two from the album, then a photo taken adds a third
        RecyclerView trademarks = step3.findViewById(R.id.grid_card_trademark);
        addToGrid(trademarks, "从相册选择");
        album = result(step3, images(png("tm1.png"), png("tm2.png")));
        // The trademark grid lets the album choose up to six pictures.
        assertEquals(6, album.getIntExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, 0));
        addToGrid(trademarks, "拍照");
        result(step3, new Intent().setData(Uri.fromFile(png("tm3.png"))));
        assertEquals(4, trademarks.getAdapter().getItemCount());  // three and the add cell
        addToGrid(trademarks, "从相册选择");        // the album starts from all three (left without choosing)
        // Opening the album a third time passes all three paths, including the camera shot, as the
        // current selection, and the test leaves it unanswered.
        assertEquals(Arrays.asList(png("tm1.png").getPath(), png("tm2.png").getPath(), png("tm3.png").getPath()),
                JoinPages.next().getStringArrayListExtra(PhotoAlbumActivity.CURRENT_SELECT_IMAGES));
        click(step3, R.id.tv_save);
        assertNext(ReviewingMaterialActivity.class);

        // shown again from the server; the licence can no longer be changed
        Activity again = open("native://QualificationInfoEdit");
        TestBackend.waitFor(() -> "北京测试家居有限公司".equals(text(again, R.id.et_company_name)));
        // The switch comes back unchecked, matching the choice saved with separate licence and tax
        // numbers.
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_unified)).isChecked());
        assertEquals("110105000000001", text(again, R.id.et_social_code));
        assertEquals("110105000000002", text(again, R.id.et_tax_account));
        // Four grid items means the three trademark photos plus the add cell.
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.grid_card_trademark)).getAdapter().getItemCount());
        click(again, R.id.item_business_license);
        // Once step 3 is saved, tapping the licence row shows a toast.
        awaitToast("营业执照不允许修改");
    }

    private static JoinInterface join() {
        return ModelFactory.getJoinInterface();
    }

    private static void loaded() {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void save(Activity page, String message) {
        click(page, R.id.tv_save);
        awaitToast(message);
    }

    private static int color(Activity page, int id) {
        // The current text colour is what the red error marking changes.
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    /** The album's answer: the chosen paths. */
    private static Intent images(File... files) {
        // The album's answer carries the chosen files as a path list under IMAGE_DATA, in the
        // given order.
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return new Intent().putStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA, paths);
    }

    /** Taps the grid's add cell (the last), then the popup's action. */
    private static void addToGrid(RecyclerView grid, String action) {
        // The last position is recomputed on each try because the item count grows as photos are
        // added.
        int[] last = new int[1];
        TestBackend.waitFor(() -> {
            JoinPages.idle();
            last[0] = grid.getAdapter().getItemCount() - 1;
            return grid.findViewHolderForAdapterPosition(last[0]) != null;
        });
        // The last item is the add cell, so tapping it opens the photo-source popup.
        click(grid.findViewHolderForAdapterPosition(last[0]).itemView);
        popup(action);
    }

    /**
     * Records only a successful load; on any other outcome saved stays null, so the waiting test
     * never sees a bean.
     */
    private static final class Query implements JoinInterface.QueryJoinBusinessInfoCallBack {
        private final AtomicReference<BusinessInfoBean> saved;

        Query(AtomicReference<BusinessInfoBean> saved) {
            this.saved = saved;
        }

        @Override
        public <T extends BusinessInfoBean> void onSuccess(T bean) {
            saved.set(bean);
        }

        @Override
        public void onNotInfo() {
        }

        @Override
        public void onAuthFailed() {
        }

        @Override
        public void onFailed(int code, String message) {
        }
    }
}
