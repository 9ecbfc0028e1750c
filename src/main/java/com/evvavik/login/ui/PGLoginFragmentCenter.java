/*
 * Runs one window's fragment container as a stack held in a singleton. switchFragment pushes a
 * fragment and backFragment pops one, and each then puts the top fragment into the container and
 * shows or hides the back button. init must run before any switch, and onDestroy drops every
 * reference the stack holds. The constructor and the activity field are protected for subclasses.
 */
package com.evvavik.login.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvavik.R;

import java.util.ArrayList;

/**
 * The fragments shown in a window's fragment container, as a stack: the back button is shown only
 * while there is a fragment to go back to.
 */
public class PGLoginFragmentCenter {
    private static final PGLoginFragmentCenter ourInstance = new PGLoginFragmentCenter();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    protected Activity activity;
    /**
     * Null before init and after onDestroy, and switchFragment or backFragment then throws.
     */
    private FragmentManager fragmentManager;
    private ControlBackBtnCallback controlBackBtnCallback;

    public interface ControlBackBtnCallback {
        void showBackBtn();

        void hideBackBtn();
    }

    public static PGLoginFragmentCenter getInstance() {
        return ourInstance;
    }

    protected PGLoginFragmentCenter() {
    }

    public void init(Activity activity, FragmentManager fragmentManager, ControlBackBtnCallback callback) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.controlBackBtnCallback = callback;
        // Starts each window with an empty stack, so fragments from an earlier window are never
        // shown again.
        fragments.clear();
    }

    public void switchFragment(Fragment fragment) {
        fragments.add(fragment);
        showTop();
    }

    /** Shows the previous fragment; false when there is none. */
    public boolean backFragment() {
        // The last fragment is never popped. Example: [list, phone] pops to [list] and returns
        // true, then [list] returns false.
        if (fragments.size() < 2) {
            return false;
        }
        fragments.remove(fragments.size() - 1);
        showTop();
        return true;
    }

    private void showTop() {
        // Replacing the container with only the top fragment means exactly one fragment is
        // attached. commitAllowingStateLoss lets a switch after the activity saved its state go
        // through instead of throwing.
        fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, fragments.get(fragments.size() - 1)).commitAllowingStateLoss();
        if (controlBackBtnCallback != null) {
            // The button shows only with two or more fragments, so the first fragment of a window
            // never offers back.
            if (fragments.size() > 1) {
                controlBackBtnCallback.showBackBtn();
            } else {
                controlBackBtnCallback.hideBackBtn();
            }
        }
    }

    public void onDestroy() {
        fragments.clear();
        activity = null;
        fragmentManager = null;
        controlBackBtnCallback = null;
    }
}
