package com.lantania.common;

/**
 * 回调失败时交给 MannagerShareCallbackHandler.onFailure 的异常
 */
public class MannagerShareCallbackException extends Exception {
}
