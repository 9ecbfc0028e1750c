package com.evvavik.pay.way;

/**
 * Payment outcome callbacks. PGPayManager clears its current order on each of finish, cancel and
 * fail.
 */
public interface PayResult {

    /**
     * 微信支付完成，服务端二次校验后 给回调
     */

    void onPayFinish();

    /**
     * 用户主动取消
     * @param bCache false 已经点击取消支付， true 缓存到服务器，稍后支付
     */
    void onPayCancel(boolean bCache);

    /**
     * @param errCode 错误id
     * @param errInfo 错误信息
     * @param bError  true 系统错误，false 支付错误
     */
    void onPayFail(int errCode, String errInfo, boolean bError);

    void onUnlockPackSuccess(String unlockPackId);
}
