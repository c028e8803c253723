/* Stand-in for MAN's page tracking (see MANServiceProvider): accepts the calls, sends nothing. */
package com.alibaba.sdk.android.man;

import android.app.Activity;

import java.util.Map;

public class MANPageHitHelper {
    MANPageHitHelper() {
    }

    public void pageAppear(Activity activity) {
    }

    public void pageDisAppear(Activity activity) {
    }

    public void updatePageProperties(Map<String, String> properties) {
    }
}
