/*
 * Supplies chip views for a flow layout of chosen entries, each showing the entry's name and a
 * close icon. Tapping the close icon reports that chip's position through the listener set with
 * setOnImgCloseListener, using OnItemSelectedListener.onItemSelected as the callback shape. The
 * adapter itself removes nothing.
 */
package com.eldedor.business.page.brandchoice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.eldedor.business.R;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ChosenLayoutAdapter<F extends BaseSelectBean> extends TagAdapter<F> {

    private final Context mContext;

    public void setOnImgCloseListener(OnItemSelectedListener onImgCloseListener) {
        mOnImgCloseListener = onImgCloseListener;
    }

    private OnItemSelectedListener mOnImgCloseListener;

    public ChosenLayoutAdapter(Context context, List<F> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, F o) {
        View inflate = View.inflate(mContext, R.layout.item_flowlayout_brand, null);
        TextView tvBrandName = inflate.findViewById(R.id.tv_brand);
        tvBrandName.setText(o.getSelectName());
        inflate.findViewById(R.id.img_close).setOnClickListener(view -> {
            mOnImgCloseListener.onItemSelected(position);
        });
        return inflate;
    }
}
