/*
 * Handles callbacks from the WeChat SDK: onCreate builds an IWXAPI handle and passes it the
 * launching intent, and onNewIntent does the same for a later intent. handleIntent then calls
 * onReq or onResp on this activity, and each of them closes the activity. onResume and window
 * focus gain both reapply PGCommonUtil.hideSystemUI so the screen stays immersive.
 */
package com.evvavik.login.way.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvavik.util.PGCommonUtil;
import com.evvavik.util.PGLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PGLog.d("WXEntryActivity onCreate");
        // Kept in a field because onNewIntent reuses it for later intents.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        try {
            Intent intent = getIntent();

            // handleIntent parses the intent and calls back onReq or onResp; an exception is only
            // printed, and the activity then stays open, since only those callbacks finish it
            // here.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent rather than the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response's contents are not read here; the activity only closes.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        PGLog.d(String.format("onReq openId= %s; transaction=%s",baseReq.openId,baseReq.transaction));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PGCommonUtil.hideSystemUI(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PGCommonUtil.hideSystemUI(this);
        }
    }
}
