package cn.thinkingdata.android.p;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Caches one string-backed preference under a fixed key and writes every set() through to
 * SharedPreferences.
 */
abstract class PreferenceValue<T> {
    protected T value;
    final String key;

    private final Future<SharedPreferences> preferencesFuture;

    PreferenceValue(Future<SharedPreferences> preferencesFuture, String key) {
        this.preferencesFuture = preferencesFuture;
        this.key = key;
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences preferences = null;
        try {
            preferences = preferencesFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return preferences != null ? preferences.edit() : null;
    }

    void load(SharedPreferences preferences) {
        final String encodedValue = preferences.getString(key, null);
        // A missing key falls back to defaultValue(), and that default is also written back
        // through set().
        if (encodedValue == null) {
            set(defaultValue());
        } else {
            value = (T) encodedValue;
        }
    }

    T defaultValue() {
        return null;
    }

    void save(SharedPreferences.Editor editor, T value) {
        editor.putString(key, (String) value);
        editor.apply();
    }

    public void set(final T value) {
        this.value = value;
        // Locking on the shared future serializes writes from all values that use the same
        // preferences.
        synchronized (preferencesFuture) {
            final SharedPreferences.Editor editor = getEditor();
            // If the future failed or was interrupted, the editor is null and the value stays in
            // memory only.
            if (null != editor) {
                save(editor, this.value);
            }
        }
    }

    /**
     * Loads the value from the preferences the first time; the cached value after that.
     */
    public T get() {
        if (value == null) {
            synchronized (preferencesFuture) {
                try {
                    load(preferencesFuture.get());
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
