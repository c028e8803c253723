/* Stand-in for the Baichuan trade SDK's trade result (see AlibcTrade). */
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
