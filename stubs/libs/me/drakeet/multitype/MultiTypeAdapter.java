/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype), which no registry serves: a RecyclerView adapter over a list of
 * items of any class, each class shown by the ItemViewBinder registered for it.
 */
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> mBinders = new ArrayList<>();
    private List<?> mItems = Collections.emptyList();

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        mClasses.add(clazz);
        mBinders.add(binder);
    }

    /** Shows the given list itself; call notifyDataSetChanged after. */
    public void setItems(List<?> items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** The index of the binder registered for the item's class (or else for a superclass of it). */
    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = mItems.get(position).getClass();
        int index = mClasses.indexOf(itemClass);
        for (int i = 0; index < 0 && i < mClasses.size(); i++) {
            if (mClasses.get(i).isAssignableFrom(itemClass)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalStateException("No ItemViewBinder registered for " + itemClass.getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mBinders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = mBinders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, mItems.get(position));
    }
}
