/*
 * User centre screen that shows the current user's name and icon, with child fragments run by the
 * PGUserFragmentCenter singleton, starting with the button list. The user is read from UserManager
 * once, in onCreate, and the screen registers itself with PGCore. The back button either steps
 * back a fragment or closes the screen through backFragmentOrClose. Switching account clears the
 * current user, opens LoginActivity on the user list, notifies PGCore of the logout and finishes
 * this activity.
 */
package com.evvavik.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.base.BaseActivity;
import com.evvavik.login.bean.User;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.ui.fragment.UserCenterBtnListFragment;
import com.evvavik.login.ui.fragment.UserListFragment;
import com.evvavik.util.PGCommonUtil;

public class UserCenterActivity extends BaseActivity {
    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        PGCore.getInstance().setUserCenterActivity(this);
        // The user is captured once; initView and updateUserInfo both read this same object and do
        // not ask UserManager again.
        currentUser = UserManager.getInstance().getCurrentUser();
        initView();

        PGUserFragmentCenter.getInstance().init(this, getSupportFragmentManager());
        PGUserFragmentCenter.getInstance().switchFragment(UserCenterBtnListFragment.newInstance());

    }


    private void initView() {

        ((TextView)findViewById(R.id.tv_user_center_user_name)).setText(currentUser.getDisplayName());
        ((ImageView)findViewById(R.id.iv_user_center_user_icon)).setImageDrawable(UserManager.getInstance().getIconDrawableByUser(currentUser));
        findViewById(R.id.btn_switch_account).setOnClickListener(this::onClickSwitchAccount);

        findViewById(R.id.ib_user_center_back).setOnClickListener(this::onClickBack);


    }

    private void onClickBack(View view) {
        PGUserFragmentCenter.getInstance().backFragmentOrClose();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed; the on-screen back button is the way to step back.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void onClickSwitchAccount(View view) {
        // The user is cleared before LoginActivity starts, so closing the login dialog without
        // signing in finds no user and records stage 100.
        UserManager.getInstance().SetCurrentUser(null);
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("fragment", UserListFragment.class.getName());
        startActivity(intent);
        PGCore.getInstance().notifyLogout();
        finish();
    }

    public void updateUserInfo() {
        ((TextView)findViewById(R.id.tv_user_center_user_name)).setText(currentUser.getDisplayName());
    }

    public void finishActivity() {
        finish();
    }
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
}
