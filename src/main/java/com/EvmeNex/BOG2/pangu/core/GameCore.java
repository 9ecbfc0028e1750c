/*
 * A singleton that needs init with the activity before any other call. The show methods report
 * whether the matching URL string resource is non-empty. The open methods pass the title and URL
 * resource ids to PGCore.openPolicy, which starts PolicyActivity.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.app.Activity;
import android.text.TextUtils;

import com.EvmeNex.BOG2.pangu.R;
import com.evvavik.PGCore;

/**
 * Game-side services Unity reaches through MyUnityToAndroid: the user agreement and privacy
 * policy pages.
 */
public class GameCore {
    private static final GameCore ourInstance = new GameCore();
    private Activity mActivity;

    public static GameCore getInstance() {
        return ourInstance;
    }

    private GameCore() {
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * An empty URL resource gives false; TextUtils.isEmpty treats null the same way.
     */
    public boolean showUserPolicyBtn() {
        return !TextUtils.isEmpty(mActivity.getString(R.string.user_policy_url));
    }

    public boolean showPrivacyPolicy() {
        return !TextUtils.isEmpty(mActivity.getString(R.string.privacy_policy_url));
    }

    public void OpenUserPolicy() {
        PGCore.getInstance().openPolicy(mActivity, R.string.user_policy_title1, R.string.user_policy_title2, R.string.user_policy_url);
    }

    public void openPrivacyPolicy() {
        PGCore.getInstance().openPolicy(mActivity, R.string.privacy_policy_title1, R.string.privacy_policy_title2, R.string.privacy_policy_url);
    }
}
