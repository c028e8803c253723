/*
 * Declares both sides of the feedback screen: the view recolors the submit action and clears the
 * input, while the presenter takes submit requests and text changes.
 */
package com.eldedor.business.page.feedback;

import android.text.Editable;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

public class FeedbackContract {
    interface View extends BaseView<Presenter> {
        void highLightSubmit();

        void grayLightSubmit();

        void clearFeedback();
    }

    interface Presenter extends BasePresenterInterface {
        void submitFeedback(String feedback);

        void onTextChanged(Editable text);
    }
}
