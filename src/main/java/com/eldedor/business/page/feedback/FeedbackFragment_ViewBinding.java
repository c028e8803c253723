/*
 * Connects FeedbackFragment to its inflated layout. The constructor looks up the toolbar and the
 * feedback field by id and casts them into the fragment's fields. It also attaches a TextWatcher
 * that forwards each completed edit to afterSuggestionChanged. unbind reverses this by clearing
 * the fields and detaching the watcher, and it may run only once per binding.
 */
package com.eldedor.business.page.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class FeedbackFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to tell whether it already
     * ran.
     */
    private FeedbackFragment target;

    private View etFeedbackView;
    /**
     * Kept together with its view so unbind can remove exactly this watcher.
     */
    private TextWatcher etFeedbackTextWatcher;

    @UiThread
    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field if the id is absent from the
        // layout, instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_feedback, "field 'mToolbar'", TogoToolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_feedback, "field 'mEtFeedback' and method 'afterSuggestionChanged'");
        target.mEtFeedback = Utils.castView(view, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
        etFeedbackView = view;
        etFeedbackTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the after-change callback is forwarded; the before and during callbacks do
                // nothing.
                target.afterSuggestionChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(etFeedbackTextWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest so a second unbind call hits the exception above.
        this.target = null;

        target.mToolbar = null;
        target.mEtFeedback = null;

        ((TextView) etFeedbackView).removeTextChangedListener(etFeedbackTextWatcher);
        etFeedbackTextWatcher = null;
        etFeedbackView = null;
    }
}
