/*
 * Base for a reusable piece of UI that inflates its own layout into a host container and follows
 * the host's lifecycle. The constructor registers the slice as an observer of the owner lifecycle
 * and keeps the delegate. inflateSlice builds the view, binds ButterKnife fields and then calls
 * onSliceContentCreated. The ON_DESTROY callback drops the delegate and unbinds. The context
 * accessors return a value only after inflation.
 */
package com.eldedor.andromeda.ui.slice;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * <h3>View Slice</h3>
 * <p>
 * A more granular page component that compared to ViewFlipper or ViewPager.
 */
public abstract class ViewSlice<D extends SliceDelegate> implements LifecycleObserver {
    private View mSliceContent;
    private Unbinder mUnbinder;

    @NonNull
    protected D sliceDelegate;

    public ViewSlice(@NonNull LifecycleOwner ownerLifecycle, @NonNull D delegate) {
        ownerLifecycle.getLifecycle().addObserver(this);
        sliceDelegate = delegate;
    }

    public final View inflateSlice(@NonNull ViewGroup container) {
        // Appends at the end by using the current child count as the index: with 3 children, the
        // slice becomes index 3.
        return inflateSlice(container, null, container.getChildCount());
    }

    public final <V extends ViewGroup> View inflateSlice(@NonNull V container,
                                                         @Nullable LayoutParamsApplier<ViewGroup.LayoutParams> applier) {

        return inflateSlice(container, applier, container.getChildCount());
    }

    public final <V extends ViewGroup> View inflateSlice(@NonNull V container,
                                                         @Nullable LayoutParamsApplier<ViewGroup.LayoutParams> applier, int position) {
        // Inflating with a null root discards the layout root's XML layout params, so addView
        // gives the view the container's default params. The applier may then change those params
        // in place; its return value is ignored.
        mSliceContent = LayoutInflater.from(container.getContext()).inflate(defSliceLayoutRes(), null);
        container.addView(mSliceContent, position);
        if (applier != null) {
            applier.apply(mSliceContent.getLayoutParams());
        }
        // Binding comes after the view is attached, so bound fields are already set when
        // onSliceContentCreated runs.
        mUnbinder = ButterKnife.bind(this, mSliceContent);
        onSliceContentCreated(mSliceContent);
        return mSliceContent;
    }

    @Nullable
    public View getContentView() {
        return mSliceContent;
    }

    @Nullable
    public Context getContext() {
        return mSliceContent != null ? mSliceContent.getContext() : null;
    }

    @NonNull
    public Context requireContext() {
        final Context context = getContext();
        if (context == null) {
            throw new NullPointerException("Context of ViewSlice is null");
        }
        return context;
    }


    @LayoutRes
    public abstract
    int defSliceLayoutRes();

    protected abstract
    void onSliceContentCreated(@NonNull View sliceContentView);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onSliceRemoved() {
        // From here on sliceDelegate is null, so subclass code that runs after destroy must not
        // use it.
        sliceDelegate = null;
        if (mUnbinder != null) mUnbinder.unbind();
    }

    public interface LayoutParamsApplier<LP> {
        @NonNull
        LP apply(@NonNull LP layoutParams);
    }

}
