/*
 * Maps a payway string to a new BasePayment for that channel. The PAYWAY constants are the keys;
 * createChannel compares them with exact, case-sensitive equals and builds a fresh instance on
 * every call, so no two callers share a channel object.
 */
package com.veldezo.zendanix.sdk.game.payment;

public class PayChannelFactory {
    /**
     * These are the keys matched by createChannel; some channels also pass them to
     * PayStatusView.savePayway or to H5PayActivity.
     */
    public static final String PAYWAY_NOWWXPAY = "nowwxpay"; // 微信支付ipaynow
    public static final String PAYWAY_UPMP2 = "upmp2"; // 银联支付
    public static final String PAYWAY_ALIPAY_H5 = "alipay_h5"; // 支付宝充值(H5)
    public static final String PAYWAY_ALIPAY_WAP = "alipay_wap"; // 支付宝
    public static final String PAYWAY_HJ_WX_PAY = "hj_wx_pay"; // 微信支付
    public static final String PAYWAY_WFT_WX_WAP = "wft_wx_wap"; // 微信网页支付
    public static final String PAYWAY_MANUALPAY = "manualpay"; // 人工充值
    public static final String PAYWAY_DAIJINQUAN = "daijinquan"; // 代金券
    public static final String PAYWAY_WANYOUBI = "wanyoubi"; // 玩游币

    public static final String PAYWAY_NOW_ALIPAY = "now_alipay"; // 支付宝原生（ipaynow）
    public static final String PAYWAY_NOW_ALIPAY_H5 = "now_alipay_h5"; // 支付宝H5（ipaynow）
    public static final String PAYWAY_NOW_WX_PROGRAM = "now_wx_program"; // 微信小程序（ipaynow）
    public static final String PAYWAY_NOW_UPMP_ALIPAY_H5 = "now_upmp_alipay_h5"; // 银联支付宝H5（ipaynow）
    public static final String PAYWAY_WECHAT_H5 = "wechat_h5"; // 微信H5支付

    /**
     * Throws IllegalStateException for any string without a branch, including manualpay,
     * daijinquan and wanyoubi; a null argument fails at the first equals with a
     * NullPointerException.
     */
    public static BasePayment createChannel(String paywayStr) {
        final BasePayment payChannel;
        // Example: "nowwxpay" yields NowWxPayment, whose channel type is "13", and
        // "now_upmp_alipay_h5" yields NowUpmpAlipayH5Payment.
        if (paywayStr.equals(PAYWAY_UPMP2)) {
            // 银联
            payChannel = new UnionPayPayment();
        } else if (paywayStr.equals(PAYWAY_NOWWXPAY)) {
            // ipaynow
            payChannel = new NowWxPayment();
        } else if (paywayStr.equals(PAYWAY_WFT_WX_WAP)) {
            // 微信网页支付
            payChannel = new WftWapPayTask();
        } else if (paywayStr.equals(PAYWAY_ALIPAY_WAP)) {
            // 支付宝H5
            payChannel = new AlipayWapPayment();
        } else if (paywayStr.equals(PAYWAY_ALIPAY_H5)) {
            // 支付宝H5
            payChannel = new AlipayH5Payment();
        } else if (paywayStr.equals(PAYWAY_HJ_WX_PAY)) {
            // 微信H5
            payChannel = new WeChatPayment();
        } else if (paywayStr.equals(PAYWAY_NOW_ALIPAY)) {
            // ipaynow 支付宝原生支付
            payChannel = new NowAlipayPayment();
        } else if (paywayStr.equals(PAYWAY_NOW_ALIPAY_H5)) {
            // ipaynow 支付宝H5支付
            payChannel = new NowAlipayH5Payment();
        } else if (paywayStr.equals(PAYWAY_NOW_WX_PROGRAM)) {
            // ipaynow 微信小程序
            payChannel = new NowWxMiniProgramPayment();
        } else if (paywayStr.equals(PAYWAY_NOW_UPMP_ALIPAY_H5)) {
            // ipaynow 银联支付
            payChannel = new NowUpmpAlipayH5Payment();
        } else if (paywayStr.equals(PAYWAY_WECHAT_H5)) {
            // 微信H5
            payChannel = new WechatH5PayTask();
        } else {
            throw new IllegalStateException("没有该支付方法");
        }

        return payChannel;
    }
}
