// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

/** Makes the header of a layout that has none in its xml. */
public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
