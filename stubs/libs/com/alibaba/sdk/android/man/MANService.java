/* Stand-in for MAN's service (see MANServiceProvider): sends nothing. */
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics mAnalytics = new MANAnalytics();
    private final MANPageHitHelper mPageHitHelper = new MANPageHitHelper();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return mAnalytics;
    }

    public MANPageHitHelper getMANPageHitHelper() {
        return mPageHitHelper;
    }
}
