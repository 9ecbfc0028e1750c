package com.EvmeNex.BOG2.pangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.EvmeNex.BOG2.pangu.core.BGMManager;
import com.EvmeNex.BOG2.pangu.core.KeepAliveService;
import com.EvmeNex.BOG2.pangu.example.Host;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {

    @Test
    public void gameStartsWithUnityMusicAndKeepAlive() throws Exception {
        Host host = new Host();
        assertTrue(host.game.findViewById(android.R.id.content) != null);
        assertEquals(host.game, UnityPlayer.currentActivity);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), service.getComponent().getClassName());
        assertTrue(MyUnityToAndroid.Instance.PlayLoginBGMInUnity() >= 0);
    }
}
