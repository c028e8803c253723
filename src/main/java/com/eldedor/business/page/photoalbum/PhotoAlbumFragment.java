/*
 * Renders the album picker: a three-column image grid, a drop-down folder list, and a full-screen
 * preview dialog for paging through images and ticking them. User actions go to the presenter,
 * which calls initAdapter to create the grid adapter and then render and renderPopWindow with
 * data. render needs initAdapter to have run first. Showing the folder list dims the activity
 * window, and dismissing it restores full opacity. The preview dialog edits in place the selected
 * list it is first given, and closing the dialog refreshes the grid.
 */
package com.eldedor.business.page.photoalbum;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldedor.business.R;
import com.eldedor.business.model.system.bean.ImageFolder;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.photoalbum.adapter.BigPhotoSelectedAdapter;
import com.eldedor.business.page.photoalbum.adapter.PicPopDialogAdapter;
import com.eldedor.business.page.photoalbum.adapter.RecyclerPicAdapter;
import com.eldedor.business.widget.dialog.PopDialogBox;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.view.GridItemDecoration;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;
import java.util.Objects;

public class PhotoAlbumFragment extends BaseFragment<PhotoAlbumContract.Presenter> implements PhotoAlbumContract.View {

    @BindView(R.id.iv_top_back)
    TogoToolbar mToolbar;
    @BindView(R.id.recycler_pic)
    RecyclerView mRecyclerPic;
    @BindView(R.id.tv_choose_dir)
    TextView mTvChooseDir;
    @BindView(R.id.tv_total_count)
    TextView mTvTotalCount;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;

    private ViewPager mBigPhotoSelectViewPager;
    private PopupWindow mPicPopWindow;
    private RecyclerPicAdapter mPicAdapter;
    private PopDialogBox mBigPhotoSelectDialog;
    private BigPhotoSelectedAdapter mAdapter;
    private PicPopDialogAdapter mPicPopDialogAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_album, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The left toolbar button goes back; the right text confirms without naming an image by
        // passing null.
        mToolbar.setOnLeftImg1Listener(this::goBack);
        mToolbar.setOnRightTextListener(() -> mPresenter.sureImageSelect(null));

