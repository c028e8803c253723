/*
 * Builds its whole layout in code in the constructor: a white vertical column with the example
 * ImageView on top and three 50 dp text rows below it. Each action row dismisses the popup first
 * and then calls the listener, if one was given, while the cancel row only dismisses. showPopup
 * shows or hides the example image and then anchors the window to the bottom of the parent view,
 * so that view must already be attached to a window.
 */
package com.eldedor.business.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldedor.business.page.helper.view.DisplayUtils;

/**
 * Bottom popup offering "take photo" and "choose from gallery", above an optional example picture.
 */
public class PhotoPopupWindow extends PopupWindow {
    private final View mParentView;
    private final ImageView mExampleImage;

    public PhotoPopupWindow(Activity activity, View parentView, OnPopupClickListener listener) {
        super(activity);
        mParentView = parentView;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        mExampleImage = new ImageView(activity);
        // With width matching the parent and height set to wrap_content, the image's height
        // follows its aspect ratio.
        mExampleImage.setAdjustViewBounds(true);
        int padding = DisplayUtils.dp2px(activity, 16);
        mExampleImage.setPadding(padding, padding, padding, padding);
        content.addView(mExampleImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        content.addView(createItem(activity, "拍照", v -> {
            dismiss();
            if (listener != null) {
                listener.onTakePhoto();
            }
        }));
        content.addView(createItem(activity, "从相册选择", v -> {
            dismiss();
            if (listener != null) {
                listener.onSelectGallery();
            }
        }));
        content.addView(createItem(activity, "取消", v -> dismiss()));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a touch outside the popup, or the back key,
        // dismiss it; some Android releases also need a background drawable before outside touches
        // dismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView createItem(Activity activity, String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#444444"));
        item.setGravity(Gravity.CENTER);
        item.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(activity, 50)));
        item.setOnClickListener(listener);
        return item;
    }

    /**
     * @param exampleResId example picture shown above the actions, -1 for none
     */
    public void showPopup(@DrawableRes int exampleResId) {
        // Only -1 hides the image; any other id, 0 included, is passed to setImageResource.
        if (exampleResId == -1) {
            mExampleImage.setVisibility(View.GONE);
        } else {
            mExampleImage.setImageResource(exampleResId);
            mExampleImage.setVisibility(View.VISIBLE);
        }
        showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }

    public interface OnPopupClickListener {
        void onTakePhoto();

        void onSelectGallery();
    }
}
