package com.tencent.tauth;

/**
 * Stand-in for the Tencent open API error; the app only receives it.
 */
public class UiError {
}
