package com.evvavik.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The server's answer: code 0 is success; data is the JSON text of the answer's "data".
 */
public class RequestResult {
    public int code;
    public String message;
    public String data;

    public RequestResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public JsonObject json() {
        return JsonParser.parseString(data).getAsJsonObject();
    }
}
