package com.EvmeNex.BOG2.pangu.bean;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * A game event for ISDK.sendGameEvent; data is the event's JSON object.
 */
public class SDKEvent {
    public final String event;
    public final HashMap<String, Object> data;

    public SDKEvent(String event, String json) {
        this.event = event;
        this.data = new Gson().fromJson(json, new SDKEventTypeToken(this).getType());
    }
}
