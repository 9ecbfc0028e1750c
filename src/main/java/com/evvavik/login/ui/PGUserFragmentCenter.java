package com.evvavik.login.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * The user center's fragment stack; going back from its first fragment closes the user center.
 */
public class PGUserFragmentCenter extends PGLoginFragmentCenter {
    private static final PGUserFragmentCenter ourInstance = new PGUserFragmentCenter();

    public static PGUserFragmentCenter getInstance() {
        return ourInstance;
    }

    public void init(Activity activity, FragmentManager fragmentManager) {
        init(activity, fragmentManager, null);
    }

    public void backFragmentOrClose() {
        if (!backFragment()) {
            activity.finish();
        }
    }
}
