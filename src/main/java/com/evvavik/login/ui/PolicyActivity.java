/*
 * Shows a policy page: two titles and a WebView address come from the intent extras named by the
 * constants below, and the close button finishes the activity. The back key is consumed, so the
 * close button is the way out. The lifecycle methods only log and hide the system UI.
 */
package com.evvavik.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvavik.R;
import com.evvavik.base.BaseActivity;
import com.evvavik.util.PGCommonUtil;

public class PolicyActivity extends BaseActivity {

    public static final String TAG = "---PolicyActivity";
    /**
     * Extra keys that a caller puts on the launching intent, for the two title views and the page
     * URL.
     */
    public static final String POLICY_TITLE1 = "POLICY_TITLE1";
    public static final String POLICY_TITLE2 = "POLICY_TITLE2";
    public static final String POLICY_CONTENT_URL = "POLICY_CONTENT_URL";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_policy_title1)).setText(intent.getStringExtra(POLICY_TITLE1));
        ((TextView) findViewById(R.id.tv_policy_title2)).setText(intent.getStringExtra(POLICY_TITLE2));
        findViewById(R.id.ib_policy_close).setOnClickListener(this::onClickClose);
        ((WebView) findViewById(R.id.wv_policy_content)).loadUrl(intent.getStringExtra(POLICY_CONTENT_URL));
    }
    private void onClickClose(View view) {
        finish();
    }
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: " );
    }

    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );

        PGCommonUtil.hideSystemUI(this);
    }

    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " );
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e(TAG, "onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // The system UI is hidden again each time the window regains focus, for example after a
        // dialog or the notification shade took focus away.
        if (hasFocus) {
            PGCommonUtil.hideSystemUI(this);
        }

    }

    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: " );

    }

    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
