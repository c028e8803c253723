/*
 * Opens an Alibaba trade page from an Activity and reports its outcome as an RxJava Single. The
 * link is checked first, and a bad link gives an immediate error. Otherwise the page is shown
 * natively, and the SDK callback completes the Single with a result or an error.
 */
@file:JvmName("MallKit")

package com.eldedor.andromeda.kit.app

import android.app.Activity
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.alibaba.baichuan.android.trade.page.AlibcPage
import io.reactivex.Single

private fun String.isAliUrl(): Boolean = AlibcTrade.isAliUrl(this)

/**
 * 淘宝购物
 *
 * @receiver Activity
 * @param url String 必须为阿里链接
 * @param clientType String 为空时不设置
 */
fun Activity.openAliMall(url: String, clientType: String): Single<TradeResult> {
    // An empty URL is rejected without calling the SDK, so isAliUrl only ever sees non-empty
    // strings.
    return if (url.isEmpty() || !url.isAliUrl()) {
        Single.error(IllegalArgumentException("商品链接无法打开"))
    } else {
        val alibcPage = AlibcPage(url)
        val alibcShowParams = AlibcShowParams(OpenType.Native, false)
        // An empty clientType leaves the show parameters' client type unset.
        clientType.takeIf { it.isNotEmpty() }?.let { alibcShowParams.setClientType(it) }
        val exParams = mapOf("isv_code" to "appisvcode")
        // Nothing is shown until subscription; each new subscriber triggers another show call.
        Single.create { emitter ->
            AlibcTrade.show(this, alibcPage, alibcShowParams, null, exParams, object : AlibcTradeCallback {
                override fun onTradeSuccess(result: TradeResult) {
                    emitter.onSuccess(result)
                }

                override fun onFailure(code: Int, msg: String) {
                    emitter.onError(OpenAliMallException(code, msg))
                }
            })
        }
    }
}
