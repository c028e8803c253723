/*
 * Wraps an options picker that shows a single column from a list of any type and returns the
 * chosen element to a StyleSelectorListener. The picker is built in one of three ways. The
 * two-argument constructor uses the fixed ARRAY_STYLE list, the four-argument constructor uses the
 * caller's data and title, and the title-only constructor waits for the public iniPickerView.
 * Until a picker exists, show() displays a toast instead.
 */
package com.eldedor.business.widget.pickerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.Arrays;
import java.util.List;

/**
 * 该类封装了pickerView,以便于开发人员可以方便使用单项选择
 */

public class SingleLevelPicker {
    private static final String[] ARRAY_STYLE = {"全部", "简约", "中式", "美式", "欧式", "日式", "田园", "地中海", "混搭"};
    private Context mContext;
    private String mTitleText;
    private StyleSelectorListener mListener;
    private OptionsPickerView mPickerView;

    public SingleLevelPicker(Context context, StyleSelectorListener listener) {
        mContext = context;
        this.mListener = listener;
        iniPickerView(Arrays.asList(ARRAY_STYLE), "装修风格");
    }

    public <T> SingleLevelPicker(Context context, StyleSelectorListener listener, List<T> data, @NonNull String titleText) {
        mContext = context;
        this.mListener = listener;
        iniPickerView(data, titleText);
    }

    public <T> SingleLevelPicker(Context context, StyleSelectorListener listener, String titleText) {
        mContext = context;
        this.mListener = listener;
        mTitleText = titleText;
    }

    /**
     * Only the title-only constructor sets mTitleText, so calling this on an object built by the
     * other constructors throws; calling it again replaces the existing picker.
     */
    public <T> void iniPickerView(@NonNull List<T> data) {
        if (mTitleText == null) {
            throw new IllegalStateException("只有SingLayerSelectorSingLayerSelector(Context context, StyleSelectorListener listener, String titleText)构造方法构造的对象" +
                    "才可以调用此方法");
        }
        iniPickerView(data, mTitleText);
    }

    private <T> void iniPickerView(@NonNull List<T> data, @NonNull String titleText) {
        mPickerView = new OptionsPickerView.Builder(mContext, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            if (mListener != null) {
                // Only the first column's index is read; options2 and options3 are ignored for a
                // single list.
                mListener.onOptionsSelect(data.get(options1));
            }
        }).setTitleText(titleText).setContentTextSize(20).build();
        mPickerView.setPicker(data);
    }

    public void show() {
        if (mPickerView != null) {
            mPickerView.show();
        } else {
            Toast.makeText(mContext, "网络有点慢呢，请等待数据加载完成", Toast.LENGTH_SHORT).show();
        }
    }

    public interface StyleSelectorListener {
        <T> void onOptionsSelect(T pickerData);
    }


}
