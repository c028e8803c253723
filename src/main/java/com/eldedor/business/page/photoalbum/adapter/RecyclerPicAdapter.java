package com.eldedor.business.page.photoalbum.adapter;

import android.support.annotation.NonNull;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.business.R;

import java.util.List;

/**
 * Image grid with a checkbox per path. It adds to and removes from the selectedImages list it was
 * given, so the caller sees each change.
 */
public class RecyclerPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int maxSize;
    /**
     * Counted apart from selectedImages.size(), starting from the value passed in. The cap check
     * uses the shared list's size, since the large view also ticks into it.
     */
    private int currentSize;
    private List<String> selectedImages;

    public RecyclerPicAdapter(int maxSize, int currentSize, @NonNull List<String> selectedImages) {
        super(R.layout.item_recycler_pic);
        this.maxSize = maxSize;
        this.currentSize = currentSize;
        this.selectedImages = selectedImages;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imgPic = helper.getView(R.id.img_pic);
        Glide.with(mContext).load(item).into(imgPic);
        CheckBox checkImg = helper.getView(R.id.cb_img_check);

        // Cleared first, so restoring the checked state on a recycled row does not fire the
        // add/remove logic below.
        checkImg.setOnCheckedChangeListener(null);
        checkImg.setChecked(selectedImages.contains(item));
        checkImg.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if(isChecked){
                // With maxSize 9 and 9 selected, a tenth tick shows the toast and is undone.
                // The undo re-enters this listener with false and finds the item absent, so the
                // count stays at 9.
                if (selectedImages.size() < maxSize){
                    selectedImages.add(item);
                    currentSize++;
                }else {
                    Toast.makeText(mContext, String.format("图片最多%s张",maxSize), Toast.LENGTH_SHORT).show();
                    buttonView.setChecked(false);
                }
            }else {
                // Only an item that really is in the list lowers the count.
                if (selectedImages.contains(item)){
                    selectedImages.remove(item);
                    currentSize--;
                }
            }
        }));
    }
}
