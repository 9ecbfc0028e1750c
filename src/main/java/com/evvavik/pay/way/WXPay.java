/*
 * WeChat payment that copies the order's prepay fields into a PayReq and sends it through the
 * WeChat API. A missing WeChat app or a request that could not be sent fails at once through
 * PayResult. Otherwise only PGPayManager's WXPaying flag is set, and this class reports nothing
 * more.
 */
package com.evvavik.pay.way;

import android.app.Activity;

import com.evvavik.pay.PGPayManager;
import com.evvavik.pay.bean.PreOrderInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: hands the order's pay parameters to WeChat; fails at once when WeChat is not
 * installed.
 */
public class WXPay {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private final IWXAPI api;

    public WXPay(Activity activity) {
        // The API object is created per WXPay with the same app id that goes into each PayReq.
        api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
    }

    public void pay(PreOrderInfo order, PayResult payResult) {
        if (!api.isWXAppInstalled()) {
            payResult.onPayFail(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed", false);
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        // sendReq returns whether the request reached WeChat. The flag records that a WeChat
        // payment is pending, and its outcome is not reported here.
        PGPayManager.getInstance().WXPaying = api.sendReq(req);
        if (!PGPayManager.getInstance().WXPaying) {
            // ERR_SENT_FAILED covers the case where WeChat is installed but refused the request.
            payResult.onPayFail(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat pay request not sent", false);
        }
    }
}
