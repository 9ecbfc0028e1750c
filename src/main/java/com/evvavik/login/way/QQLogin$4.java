package com.evvavik.login.way;

import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;

import org.json.JSONObject;

/**
 * Keeps the QQ user info response for the server's answer to the token check.
 */
class QQLogin$4 implements RequestCallback {
   final QQLogin login;
   final Object response;

   QQLogin$4(QQLogin login, Object response) {
      this.login = login;
      this.response = response;
   }

   public void onFinished(RequestResult result) {
      JSONObject info = (JSONObject) this.response;
      this.login.onVerified(result, new ThirdUserInfo(info.optString("nickname"), info.optString("figureurl_qq_2")));
   }
}
