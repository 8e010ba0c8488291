/*
 * Runs a Runnable once on a Handler's thread. The constructor registers the object in a shared map
 * under its ID. callback() removes that entry, posts the Runnable and drops both references, so
 * any later call does nothing.
 */
package org.cocos2dx.lib;

import android.os.Handler;

import com.galmeto.kkcommon.util.Log;

import java.util.HashMap;

public class CocosCallbackHelp {
    private Handler _hander;
    private Runnable _runnable;
    private int ID;
    HashMap<Integer, CocosCallbackHelp> mmap;

    public CocosCallbackHelp(Handler hander, Runnable runnable, HashMap<Integer, CocosCallbackHelp> map, int ID) {
        this._hander = hander;
        this._runnable = runnable;
        this.mmap = map;
        this.ID = ID;
        mmap.put(ID, this);
    }

    /**
     * Run the Runnable in the context of looper thread
     */
    public void callback() {
        Log.d("CocosCallbackHelp", "call back");
        if (_hander != null) {
            Log.d("CocosCallbackHelp", "post");
            mmap.remove(ID);
            _hander.post(_runnable);
            _hander = null;
            _runnable = null;
        }
    }
}
