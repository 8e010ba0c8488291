package com.galmeto.kkcommon.sns.filetrans;

import android.content.Context;

@Deprecated
public class DownloadTask {
private String url;
private String path;
private Object tag;
private boolean cancelled;

private Context context;

public Context getContext() {
    return context;
}

/**
 * Equal to itself, or on a matching non-null URL while this task is not cancelled. The other
 * task's cancel state is not checked.
 */
@Override
public boolean equals(Object o) {
if(o instanceof DownloadTask){
    if (o == this || url!=null && url.equals(((DownloadTask) o).getUrl()) && !isCancelled()) {
        return true;
    }
}
return false;
}

public String getUrl() {
    return url;
}

public String getPath() {
    return path;
}

public Object getTag() {
    return tag;
}

public boolean isCancelled() {
    return cancelled;
}

}
