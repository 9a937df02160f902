/*
 * Stand-in for the Tencent QQ Open SDK: the answer of a login, user-info or share call.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
