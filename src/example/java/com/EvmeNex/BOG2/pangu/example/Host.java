package com.EvmeNex.BOG2.pangu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.core.BGMManager;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Android's part under Robolectric: starts the stand-in server (once) and points the SDK at it,
 * launches GameActivity, and launches each activity the code starts from its intent. Unity's
 * messages and the music of an earlier game in the same process are cleared first.
 */
public class Host {
    public static GameServer server;
    public final GameActivity game;
    public final List<Activity> activities = new ArrayList<>();

    public Host() throws Exception {
        if (server == null) {
            server = new GameServer();
        }
        System.setProperty("pg.server", server.url());
        UnityPlayer.sentMessages.clear();
        BGMManager.getInstance().StopLoginBGM();
        // No framework credential service on this device: androidx.credentials takes the provider
        // that the manifest declares, the Google sign-in stand-in.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        // One display mode, at the display's refresh rate.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1920, 1080, 60f));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        activities.add(game);
        settle();
    }

    /** Runs the main looper and launches started activities until nothing new happens for quietMs. */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMs) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    activities.add(Robolectric.buildActivity(cls, intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void settle() {
        settle(300);
    }

    /** Settles until the condition holds, 10 s at most. */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(20);
        }
        settle(50);
    }

    /** Whether Unity's ProxyUser heard the method. */
    public static boolean heard(String method) {
        return UnityPlayer.sentMessages.stream().anyMatch(m -> m.startsWith("ProxyUser." + method + "("));
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public View view(String idName) {
        Activity top = top();
        return top.findViewById(top.getResources().getIdentifier(idName, "id", top.getPackageName()));
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }
}
