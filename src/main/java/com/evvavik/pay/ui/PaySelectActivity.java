/*
 * Shows the payment choice panel for the order opened by PGPayManager. It reads two prices from
 * the intent, sizes its window as a fraction of the screen, and lets the user tick one of four
 * ways, changing the button label to match. Only WeiXin and Alipay are passed on to selectPayWay;
 * the panel then closes. Leaving through onClickBack reports a cancel through the manager's
 * callback, while the hardware back key is swallowed.
 */
package com.evvavik.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.base.BaseActivity;
import com.evvavik.pay.PGPayManager;
import com.evvavik.util.PGCommonUtil;

/**
 * 购买结算页面
 */
public class PaySelectActivity extends BaseActivity {

    private ImageButton ib_back;
    private ConstraintLayout cl_google_pay;
    private ConstraintLayout cl_union_pay;
    private ConstraintLayout cl_wx_pay;
    private ConstraintLayout cl_alipay_pay;
    private Button btn_purchase;
    private ImageView iv_google_selected;
    private ImageView iv_union_selected;
    private ImageView iv_wx_selected;
    private ImageView iv_alipay_selected;
    String price;
    String hkPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select);
        Intent intent = getIntent();
        // The extra is parsed as an int and divided by 100 with integer division, so "1299" shows
        // as ¥12.
        price = "¥" + Integer.parseInt(intent.getStringExtra("price"))/100;
        // The HK price is shown exactly as the string that arrived, only prefixed.
        hkPrice = "HK$" + intent.getStringExtra("hkPrice");
        bindView();


        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Each division happens before the multiply; a 1080-pixel-high screen gives 1080 / 16 =
        // 67, times 10 = 670 pixels, and a 2340-pixel width gives 2340 / 37 = 63, times 15 = 945
        // pixels.
        params.height = PGCore.getInstance().getScreenHeightInPx() / 16 * 10;
        params.width = PGCore.getInstance().getScreenWidthInPx() / 37 * 15;
        getWindow().setAttributes(params);

    }


    private void bindView() {
        ib_back = findViewById(R.id.ib_back);
        cl_google_pay = findViewById(R.id.cl_google_pay);
        cl_union_pay = findViewById(R.id.cl_union_pay);
        cl_wx_pay = findViewById(R.id.cl_wx_pay);
        cl_alipay_pay = findViewById(R.id.cl_alipay_pay);
        btn_purchase = findViewById(R.id.btn_purchase);
        iv_google_selected = findViewById(R.id.iv_google_selected);
        iv_union_selected = findViewById(R.id.iv_union_selected);
        iv_wx_selected = findViewById(R.id.iv_wx_selected);
        iv_alipay_selected = findViewById(R.id.iv_alipay_selected);
    }

    /**
     * Empty means nothing is ticked yet; hideSelectIcon then matches no case and hides nothing.
     */
    String selectedPayWay = "";

    public void onClickBack(View view) {
        finish();
        // Reports a cancel with no cache through the manager's wrapper, which clears the current
        // order and notifies the server only when that order has an id.
        PGPayManager.getInstance().getPayResult().onPayCancel(false);
    }

    /**
     * Each branch clears the old tick, records and ticks the new way, and relabels the button:
     * Google and Union show the HK price, WeiXin and Alipay the yuan price.
     */
    public void onClickPayWay(View view) {
        int id = view.getId();
        if (id == R.id.cl_google_pay) {
            hideSelectIcon(selectedPayWay);
            selectedPayWay = PGPayManager.PayWay.Google;
            iv_google_selected.setVisibility(View.VISIBLE);
            btn_purchase.setText(hkPrice);
        } else if (id == R.id.cl_union_pay) {
            hideSelectIcon(selectedPayWay);
            selectedPayWay = PGPayManager.PayWay.Union;
            iv_union_selected.setVisibility(View.VISIBLE);
            btn_purchase.setText(hkPrice);
        } else if (id == R.id.cl_wx_pay) {
            hideSelectIcon(selectedPayWay);
            selectedPayWay = PGPayManager.PayWay.WeiXin;
            iv_wx_selected.setVisibility(View.VISIBLE);
            btn_purchase.setText(price);
        } else if (id == R.id.cl_alipay_pay) {
            hideSelectIcon(selectedPayWay);
            selectedPayWay = PGPayManager.PayWay.Alipay;
            iv_alipay_selected.setVisibility(View.VISIBLE);
            btn_purchase.setText(price);
        }
    }

    /**
     * The parameter shadows the field; an empty or unknown way matches no case.
     */
    private void hideSelectIcon(String selectedPayWay) {
        switch (selectedPayWay) {
            case PGPayManager.PayWay.Google:
                iv_google_selected.setVisibility(View.INVISIBLE);
                break;
            case PGPayManager.PayWay.Union:
                iv_union_selected.setVisibility(View.INVISIBLE);
                break;
            case PGPayManager.PayWay.WeiXin:
                iv_wx_selected.setVisibility(View.INVISIBLE);
                break;
            case PGPayManager.PayWay.Alipay:
                iv_alipay_selected.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void onClickPurchase(View view) {
        // An empty or blank choice asks the user to pick a way first.
        if (PGCommonUtil.isEmptyOrWhiteSpace(selectedPayWay)) {
            PGCommonUtil.showToast(this, getString(R.string.please_select_purchase_way));
        } else if (selectedPayWay.equals(PGPayManager.PayWay.Union) || selectedPayWay.equals(PGPayManager.PayWay.Google)) {
            PGCommonUtil.showToast(this, getString(R.string.network_fail_retry));
        } else {
            // selectPayWay does its network work on a worker thread, so the panel closes without
            // waiting for the order.
            PGPayManager.getInstance().selectPayWay(selectedPayWay);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        PGCommonUtil.hideSystemUI(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 避免点对话框出其它窗口 清除了导航条
        if (hasFocus) {
            PGCommonUtil.hideSystemUI(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so this key never closes the panel or sends a cancel.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
