/*
 * Hosts the photo album picker: it sets a blank container layout, builds the album fragment and
 * its presenter from the intent arguments, and places the fragment in the content frame.
 */
package com.eldedor.business.page.photoalbum;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;

public class PhotoAlbumActivity extends BaseActivity {

    public static final String MAX_SELECT_LENGTH = "max_select_length";
    public static final String CURRENT_SELECT_IMAGES = "current_select_images";
    public static final String IMAGE_DATA = "image_data";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        // The presenter gets a maximum of 3 images when MAX_SELECT_LENGTH is not supplied, plus
        // the images already selected.
        fragment.setPresenter(new PhotoAlbumPresenter(fragment,
                getIntArgument(MAX_SELECT_LENGTH, 3),
                getStringArrayArgument(CURRENT_SELECT_IMAGES)));
        replaceFragment(fragment, R.id.content_frame);
    }
}
