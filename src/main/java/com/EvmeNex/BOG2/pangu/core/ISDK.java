package com.EvmeNex.BOG2.pangu.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.bean.SDKEvent;

import java.util.Locale;

/**
 * Contract for each channel SDK; GameActivity forwards its lifecycle calls here. The default
 * methods apply when a channel doesn't override them.
 */
public interface ISDK {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isSDKLogin();

    void doSDKLogin(String data);

    boolean isSDKAutoLogin();

    void doSDKAutoLogin();

    boolean showUserCenterBtn();

    boolean isSDKUserCenter();

    void openSDKUserCenter();

    boolean showLogoutBtn();

    boolean isSDKLogout();

    void doSDKLogout();

    boolean isSDKExit();

    void doSDKExit();

    void purchaseProduct(String data);

    /**
     * Unless a channel overrides it, the start button style is "taptapna".
     */
    default String startGameBtnStyle(){
        return "taptapna";
    }

    default void setGameInfo(GameInfo gameInfo){

    }

    default void sendGameEvent(String event, SDKEvent sdkEvent){

    }

    /**
     * By default a language change is ignored.
     */
    default void changeLanguage(Locale language) {
    }

    default boolean showSecondSplash() {
        return false;
    }

    /**
     * Unless a channel overrides it, the age limit is 18.
     */
    default int getAgeLimit(){
        return 18;
    }
}
