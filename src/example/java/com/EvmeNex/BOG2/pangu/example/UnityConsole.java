/*
 * Runs under the Robolectric JUnit runner and is driven from a terminal. main runs the play test,
 * which builds a Host and then reads standard input line by line. Each line goes to call:
 * Android-side commands are tried first, and any other word is invoked by reflection as the
 * MyUnityToAndroid method of that name on Instance. After each line the host settles for 800 ms,
 * and the test prints new toasts, new UnitySendMessage entries and the class of the top activity.
 */
package com.EvmeNex.BOG2.pangu.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * The start: plays Unity's part. Each line of standard input names a method of
 * MyUnityToAndroid.Instance and its arguments ("doSDKLogin {}", "requestPermission 7 RECORD_AUDIO");
 * it prints what the call returns, every UnitySendMessage, toast and the window on top. Android's side:
 * "screen", "click ID", "type ID TEXT", "grant"/"deny" the last permission request, "back".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

    /**
     * Runs play through JUnit so the Robolectric runner sets up the Android environment, and
     * prints each failure's stack trace; System.exit(0) then ends the JVM with status 0 whether or
     * not the test failed.
     */
    public static void main(String[] args) {
        JUnitCore.runClasses(UnityConsole.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void play() throws Exception {
        Host host = new Host();
        System.out.println("GameActivity started; server " + Host.server.url() + ". Type a call:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int seen = 0;
        int toasts = 0;
        // The loop ends when standard input reaches end of file, where readLine returns null.
        for (String line; (line = in.readLine()) != null; ) {
            try {
                // The line is split into at most three words: the command, one argument and the
                // rest. So "type name John Smith" keeps "John Smith" as one word.
                call(host, line.trim().split(" ", 3));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // 800 ms of quiet gives started activities time to launch and main-looper work time to
            // finish before the output is read.
            host.settle(800);
            // Only the latest toast's text is printed, so when several toasts appear during one
            // line, just the last one shows.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // seen is the index of the next unprinted message; it is kept across lines so each
            // message is printed once.
            while (seen < UnityPlayer.sentMessages.size()) {
                System.out.println("UnitySendMessage " + UnityPlayer.sentMessages.get(seen++));
            }
            System.out.println("top window: " + host.top().getClass().getSimpleName());
        }
    }

    private static void call(Host host, String[] words) throws Exception {
        // grant and deny answer the game activity's most recent permission request with a single
        // result code.
        ShadowActivity.PermissionsRequest request = shadowOf(host.game).getLastRequestedPermission();
        switch (words[0]) {
            case "screen":
                screen(host.top().getWindow().getDecorView(), "");
                return;
            case "click":
                host.click(words[1]);
                return;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                return;
            case "grant":
            case "deny":
                host.game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                return;
            case "back":
                // onKeyDown is called directly on the top activity, not dispatched through its
                // window.
                host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                return;
        }
        // Any public method, inherited ones included, whose name matches is invoked; overloads of
        // the same name are not told apart.
        for (Method method : MyUnityToAndroid.class.getMethods()) {
            if (method.getName().equals(words[0])) {
                int n = method.getParameterCount();
                Object[] args = new Object[n];
                for (int i = 0; i < n; i++) {
                    // A one-parameter method gets the whole rest of the line, so 'doSDKLogin {"a":
                    // 1}' passes '{"a": 1}' intact. With more parameters each one takes a word, so
                    // "requestPermission 7 RECORD_AUDIO" gives 7 and "RECORD_AUDIO".
                    String word = n == 1 ? String.join(" ", words).substring(words[0].length()).trim() : words[i + 1];
                    // int parameters go through Integer.parseInt; every other parameter is passed
                    // the string as it is.
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(word) : word;
                }
                Object answer = method.invoke(MyUnityToAndroid.Instance, args);
                // A void method prints "ok"; any other prints the value it returned.
                System.out.println(method.getReturnType() == void.class ? "ok" : "returns " + answer);
                return;
            }
        }
        System.out.println("no such call: " + words[0]);
    }

    /**
     * Prints the visible view tree depth first, one more space of indent per level. A view that is
     * not VISIBLE is skipped together with its whole subtree.
     */
    private static void screen(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a positive id is looked up by its resource entry name; other views show no id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Only TextViews, with their text in quotes, and views that have an id are printed; the
        // children of every visible view are walked either way.
        if (view instanceof TextView || !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            screen(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
