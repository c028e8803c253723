/*
 * Lets the banner view load each image with Glide, with animation turned off through dontAnimate.
 */
package com.eldedor.business.page.helper.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String URL; any other type fails the cast.
        String picUrl = (String) path;
        Glide.with(context).load(picUrl).apply(new RequestOptions().dontAnimate()).into(imageView);
    }
}
