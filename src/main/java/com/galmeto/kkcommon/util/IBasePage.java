/*
 * Requires implementers to supply their View and a loadData method taking no arguments.
 */
package com.galmeto.kkcommon.util;

import android.view.View;

public interface IBasePage {
    View getView();

    void loadData();
}
