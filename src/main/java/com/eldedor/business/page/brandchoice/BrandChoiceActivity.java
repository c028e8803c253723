/*
 * Hosts the choice screen: it inflates a blank layout, builds the fragment, gives it a presenter,
 * and places the fragment into the content frame.
 */
package com.eldedor.business.page.brandchoice;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;
import com.eldedor.business.page.baseinfoedit.BaseInformationSubmitPresenter;

public class BrandChoiceActivity extends BaseActivity {

    public static final String SELECT_WHAT = "select_what";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);
        BrandChoiceFragment fragment = new BrandChoiceFragment();
        // The presenter's mode comes from the SELECT_WHAT int argument, with SELECT_BRAND passed
        // as the fallback value, and decides brand, category or city behaviour.
        fragment.setPresenter(new BrandChoicePresenter(fragment,getIntArgument(SELECT_WHAT,BaseInformationSubmitPresenter.SELECT_BRAND)));
        replaceFragment(fragment, R.id.content_frame);
    }
}
