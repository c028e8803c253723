/* Stand-in for the Baichuan trade SDK's show params (see AlibcTrade). */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean needPush;
    private String clientType;

    public AlibcShowParams(OpenType openType, boolean needPush) {
        this.openType = openType;
        this.needPush = needPush;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
