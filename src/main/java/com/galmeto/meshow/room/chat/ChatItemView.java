/*
 * A chat line that hides itself after a delay and tracks the ChatMessage bound to it, detaching
 * the previous message when rebound.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChatItemView extends TextView {
    /**
     * A single shared instance, so removeCallbacks in setAnimationCallback cancels whichever hide
     * is pending.
     */
    private final Runnable hideRunnable = new HideRunnable(this);

    private ChatMessage animationCallback;

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemView(Context context) {
        super(context);
    }

    /**
     * 立即投递隐藏任务。
     */
    public final void hide() {
        hideAfter(0);
    }

    /**
     * 延迟一段时间后执行隐藏任务。
     * 
     * @param delayInMillis 延迟时间（毫秒）
     */
    public final void hideAfter(int delayInMillis) {
        postDelayed(hideRunnable, delayInMillis);
    }

    /**
     * 取消待执行的隐藏任务，解除旧ChatMessage与View的关联，并记录新的ChatMessage。
     * 
     * @param message ChatMessage对象
     */
    public final void setAnimationCallback(ChatMessage message) {
        removeCallbacks(hideRunnable);
        if (animationCallback != null) {
            animationCallback.setView(null);
        }
        animationCallback = message;
    }
}
