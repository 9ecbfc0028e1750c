/*
 * Login dialog that hosts its fragments through the PGLoginFragmentCenter singleton and registers
 * itself with PGCore. The caller picks the first fragment by putting a fragment class name in the
 * "fragment" extra. The fragment center is initialised with this activity's fragment manager and
 * back-button callbacks before that switch happens. Closing the dialog records a stage on PGCore
 * that depends on whether a current user exists, and destroying it also tears down the fragment
 * center.
 */
package com.evvavik.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.base.BaseActivity;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.ui.fragment.InputPhoneFragment;
import com.evvavik.login.ui.fragment.UserListFragment;
import com.evvavik.util.PGCommonUtil;

public class LoginActivity extends BaseActivity {
    ImageButton ib_back;
    ImageButton ib_close;
    public static final String TAG = "---LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindView();
        initFragmentCenter();
        PGCore.getInstance().setLoginActivity(this);
        String classNameOfFragment = getIntent().getStringExtra("fragment");
        // Only the InputPhoneFragment and UserListFragment names are recognised; any other name
        // leaves the dialog without an initial fragment.
        if (classNameOfFragment.equals(InputPhoneFragment.class.getName())){
            PGLoginFragmentCenter.getInstance().switchFragment(InputPhoneFragment.newInstance());
        }else if(classNameOfFragment.equals(UserListFragment.class.getName())){
            PGLoginFragmentCenter.getInstance().switchFragment(UserListFragment.newInstance());
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Each division runs first; on a 1080 by 2400 px screen the centred dialog is 1080/3*2 =
        // 720 px tall and 2400/7*3 = 1026 px wide.
        params.height = PGCore.getInstance().getScreenHeightInPx()/3*2;
        params.width = PGCore.getInstance().getScreenWidthInPx()/7*3;
        params.x = 0;
        getWindow().setAttributes(params);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PGLoginFragmentCenter.getInstance().onDestroy();
    }

    private void initFragmentCenter() {
        // These callbacks let fragments toggle ib_back, so bindView must have run before a
        // fragment calls them.
        PGLoginFragmentCenter.getInstance().init(this, getSupportFragmentManager(), new PGLoginFragmentCenter.ControlBackBtnCallback() {
            @Override
            public void showBackBtn() {
                ShowBackBtn();
            }

            @Override
            public void hideBackBtn() {
                HideBackBtn();
            }
        });
    }

    private void bindView() {
        ib_back = findViewById(R.id.ib_back);
        ib_close = findViewById(R.id.ib_close);
    }

    public void onClickBack(View view) {
        Log.e(TAG, "onClickBack" );
        PGLoginFragmentCenter.getInstance().backFragment();
    }

    public void onClickClose(View view) {
        Log.e(TAG, "onClickClose" );
        finishActivity();
    }

    public void HideBackBtn() {
        ib_back.setVisibility(View.INVISIBLE);
    }
    public void ShowBackBtn() {
        ib_back.setVisibility(View.VISIBLE);
    }

    public void finishActivity() {
        // Stage 102 is recorded when UserManager still has a current user, and stage 100 when it
        // has none.
        if (UserManager.getInstance().getCurrentUser() != null){
            PGCore.getInstance().setCurrentStage(102);
        }else{
            PGCore.getInstance().setCurrentStage(100);
        }
        finish();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PGCommonUtil.hideSystemUI(this);
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key is consumed; stepping back goes through onClickBack, which moves
        // back in the fragment center.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
