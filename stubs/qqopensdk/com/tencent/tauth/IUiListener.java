// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.utils), not served here.
package com.tencent.tauth;

/** Told how a QQ sign-in or share ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
