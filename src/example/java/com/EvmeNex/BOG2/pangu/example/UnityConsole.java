package com.EvmeNex.BOG2.pangu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * The start: plays Unity's part. One call a line on standard input, e.g. "getDeviceId",
 * "doSDKLogin {}", "purchaseProduct 10006", "requestPermission 7 RECORD_AUDIO"; it calls that
 * method of MyUnityToAndroid.Instance and prints what it returns and every UnitySendMessage.
 * Android's side: "screen" shows the top window, "click ID", "type ID TEXT", "grant"/"deny" the
 * last permission request, "back" presses Back on the top window.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

    public static void main(String[] args) {
        JUnitCore.runClasses(UnityConsole.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void play() throws Exception {
        Host host = new Host();
        int seen = print(0);
        System.out.println("GameActivity started; server " + Host.server.url() + ". Type a call:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                android(host, words);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            host.settle(800);
            seen = print(seen);
            System.out.println("top window: " + host.top().getClass().getSimpleName());
        }
    }

    private static int print(int seen) {
        while (seen < UnityPlayer.sentMessages.size()) {
            System.out.println("UnitySendMessage " + UnityPlayer.sentMessages.get(seen++));
        }
        return seen;
    }

    private static void android(Host host, String[] words) throws Exception {
        Activity top = host.top();
        ShadowActivity.PermissionsRequest request = shadowOf(host.game).getLastRequestedPermission();
        switch (words[0]) {
            case "screen":
                screen(top.getWindow().getDecorView(), "");
                return;
            case "click":
                host.click(words[1]);
                return;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                return;
            case "grant":
            case "deny":
                int result = words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                host.game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
                return;
            case "back":
                top.onKeyDown(4, new android.view.KeyEvent(0, 4));
                return;
        }
        for (Method method : MyUnityToAndroid.class.getMethods()) {
            int n = method.getParameterCount();
            if (method.getName().equals(words[0])) {
                Object[] args = new Object[n];
                for (int i = 0; i < n; i++) {
                    String word = n == 1 ? line(words) : words[i + 1];
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(word) : word;
                }
                Object answer = method.invoke(MyUnityToAndroid.Instance, args);
                System.out.println(method.getReturnType() == void.class ? "ok" : "returns " + answer);
                return;
            }
        }
        System.out.println("no such call: " + words[0]);
    }

    private static String line(String[] words) {
        return words.length == 1 ? "" : words.length == 2 ? words[1] : words[1] + " " + words[2];
    }

    private static void screen(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView || !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
