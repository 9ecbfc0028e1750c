/*
 * Drives the game activity through the Unity bridge under Robolectric and checks the outcomes:
 * start-up music and the keep-alive service, exit on the back key, the stored language and its
 * listener, permission notices, login music control, device facts, event upload, the policy page,
 * cache sizes and the keep-alive notification. Most tests build a Host first, and bridge calls
 * then act on its game activity. Host.server records what reached the server.
 */
package com.EvmeNex.BOG2.pangu.core;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.view.Display;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.R;
import com.EvmeNex.BOG2.pangu.example.Host;
import com.EvmeNex.BOG2.pangu.util.LanguageUtil;
import com.evvavik.login.ui.PolicyActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {
    /**
     * Bridge calls go to the shared singleton, as the Unity side would make them.
     */
    final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    /**
     * A bare key-down for Back, handed straight to onKeyDown rather than dispatched through the
     * view tree.
     */
    final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void gameStartsWithUnityMusicAndKeepAlive() throws Exception {
        Host host = new Host();
        // Starting the host must register its game activity as UnityPlayer.currentActivity. By
        // then the start-up music is playing, and the keep-alive service was the first service
        // started.
        assertEquals(host.game, UnityPlayer.currentActivity);
        assertTrue(BGMManager.mediaPlayer.isPlaying());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), service.getComponent().getClassName());
        // An empty JSON object is passed to show that sendMessage accepts it without throwing.
        host.game.sendMessage("{}");
    }

    @Test
    public void backKeyExitsThroughSdk() throws Exception {
        Host host = new Host();
        // Back must be consumed (true) and end with the game activity finishing.
        assertTrue(host.game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(host.game.isFinishing());
    }

    @Test
    public void languageIsStoredReachesSdkScreensAndSurvivesRestart() throws Exception {
        Host host = new Host();
        // Switching to zh_CN must change the activity configuration to zh and reach SDK screens,
        // where the login button then reads 登录.
        unity.changeLanguage("zh_CN");
        host.settle();
        assertEquals("zh", host.game.getResources().getConfiguration().locale.getLanguage());
        unity.doSDKLogin("{}");
        host.settle();
        assertEquals("登录", ((TextView) host.view("btn_login")).getText().toString());
        // A second Host stands for a restart: the stored default language must still be zh_CN, and
        // a later change to en is stored at once.
        new Host();
        assertEquals("zh_CN", unity.getDefaultLanguage());
        unity.changeLanguage("en");
        assertEquals("en", unity.getDefaultLanguage());
    }

    @Test
    public void languageListenerActsOnlyOnItsOwnKey() throws Exception {
        Host host = new Host();
        // The locale is forced to French first, so any change to zh can only come from the
        // listener.
        LanguageUtil.updateConfiguration(host.game, Locale.FRENCH);
        // PGGameDefaultLanguage is a key close to the watched one; writing it must leave French in
        // place. Only GameDefaultLanguage triggers the switch below.
        LanguageUtil.getLanguageSP(host.game).edit().putString("PGGameDefaultLanguage", "zh_CN").apply();
        host.settle();
        assertEquals("fr", host.game.getResources().getConfiguration().locale.getLanguage());
        LanguageUtil.getLanguageSP(host.game).edit().putString("GameDefaultLanguage", "zh_CN").apply();
        host.settle();
        assertEquals("zh", host.game.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void permissionRequestsEndInOneNoticeEach() throws Exception {
        Host host = new Host();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // Nothing is granted yet in a fresh Robolectric application.
        assertFalse(unity.hasPermission("RECORD_AUDIO"));
        // Request 5 for CAMERA is followed by request 7 before any answer arrives, so 7 is the
        // last request the system saw. A result for the unknown code 9 and a repeated result for 7
        // must send nothing. Unity must get exactly one denial for 5 and one grant for 7, in that
        // order.
        unity.requestPermission(5, "CAMERA");
        unity.requestPermission(7, "RECORD_AUDIO");
        assertEquals(7, shadowOf(host.game).getLastRequestedPermission().requestCode);
        host.game.onRequestPermissionsResult(9, audio, new int[]{PERMISSION_GRANTED});
        host.game.onRequestPermissionsResult(7, audio, new int[]{PERMISSION_GRANTED});
        host.game.onRequestPermissionsResult(7, audio, new int[]{PERMISSION_GRANTED});
        assertEquals(Arrays.asList("ProxyUser.notifyUnityDeniedPermission(5)", "ProxyUser.notifyUnityGrantedPermission(7)"), UnityPlayer.sentMessages);
    }

    @Test
    public void loginMusicHandsOverRestartsAndStops() throws Exception {
        Host host = new Host();
        // Handing the login music to Unity must give a non-negative result and leave the native
        // player paused. Restart resumes it.
        assertTrue(unity.PlayLoginBGMInUnity() >= 0);
        assertFalse(BGMManager.mediaPlayer.isPlaying());
        unity.RestartLoginBGM();
        assertTrue(BGMManager.mediaPlayer.isPlaying());
        // Stop releases the player, so mediaPlayer becomes null. Restart and Pause must not throw
        // after that, and the hand-over then reports 0.
        unity.StopLoginBGM();
        assertNull(BGMManager.mediaPlayer);
        unity.RestartLoginBGM();
        unity.PauseLoginBGM();
        assertEquals(0, unity.PlayLoginBGMInUnity());
        // With no media info for any source, the shadow player cannot load the music, and PlayBGM
        // is expected to leave mediaPlayer null.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        BGMManager.getInstance().PlayBGM(host.game);
        assertNull(BGMManager.mediaPlayer);
    }

    @Test
    public void deviceAndDisplayFacts() throws Exception {
        new Host();
        // The device id must be non-empty and the same on a second call.
        String id = unity.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, unity.getDeviceId());
        // The three modes give rates 120, 60 and 60. The expected text lists each rate once,
        // ascending and comma-separated: 60,120.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1920, 1080, 120f),
                new Display.Mode(1920, 1080, 60f), new Display.Mode(1280, 720, 60f));
        assertEquals("60,120", unity.getSupportRefreshRates());
        assertEquals(18, unity.getAgeLimit());
        assertEquals("taptapna", unity.startGameBtnStyle());
    }

    @Test
    public void gameEventReachesServer() throws Exception {
        Host host = new Host();
        // The event name and its JSON body reach the server joined by a space. The upload is
        // awaited, not checked at once.
        unity.sendGameEvent("level_up", "{\"stage\":\"boss\"}");
        host.await(() -> Host.server.events.contains("level_up {\"stage\":\"boss\"}"));
    }

    @Test
    public void policyPageOpensAndOnlyItsButtonCloses() throws Exception {
        Host host = new Host();
        // Privacy policy must be enabled. Opening it shows PolicyActivity with the title and URL
        // taken from resources, the URL loaded into its WebView.
        assertTrue(unity.showPrivacyPolicy());
        unity.openPrivacyPolicy();
        host.settle();
        PolicyActivity page = (PolicyActivity) host.top();
        assertEquals(page.getString(R.string.privacy_policy_title2), ((TextView) host.view("tv_policy_title2")).getText().toString());
        assertEquals(page.getString(R.string.privacy_policy_url), shadowOf((WebView) host.view("wv_policy_content")).getLastLoadedUrl());
        // Back is consumed without closing the page; only the close button finishes it.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(page.isFinishing());
        host.click("ib_policy_close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void lebianSizesComeFromItsCache() throws Exception {
        new Host();
        // A 1234-byte file in the Lebian resource cache must count as both the total size and the
        // downloaded size.
        Files.write(new File(unity.getLebianResCachePath(), "res.bundle").toPath(), new byte[1234]);
        assertEquals(1234, unity.getLebianTotalSize());
        assertEquals(1234, unity.getLebianTCurrentDlSize());
    }

    @Test
    public void keepAliveServiceRunsInForegroundUntilStopped() {
        // Built directly, without a Host: create alone must put the service in the foreground with
        // the keep-alive text. Destroy must leave the foreground and remove the notification.
        ServiceController<KeepAliveService> controller = Robolectric.buildService(KeepAliveService.class).create();
        Service service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.keep_alive_content), shadowOf(notification).getContentText().toString());
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }
}
