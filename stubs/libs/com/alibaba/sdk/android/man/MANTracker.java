/* Stand-in for MAN's tracker (see MANServiceProvider): accepts a built hit, sends nothing. */
package com.alibaba.sdk.android.man;

import java.util.Map;

public class MANTracker {
    MANTracker() {
    }

    public void send(Map<String, String> hit) {
    }
}
