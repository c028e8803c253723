/*
 * Acts as the view of the feedback input screen. It binds the text field and toolbar, and forwards
 * the toolbar's right action and each text edit to the presenter. The presenter can in turn
 * recolor the submit text or clear the input. The toolbar's left action leaves the screen through
 * goBack.
 */
package com.eldedor.business.page.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.nav.TogoToolbar;

public class FeedbackFragment extends BaseFragment<FeedbackContract.Presenter>
        implements FeedbackContract.View {


    @BindView(R.id.et_feedback)
    EditText mEtFeedback;

    @BindView(R.id.toolbar_feedback)
    TogoToolbar mToolbar;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);
        // The unbinder is kept in mUnbinder so the bindings can be released later; every @BindView
        // field is null until this call.
        mUnbinder = ButterKnife.bind(this, root);

        mToolbar.setOnLeftImg1Listener(this::goBack);
        // The text is read at tap time, so the current contents are submitted, not those present
        // when the view was created.
        mToolbar.setOnRightTextListener(() -> mPresenter.submitFeedback(mEtFeedback.getText().toString()));
        setupHideKeyUI(root);
        return root;
    }

    @SuppressWarnings("unused")
    @OnTextChanged(value = {R.id.et_feedback}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterSuggestionChanged(Editable editable) {
        mPresenter.onTextChanged(editable);
    }

    @Override
    public void highLightSubmit() {
        // #666666 is a darker gray than the #999999 used by grayLightSubmit.
        mToolbar.setRightTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void grayLightSubmit() {
        mToolbar.setRightTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void clearFeedback() {
        mEtFeedback.setText("");
    }
}
