/* Stand-in for the Baichuan trade SDK's page (see AlibcTrade). */
package com.alibaba.baichuan.android.trade.page;

public class AlibcBasePage {
    private final String url;

    public AlibcBasePage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
