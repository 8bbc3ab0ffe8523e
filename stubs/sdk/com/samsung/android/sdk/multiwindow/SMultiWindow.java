package com.samsung.android.sdk.multiwindow;

/**
 * Stand-in for Samsung's multi-window support; the app only creates one. Does nothing.
 */
public class SMultiWindow {
}
