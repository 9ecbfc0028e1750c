package com.EvmeNex.BOG2.pangu.bean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for HashMap<String, Object>. The anonymous subclass keeps the generic type
 * available at runtime.
 */
class SDKEventTypeToken extends TypeToken<HashMap<String, Object>> {
    final SDKEvent sdkEvent;

    SDKEventTypeToken(final SDKEvent sdkEvent) {
        super();
        this.sdkEvent = sdkEvent;
    }
}
