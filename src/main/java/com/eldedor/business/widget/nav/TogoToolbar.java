/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout, reading the TogoToolbar
 * XML attributes, and applying them through the same public setters that callers use later. Each
 * image or text slot is shown when it gets a value and set to GONE when it gets null (or resource
 * id 0), so unset slots take no space. The toolbar registers itself as the click handler for six
 * child views. onClick maps the clicked view's id to one of six optional listener fields, and a
 * slot with no listener ignores the click.
 */
package com.eldedor.business.widget.nav;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldedor.business.R;

/**
 * Description: 自定义的Toolbar
 */
public class TogoToolbar extends FrameLayout implements View.OnClickListener {

    private ImageView imgLeft1;
    private ImageView imgLeft2;
    private TextView tvMiddle;
    private ImageView imgRight;
    private ImageView imgRight2;
    private TextView tvRight;
    /**
     * One optional callback per clickable child; each stays null until its setter is called, and
     * onClick skips null ones.
     */
    private OnLeft1ClickListener listenerLeft1;
    private OnLeft2ClickListener listenerLeft2;
    private OnMiddleTextClickListener listenerMiddle;
    private OnRightImg2ClickListener listenerRightImg2;
    private OnRightImgClickListener listenerRightImg;
    private OnRightTvClickListener listenerRightTv;
    /**
     * Values read by initAttrs and applied once by initView; later setter calls change the views
     * but not these fields.
     */
    private Drawable drawLeft1;
    private Drawable drawLeft2;
    private Drawable drawRight;
    private Drawable drawRight2;
    private String strTitle;
    private int backgroundColor;
    private int textColor;
    private int rightTextColor;
    private String strRight;
    /**
     * Inner container whose background the overridden setBackgroundColor paints, instead of this
     * FrameLayout itself.
     */
    private RelativeLayout relativeLayout;

    public TogoToolbar(Context context) {
        this(context, null);
    }

