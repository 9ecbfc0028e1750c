/*
 * Phone login screen. The get-code button posts the number to /sms/code and toasts the result. The
 * login button posts the number and the SMS code to /login/phone behind a loading panel. On
 * success it passes the server's openId to LoginManager's LoginResult as loginType 1, loginWay 1
 * with no third-party info. The QQ and Google buttons start ProxyLoginActivity with LoginType 3 or
 * 4.
 */
package com.evvavik.login.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.login.LoginManager;
import com.evvavik.login.way.ProxyLoginActivity;
import com.evvavik.net.PGRequest;
import com.evvavik.util.PGCommonUtil;

import java.util.HashMap;

/**
 * Phone login with a code the server sends by SMS; QQ and Google login buttons.
 */
public class InputPhoneFragment extends Fragment {
    private EditText et_phone;
    private EditText et_code;

    public static InputPhoneFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null phone still goes into the bundle, so requireArguments in onCreateView always finds
     * arguments from either factory.
     */
    public static InputPhoneFragment newInstance(String phone) {
        InputPhoneFragment fragment = new InputPhoneFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_phone, container, false);
        et_phone = view.findViewById(R.id.et_phone);
        et_code = view.findViewById(R.id.et_code);
        // A null number from the no-argument factory leaves the field empty.
        et_phone.setText(requireArguments().getString("phone"));
        view.findViewById(R.id.btn_get_code).setOnClickListener(this::onClickGetCode);
        view.findViewById(R.id.btn_login).setOnClickListener(this::onClickLogin);
        view.findViewById(R.id.btn_qq_login).setOnClickListener(v -> thirdLogin(3));
        view.findViewById(R.id.btn_google_login).setOnClickListener(v -> thirdLogin(4));
        return view;
    }

    private void onClickGetCode(View view) {
        // The activity is taken now because the server's answer arrives later on the main thread,
        // when requireActivity could throw if the fragment has been detached.
        final Activity activity = requireActivity();
        String phone = et_phone.getText().toString();
        // Blank or whitespace-only input stops here with a toast and sends no request.
        if (PGCommonUtil.isEmptyOrWhiteSpace(phone)) {
            PGCommonUtil.showToast(activity, getString(R.string.please_input_phone));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // A failed code request shows the login-fail text followed by the server's message.
        PGRequest.post("/sms/code", params, result -> PGCommonUtil.showToast(activity,
                result.isSuccess() ? activity.getString(R.string.code_sent) : activity.getString(R.string.login_fail) + result.message));
    }

    private void onClickLogin(View view) {
        final Activity activity = requireActivity();
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        // Phone is checked before code, so with both blank only the phone prompt shows.
        if (PGCommonUtil.isEmptyOrWhiteSpace(phone)) {
            PGCommonUtil.showToast(activity, getString(R.string.please_input_phone));
            return;
        }
        if (PGCommonUtil.isEmptyOrWhiteSpace(code)) {
            PGCommonUtil.showToast(activity, getString(R.string.please_input_code));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        PGCore.getInstance().showLoadingPanel(activity);
        PGRequest.post("/login/phone", params, result -> {
            // The panel is hidden before either branch, so it closes on success and on failure,
            // including network error code -1.
            PGCore.getInstance().hideLoadingPanel(activity);
            if (result.isSuccess()) {
                // The success answer's data must hold an openId string. This openId comes from the
                // server and is not read back from the field.
                LoginManager.getInstance().getLoginResult().onLoginSuccess(1, 1, result.json().get("openId").getAsString(), null);
            } else {
                PGCommonUtil.showToast(activity, activity.getString(R.string.login_fail) + result.message);
            }
        });
    }

    private void thirdLogin(int loginType) {
        Intent intent = new Intent(requireActivity(), ProxyLoginActivity.class);
        // 3 asks for QQ login and 4 for Google, the same codes that User.loginType records.
        intent.putExtra("LoginType", loginType);
        startActivity(intent);
    }
}
