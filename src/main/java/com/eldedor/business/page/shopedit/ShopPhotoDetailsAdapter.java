/*
 * Pager adapter that shows a list of image paths one per page, loading each with Glide into an
 * inflated layout. setNewData replaces its copy of the list, and getItemPosition returning
 * POSITION_NONE makes the pager rebuild every page.
 */
package com.eldedor.business.page.shopedit;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldedor.business.R;

import java.util.ArrayList;
import java.util.List;

public class ShopPhotoDetailsAdapter extends PagerAdapter {

    private final List<String> mData;
    /**
     * Applied to each page as it is created, so pages already instantiated keep whatever listener
     * they got earlier.
     */
    private View.OnClickListener mOnClickListener;

    ShopPhotoDetailsAdapter() {
        mData = new ArrayList<>();
    }

    void setNewData(List<String> images) {
        // Copies the entries, so later changes to the caller's list are not seen until setNewData
        // is called again.
        mData.clear();
        mData.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View layout = View.inflate(container.getContext(), R.layout.popup_window_shop_photo, null);
        ImageView image = layout.findViewById(R.id.img_photo);
        Glide.with(container.getContext()).load(mData.get(position)).into(image);
        container.addView(layout);
        if (mOnClickListener != null) {
            layout.setOnClickListener(mOnClickListener);
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    void setOnItemViewClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as invalid, so after setNewData each page is
        // destroyed and instantiated again with the new data.
        return POSITION_NONE;
    }
}
