/*
 * Stand-in for Android-PickerView 3.x's options picker (com.bigkoo.pickerview), which no registry serves: a dialog at
 * the bottom of the screen with one to three linked option lists (the second list is the one for the first choice, the
 * third the one for the first two) under a 取消 / title / 确定 bar; 确定 hands the chosen indexes to the listener. An
 * item shows IPickerViewData.getPickerViewText() when it implements it, else toString(). Its views are built in code.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each column here is a plain ListView whose row is chosen by a tap, with no scrolling or looping;
 * Android-PickerView instead shows each column as a scrolling wheel view, where the row under the
 * centre line is the chosen one.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private String mTitle = "";
        private int mContentTextSize = 18;
        private int mCancelColor = 0xFF057DFF;
        private int mSubmitColor = 0xFF057DFF;
        private int mBgColor = Color.WHITE;
        private int mTitleBgColor = 0xFFF5F5F5;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int size) {
            mContentTextSize = size;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            mBgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder mBuilder;
    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private final int[] mSelected = new int[3];
    private final List<OptionColumn> mColumns = new ArrayList<>();
    private Dialog mDialog;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelected[0] = option1;
        mSelected[1] = option2;
        mSelected[2] = option3;
        refresh();
    }

    public void show() {
        if (mDialog == null) {
            buildDialog();
        }
        refresh();
        mDialog.show();
    }

    private void select(int column, int position) {
        mSelected[column] = position;
        for (int next = column + 1; next < mSelected.length; next++) {
            mSelected[next] = 0;
        }
        refresh();
    }

    /** Keeps each chosen index inside its list (the lists may have changed) and shows the lists. */
    private void refresh() {
        for (int column = 0; column < mSelected.length; column++) {
            List<?> items = optionsOf(column);
            int count = items == null ? 0 : items.size();
            mSelected[column] = Math.max(0, Math.min(mSelected[column], count - 1));
            if (column < mColumns.size()) {
                boolean used = column == 0 || (column == 1 ? mOptions2 != null : mOptions3 != null);
                mColumns.get(column).show(items == null ? Collections.emptyList() : items, mSelected[column], used);
            }
        }
    }

    private List<?> optionsOf(int column) {
        if (column == 0) {
            return mOptions1;
        }
        if (column == 1) {
            return itemAt(mOptions2, mSelected[0]);
        }
        return itemAt(itemAt(mOptions3, mSelected[0]), mSelected[1]);
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /**
     * The bar, columns and Dialog are built in code here and always shown as a Dialog at the
     * bottom of the screen; Android-PickerView inflates its own layouts and, unless set to dialog
     * mode, adds its picker to the activity's decor view instead of opening a Dialog.
     */
    private void buildDialog() {
        Context context = mBuilder.mContext;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBuilder.mBgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(mBuilder.mTitleBgColor);
        TextView cancel = barText(context, "取消", mBuilder.mCancelColor, density);
        TextView title = barText(context, mBuilder.mTitle, Color.BLACK, density);
        TextView submit = barText(context, "确定", mBuilder.mSubmitColor, density);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        LinearLayout lists = new LinearLayout(context);
        for (int column = 0; column < mSelected.length; column++) {
            mColumns.add(new OptionColumn(context, column));
            lists.addView(mColumns.get(column).mList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
                mDialog.dismiss();
            }
        });

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(mBuilder.mBgColor));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView barText(Context context, String text, int color, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /** One option list; the chosen row is drawn dark, the others grey. */
    private final class OptionColumn extends BaseAdapter {
        private final ListView mList;
        private List<?> mItems = Collections.emptyList();
        private int mChosen;

        OptionColumn(Context context, final int column) {
            mList = new ListView(context);
            mList.setDivider(null);
            mList.setAdapter(this);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
        }

        void show(List<?> items, int chosen, boolean used) {
            mItems = items;
            mChosen = chosen;
            mList.setVisibility(used ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
            mList.setSelection(chosen);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(mBuilder.mContentTextSize);
                int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
            }
            Object item = mItems.get(position);
            text.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            text.setTextColor(position == mChosen ? 0xFF2A2A2A : 0xFFA8A8A8);
            return text;
        }
    }
}
