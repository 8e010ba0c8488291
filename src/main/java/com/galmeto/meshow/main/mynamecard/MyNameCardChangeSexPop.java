/*
 * A centered XPopup dialog: getImplLayoutId supplies its layout and onCreate wires its three
 * buttons. Both sex choices go through select, which dismisses in every case, while cancel
 * dismisses without calling back.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.meshow.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.lang.ref.WeakReference;

/**
 * Lets the user pick a sex (1 male, 0 female) and hands it to the callback, if it is still held.
 */
public class MyNameCardChangeSexPop extends CenterPopupView {
    /**
     * Held weakly so the popup never keeps the callback alive; once it is collected, a choice is
     * dropped silently.
     */
    private final WeakReference<Callback1<Integer>> callback;

    public MyNameCardChangeSexPop(@NonNull Context context, WeakReference<Callback1<Integer>> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kk_sex_pop_pages;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.sex_male_pages).setOnClickListener(v -> select(1));
        findViewById(R.id.sex_female_pages).setOnClickListener(v -> select(0));
        findViewById(R.id.sex_cancel_pages).setOnClickListener(v -> dismiss());
    }

    private void select(int sex) {
        Callback1<Integer> c = callback.get();
        if (c != null) {
            c.accept(sex);
        }
        dismiss();
    }
}
