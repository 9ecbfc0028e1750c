/*
 * Real-name registration dialog: the user enters a name and an identity number, which are checked
 * locally and then sent through AntiAddictionManager. On success the activity allows login and
 * closes; on failure it shows the returned message and stays open. The back key cannot dismiss it,
 * so the ways out are a successful registration or exitGame. The window size is taken from the
 * screen dimensions that PGCore reports.
 */
package com.evvavik.login.ui;

import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.base.BaseActivity;
import com.evvavik.login.antiaddiction.AntiAddictionManager;
import com.evvavik.util.PGCommonUtil;

public class AntiAddictionRegisterActivity extends BaseActivity {
    EditText et_personName ;
    EditText et_identity ;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_register_antiaddiction);
            bindView();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Each division runs before its multiplication and rounds down; a 1080 px by 2400 px
            // screen gives a height of 1080/27*24 = 960 and a width of 2400/80*43 = 1290.
            params.height = PGCore.getInstance().getScreenHeightInPx()/27*24;
            params.width = PGCore.getInstance().getScreenWidthInPx()/80*43;
            getWindow().setAttributes(params);
        }

        private void bindView() {
            et_identity = findViewById(R.id.et_identity);
            et_personName = findViewById(R.id.et_person_name);
            TextView mtv = findViewById(R.id.tv_register_tip);
            String tip = mtv.getText().toString();
            String sub = getString(R.string.not_real_name_account_not_play);
            // Locates the warning substring inside the tip text so that only those characters,
            // from st up to ed, are coloured red.
            int st = tip.indexOf(sub);
            int ed = st + sub.length();
            SpannableString spannable = new SpannableString(tip);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.evmenex_red)), st, ed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView)findViewById(R.id.tv_register_tip)).setText(spannable);
        }

        public void onClickExitGame(View view) {
            PGCore.getInstance().exitGame();
        }

        public void onClickBtnRegister(View view) {
            String personName = et_personName.getText().toString();
            if (PGCommonUtil.isEmptyOrWhiteSpace(personName)){
                PGCommonUtil.showToast(AntiAddictionRegisterActivity.this, getString(R.string.write_real_name));
                return;
            }
            String identity = et_identity.getText().toString();
            // An identity passes if either checker accepts it; failing both shows a toast and
            // stops before the age check.
            if (!PGCommonUtil.checkIdentify(identity) && !PGCommonUtil.checkShareCode(identity))
            {
                PGCommonUtil.showToast(AntiAddictionRegisterActivity.this, getString(R.string.write_real_identity));
                return;
            }
            // Age is worked out from the identity itself, so an identity that gives an age under
            // 18 is refused without any request being sent.
            if(PGCommonUtil.getAgeFromIdentity(identity)<18){
                PGCommonUtil.showToast(AntiAddictionRegisterActivity.this, getString(R.string.minors_cannot_enter_game));
                return;
            }
            // The loading panel is shown on the main activity, not on this one, and both callback
            // branches hide it again.
            PGCore.getInstance().showLoadingPanel(PGCore.getInstance().getMainActivity());
            AntiAddictionManager.getInstance().requestRegisterAntiAddictionInfo(AntiAddictionRegisterActivity.this, personName, identity ,new AntiAddictionManager.RequestRegisterAntiAddictionInfoCallback() {
                @Override
                public void onRegisterSuccess() {
                    AntiAddictionManager.getInstance().AllowLogin();
                    PGCore.getInstance().hideLoadingPanel(PGCore.getInstance().getMainActivity());
                    finish();
                }

                @Override
                public void onRegisterFail(int code, String msg) {
                    // The returned message is appended to the localized prefix, and the activity
                    // stays open so the user can correct the input.
                    PGCommonUtil.showToast(AntiAddictionRegisterActivity.this, getString(R.string.antiaddiction_check_fail) + msg);
                    PGCore.getInstance().hideLoadingPanel(PGCore.getInstance().getMainActivity());
                }
            });
        }


        protected void onResume() {
            super.onResume();
            PGCommonUtil.hideSystemUI(this);
        }

        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus) {
                PGCommonUtil.hideSystemUI(this);
            }

        }
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    }
