/* Stand-in for MAN's analytics (see MANServiceProvider): accepts the calls, sends nothing. */
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private final MANTracker mDefaultTracker = new MANTracker();

    MANAnalytics() {
    }

    public void init(Application application, Context context) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void updateUserAccount(String userNick, String userId) {
    }

    public MANTracker getDefaultTracker() {
        return mDefaultTracker;
    }
}
