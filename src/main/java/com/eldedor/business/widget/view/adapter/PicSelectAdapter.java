/*
 * Shows a list of image paths or URLs loaded with Glide, in edit mode followed by one extra "add"
 * slot while the list is below maxSize. getItemCount reports that extra position, getItem answers
 * null for it, and convert puts the shared defaultView there instead of an image. Tapping the add
 * slot opens a PhotoPopupWindow built once around defaultView. Tapping an image's close icon
 * passes its layout position to OnImgCloseClickListener; the adapter never removes the item
 * itself. Set the popup listener before the first add tap, since the popup keeps the listener it
 * was created with.
 */
package com.eldedor.business.widget.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.andromeda.kit.ui.ViewKit;
import com.eldedor.business.R;
import com.eldedor.business.page.helper.presenter.Empty;
import com.eldedor.business.widget.popwindow.PhotoPopupWindow;

public class PicSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder>
{

    private final Context           context;
    /**
     * Passed to showPopup on every add tap; stays -1 until setDefaultResId is called.
     */
    private int                     defaultResId = -1;//默认添加图片的resId
    private PhotoPopupWindow        mPhotoPopupWindow;
    private PhotoPopupWindow.OnPopupClickListener mOnPopupClickListener;
    private OnImgCloseClickListener mOnImgCloseClickListener;
    private int                     maxSize;
    private boolean                 canEdit;//编辑模式(true),展示模式(false)
    private boolean                 canClose;//是否可以删除
    /**
     * One view instance reused as the add slot; it can stay null only when canEdit is false and
     * the caller passed none.
     */
    private View                    defaultView;

    public PicSelectAdapter(Context context, int layoutResId, View defaultView, int maxSize,
            boolean canEdit, boolean canClose)
    {
        super(layoutResId);
        this.maxSize = maxSize;
        this.canEdit = canEdit;
        this.canClose = canClose;
        this.defaultView = defaultView;
        this.context = context;

        // Edit mode always needs an add-slot view, so a default layout is inflated when none was
        // supplied.
        if (canEdit && this.defaultView == null)
        {
            this.defaultView = View.inflate(context, R.layout.layout_pic_select_default, null);
        }
    }

    public PicSelectAdapter(Context context, View defaultView, int maxSize)
    {
        this(context, R.layout.layout_pic_select, defaultView, maxSize, true, false);
    }

    public PicSelectAdapter(Context context, View defaultView, int maxSize, boolean canClose)
    {
        this(context, R.layout.layout_pic_select, defaultView, maxSize, true, canClose);
    }

    public PicSelectAdapter(Context context, int maxSize)
    {
        this(context, R.layout.layout_pic_select, null, maxSize, false, false);
    }

    public PicSelectAdapter(Context context, int maxSize, boolean canEdit, boolean canClose)
    {
        this(context, R.layout.layout_pic_select, null, maxSize, canEdit, canClose);
    }

    /**
     * 设置默认添加的图片资源
     */
    public void setDefaultResId(int defaultResId)
    {
        this.defaultResId = defaultResId;
    }

    @Override
    public void setOnItemClick(View v, int position)
    {
        if (isDefaultItem(position))
        {
            ViewKit.hideKeyboard(v);
            // The popup is created on the first add tap and then reused, so a listener set after
            // that point is not passed to it.
            if (mPhotoPopupWindow == null)
            {
                // The context must be an Activity here, or this cast throws ClassCastException.
                mPhotoPopupWindow = new PhotoPopupWindow((Activity) context, defaultView, mOnPopupClickListener);
            }

            mPhotoPopupWindow.showPopup(defaultResId);
        }
        else
        {
            super.setOnItemClick(v, position);
        }
    }

    private boolean isDefaultItem(int position)
    {
        // Example with maxSize 3: with 2 images the count is 3 and position 2 is the add slot;
        // with 3 images the size check fails and no slot exists.
        return canEdit && position == getItemCount() - 1 && mData.size() < maxSize;
    }

    public void setOnPopupClickListener(PhotoPopupWindow.OnPopupClickListener popupClickListener)
    {
        this.mOnPopupClickListener = popupClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item)
    {
        ViewGroup container = (ViewGroup) helper.itemView;
        ImageView imgItem = helper.getView(R.id.img_item);
        ImageView imgClose = helper.getView(R.id.img_close);
        // This branch is bound with a null item, because getItem returns null for the extra
        // position.
        if (isDefaultItem(helper.getLayoutPosition()))
        {
            // An Android view can have only one parent, and the add view may still sit in a holder
            // bound earlier, so it is detached before addView.
            if (defaultView.getParent() != null)
            {
                ((ViewGroup) defaultView.getParent()).removeView(defaultView);
            }
            imgItem.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
            container.addView(this.defaultView);
        }
        else
        {
            //达到最大个数时防止默认图片出现在界面中
            if (defaultView != null && getItemCount() == maxSize)
            {
                container.removeView(defaultView);
            }

            imgItem.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(imgItem);

            if (canClose)
            {
                imgClose.setVisibility(View.VISIBLE);
                // The position is read when the icon is clicked, not when the item is bound, so it
                // follows later shifts in the list.
                imgClose.setOnClickListener(v -> onCloseClick(helper.getLayoutPosition()));
            }
        }
    }

    public void setOnImgCloseClickListener(OnImgCloseClickListener onImgCloseClickListener)
    {
        this.mOnImgCloseClickListener = onImgCloseClickListener;
    }

    @Override
    public int getItemCount()
    {
        //List为空
        if (Empty.isEmpty(mData))
        {
            //如果可编辑,有一个位置用于添加图片;
            //否则的话后面的判断也没有意义
            return canEdit ? 1 : 0;
        }

        // Example with canEdit and maxSize 3: an empty list gives 1, 2 images give 3, 3 images
        // give 3; without canEdit the data size is returned unchanged.
        if (mData.size() < maxSize)
        {
            //如果可编辑,Adapter列表需要多出一个位置用来添加图片很正常
            return canEdit ? mData.size() + 1 : mData.size();
        }

        //已经达到最大个数
        return mData.size();
    }

    @Nullable
    @Override
    public String getItem(int position)
    {
        if (Empty.isEmpty(mData) && position == 0)
        {
            return null;
        }

        // Covers the add slot, whose position equals mData.size().
        if (position >= mData.size())
        {
            return null;
        }

        return super.getItem(position);
    }

    private void onCloseClick(int position)
    {
        if (mOnImgCloseClickListener != null)
        {
            mOnImgCloseClickListener.onCloseImgClick(position);
        }
    }

    /**
     * Every position, including the add slot, shares one view type, so holders are recycled
     * between images and the add view. That is why convert detaches and removes defaultView.
     */
    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    public interface OnImgCloseClickListener
    {
        void onCloseImgClick(int position);
    }

}
