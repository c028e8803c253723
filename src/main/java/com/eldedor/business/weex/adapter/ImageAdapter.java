/*
 * Sets a Weex image through Glide and ignores quality and strategy. A null view is skipped, and an
 * empty or null URL clears the view's current drawable.
 */
package com.eldedor.business.weex.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Loads Weex images with Glide.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        if (view == null) {
            return;
        }
        // Clearing the drawable keeps a reused view from showing its previous picture.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // Protocol-relative URLs ("//host/a.png") are loaded over https.
        String imageUrl = url.startsWith("//") ? "https:" + url : url;
        Glide.with(view.getContext()).load(imageUrl).into(view);
    }
}
