/*
 * A settings-style row that inflates a left label, right text, right image and mask view into
 * itself and binds them with ButterKnife. The constructor reads the custom XML attributes once
 * through initAttrs and applies them through the public setters. It then routes clicks on the
 * right image through onClick to an optional RightImgClickListener. Callers can later change the
 * texts, sizes, colors and listener through the setters.
 */
package com.eldedor.business.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldedor.business.R;
import com.eldedor.business.page.helper.presenter.Empty;

public class HorizontalItemLayout extends FrameLayout implements View.OnClickListener {


    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.view_mask)
    View mViewMask;

    RightImgClickListener mRightImgClickListener;
    public HorizontalItemLayout(Context context) {
        this(context, null);
    }

    public HorizontalItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this FrameLayout,
        // and the returned view is this same layout.
        View view = inflate(context, R.layout.item_horizontal_layout, this);
        ButterKnife.bind(this, view);
        // initAttrs writes into the bound fields, so it must run after ButterKnife.bind.
        initAttrs(context, attrs);
        initListener();
    }

    private void initListener() {
        mImgRight.setOnClickListener(this);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HorizontalItemLayout);

        String leftText = typedArray.getString(R.styleable.HorizontalItemLayout_leftText);
        int leftTextColor = typedArray.getColor(R.styleable.HorizontalItemLayout_leftTextColor, 0xff999999);
        // The default of 14sp is converted to pixels here, because setLeftTextSize applies sizes
        // as raw pixels, the same unit getDimension returns.
        float leftTextSize = typedArray.getDimension(R.styleable.HorizontalItemLayout_leftTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setLeftText(Empty.isNotEmpty(leftText) ? leftText : "");
        setLeftTextColor(leftTextColor);
        setLeftTextSize(leftTextSize);

        String rightText = typedArray.getString(R.styleable.HorizontalItemLayout_rightText);
        int rightTextColor = typedArray.getColor(R.styleable.HorizontalItemLayout_rightTextColor, 0xff444444);
        float rightTextSize = typedArray.getDimension(R.styleable.HorizontalItemLayout_rightTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // This default of 5 is already pixels, unlike the text size defaults, and is not scaled by
        // density.
        float rightTextMarginRight = typedArray.getDimension(R.styleable.HorizontalItemLayout_endMargin, 5);
        setRightText(Empty.isNotEmpty(rightText) ? rightText : "");
        setRightTextColor(rightTextColor);
        setRightTextSize(rightTextSize);

        // The cast requires tv_right to sit directly inside a ConstraintLayout in
        // item_horizontal_layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvRight.getLayoutParams();
        layoutParams.rightMargin = Math.round(rightTextMarginRight);
        mTvRight.setLayoutParams(layoutParams);

        boolean showMask = typedArray.getBoolean(R.styleable.HorizontalItemLayout_showMask, true);
        // The mask shows unless the attribute is false. INVISIBLE hides it but keeps its space in
        // the layout.
        mViewMask.setVisibility(showMask ? VISIBLE : INVISIBLE);

        Drawable imgSrc = typedArray.getDrawable(R.styleable.HorizontalItemLayout_imgSrc);
        Drawable imgBkg = typedArray.getDrawable(R.styleable.HorizontalItemLayout_imgBackground);
        // When the attribute is absent, WRAP_CONTENT passes through as -2.0f and Math.round turns
        // it back into -2, so the image wraps its content.
        float imgWidth = typedArray.getDimension(R.styleable.HorizontalItemLayout_imgWidth, LayoutParams.WRAP_CONTENT);
        float imgHeight = typedArray.getDimension(R.styleable.HorizontalItemLayout_imgHeight, LayoutParams.WRAP_CONTENT);

        ConstraintLayout.LayoutParams imgLayoutParams = (ConstraintLayout.LayoutParams) mImgRight.getLayoutParams();
        imgLayoutParams.width = Math.round(imgWidth);
        imgLayoutParams.height = Math.round(imgHeight);
        mImgRight.setLayoutParams(imgLayoutParams);

        if (imgSrc != null) {
            mImgRight.setImageDrawable(imgSrc);
        }
        if (imgBkg != null) {
            mImgRight.setBackground(imgBkg);
        }

        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();
    }

    public void setLeftTextSize(float textSize) {
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setLeftTextColor(int textColor) {
        mTvLeft.setTextColor(textColor);
    }

    public void setLeftText(String leftText) {
        mTvLeft.setText(leftText);
    }

    public void setRightTextSize(float textSize) {
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setRightTextColor(int textColor) {
        mTvRight.setTextColor(textColor);
    }

    public void setRightImgClickListener(RightImgClickListener mRightImgClickListener) {
        this.mRightImgClickListener = mRightImgClickListener;
    }

    @Override
    public void onClick(View view) {
        // Only img_right is registered with this listener; a click does nothing when no
        // RightImgClickListener has been set.
        switch (view.getId()) {
            case R.id.img_right:
                if (mRightImgClickListener != null) {
                    mRightImgClickListener.onRightImgClick();
                }
                break;
        }
    }

    public void setRightText(String rightText) {
        mTvRight.setText(rightText);
        // Text that wraps to more than one line is start-aligned, otherwise it is end-aligned. The
        // line count comes from the TextView's current layout.
        if (mTvRight.getLineCount() > 1) {
            mTvRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            // Gravity is compared first so that setGravity is called only when the value actually
            // changes.
            if (mTvRight.getGravity() != (Gravity.END | Gravity.CENTER_VERTICAL)) {
                mTvRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        }
    }

    public String getRightText() {
        return mTvRight.getText().toString();
    }

    public interface RightImgClickListener {
        void onRightImgClick();
    }
}
