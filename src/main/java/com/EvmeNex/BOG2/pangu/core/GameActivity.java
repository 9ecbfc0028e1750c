package com.EvmeNex.BOG2.pangu.core;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.EvmeNex.BOG2.pangu.R;
import com.EvmeNex.BOG2.pangu.sdk.MainSdk;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;
import com.EvmeNex.BOG2.pangu.util.LogUtil;
import com.EvmeNex.BOG2.pangu.util.MyEasyPermissions;
import com.excelliance.assetsonly.LebianSdk;
import com.evvavik.util.PGLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Unity host activity. It forwards lifecycle calls to MainSdk, keeps resources in the game's
 * stored language and maps Unity permission requests to Android ones.
 */
public class GameActivity extends UnityPlayerActivity implements MyEasyPermissions.PermissionCallbacks {

    private static String TAG = "---GameActivity";

    // used to send message
    Messenger mService;

    private boolean isConfigChangeRegister = false;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取服务端关联的Messenger对象
            mService = new Messenger(service);
            LogUtil.e("onServiceConnected 获取服务端关联的Messenger对象");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("onServiceDisconnected");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LebianSdk.twiceLoad(this);

        // The stored game language is applied before MainSdk and GameCore start. The preference
        // listener then re-applies it whenever the stored language changes.
        LanguageUtil.updateConfiguration(this, LanguageUtil.getDefaultLanguage(this));
        registerLanguageChangeListener();

        MainSdk.getInstance().onCreate(this,savedInstanceState);

        GameCore.getInstance().init(this);

