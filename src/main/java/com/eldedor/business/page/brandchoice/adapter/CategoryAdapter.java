/*
 * Drives a two-level expandable list: type 0 rows are category headers that open and close their
 * group, and type 2 rows are sub-category entries with a check mark. Tapping a closed header first
 * collapses the first expanded group found, then expands the tapped one. Tapping a sub entry does
 * not change its check state here. The tap is only forwarded to the SubItemClickListener set
 * through setSubItemClickListener, and it is ignored if none is set.
 */
package com.eldedor.business.page.brandchoice.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldedor.business.R;
import com.eldedor.business.model.join.bean.CategoryBean;
import com.eldedor.business.model.join.bean.SubCategoryBean;

import java.util.List;

public class CategoryAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {


    /**
     * May be called at any time, since the click handlers read the field on each tap rather than
     * at bind time.
     */
    public void setSubItemClickListener(SubItemClickListener subItemClickListener) {
        mSubItemClickListener = subItemClickListener;
    }

    private SubItemClickListener mSubItemClickListener;

    public CategoryAdapter(List<T> data) {
        super(data);
        // 0: category header, 2: sub category item
        addItemType(0, R.layout.item_select_level_0);
        addItemType(2, R.layout.item_brand_choice);
    }

    private T lastCategoryBean;

    /**
     * Rows are recycled, so every bind resets the text, icon and click listener from the current
     * item instead of relying on what a previous item left.
     */
    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                final CategoryBean bean = (CategoryBean) item;
                holder.setText(R.id.tv_title, bean.getName());
                holder.setImageResource(R.id.img_mark, bean.isExpanded() ? R.drawable.down : R.drawable.next);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The live adapter position is read at tap time, not bind time, because
                        // expanding or collapsing other groups shifts rows after this one was
                        // bound.
                        int pos = holder.getAdapterPosition();
                        if (bean.isExpanded()) {
                            collapse(pos);
                        } else {
                            // Collapsing a group above this header removes its children and moves
                            // the header up, so the header's position is looked up again after
                            // collapseAll rather than reusing pos.
                            collapseAll();
                            expand(getParentPosition(bean));
                        }
                    }
                });
                break;
            case 2:
                final SubCategoryBean subItem = (SubCategoryBean) item;
                holder.setText(R.id.tv_item, subItem.getSelectName());
                holder.getView(R.id.img_check).setVisibility(subItem.isChecked() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSubItemClickListener != null) {
                            mSubItemClickListener.onSubItemClicked(subItem);
                        }

                    }
                });
                break;
        }
    }

    /**
     * Receives the tapped sub-entry bean itself, not its position, so callers need not map
     * positions through expanded groups.
     */
    public interface SubItemClickListener {
        void onSubItemClicked(SubCategoryBean subItemBean);
    }

    /**
     * Collapses the first expanded group, if any.
     */
    private void collapseAll() {
        // Scans from the top and stops at the first IExpandable that reports expanded; for data [A
        // closed, B open, b1, b2, C] it finds position 1 and collapses B, leaving [A, B, C].
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof IExpandable && ((IExpandable) mData.get(i)).isExpanded()) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            collapse(position);
        }
    }
}
