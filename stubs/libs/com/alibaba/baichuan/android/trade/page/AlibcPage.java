/* Stand-in for the Baichuan trade SDK's URL page (see AlibcTrade). */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    public AlibcPage(String url) {
        super(url);
    }
}
