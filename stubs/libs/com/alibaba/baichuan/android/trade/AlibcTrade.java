/*
 * Stand-in for the Baichuan trade SDK (com.alibaba.baichuan.*), which no registry serves: only the members MallKit
 * calls. isAliUrl tells an Ali link by its host; show opens no trade app (none is here) and answers through the callback.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static final int CODE_NO_TRADE_APP = 1001;
    private static final String[] ALI_HOSTS = {"taobao.com", "tmall.com", "tmall.hk", "alibaba.com", "1688.com", "alipay.com"};

    public static boolean isAliUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String aliHost : ALI_HOSTS) {
            if (host.equals(aliHost) || host.endsWith("." + aliHost)) {
                return true;
            }
        }
        return false;
    }

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> exParams, AlibcTradeCallback callback) {
        callback.onFailure(CODE_NO_TRADE_APP, "未安装手机淘宝，无法打开 " + page.getUrl());
    }
}
