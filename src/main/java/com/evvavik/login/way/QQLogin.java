/*
 * Drives QQ login through the Tencent SDK as a ThirdLogin of type 3. manualLogin opens QQ
 * authorization with loginListener, which stores the token, expiry and openId on the Tencent
 * instance. autoLogin instead restores a saved session, requires its openId to match the recorded
 * one, and confirms it with checkLogin through autoLoginListener. Both paths then fetch the QQ
 * profile with getUserInfoListener, whose success sends the session's openId and token for server
 * verification, and failures along the way report onLoginFail with codes 10301 to 10305. The host
 * activity must pass onActivityResult here so the SDK can deliver the authorization answer.
 */
package com.evvavik.login.way;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;
import com.evvavik.util.PGLog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

public class QQLogin extends ThirdLogin {
   public static final String TAG = "---QQLogin";
   /**
    * Filled only by loginListener from the authorization response; the auto-login path leaves them
    * unset.
    */
   String qqToken;
   String qqExpires;
   String qqOpenId;
   private Tencent mTencent;
   /**
    * getString throws when a key is absent, which lands in the catch with code 10302; a present
    * but empty value gives 10301 instead.
    */
   IUiListener loginListener = new DefaultUiListener() {
      public void onComplete(Object response) {
         try {
            JSONObject jsonResponse = (JSONObject)response;
            Log.e(TAG, "onComplete");
            qqToken = jsonResponse.getString("access_token");
            qqExpires = jsonResponse.getString("expires_in");
            qqOpenId = jsonResponse.getString("openid");
            if (!TextUtils.isEmpty(qqToken) && !TextUtils.isEmpty(qqExpires) && !TextUtils.isEmpty(qqOpenId)) {
               mTencent.setAccessToken(qqToken, qqExpires);
               mTencent.setOpenId(qqOpenId);
               // Built from the token just set on mTencent, so the profile request is made for the
               // user who just authorized.
               UserInfo userInfo = new UserInfo(mainActivity.getApplicationContext(), mTencent.getQQToken());
               userInfo.getUserInfo(getUserInfoListener);
            } else {
               loginResult.onLoginFail(loginType, loginWay, 10301, "qq login callback params error");
            }
         } catch (Exception e) {
            e.printStackTrace();
            loginResult.onLoginFail(loginType, loginWay, 10302, "qq loginListener exception," + e.getMessage());
         }

      }

      public void onError(UiError e) {
         super.onError(e);
         loginResult.onLoginFail(loginType, loginWay, 10303, "qq login onError:" + e.errorDetail);
      }

      public void onCancel() {
         super.onCancel();
         loginResult.onLoginFail(loginType, loginWay, 10304, "qq login onCancel");
      }
   };
   /**
    * Both login paths end here: success goes on to token verification, while error and cancel
    * reuse codes 10303 and 10304.
    */
   IUiListener getUserInfoListener = new DefaultUiListener() {
      public void onComplete(Object response) {
         attainAndVerifyUserInfo(response);
      }

      public void onError(UiError e) {
         super.onError(e);
         loginResult.onLoginFail(loginType, loginWay, 10303, "qq login error" + e.errorDetail);
      }

      public void onCancel() {
         super.onCancel();
         loginResult.onLoginFail(loginType, loginWay, 10304, "qq login cancel");
      }
   };
   private Activity mainActivity;
   IUiListener autoLoginListener = new DefaultUiListener() {
      public void onComplete(Object response) {
         try {
            JSONObject res = (JSONObject)response;
            // A ret other than 0, a missing ret (read as -1), or a null loaded session all fall
            // through to code 10301.
            if (res.optInt("ret", -1) == 0) {
               JSONObject json = mTencent.loadSession("YOUR_QQ_APP_ID");
               // The session is reloaded and cached before the profile request so getQQToken
               // carries the stored token and openId.
               mTencent.initSessionCache(json);
               if (json != null) {
                  UserInfo userInfo = new UserInfo(mainActivity.getApplicationContext(), mTencent.getQQToken());
                  userInfo.getUserInfo(getUserInfoListener);
                  return;
               }
            }

            loginResult.onLoginFail(loginType, loginWay, 10301, "qq auto login callback params error");
         } catch (Exception e) {
            e.printStackTrace();
            loginResult.onLoginFail(loginType, loginWay, 10302, "autoLoginListener exception " + e.getMessage());
         }

      }

      public void onError(UiError e) {
         super.onError(e);
         loginResult.onLoginFail(loginType, loginWay, 10303, "autoLoginListener error," + e.errorDetail);
      }

      public void onCancel() {
         super.onCancel();
         loginResult.onLoginFail(loginType, loginWay, 10304, "qq auto login cancel");
      }
   };

