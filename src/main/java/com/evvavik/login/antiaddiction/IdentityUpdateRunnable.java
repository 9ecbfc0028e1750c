/*
 * Holds an activity, a name and an identity so that owner.updateIdentity can run later as a
 * Runnable.
 */
package com.evvavik.login.antiaddiction;

import android.app.Activity;

class IdentityUpdateRunnable implements Runnable{
    final AntiAddictionManager owner;
    final Activity activity;
    final String name;
    final String identity;

    IdentityUpdateRunnable(AntiAddictionManager ownerref, final Activity _activity, String _name, String _identity){

        owner = ownerref;
        activity = _activity;
        name = _name;
        identity = _identity;
    }

    @Override
    public void run()
    {
        // mAccountId is read when run executes, not when the runnable is built.
        owner.updateIdentity(activity, owner.mAccountId, name, identity);
    }
}
