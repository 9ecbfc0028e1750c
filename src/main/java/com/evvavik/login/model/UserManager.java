/*
 * Keeps the list of users who logged in on this device in the "PGUsers" preferences as Gson JSON
 * under "users", and holds the user logged in now in memory only. init must run first: it stores
 * the context that the preference and drawable lookups use, and it loads the saved list.
 * recordUser moves a login to the front and saves the whole list again.
 */
package com.evvavik.login.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.evvavik.R;
import com.evvavik.login.bean.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The users that logged in on this device, newest first, kept in preferences; and the one logged
 * in now.
 */
public class UserManager {
    private static final UserManager ourInstance = new UserManager();
    private final List<User> users = new ArrayList<>();
    /**
     * Stays null until init runs, so getSP, recordUser and getIconDrawableByUser need init to have
     * been called.
     */
    private Context context;
    private User currentUser;

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {
    }

    public void init(Context context) {
        this.context = context;
        // A fresh init forgets the current user and rebuilds the list from storage, so calling it
        // twice leaves no duplicates.
        currentUser = null;
        users.clear();
        String json = getSP().getString("users", null);
        if (json != null) {
            // With no saved key the list stays empty; the stored text is a JSON array of User
            // objects.
            users.addAll(Arrays.asList(new Gson().fromJson(json, User[].class)));
        }
    }

    private SharedPreferences getSP() {
        return context.getSharedPreferences("PGUsers", Context.MODE_PRIVATE);
    }

    /**
     * Returns the live list itself, so later recordUser calls change what a caller already holds.
     */
    public List<User> getUsers() {
        return users;
    }

    /** Puts the user first, in place of an earlier record of the same login. */
    public void recordUser(User user) {
        // A record matches on both loginType and openId, so the same number under two login types
        // gives two records. Example: [phone A, QQ B] with QQ B recorded again becomes [QQ B,
        // phone A].
        users.removeIf(u -> u.loginType == user.loginType && u.openId.equals(user.openId));
        users.add(0, user);
        getSP().edit().putString("users", new Gson().toJson(users)).apply();
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void SetCurrentUser(User user) {
        currentUser = user;
    }

    public Drawable getIconDrawableByUser(User user) {
        // Type 3 gives the QQ icon, 4 the Google icon, and every other type, including phone login
        // 1, the phone icon.
        int icon = user.loginType == 3 ? R.drawable.pg_icon_qq : user.loginType == 4 ? R.drawable.pg_icon_google : R.drawable.pg_icon_phone;
        return context.getDrawable(icon);
    }
}
