/*
 * Base activity that keeps its subclasses on the stored app language and a font scale of 1, and
 * hides the system UI when it resumes or regains focus. attachBaseContext builds a localized
 * context before creation, and onCreate applies the language again and starts listening to the
 * language preferences. A change to the PGGameDefaultLanguage key applies the language again and
 * registers two broadcast receivers, one for locale changes and one for configuration changes.
 * getResources and onConfigurationChanged both reset any non-default font scale. onDestroy removes
 * the preference listener and removes the receivers if they were registered.
 */
package com.evvavik.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evvavik.R;
import com.evvavik.util.LanguageUtil;
import com.evvavik.util.PGCommonUtil;
import com.evvavik.util.PGLog;

public class BaseActivity extends AppCompatActivity {
    private static  String TAG = "---BaseActivity";
    /**
     * True only between registerConfigChangeListener and unregisterConfigChangeListener; it guards
     * the unregister step, since unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean isConfigChangeRegister = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachBaseContext has already localized the base context; this applies the stored
        // language to the activity itself before subclasses set their layout.
        LanguageUtil.updateConfiguration(this,LanguageUtil.getDefaultLanguage(this));

        registerLanguageChangeListener();
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener langChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            PGLog.e("onSharedPreferenceChanged:PGGameDefaultLanguage ?= " + key);
            // Other keys in the same preferences are ignored, so the receivers are only registered
            // once the language key has changed while this activity is alive.
            if ("PGGameDefaultLanguage".equals(key)) {
                LanguageUtil.updateConfiguration(BaseActivity.this, LanguageUtil.getDefaultLanguage(BaseActivity.this));
                registerConfigChangeListener();
            }
        }
    };
    private BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null) {
                PGLog.e(TAG,  "ACTION_LOCALE_CHANGED  language = " + context.getResources().getConfiguration().locale.getLanguage());
                LanguageUtil.updateConfiguration(context, LanguageUtil.getDefaultLanguage(context));
            }
        }
    };

    private BroadcastReceiver configChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    PGLog.e(TAG,  "ACTION_CONFIGURATION_CHANGED  language = " + context.getResources().getConfiguration().locale.getLanguage());
                    LanguageUtil.updateConfiguration(context, LanguageUtil.getDefaultLanguage(context));

            }
        }
    };

    protected void onResume() {
        super.onResume();
        PGCommonUtil.hideSystemUI(this);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PGCommonUtil.hideSystemUI(this);
        }

    }
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets the scale before super runs, so the activity sees a scale of
        // 1; for example, a system scale of 1.15 is rewritten to 1.
        if(newConfig.fontScale !=1)
            getResources();
        super.onConfigurationChanged(newConfig);
        LanguageUtil.updateConfiguration(BaseActivity.this, LanguageUtil.getDefaultLanguage(BaseActivity.this));
    }

    public Resources getResources() {
        Resources resources = super.getResources();    //获取res资源
        Configuration configuration = resources.getConfiguration();
        // The configuration is changed in place, so text keeps the same size whatever the device
        // setting; for example, a scale of 1.3 becomes 1 and the resources are updated with the
        // current display metrics.
        if (configuration.fontScale != 1) {//非默认值
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLanguageChangeListener();
        unregisterConfigChangeListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The configuration is captured from the localized context so the wrapper below can reuse
        // it.
        Context context = LanguageUtil.attachBaseContext(newBase, LanguageUtil.getDefaultLanguage(newBase));
        final Configuration configuration = context.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(context,R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    private void registerConfigChangeListener() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeChangeReceiver, intentFilter);

        IntentFilter intentFilterForConfigChange = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(configChangeReceiver, intentFilterForConfigChange);
        isConfigChangeRegister = true;
    }

    private void unregisterConfigChangeListener() {
        if (isConfigChangeRegister) {
            unregisterReceiver(localeChangeReceiver);
            unregisterReceiver(configChangeReceiver);
            isConfigChangeRegister = false;
        }
    }
    public void registerLanguageChangeListener() {
        //注册语言变化监听
        LanguageUtil.getLanguageSP(BaseActivity.this)
                .registerOnSharedPreferenceChangeListener(langChangedListener);
    }

    public void unregisterLanguageChangeListener() {
        //注销语言变化监听
        LanguageUtil.getLanguageSP(BaseActivity.this)
                .unregisterOnSharedPreferenceChangeListener(langChangedListener);
    }

}
