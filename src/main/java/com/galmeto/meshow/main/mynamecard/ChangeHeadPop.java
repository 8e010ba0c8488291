/*
 * Only declares the button callback interface, which MyNameCardEditHeadPopListener implements.
 */
package com.galmeto.meshow.main.mynamecard;

/**
 * Avatar popup of the name card editor; its buttons report through OnclickButton.
 */
public class ChangeHeadPop {

    public interface OnclickButton {
        void onCancel();

        void onPhotoMenuClick();

        void onFaceAuthClick();
    }
}
