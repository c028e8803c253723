/*
 * Pages through a list of image paths or URLs in a ViewPager, one zoomable photo per page.
 * setNewData replaces the whole list and calls notifyDataSetChanged. Because getItemPosition
 * always answers POSITION_NONE, each refresh makes the pager drop its existing pages and build
 * them again from the new list. Each page inflates its own layout, loads its image with Glide and
 * passes taps to the one listener set through setOnItemViewClickListener.
 */
package com.eldedor.business.page.qualificationinfoedit.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldedor.business.R;

import java.util.ArrayList;
import java.util.List;

public class PhotosShowAdapter extends PagerAdapter {

  private final List<String> mData = new ArrayList<>();

  public PhotosShowAdapter() {

  }

  /**
   * Copies the items into the adapter's own list, so later changes to the caller's list show only
   * after the next call; a null argument makes addAll throw after the list is already cleared.
   */
  public void setNewData(List<String> datas) {
    mData.clear();
    mData.addAll(datas);
    notifyDataSetChanged();
  }

  @NonNull @Override public Object instantiateItem(@NonNull final ViewGroup container,
      final int position) {
    View inflate = View.inflate(container.getContext(), R.layout.layout_photo_show, null);
    PhotoView photoView = inflate.findViewById(R.id.img_photo);
    photoView.setMaximumScale(8f);
    // The field is read at tap time, so a listener set after the page was built still gets the
    // click.
    photoView.setOnClickListener(v -> {
      if (mOnClickListener != null) {
        mOnClickListener.onClick(v);
      }
    });
    Glide.with(container.getContext()).load(mData.get(position)).into(photoView);
    container.addView(inflate);
    // Returning the inflated root itself lets isViewFromObject match by identity and lets
    // destroyItem cast it back to a View.
    return inflate;
  }

  private View.OnClickListener mOnClickListener;

  public void setOnItemViewClickListener(View.OnClickListener onItemClickListener) {
    this.mOnClickListener = onItemClickListener;
  }

  @Override public int getCount() {
    return mData.size();
  }

  @Override public void destroyItem(@NonNull final ViewGroup container, final int position,
      @NonNull final Object object) {
    container.removeView((View) object);
  }

  @Override public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }

  @Override public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
    return view == object;
  }
}
