package com.evvavik.login.way;

import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;

/**
 * Keeps the QQ response for the native onFinished request callback.
 */
class QQLogin$4 implements RequestCallback {
   final QQLogin login;
   final Object response;

   QQLogin$4(QQLogin login, Object response) {
      this.login = login;
      this.response = response;
   }

   public native void onFinished(RequestResult result);
}
