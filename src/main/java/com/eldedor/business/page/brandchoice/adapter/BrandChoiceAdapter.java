/*
 * Renders a flat list of selectable entries, one row per item, showing the entry's name and
 * showing its check mark only while the item reports itself checked.
 */
package com.eldedor.business.page.brandchoice.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.business.R;
import com.eldedor.business.model.join.bean.BaseSelectBean;

public class BrandChoiceAdapter<T extends BaseSelectBean> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BrandChoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv_item, item.getSelectName());
        View imgCheck = helper.getView(R.id.img_check);
        // GONE rather than INVISIBLE, so an unchecked row gives up the mark's space.
        if (item.isChecked()) {
            imgCheck.setVisibility(View.VISIBLE);
        } else {
            imgCheck.setVisibility(View.GONE);
        }
    }

}