    public TogoToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the inflate must run before initView looks up the children, initAttrs must
     * fill the fields before initView applies them, and initListener needs the views that initView
     * found.
     */
    public TogoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.togo_toolbar, this);
        initAttrs(context, attrs);
        initView();
        initListener();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Missing drawables and strings come back null, which later hides the matching view, while
        // the three colors fall back to the given color resources; the TypedArray is recycled only
        // after every value has been copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TogoToolbar);
        drawLeft1 = typedArray.getDrawable(R.styleable.TogoToolbar_leftImg1);
        drawLeft2 = typedArray.getDrawable(R.styleable.TogoToolbar_leftImg2);
        drawRight = typedArray.getDrawable(R.styleable.TogoToolbar_rightImg);
        drawRight2 = typedArray.getDrawable(R.styleable.TogoToolbar_rightImg2);
        strTitle = typedArray.getString(R.styleable.TogoToolbar_middleText);
        strRight = typedArray.getString(R.styleable.TogoToolbar_rightText);

        backgroundColor = typedArray.getColor(R.styleable.TogoToolbar_bgColor
                , ContextCompat.getColor(context, R.color.white));
        textColor = typedArray.getColor(R.styleable.TogoToolbar_textColor
                , ContextCompat.getColor(context, R.color.common_black_444));
        rightTextColor = typedArray.getColor(R.styleable.TogoToolbar_rightTextColor
                ,ContextCompat.getColor(context,R.color.color_text_primary));
        typedArray.recycle();
    }

    private void initView() {
        imgLeft1 = findViewById(R.id.toolbar_img_left_1);
        imgLeft2 = findViewById(R.id.toolbar_img_left_2);
        tvMiddle = findViewById(R.id.toolbar_tv_title);
        tvRight = findViewById(R.id.toolbar_tv_right);
        imgRight = findViewById(R.id.toolbar_img_right);
        imgRight2 = findViewById(R.id.toolbar_img_right_two);
        relativeLayout = findViewById(R.id.relative_layout);

        // Routing attribute values through the public setters makes XML and code behave the same,
        // including hiding slots that had no attribute.
        setImageLeft1Drawable(drawLeft1);
        setImageLeft2Drawable(drawLeft2);
        setImageRightDrawable(drawRight);
        setImageRight2Drawable(drawRight2);
        setMiddleText(strTitle);
        setRightText(strRight);
        setBackgroundColor(backgroundColor);
        setTextColor(textColor);
        setRightTextColor(rightTextColor);
    }

    private void initListener() {
        // The toolbar itself listens to all six views, so each click is dispatched by view id in
        // onClick.
        imgLeft1.setOnClickListener(this);
        imgLeft2.setOnClickListener(this);
        tvMiddle.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgRight2.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * A null drawable only sets the icon to GONE and does not clear it, so the old image stays in
     * the ImageView until a new drawable is set.
     */
    public void setImageLeft1Drawable(Drawable drawable) {
        if (drawable != null) {
            imgLeft1.setImageDrawable(drawable);
            imgLeft1.setVisibility(VISIBLE);
        } else {
            imgLeft1.setVisibility(GONE);
        }
    }

    public void setImageLeft2Drawable(Drawable drawable) {
        if (drawable != null) {
            imgLeft2.setImageDrawable(drawable);
            imgLeft2.setVisibility(VISIBLE);
        } else {
            imgLeft2.setVisibility(GONE);
        }
    }


    /**
     * Moves the second left icon by setting its left margin in pixels; the cast expects
     * FrameLayout.LayoutParams, and setLayoutParams is called again so the new margin takes effect
     * in layout.
     */
    public void setImageLeftLayout(int left) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgLeft2.getLayoutParams();
        layoutParams.leftMargin = left;
        imgLeft2.setLayoutParams(layoutParams);
    }

    public void setImageRightDrawable(Drawable drawable) {
        if (drawable != null) {
            imgRight.setImageDrawable(drawable);
            imgRight.setVisibility(VISIBLE);
        } else {
            imgRight.setVisibility(GONE);
        }
    }

    public void setImageRight2Drawable(Drawable drawable) {
        if (drawable != null) {
            imgRight2.setImageDrawable(drawable);
            imgRight2.setVisibility(VISIBLE);
        } else {
            imgRight2.setVisibility(GONE);
        }
    }

    public void setMiddleText(String text) {
        if (text != null) {
            tvMiddle.setText(text);
            tvMiddle.setVisibility(VISIBLE);
        } else {
            tvMiddle.setVisibility(GONE);
        }
    }

    /**
     * Resource id 0 is never a valid resource, so it serves as the signal to hide the title,
     * matching the null case of the String overload.
     */
    public void setMiddleText(int textResId) {
        if (textResId != 0) {
            Resources resources = getContext().getResources();
            String text = resources.getString(textResId);
            tvMiddle.setText(text);
            tvMiddle.setVisibility(VISIBLE);
        } else {
            tvMiddle.setVisibility(GONE);
        }
    }

    public void setMiddleTextDrawablePadding(int padding) {
        tvMiddle.setCompoundDrawablePadding(padding);
    }

    /**
     * Each drawable is sized to its intrinsic bounds; null for a side leaves that side without a
     * drawable.
     */
    public void setMiddleTextDrawable(Drawable leftDrawable, Drawable topDrawable, Drawable rightDrawable, Drawable bottomDrawable) {
        tvMiddle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    public void setRightText(String text) {
        if (text != null) {
            tvRight.setText(text);
            tvRight.setVisibility(VISIBLE);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    public void setRightText(int textResId) {
        if (textResId != 0) {
            Resources resources = getContext().getResources();
            String text = resources.getString(textResId);
            tvRight.setText(text);
            tvRight.setVisibility(VISIBLE);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    /**
     * Because the value is compared with 0, fully transparent 0x00000000 is ignored and the right
     * text keeps its current color.
     */
    public void setRightTextColor(int color){
        if (color!=0){
            tvRight.setTextColor(color);
        }
    }

    /**
     * Toggles the right icon and the right text together; the second right icon is not affected.
     */
    public void setImgRightEnabled(boolean isEnable) {
        imgRight.setEnabled(isEnable);
        tvRight.setEnabled(isEnable);
    }

    /**
     * Takes a color value, not a resource id, and paints the inner RelativeLayout while the
     * FrameLayout's own background stays unchanged.
     */
    @Override
    public void setBackgroundColor(int colorId) {
        relativeLayout.setBackgroundColor(colorId);
    }

    public void setTextColor(int color) {
        tvMiddle.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no effect; each branch calls its listener only
        // when one is registered.
        switch (view.getId()) {
            case R.id.toolbar_img_left_1:
                if (listenerLeft1 != null) listenerLeft1.onLeft1Click();
                break;
            case R.id.toolbar_img_left_2:
                if (listenerLeft2 != null) listenerLeft2.onLeft2Click();
                break;
            case R.id.toolbar_tv_title:
                if (listenerMiddle != null) listenerMiddle.onMiddleTextClick();
                break;
            case R.id.toolbar_img_right:
                if (listenerRightImg != null) listenerRightImg.onRightImgClick();
                break;
            case R.id.toolbar_img_right_two:
                if (listenerRightImg2 != null) listenerRightImg2.onRightImg2Click();
                break;
            case R.id.toolbar_tv_right:
                if (listenerRightTv != null) listenerRightTv.onRightTvClick();
                break;
        }
    }

    /**
     * 设置左边图标显示方式
     *
     * @param visible
     */
    public void setImageLeftVisibility(int visible) {
        // Hiding with GONE also drops the left icon's listener, so a caller who makes it VISIBLE
        // again must register a new one; INVISIBLE keeps the listener.
        imgLeft1.setVisibility(visible);
        if (visible == GONE) {
            listenerLeft1 = null;
        }
    }

    /**
     * Passing null unregisters the callback; only the latest listener is kept for each slot.
     */
    public void setOnLeftImg1Listener(OnLeft1ClickListener listener) {
        this.listenerLeft1 = listener;
    }

    public void setOnLeftImg2Listener(OnLeft2ClickListener listener) {
        this.listenerLeft2 = listener;
    }

    public void setOnRightImgListener(OnRightImgClickListener listener) {
        this.listenerRightImg = listener;
    }

    public void setOnRightImg2Listener(OnRightImg2ClickListener listener) {
        this.listenerRightImg2 = listener;
    }

    public void setOnRightTextListener(OnRightTvClickListener listener) {
        this.listenerRightTv = listener;
    }

    public void setOnMiddleTextListener(OnMiddleTextClickListener listener) {
        this.listenerMiddle = listener;
    }


    /**
     * Each interface matches one clickable child and takes no arguments, so a listener learns only
     * which slot was tapped.
     */
    public interface OnLeft1ClickListener {
        void onLeft1Click();
    }

    public interface OnLeft2ClickListener {
        void onLeft2Click();
    }

    public interface OnRightImg2ClickListener {
        void onRightImg2Click();
    }

    public interface OnRightImgClickListener {
        void onRightImgClick();
    }

    public interface OnMiddleTextClickListener {
        void onMiddleTextClick();
    }

    public interface OnRightTvClickListener {
        void onRightTvClick();
    }


}