        mRecyclerPic.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Grid spacing is 3dp converted to pixels. requireNonNull throws if the fragment has no
        // activity yet.
        mRecyclerPic.addItemDecoration(new GridItemDecoration(DisplayUtil.dip2px(Objects.requireNonNull(getActivity()), 3)));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RecyclerView contentView = (RecyclerView) inflater.inflate(R.layout.layout_popwindow_image_folder, container, false);
        // The folder popup fills the width and 70% of the screen height, e.g. 1344 px on a 1920
        // px-high display. It is focusable and touchable outside, so an outside tap dismisses it.
        mPicPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels * 7 / 10, true);
        mPicPopWindow.setOutsideTouchable(true);
        mPicPopWindow.setTouchable(true);
        mPicPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPicPopWindow.setAnimationStyle(R.style.Splash_Theme);
        // This listener undoes the dimming from onViewClicked, whichever way the popup closes.
        mPicPopWindow.setOnDismissListener(onDismissListener);

        contentView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPicPopDialogAdapter = new PicPopDialogAdapter();
        mPicPopDialogAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The popup is dismissed before the presenter switches folders, which also restores
            // the window opacity.
            mPicPopWindow.dismiss();
            mPresenter.folderSelector(position);
        });
        contentView.setAdapter(mPicPopDialogAdapter);
        return view;

    }

    private PopupWindow.OnDismissListener onDismissListener = () -> {
        Window window = Objects.requireNonNull(getActivity()).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1f;
        window.setAttributes(attributes);
    };

    @OnClick(R.id.tv_choose_dir)
    public void onViewClicked() {
        Window window = Objects.requireNonNull(getActivity()).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The whole window is dimmed to 30% opacity while the folder list is shown below the
        // directory label.
        attributes.alpha = 0.3f;
        window.setAttributes(attributes);
        mPicPopWindow.showAsDropDown(mTvChooseDir);
    }

    @Override
    public void initAdapter(int maxNum, int currentPosition, @NonNull List<String> imgUris) {
        // A new adapter is built on each call. render and the preview dialog's dismiss both use
        // it, so this must run before them.
        mPicAdapter = new RecyclerPicAdapter(maxNum, currentPosition, imgUris);
        mRecyclerPic.setAdapter(mPicAdapter);
        mPicAdapter.setOnItemClickListener((adapter, view, position) -> mPresenter.onItemClick(position));
    }

    @Override
    public void renderPopWindow(@NonNull List<ImageFolder> imageFolder) {
        mPicPopDialogAdapter.setNewData(imageFolder);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void render(@NonNull List<String> imgUris, int size, String dirName) {
        mPicAdapter.setNewData(imgUris);
        // The count text comes from the size argument, which need not equal the number of URIs in
        // the list.
        mTvTotalCount.setText("" + size);
        mTvChooseDir.setText(dirName);
    }

    @Override
    public void showBigPhoto(@NonNull List<String> imgUriList, @NonNull List<String> selectedImg,
                             int position, int maxSelectNum) {
        // The dialog and its listeners are built once. The closures keep selectedImg and
        // maxSelectNum from the first call and read the images from the adapter, whose data and
        // position later calls replace.
        if (mBigPhotoSelectDialog == null) {
            mBigPhotoSelectDialog = new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.TOP, 1.0, 1.0);

            View inflate = View.inflate(getActivity(), R.layout.layout_photos_show, null);
            View layoutBottom = inflate.findViewById(R.id.layout_bottom);
            CheckBox checkBox = inflate.findViewById(R.id.cb_check);
            // Ticking adds the current page's image unless it is already in the list or the list
            // is at maxSelectNum. At the limit it shows a message and unticks, e.g. with a maximum
            // of 3 and 3 already chosen, a fourth tick reverts. The untick re-enters this listener
            // with isChecked false, and since that image is not in the list nothing is removed.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int currentItem = mBigPhotoSelectViewPager.getCurrentItem();
                String img = mAdapter.getData().get(currentItem);
                if (isChecked) {
                    if (selectedImg.contains(img)) return;
                    if (selectedImg.size() < maxSelectNum) selectedImg.add(img);
                    else {
                        showMessage(String.format("图片最多%s张", maxSelectNum));
                        checkBox.setChecked(false);
                    }
                } else {
                    if (selectedImg.contains(img)) selectedImg.remove(img);
                }
            });
            mBigPhotoSelectViewPager = inflate.findViewById(R.id.view_pager);
            mBigPhotoSelectViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tick in step with the selected list each time the user pages.
                    checkBox.setChecked(selectedImg.contains(mAdapter.getData().get(position)));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Confirm sends the image on the current page to the presenter.
            inflate.findViewById(R.id.tv_sure).setOnClickListener(v1 -> mPresenter.sureImageSelect(mAdapter.getData().get(mBigPhotoSelectViewPager.getCurrentItem())));
            // The adapter is given the same selected list. Its click listener toggles the bottom
            // bar between visible and gone.
            mAdapter = new BigPhotoSelectedAdapter(selectedImg);
            mAdapter.setListener(v -> layoutBottom.setVisibility(layoutBottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            mBigPhotoSelectViewPager.setAdapter(mAdapter);
            // Tapping the pager closes the preview.
            mBigPhotoSelectViewPager.setOnClickListener(v -> mBigPhotoSelectDialog.dismiss());
            mBigPhotoSelectDialog.setCustomView(inflate);
            // On dismiss the grid redraws, so its marks reflect ticks changed in the preview.
            mBigPhotoSelectDialog.setOnDismissListener(dialog -> mPicAdapter.notifyDataSetChanged());
        }
        // The data is swapped before moving to position, so position indexes the new list and must
        // lie within it.
        mAdapter.setData(imgUriList);
        mBigPhotoSelectViewPager.setCurrentItem(position);
        // No page change fires when position is already the current item, so the tick is set here.
        ((CheckBox) mBigPhotoSelectViewPager.getRootView().findViewById(R.id.cb_check))
                .setChecked(selectedImg.contains(imgUriList.get(position)));
        mBigPhotoSelectDialog.show();
    }

}