        BGMManager.getInstance().PlayBGM(this);
        startKeepAlive();
    }

    /**
     * 通过服务端关联的Messenger发送消息
     * @param data 要发送的数据
     */
    public void sendMessage(String data){
        // Until onServiceConnected has set mService there is no service to send to.
        if (mService == null) {
            return;
        }
        Message msg = Message.obtain();
        Bundle extra = new Bundle();
        extra.putString("eventJson", data);
        msg.setData(extra);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void startKeepAlive() {
        startService(new Intent(this, KeepAliveService.class));
    }

    protected void onStart() {
        super.onStart();
        MainSdk.getInstance().onStart();
    }

    protected void onResume() {
        super.onResume();
        MainSdk.getInstance().onResume();
        LogUtil.d(TAG,"---onResume get current language:" + (getResources().getConfiguration().locale.getLanguage()));
        LogUtil.d(TAG,"---onResume get current SP language:" + LanguageUtil.getLanguageSP(this).getString("GameDefaultLanguage",""));
    }

    protected void onPause() {
        super.onPause();
        MainSdk.getInstance().onPause();
    }

    protected void onStop() {
        super.onStop();
        MainSdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainSdk.getInstance().onDestroy();
        unregisterLanguageChangeListener();
        unregisterConfigChangeListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds the base context in the stored language. The wrapper copies that configuration
        // over any override applied later, so an override can't replace the chosen locale.
        Context newContext = LanguageUtil.attachBaseContext(newBase, LanguageUtil.getDefaultLanguage(newBase));
        final Configuration configuration = newContext.getResources().getConfiguration();

        super.attachBaseContext(new ContextThemeWrapper(newContext, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                // A null override is passed on unchanged.
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // When the SDK owns the exit flow, a Back press is consumed and never reaches Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK && MainSdk.getInstance().isSDKExit()) {
            MainSdk.getInstance().doSDKExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both receivers re-apply the stored game language after a system locale or configuration
     * change, so the system setting doesn't replace it.
     */
    private BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                LogUtil.e(TAG,"ACTION_LOCALE_CHANGED " + " language = "+context.getResources().getConfiguration().locale.getLanguage());
                LanguageUtil.updateConfiguration(context, LanguageUtil.getDefaultLanguage(context));
            }

        }
    };

    private BroadcastReceiver configChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                LogUtil.e(TAG,"ACTION_CONFIGURATION_CHANGED " + " language = "+context.getResources().getConfiguration().locale.getLanguage());
                LanguageUtil.updateConfiguration(context, LanguageUtil.getDefaultLanguage(context));
            }

        }
    };

    /**
     * This is called only from langChangedListener. The flag lets onDestroy unregister only
     * receivers that were actually registered.
     */
    private void registerConfigChangeListener(){
        IntentFilter localeIntentFilter = new IntentFilter();
        localeIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeChangeReceiver,localeIntentFilter);

        IntentFilter configIntentFilter = new IntentFilter();
        configIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(configChangeReceiver,configIntentFilter);
        isConfigChangeRegister = true;
    }

    private void unregisterConfigChangeListener(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // which this flag avoids.
        if(isConfigChangeRegister){
            unregisterReceiver(localeChangeReceiver);
            unregisterReceiver(configChangeReceiver);
            isConfigChangeRegister = false;
        }
    }

    /**
     * Held in a field because SharedPreferences keeps change listeners only weakly; an inline
     * listener could be collected.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener langChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            PGLog.e(TAG, "onSharedPreferenceChanged:GameDefaultLanguage ?= " + key);
            // Only a change to the GameDefaultLanguage key re-applies the language.
            if("GameDefaultLanguage".equals(key)){
                LanguageUtil.updateConfiguration(GameActivity.this, LanguageUtil.getDefaultLanguage(GameActivity.this));
                // 游戏语言变更后开始监听系统语言和配置变化广播
                registerConfigChangeListener();
            }
        }
    };

    public void registerLanguageChangeListener(){
        SharedPreferences languageSp = LanguageUtil.getLanguageSP(this);
        languageSp.registerOnSharedPreferenceChangeListener(langChangedListener);
    }

    public void unregisterLanguageChangeListener(){
        SharedPreferences languageSp = LanguageUtil.getLanguageSP(this);
        languageSp.unregisterOnSharedPreferenceChangeListener(langChangedListener);
    }

    /**
     * Maps the permission keys Unity sends to Android permissions. Only RECORD_AUDIO is known; any
     * other key counts as denied or not held.
     */
    HashMap<String,String> permMap = new HashMap<String,String>(){
        {
            put("RECORD_AUDIO", Manifest.permission.RECORD_AUDIO);
        }
    };

    /**
     * Request codes started from Unity. Each code gets exactly one granted or denied notice and is
     * then removed.
     */
    HashSet<Integer> codes = new HashSet<>();

    public void requestPermissions(int code,String perms){
        String realPerms = permMap.get(perms);
        // An unknown key is reported as denied at once, without asking the system.
        if (realPerms == null) {
            UnityPlayer.UnitySendMessage("ProxyUser", "notifyUnityDeniedPermission", String.valueOf(code));
            return;
        }
        codes.add(code);

        MyEasyPermissions.requestPermissions(this, code, realPerms);
    }

    public boolean hasPermission(String perms){
        String realPerms = permMap.get(perms);

        if (realPerms == null) {
            return false;
        }

        return MyEasyPermissions.hasPermission(this, realPerms);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(TAG,"onConfigurationChanged and reset language");
        // Re-applies the game language because the new configuration carries the system locale.
        LanguageUtil.updateConfiguration(this, LanguageUtil.getDefaultLanguage(this));
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Results for codes not started through requestPermissions are ignored.
        if (codes.contains(requestCode)) {
            UnityPlayer.UnitySendMessage("ProxyUser", "notifyUnityGrantedPermission", String.valueOf(requestCode));
            codes.remove(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (codes.contains(requestCode)) {
            UnityPlayer.UnitySendMessage("ProxyUser", "notifyUnityDeniedPermission", String.valueOf(requestCode));
            codes.remove(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to MyEasyPermissions, which is given this activity as its callback
        // target.
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
