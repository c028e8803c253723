/*
 * Binds each image folder to a row of the folder pop-up, showing the folder's first image as a
 * Glide-loaded thumbnail, its name and its image count.
 */
package com.eldedor.business.page.photoalbum.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.business.R;
import com.eldedor.business.model.system.bean.ImageFolder;

public class PicPopDialogAdapter extends BaseQuickAdapter<ImageFolder, BaseViewHolder>{

    public PicPopDialogAdapter() {
        super(R.layout.item_recucler_popwindow_folder);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageFolder item) {
        ImageView imgDirPic = helper.getView(R.id.img_dir_pic);
        Glide.with(mContext).load(item.getFirstImagePath()).into(imgDirPic);
        helper.setText(R.id.tv_name, item.getName());
        // The count is concatenated with the unit suffix, so a folder of 12 images shows "12张".
        helper.setText(R.id.tv_count, item.getImageCount() + "张");
    }
}
