/*
 * Checks a preference-backed value under Robolectric. A first read with nothing stored returns the
 * subclass default and also writes it to the preferences. Later reads return whatever the
 * preferences hold, and set writes through to them.
 */
package cn.thinkingdata.android.p;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class PreferenceValueTest {

    static class Name extends PreferenceValue<String> {
        Name(Future<SharedPreferences> preferences) {
            super(preferences, "name");
        }

        @Override
        String defaultValue() {
            return "guest";
        }
    }

    @Test
    public void getLoadsStoredValueElseWritesDefaultBack() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("td", Context.MODE_PRIVATE);
        // A completed future hands over the real preferences at once, so each read in the test
        // sees the same store the assertions inspect.
        Future<SharedPreferences> future = CompletableFuture.completedFuture(sp);
        assertEquals("guest", new Name(future).get());
        assertEquals("guest", sp.getString("name", null));
        sp.edit().putString("name", "alice").commit();
        // A new instance is made after the direct write, so the read of alice comes from the
        // preferences and not from anything the first instance kept.
        Name name = new Name(future);
        assertEquals("alice", name.get());
        name.set("bob");
        assertEquals("bob", sp.getString("name", null));
        assertEquals("bob", name.get());
    }
}