   public QQLogin(Activity activity) {
      this.mainActivity = activity;
      // Every LoginResult callback from this class carries type 3.
      this.loginType = 3;
      // Tells the SDK the user has granted permission; this is set before createInstance.
      Tencent.setIsPermissionGranted(true);
      this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.mainActivity.getApplicationContext(), "com.example.app.fileprovider");
   }

   public void autoLogin(final Activity activity, final String recordOpenId) {
      if (this.mTencent == null) {
         this.loginResult.onLoginFail(this.loginType, this.loginWay, 10305, "auto login mTencent == null");
      } else {
         // With no token in memory the stored session is loaded first, so isSessionValid below
         // reflects the last saved login.
         if (TextUtils.isEmpty(this.mTencent.getAccessToken())) {
            JSONObject json = this.mTencent.loadSession("YOUR_QQ_APP_ID");
            this.mTencent.initSessionCache(json);
         }

         if (this.mTencent.isSessionValid() && this.mTencent.getQQToken().getOpenId() != null) {
            // recordOpenId must not be null; an openId that differs from the session's ends with
            // code 10305 before the SDK is asked.
            if (!recordOpenId.equals(this.mTencent.getQQToken().getOpenId())) {
               this.loginResult.onLoginFail(this.loginType, this.loginWay, 10305, "auto login openId not match");
               return;
            }

            this.mTencent.checkLogin(this.autoLoginListener);
         } else {
            this.loginResult.onLoginFail(this.loginType, this.loginWay, 10305, "auto login fail, !mTencent.isSessionValid() || mTencent.getQQToken().getOpenId() == null");
         }

      }
   }

   public void manualLogin(Activity activity) {
      HashMap<String, Object> params = new HashMap<>();
      // Only sensor landscape asks the SDK to restore landscape; any other orientation sends no
      // restore key.
      if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
         params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
      }

      params.put(Constants.KEY_SCOPE, "all");
      params.put(Constants.KEY_QRCODE, false);
      params.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false);
      // A still-valid session is logged out first, so the login call starts from no session.
      if (this.mTencent.isSessionValid()) {
         PGLog.d("QQLogin: logout before login");
         this.mTencent.logout(activity);
      }

      this.mTencent.login(activity, this.loginListener, params);
   }

   public void logout(Activity activity) {
      if (this.mTencent.isSessionValid()) {
         this.mTencent.logout(activity);
      }

   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The SDK's answer is routed to loginListener; checkLogin in autoLogin reports to
      // autoLoginListener directly instead.
      Tencent.onActivityResultData(requestCode, resultCode, data, this.loginListener);
   }

   /**
    * Sends the session's openId and token to the game's server; TokenCheckCallback reports its
    * answer with the user info in response.
    */
   private void attainAndVerifyUserInfo(Object response) {
      // Reads openId and token from mTencent rather than the qq fields, so it also works after
      // autoLogin, which never fills them.
      verifyToken(this.mTencent.getQQToken().getOpenId(), this.mTencent.getAccessToken(), new TokenCheckCallback(this, response));
   }

   /**
    * Keeps the QQ user info response for the server's answer to the token check.
    */
   static class TokenCheckCallback implements RequestCallback {
      final QQLogin login;
      final Object response;

      TokenCheckCallback(QQLogin login, Object response) {
         this.login = login;
         this.response = response;
      }

      /**
       * optString turns a missing nickname or figureurl_qq_2 into an empty string; the stored
       * response must be a JSONObject or the cast throws.
       */
      public void onFinished(RequestResult result) {
         JSONObject info = (JSONObject) this.response;
         this.login.onVerified(result, new ThirdUserInfo(info.optString("nickname"), info.optString("figureurl_qq_2")));
      }
   }
}
