/*
 * Runs the SDK login flows end to end through the Unity bridge and the real screens under
 * Robolectric. It covers phone login with an SMS code, QQ and Google logins started through
 * ProxyLoginActivity, real-name registration, auto login, the user center, logout and the WeChat
 * callback activity. Results are read from UnityPlayer.sentMessages, UserManager's current user
 * and the SDK stage. The static helpers take a login to the real-name window and fill that window
 * in, and RealNameTest reuses them.
 */
package com.evvavik;

import static com.EvmeNex.BOG2.pangu.example.Host.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.example.Host;
import com.evvavik.login.bean.User;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.ui.AntiAddictionRegisterActivity;
import com.evvavik.login.ui.LoginActivity;
import com.evvavik.login.ui.UserCenterActivity;
import com.evvavik.login.ui.fragment.InputPhoneFragment;
import com.evvavik.login.way.ProxyLoginActivity;
import com.evvavik.login.way.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A mainland identity number with a valid check digit and a birth date that makes the holder
     * an adult, so registering with it succeeds.
     */
    public static final String ADULT = "110105199003071239";
    final MyUnityToAndroid unity = MyUnityToAndroid.Instance;

    /** Phone login of a new account, registered as an adult in the real-name window. */
    public static void phoneLogin(Host host, String phone) {
        // Only submits the real-name form. Callers await notifyUnityLoginSuccess themselves, since
        // the result arrives later.
        toRealNameWindow(host, phone);
        register(host, "Zhang San", ADULT);
    }

    public static void toRealNameWindow(Host host, String phone) {
        // Opens the login screen as the game does, with an empty JSON argument.
        MyUnityToAndroid.Instance.doSDKLogin("{}");
        host.settle();
        host.type("et_phone", phone);
        host.click("btn_get_code");
        // The SMS code is known only once the server has recorded it for this phone. The test
        // waits for it and then types exactly that code.
        host.await(() -> Host.server.smsCodes.containsKey(phone));
        host.type("et_code", Host.server.smsCodes.get(phone));
        host.click("btn_login");
        // A new account is sent on to real-name registration instead of finishing login straight
        // away.
        host.await(() -> host.top() instanceof AntiAddictionRegisterActivity);
    }

    public static void register(Host host, String name, String identity) {
        host.type("et_person_name", name);
        host.type("et_identity", identity);
        host.click("btn_register");
    }

    static void thirdLogin(Host host, int loginType, int loginWay, String openId) {
        // In these tests type 3 is QQ and type 4 is Google. OpenId is added only when one is
        // given.
        Intent intent = new Intent(host.game, ProxyLoginActivity.class).putExtra("LoginType", loginType).putExtra("LoginWay", loginWay);
        host.game.startActivity(openId == null ? intent : intent.putExtra("OpenId", openId));
        host.settle();
    }

    @Test
    public void loginWindowShowsPhoneLoginAndCloses() throws Exception {
        Host host = new Host();
        unity.doSDKLogin("{}");
        host.settle();
        LoginActivity login = (LoginActivity) host.top();
        // A fresh login opens on the phone-input fragment with the back button hidden.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof InputPhoneFragment);
        assertEquals(View.INVISIBLE, host.view("ib_back").getVisibility());
        host.click("ib_close");
        assertTrue(login.isFinishing());
        // Closing the window without logging in leaves stage 100. A finished login gives 102, as
        // the next test checks.
        assertEquals(100, PGCore.getInstance().getCurrentStage());
    }

    @Test
    public void phoneLoginRecordsUserAndTellsGame() throws Exception {
        Host host = new Host();
        phoneLogin(host, "13800000001");
        host.await(() -> heard("notifyUnityLoginSuccess"));
        User user = UserManager.getInstance().getCurrentUser();
        // For phone login the open id is the phone number itself, and the first message to Unity
        // carries the account id.
        assertEquals("13800000001", user.openId);
        assertTrue(UnityPlayer.sentMessages.get(0).contains(user.accountId));
        assertEquals(102, PGCore.getInstance().getCurrentStage());
        // A second login call, now with a stored account, shows the account list with this phone
        // as its first entry. Choosing another account makes the back button visible.
        unity.doSDKLogin("{}");
        host.settle();
        assertTrue(host.view("ll_user_list") != null);
        assertEquals("13800000001", ((TextView) ((android.view.ViewGroup) host.view("ll_user_list")).getChildAt(0)).getText().toString());
        host.click("btn_other_account");
        assertEquals(View.VISIBLE, host.view("ib_back").getVisibility());
    }

    @Test
    public void phoneLoginRefusesEmptyPhoneAndWrongCode() throws Exception {
        Host host = new Host();
        unity.doSDKLogin("{}");
        host.settle();
        // Asking for a code with an empty phone field only shows a toast.
        host.click("btn_get_code");
        assertEquals(host.top().getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
        host.type("et_phone", "13800000002");
        // A code the server did not send must end in a toast containing wrong code. Unity gets no
        // message and no current user is set.
        host.type("et_code", "000000x");
        host.click("btn_login");
        host.await(() -> ShadowToast.getTextOfLatestToast().contains("wrong code"));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void qqLoginManualThenAutoLogin() throws Exception {
        Host host = new Host();
        // Type 3, way 1 with no open id needs real-name registration, as a new phone account does.
        thirdLogin(host, 3, 1, null);
        host.await(() -> host.top() instanceof AntiAddictionRegisterActivity);
        register(host, "Li Si", ADULT);
        host.await(() -> heard("notifyUnityLoginSuccess"));
        User user = UserManager.getInstance().getCurrentUser();
        assertEquals(3, user.loginType);
        assertTrue(user.getDisplayName().startsWith("QQ"));
        // Messages are cleared so the await below sees only the auto-login result, which must
        // return the same account.
        UnityPlayer.sentMessages.clear();
        assertTrue(unity.isSDKAutoLogin());
        unity.doSDKAutoLogin();
        host.await(() -> heard("notifyUnityLoginSuccess"));
        assertEquals(user.accountId, UserManager.getInstance().getCurrentUser().accountId);
    }

    @Test
    public void proxyLoginFailures() throws Exception {
        Host host = new Host();
        // An unknown type (-1) fails with 10001 and an unsupported one (9) with 10002. Each
        // failure adds one message, hence the size checks.
        thirdLogin(host, -1, 1, null);
        host.await(() -> heard("notifyUnityLoginFail"));
        assertTrue(UnityPlayer.sentMessages.get(0).contains("10001"));
        thirdLogin(host, 9, 1, null);
        host.await(() -> UnityPlayer.sentMessages.size() == 2);
        assertTrue(UnityPlayer.sentMessages.get(1).contains("10002"));
        // A QQ login is left at the real-name window, and that window is closed. A way-2 login
        // with a different open id then fails with 10305.
        thirdLogin(host, 3, 1, null);
        host.await(() -> host.top() instanceof AntiAddictionRegisterActivity);
        host.top().finish();
        thirdLogin(host, 3, 2, "someone-else");
        host.await(() -> UnityPlayer.sentMessages.size() == 3);
        assertTrue(UnityPlayer.sentMessages.get(2).contains("10305"));
    }

    @Test
    public void googleLoginAndCredentialError() throws Exception {
        Host host = new Host();
        // Way 2 with the local Google account fails with 10402, because no Google sign-in has
        // happened yet in this test.
        thirdLogin(host, 4, 2, "player@localhost");
        host.await(() -> heard("notifyUnityLoginFail"));
        assertTrue(UnityPlayer.sentMessages.get(0).contains("10402"));
        // Way 1 signs in through the credential stub, whose name Local Player becomes the display
        // name. With no picture, the avatar reaches Unity as an empty string.
        thirdLogin(host, 4, 1, null);
        host.await(() -> host.top() instanceof AntiAddictionRegisterActivity);
        register(host, "Wang Wu", ADULT);
        host.await(() -> heard("notifyUnityLoginSuccess"));
        assertEquals("Local Player", UserManager.getInstance().getCurrentUser().getDisplayName());
        assertTrue(UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1).contains("\"avatar\":\"\""));
    }

    @Test
    public void userCenterSwitchAccountAndLogout() throws Exception {
        Host host = new Host();
        phoneLogin(host, "13800000003");
        host.await(() -> heard("notifyUnityLoginSuccess"));
        // The user center shows the phone as the user name, and its back button finishes the last
        // started activity.
        unity.openSDKUserCenter();
        host.settle();
        assertEquals("13800000003", ((TextView) host.view("tv_user_center_user_name")).getText().toString());
        host.click("ib_user_center_back");
        assertTrue(host.activities.get(host.activities.size() - 1).isFinishing());
        unity.openSDKUserCenter();
        host.settle();
        UserCenterActivity center = (UserCenterActivity) host.top();
        // Switching account closes the center, tells Unity of the logout, opens the login screen
        // and clears the current user.
        host.click("btn_switch_account");
        assertTrue(center.isFinishing());
        assertTrue(heard("notifyUnityLogout"));
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(UserManager.getInstance().getCurrentUser());

        UnityPlayer.sentMessages.clear();
        // Auto login still works after the switch. doSDKLogout then logs out directly, sending
        // notifyUnityLogout and clearing the user again.
        unity.doSDKAutoLogin();
        host.await(() -> heard("notifyUnityLoginSuccess"));
        unity.doSDKLogout();
        assertTrue(heard("notifyUnityLogout"));
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void wechatCallbackCloses() {
        // Builds the intent that reaches WXEntryActivity for an empty SendAuth response. The
        // checksum extra is computed from the same SDK version and package as the other extras.
        // The activity must finish on its own once set up.
        Bundle bundle = new Bundle();
        new SendAuth.Resp().toBundle(bundle);
        Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(null, 1, "com.tencent.mm")).putExtra("_wxapi_command_type", 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
