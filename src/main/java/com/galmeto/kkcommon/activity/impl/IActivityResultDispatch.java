/*
 * Declares a receiver for activity results: request code, result code and intent.
 */
package com.galmeto.kkcommon.activity.impl;

import android.content.Intent;

public interface IActivityResultDispatch {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
