/*
 * Robolectric tests for the photo album screen, run against a fake MediaStore image provider.
 * setUp writes PNG files into two folders under the app's files directory and lists their absolute
 * paths in the static IMAGES list. It then registers the Images provider under MediaStore's
 * authority, so the album's query returns exactly those paths. Each test starts the album, either
 * from the qualification edit page's chooser or directly through album() with a maximum and
 * preselected paths. It waits for the total-count label, then works the grid check boxes, the
 * folder popup and the large-view dialog. row() and check() keep idling until the wanted cell is
 * bound.
 */
package com.eldedor.business.page.join;

import static com.eldedor.business.page.join.JoinPages.app;
import static com.eldedor.business.page.join.JoinPages.awaitToast;
import static com.eldedor.business.page.join.JoinPages.click;
import static com.eldedor.business.page.join.JoinPages.next;
import static com.eldedor.business.page.join.JoinPages.open;
import static com.eldedor.business.page.join.JoinPages.popup;
import static com.eldedor.business.page.join.JoinPages.start;
import static com.eldedor.business.page.join.JoinPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The photo album (PhotoAlbumActivity): device folders, choosing up to the maximum, the chosen paths handed back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    /** The device's images, newest first: two in Camera, one in Shop. */
    private static final List<String> IMAGES = new ArrayList<>();
    /**
     * Absolute paths of the Camera and Shop images made in setUp, compared with the path list in
     * the album's result intent.
     */
    private String a1;
    private String a2;
    private String b1;

    /** MediaStore's images as the album queries them (the _data column). */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and sort order and returns one _data row per
         * IMAGES entry, in list order. A path a test appends to IMAGES therefore shows up in the
         * album.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : IMAGES) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Insert, delete and update change nothing, because the album only reads through query.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestBackend.start();
        // Clears earlier toasts so that awaitToast only matches toasts raised in this test.
        ShadowToast.reset();
        a1 = image("Camera", "a1.png");
        a2 = image("Camera", "a2.png");
        b1 = image("Shop", "b1.png");
        // IMAGES is static and outlives each test, so it is emptied before the three fresh paths
        // go in. One test appends a fourth path after this.
        IMAGES.clear();
        IMAGES.addAll(Arrays.asList(a1, a2, b1));
        // Registering under MediaStore.AUTHORITY routes the album's media query to the Images
        // provider above.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        TestBackend.signIn("13800000001");
    }

    @After
    public void tearDown() {
        JoinPages.closeAll();
    }

    @Test
    public void foldersAndTheChosenPhotoGoBackToThePageThatAsked() {
        // The license item opens a chooser popup, and picking the album option fires an intent.
        // next() captures that intent and start() launches it, so the same request can later carry
        // the result back to step3.
        Activity step3 = open("native://QualificationInfoEdit");
        click(step3, R.id.item_business_license);
        popup("从相册选择");
        Intent request = next();
        Activity album = start(request);
        // A count of 3 means the default all-images view has loaded every image from setUp.
        TestBackend.waitFor(() -> "3".equals(text(album, R.id.tv_total_count)));
        assertEquals("所有图片", text(album, R.id.tv_choose_dir));
        RecyclerView grid = album.findViewById(R.id.recycler_pic);
        // Cell 0 is a1, the first path in IMAGES. Ticking it uses up the licence's single slot, so
        // the next tick is refused with a toast and stays unchecked.
        click(check(grid, 0));
        CheckBox second = check(grid, 1);
        click(second);                          // the licence takes one photo
        awaitToast("图片最多1张");
        assertFalse(second.isChecked());

        click(album, R.id.tv_choose_dir);
        // The folder chooser is a popup window whose content view is a RecyclerView. Here row 0 is
        // Camera with two photos and row 1 is Shop with one.
        RecyclerView folders = (RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView();
        View shop = row(folders, 1);
        assertEquals("Shop", label(shop, R.id.tv_name));
        assertEquals("1张", label(shop, R.id.tv_count));
        assertEquals("2张", label(row(folders, 0), R.id.tv_count));
        // Choosing Shop narrows the grid to its one image, and the header switches to the folder
        // path.
        click(shop);
        assertEquals("/Shop", text(album, R.id.tv_choose_dir));
        assertEquals("1", text(album, R.id.tv_total_count));

        // The confirm action is the right-hand text view inside the top bar.
        click(album.findViewById(R.id.iv_top_back).findViewById(R.id.toolbar_tv_right));
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent chosen = shadowOf(album).getResultIntent();
        // a1 was ticked before the switch to Shop and is still the only path returned, so a choice
        // survives a folder change.
        assertEquals(Collections.singletonList(a1), chosen.getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA));
        // The result is delivered to step3 with the original request intent. idle() then runs the
        // queued work, after which the license image view is visible.
        shadowOf(step3).receiveResult(request, Activity.RESULT_OK, chosen);
        JoinPages.idle();
        assertEquals(View.VISIBLE, step3.findViewById(R.id.img_business_license).getVisibility());
    }

    @Test
    public void theLargeViewKeepsTheMaximumAndChoosesThePhotoShown() {
        // a caller's current choice comes in ticked and counts towards the maximum
        Activity album = album(2, a2);
        RecyclerView grid = album.findViewById(R.id.recycler_pic);
        assertTrue(check(grid, 1).isChecked());
        click(row(grid, 0));                    // a1 in the large view, ticked there
        Dialog large = ShadowDialog.getLatestDialog();
        click(large.findViewById(R.id.cb_check));
        large.dismiss();
        JoinPages.idle();
        CheckBox third = check(grid, 2);
        click(third);
        awaitToast("图片最多2张");
        assertFalse(third.isChecked());
        click(album.findViewById(R.id.iv_top_back).findViewById(R.id.toolbar_tv_right));
        // The preset path comes first and the newly ticked one after it.
        assertEquals(Arrays.asList(a2, a1), shadowOf(album).getResultIntent().getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA));

        // with nothing ticked, "确定" in the large view chooses the photo shown, in whichever folder
        Activity again = album(1);
        RecyclerView all = again.findViewById(R.id.recycler_pic);
        // This first large view is opened and dismissed in the all-images view before the folder
        // changes.
        click(row(all, 0));
        ShadowDialog.getLatestDialog().dismiss();
        click(again, R.id.tv_choose_dir);
        // Row 1 of the folder popup is Shop, so cell 0 of the grid is now b1.
        click(row((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView(), 1));
        click(row(all, 0));                     // b1
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(Collections.singletonList(b1),
                shadowOf(again).getResultIntent().getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA));
    }

    @Test
    public void theLargeViewTicksAChosenPhotoAndShowsEachFoldersOwnPhotos() {
        // After this append there are four images, so album() waits for a count of 4, and Shop
        // holds b1 and b2.
        IMAGES.add(image("Shop", "b2.png"));    // two folders of two photos
        Activity album = album(2, a1);
        RecyclerView grid = album.findViewById(R.id.recycler_pic);
        click(album, R.id.tv_choose_dir);
        // Row 0 is Camera, so cell 0 is the preset a1 and the large view opens already ticked.
        click(row((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView(), 0));
        click(row(grid, 0));                    // a1, chosen
        Dialog large = ShadowDialog.getLatestDialog();
        CheckBox tick = large.findViewById(R.id.cb_check);
        assertTrue(tick.isChecked());
        // The first pager page and the tick box are kept from the first showing. After b1 is
        // opened from Shop, that page must be detached and the same box must read unticked,
        // because b1 is not chosen.
        View a1Page = ((ViewGroup) large.findViewById(R.id.view_pager)).getChildAt(0);
        large.dismiss();
        click(album, R.id.tv_choose_dir);
        click(row((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView(), 1));
        click(row(grid, 0));                    // b1
        assertNull("a1's page is gone", a1Page.getParent());
        assertFalse(tick.isChecked());
    }

    /** The album as its callers start it, loaded. */
    private static Activity album(int max, String... chosen) {
        // MAX_SELECT_LENGTH is the tick limit, and CURRENT_SELECT_IMAGES must be an ArrayList of
        // paths that start out ticked. Passing no paths gives an empty list.
        Intent intent = new Intent(app(), PhotoAlbumActivity.class)
                .putExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, max)
                .putStringArrayListExtra(PhotoAlbumActivity.CURRENT_SELECT_IMAGES, new ArrayList<>(Arrays.asList(chosen)));
        Activity album = start(intent);
        // Loaded means the total count equals IMAGES.size(), for example 3 after setUp or 4 once
        // b2 is added.
        TestBackend.waitFor(() -> String.valueOf(IMAGES.size()).equals(text(album, R.id.tv_total_count)));
        return album;
    }

    private static String image(String folder, String name) {
        // The folder name becomes the directory the file sits in, and the album labels its folders
        // with that name, for example "Shop".
        File dir = new File(app().getFilesDir(), folder);
        // mkdirs does nothing when the folder already exists, so a second image in Camera reuses
        // it.
        dir.mkdirs();
        File file = JoinPages.png(name);
        File moved = new File(dir, name);
        // The PNG from JoinPages is moved into the folder, and the returned path points at the
        // moved file.
        file.renameTo(moved);
        return moved.getAbsolutePath();
    }

    private static View row(RecyclerView list, int position) {
        // Each round idles the main looper so pending layout can bind the cell. The loop stops
        // once the view holder at that adapter position exists.
        TestBackend.waitFor(() -> {
            JoinPages.idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckBox check(RecyclerView grid, int position) {
        // The tick box inside a grid cell. Clicking the cell itself instead opens the large view.
        return row(grid, position).findViewById(R.id.cb_img_check);
    }

    private static String label(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
