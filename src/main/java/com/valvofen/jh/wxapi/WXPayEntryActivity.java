package com.valvofen.jh.wxapi;

import com.veldezo.zendanix.sdk.game.payment.WXPayEntryHandler;

/**
 * 说明：对接微信支付
 */
public class WXPayEntryActivity extends WXPayEntryHandler {

}
