package com.tencent.tauth;

/**
 * Stand-in for the Tencent open API result listener, as the app implements it.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
