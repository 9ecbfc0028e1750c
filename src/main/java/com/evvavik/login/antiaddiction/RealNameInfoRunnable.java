/*
 * Holds an activity so that owner.requestUserRealNameInfo can be deferred and run later as a
 * Runnable.
 */
package com.evvavik.login.antiaddiction;

import android.app.Activity;

class RealNameInfoRunnable implements Runnable{
    final AntiAddictionManager owner;
    final Activity activity;

    RealNameInfoRunnable(AntiAddictionManager ownerref, final Activity _activity){

        owner = ownerref;
        activity = _activity;
    }

    @Override
    public void run()
    {
        owner.requestUserRealNameInfo(activity);
    }
}
