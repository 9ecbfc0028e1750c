/*
 * Checks the identity-number rules in PGCommonUtil and the real-name window reached after a new
 * phone login. The window refuses a blank name, a bad number and a minor with toasts, and stays
 * open when the server refuses. It accepts a residence permit number, and its exit button closes
 * the game.
 */
package com.evvavik;

import static com.EvmeNex.BOG2.pangu.example.Host.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.EvmeNex.BOG2.pangu.example.Host;
import com.evvavik.login.antiaddiction.AntiAddictionManager;
import com.evvavik.util.PGCommonUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void identityNumberRules() {
        // Worked check for ADULT: the first 17 digits times the weights sum to 190, and 190 % 11 =
        // 3. CHECK_DIGITS holds 9 at index 3, which matches the last digit, so the same number
        // ending in 0 fails.
        assertTrue(PGCommonUtil.checkIdentify(LoginTest.ADULT));
        assertFalse(PGCommonUtil.checkIdentify("110105199003071230"));
        // February 30 fails the strict date parse, and region 99 is not a mainland province.
        // 810000 passes the layout, but as a residence permit code only checkShareCode accepts it.
        assertFalse(PGCommonUtil.checkIdentify("110105199002301234"));
        assertFalse(PGCommonUtil.checkIdentify("990105199003071232"));
        assertFalse(PGCommonUtil.checkIdentify("810000199001010019"));
        assertTrue(PGCommonUtil.checkShareCode("810000199001010019"));
        assertFalse(PGCommonUtil.checkShareCode(LoginTest.ADULT));
        // The birth year 2015 puts the age between the test's bounds of 10 and 18. Ten characters
        // are too short to hold a date and give -1.
        int minor = PGCommonUtil.getAgeFromIdentity("110105201501010017");
        assertTrue(minor > 10 && minor < 18);
        assertEquals(-1, PGCommonUtil.getAgeFromIdentity("1101052015"));
    }

    @Test
    public void registrationRefusesBadInputAndServerRefusal() throws Exception {
        Host host = new Host();
        LoginTest.toRealNameWindow(host, "13900000001");
        Activity window = host.top();
        // Back is consumed, so it cannot dismiss the window.
        assertTrue(window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        LoginTest.register(host, " ", LoginTest.ADULT);
        assertEquals(window.getString(R.string.write_real_name), ShadowToast.getTextOfLatestToast());
        LoginTest.register(host, "Zhang San", "110105199003071230");
        assertEquals(window.getString(R.string.write_real_identity), ShadowToast.getTextOfLatestToast());
        LoginTest.register(host, "Zhang San", "110105201501010017");
        assertEquals(window.getString(R.string.minors_cannot_enter_game), ShadowToast.getTextOfLatestToast());
        String accountId = AntiAddictionManager.getInstance().mAccountId;
        // Account id 0 makes the server refuse the registration. The window must stay open with
        // the fail toast and send Unity nothing, and the real id is restored before the next try.
        AntiAddictionManager.getInstance().mAccountId = "0";
        LoginTest.register(host, "Zhang San", LoginTest.ADULT);
        host.await(() -> ShadowToast.getTextOfLatestToast().startsWith(window.getString(R.string.antiaddiction_check_fail)));
        assertFalse(window.isFinishing());
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        AntiAddictionManager.getInstance().mAccountId = accountId;
        // A residence permit number is accepted, the login completes and the window closes.
        LoginTest.register(host, "Zhang San", "810000199001010019");
        host.await(() -> heard("notifyUnityLoginSuccess"));
        assertTrue(window.isFinishing());
    }

    @Test
    public void exitButtonExitsGame() throws Exception {
        Host host = new Host();
        LoginTest.toRealNameWindow(host, "13900000002");
        host.click("btn_exit_game");
        assertTrue(host.game.isFinishing());
    }
}
