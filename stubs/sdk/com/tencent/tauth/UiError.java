/*
 * Stand-in for the Tencent QQ Open SDK: the error handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
}
