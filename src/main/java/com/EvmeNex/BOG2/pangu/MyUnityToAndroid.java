package com.EvmeNex.BOG2.pangu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;

import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.bean.SDKEvent;
import com.EvmeNex.BOG2.pangu.core.BGMManager;
import com.EvmeNex.BOG2.pangu.core.BaseApplication;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.EvmeNex.BOG2.pangu.core.GameCore;
import com.EvmeNex.BOG2.pangu.sdk.MainSdk;
import com.EvmeNex.BOG2.pangu.util.DeviceId;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;
import com.excelliance.assetsonly.LebianSdk;
import com.evvavik.util.PGLog;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.TreeSet;

/**
 * Bridge that Unity calls through the single Instance. Most methods only forward to the MainSdk,
 * BGMManager, GameCore or LebianSdk singletons.
 */
public class MyUnityToAndroid {

    public static MyUnityToAndroid Instance = new MyUnityToAndroid();

    private MyUnityToAndroid(){

    }

    public boolean isSDKLogin(){
        return MainSdk.getInstance().isSDKLogin();
    }

    public void doSDKLogin(String data){
        MainSdk.getInstance().doSDKLogin(data);
    }

    public boolean isSDKAutoLogin(){
        return MainSdk.getInstance().isSDKAutoLogin();
    }

    public void doSDKAutoLogin(){
        MainSdk.getInstance().doSDKAutoLogin();
    }

    public boolean showUserCenterBtn(){
        return MainSdk.getInstance().showUserCenterBtn();
    }

    public boolean isSDKUserCenter(){
        return MainSdk.getInstance().isSDKUserCenter();
    }

    public void openSDKUserCenter(){
        MainSdk.getInstance().openSDKUserCenter();
    }

    public boolean showLogoutBtn(){
        return MainSdk.getInstance().showLogoutBtn();
    }

    public boolean isSDKLogout(){
        return MainSdk.getInstance().isSDKLogout();
    }

    public void doSDKLogout(){
        MainSdk.getInstance().doSDKLogout();
    }

    public boolean isSDKExit(){
        return MainSdk.getInstance().isSDKExit();
    }

    public void doSDKExit(){
        MainSdk.getInstance().doSDKExit();
    }

    public int PlayLoginBGMInUnity(){
        return BGMManager.getInstance().PlayLoginBGMInUnity();
    }

    public void RestartLoginBGM(){
        BGMManager.getInstance().RestartLoginBGM();
    }

    public void PauseLoginBGM(){
        BGMManager.getInstance().PauseLoginBGM();
    }

    public void StopLoginBGM(){
        BGMManager.getInstance().StopLoginBGM();
    }

    public void purchaseProduct(String data){
        MainSdk.getInstance().purchaseProduct(data);
    }

    public boolean showUserPolicyBtn(){
        return GameCore.getInstance().showUserPolicyBtn();
    }

    public boolean showPrivacyPolicy(){
        return GameCore.getInstance().showPrivacyPolicy();
    }

    public void openUserPolicy(){
        GameCore.getInstance().OpenUserPolicy();
    }

    public void openPrivacyPolicy(){
        GameCore.getInstance().openPrivacyPolicy();
    }

    public int getAgeLimit(){
        return MainSdk.getInstance().getAgeLimit();
    }

    public String startGameBtnStyle(){
        return MainSdk.getInstance().startGameBtnStyle();
    }

    public void setSDKParams(String data){
        MainSdk.getInstance().setGameInfo(new Gson().fromJson(data, GameInfo.class));
    }

    public String getDeviceId(){
        return DeviceId.getDeviceId(BaseApplication.getContext());
    }

    public void sendUnityDeviceId(String deviceId) {}

    /**
     * Any Chinese locale, whatever its region, maps to "zh_CN"; every other language maps to "en".
     */
    public String getDefaultLanguage() {
        return "zh".equals(LanguageUtil.getDefaultLanguage(BaseApplication.getContext()).getLanguage()) ? "zh_CN" : "en";
    }

    /**
     * data is "zh_CN" or "en". It is stored as the game's language, then handed to the SDK.
     */
    public void changeLanguage(String data){
        Context context = BaseApplication.getContext();
        LanguageUtil.getLanguageSP(context).edit().putString("GameDefaultLanguage", data).apply();
        MainSdk.getInstance().changeLanguage(LanguageUtil.getDefaultLanguage(context));
    }

    public boolean showRightAgeBtn(){
        return  false;
    }

    /**
     * The refresh rates of the display's modes in Hz, ascending and comma-separated, e.g. "60,120".
     */
    public String getSupportRefreshRates(){
        TreeSet<Integer> rates = new TreeSet<>();
        for (Display.Mode mode : UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getSupportedModes()) {
            rates.add(Math.round(mode.getRefreshRate()));
        }
        return TextUtils.join(",", rates);
    }

    public void sendGameEvent(String event, String data){
        MainSdk.getInstance().sendGameEvent(event, new SDKEvent(event, data));
    }

    public long getLebianTotalSize() {
        return LebianSdk.getTotalSize(BaseApplication.getContext());
    }

    public long getLebianTCurrentDlSize() {
        return LebianSdk.getCurrentDlSize(BaseApplication.getContext());
    }

    /**
     * These are fixed answers: the package is always reported as full and its download as
     * finished.
     */
    public boolean isLebianSmallPkg() {
        return false;
    }

    public boolean isLebianDownloadFinished() {
        return true;
    }

    public void openLebianDownload() {
        LebianSdk.openDownload(BaseApplication.getContext());
    }

    public void closeLebianDownload() {
        LebianSdk.closeDownload(BaseApplication.getContext());
    }

    public String getLebianResCachePath() {
        return LebianSdk.getResCachePath(BaseApplication.getContext());
    }

    public void StartFastDownload() {
        LebianSdk.downloadFullRes(BaseApplication.getContext());
    }

    /**
     * The data is logged before it is handed to LebianSdk.verify.
     */
    public void Verify(String data) {
        PGLog.e("Verify ============  " + data);
        LebianSdk.verify(BaseApplication.getContext(), data);
    }

    /**
     * perms is a short key such as "RECORD_AUDIO", not a full Android permission name. The cast
     * throws ClassCastException unless Unity's current activity is a GameActivity.
     */
    public boolean hasPermission(String perms) {

        return ((GameActivity)UnityPlayer.currentActivity).hasPermission(perms);

    }

    /**
     * The result arrives later through UnitySendMessage to "ProxyUser", carrying the same code.
     */
    public void requestPermission(int code, String perms) {

        ((GameActivity)UnityPlayer.currentActivity).requestPermissions(code, perms);

    }
}
