/*
 * Holds the feedback screen's logic. submitFeedback answers empty text with a prompt. Otherwise it
 * shows a loading indicator and hands the text to the system service. On success it hides the
 * indicator, reports success and clears the input; on failure it shows the service's message.
 * onTextChanged picks the submit action's color from whether the text is empty.
 */
package com.eldedor.business.page.feedback;

import android.support.annotation.NonNull;
import android.text.Editable;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.system.SystemInterface;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.helper.presenter.Empty;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    private final SystemInterface mSystemInterface;

    public FeedbackPresenter(FeedbackContract.View view) {
        super(view);
        // The service is fetched from ModelFactory once, at construction, and reused for every
        // submit.
        mSystemInterface = ModelFactory.getSystemService();
    }

    @Override
    protected void start(boolean isFirstStart) {

    }

    @Override
    public void submitFeedback(String feedback) {
        if (Empty.isEmpty(feedback)) {
            // If the view is no longer active, the prompt is dropped.
            if (getView().noActive()) return;
            getView().showMessage("请先输入反馈内容");
        } else {
            getView().showLoadingIndicator("正在提交");
            mSystemInterface.submitFeedback(feedback, new SystemInterface.SubmitFeedbackCallback() {
                @Override
                public void onSuccess() {
                    // The callback can arrive after the screen has gone, so each branch checks
                    // noActive before touching the view.
                    if (getView().noActive()) return;
                    getView().hideLoadingIndicator();
                    getView().showMessage("提交成功");
                    // Clearing the input feeds back into onTextChanged through the fragment's text
                    // watcher.
                    getView().clearFeedback();
                }

                @Override
                public void onFailed(int errorCode, @NonNull String message) {
                    if (getView().noActive()) return;
                    getView().hideLoadingIndicator();
                    // The service's message is shown as given.
                    getView().showMessage(message);
                }
            });
        }
    }

    @Override
    public void onTextChanged(Editable text) {
        // Empty text grays the submit action, and any other text highlights it.
        if (Empty.isEmpty(text)) {
            getView().grayLightSubmit();
        } else {
            getView().highLightSubmit();
        }
    }
}
