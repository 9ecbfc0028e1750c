package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's listener that ignores each outcome unless overridden.
 */
public class DefaultUiListener implements IUiListener {
    public void onComplete(Object response) {
    }

    public void onError(UiError e) {
    }

    public void onCancel() {
    }
}
