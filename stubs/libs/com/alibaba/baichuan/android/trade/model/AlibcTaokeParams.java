/* Stand-in for the Baichuan trade SDK's taoke params (see AlibcTrade). */
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
