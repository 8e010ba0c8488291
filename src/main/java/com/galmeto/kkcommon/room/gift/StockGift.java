/*
 * Extends Gift with stock data for gifts the user holds: the held count, daily and holding limits,
 * and a timed refill cycle. Before a send, checkEnough decides whether the stock covers a combo.
 * start, run and stop drive a progress value from 0 to 100 over interval seconds, and the gift id
 * is reported to a listener when progress fills. merge copies the stock fields from another
 * StockGift onto this one.
 */
package com.galmeto.kkcommon.room.gift;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;

import java.util.List;

@Keep
public class StockGift extends Gift {

    private long mCount;//礼物库存
    private long unvalidCount;
    private long sendPrice;
    private long interval;//再次获取和的时间间隔，单位：秒
    private int maxPerDay;//一天可获取的最大数量
    private int maxKeep;//最大持有量
    private boolean isActivityGift = false;
    private String desc;
    private int getToday;
    /**
     * Set to the wall-clock millis on each run tick; getLastTime measures elapsed time from
     * startTime to this value.
     */
    private long currTime = 0;
    private long startTime = 0;
    private float progress;
    private boolean isRun = false;//是否处于运行状态中

    /**
     * A value of 1 makes the next run restart the cycle from now, after which it is cleared back
     * to 0.
     */
    private int reset;
    private OnProgressFullListener listener;

    private long expireTime = 0;//过期时间
    private String toast;

    /**
     * Returns true when the send must stop here and false when it may go on. When stock is below
     * comboCount, it either toasts that stock is empty or, for a partial stock, shows a dialog
     * whose button runs sendGiftCallback. Both cases return true, so sending the partial amount
     * happens only through that callback.
     */
    public boolean checkEnough(Context mContext, int comboCount, final Callback0 sendGiftCallback) {
        if (mCount < comboCount) {
            if (mCount == 0) {
                Util.showShortToastRes(R.string.stock_gift_empty);
            } else {
                // The count is joined straight to unit with no space; a count of 3 gives "3"
                // followed by the unit text.
                String countStr = mCount + unit;
                String contentStr = ResourceUtil.getFormattedString(R.string.stock_gift_not_enough_message, name, countStr);
                String okBtnStr = ResourceUtil.getFormattedString(R.string.stock_gift_confirm_button, countStr);
                KKDialog hasNoTickesDialog = new KKDialog.Builder(mContext)
                        .setSubMessage(contentStr)
                        .setFirstButtonListener(okBtnStr, dialog -> sendGiftCallback.invoke())
                        .create2();
                hasNoTickesDialog.show();
            }
            return true;
        }

        // With enough stock, the gift must also appear in the current category's list. A missing
        // category lets the send go on, while a null or empty list, or no matching id, blocks it
        // with the empty toast.
        GiftCategory giftCategory = GiftDataManager.getInstance().getCurrentCategory();
        if (null == giftCategory)
            return false;
        List<Gift> gifts = giftCategory.getGifts();
        if (null == gifts) {
            Util.showShortToastRes(R.string.stock_gift_empty);
            return true;
        }
        if (gifts.size() > 0) {
            boolean hasGift = false;
            for (Gift gift : gifts) {
                if (gift.getId() == id) {
                    hasGift = true;
                    break;
                }
            }
            if (hasGift)
                return false;
            else {
                Util.showShortToastRes(R.string.stock_gift_empty);
                return true;
            }
        } else {
            Util.showShortToastRes(R.string.stock_gift_empty);
            return true;
        }
    }

    public long getCurrTime() {
        return currTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getGetToday() {
        return getToday;
    }

    public long getGiftCount() {
        return mCount;
    }

    public long getInterval() {
        return interval;
    }

    public long getLastTime() {
        // Remaining seconds of the interval, with elapsed millis cut to whole seconds first. For
        // example, interval 60, startTime 0 and currTime 15500 give 60 - 15 = 45; the result never
        // goes below 0.
        long lastTime = interval - (currTime - startTime) / 1000;
        if (lastTime > 0)
            return lastTime;
        else
            return 0;
    }

    public int getMaxKeep() {
        return maxKeep;
    }

    public int getMaxPerDay() {
        return maxPerDay;
    }

    public float getProgress() {
        return progress;
    }

    public int getReset() {
        return reset;
    }

    public long getSendPrice() {
        return sendPrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getToast() {
        return toast;
    }

    public long getUnvalidCount() {
        return unvalidCount;
    }

    public boolean isActivityGift() {
        return isActivityGift;
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * An activity gift is not overwritten by a non-activity one. Otherwise the Gift fields are
     * merged and the stock fields copied, except that an empty desc keeps the old one. The run
     * flag, startTime, currTime, progress, listener and unvalidCount are left as they were.
     */
    public void merge(StockGift gift) {
        if (gift == null) return;
        if (isActivityGift && !gift.isActivityGift()) {
            return;
        }
        super.merge(gift);
        this.mCount = gift.getGiftCount();
        this.sendPrice = gift.getSendPrice();
        if (!TextUtils.isEmpty(gift.getDesc()))
            this.desc = gift.getDesc();
        this.interval = gift.getInterval();
        this.maxPerDay = gift.getMaxPerDay();
        this.maxKeep = gift.getMaxKeep();
        this.getToday = gift.getGetToday();
        this.reset = gift.getReset();
        this.isActivityGift = gift.isActivityGift();
        this.toast = gift.getToast();
        this.expireTime = gift.getExpireTime();
    }

    public void run() {
        // Ticks only while started, below the daily limit, below the holding limit and marked as
        // an activity gift. Each call is one tick, and start must be called first to set isRun.
        if (isRun && getToday < maxPerDay && mCount < maxKeep && isActivityGift) {
            currTime = System.currentTimeMillis();

            if (reset == 1) {
                startTime = System.currentTimeMillis();
                progress = 0;
                reset = 0;
            }

            // 已过去的整秒数占间隔的百分比
            progress = 100f / ((float) interval) * ((currTime - startTime) / 1000);

            // Reaching 100 calls stop, which clears isRun and progress before the listener gets
            // the gift id. Later run calls then do nothing until start is called again.
            if (progress >= 100f) {
                stop();
                if (this.listener != null) {
                    this.listener.onProgressFull(getId());
                }
            }
        }
    }

    public void setActivityGift(boolean isActivityGift) {
        this.isActivityGift = isActivityGift;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGetToday(int getToday) {
        this.getToday = getToday;
    }

    public void setGiftCount(long count) {
        mCount = count;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setMaxKeep(int maxKeep) {
        this.maxKeep = maxKeep;
    }

    public void setMaxPerDay(int maxPerDay) {
        this.maxPerDay = maxPerDay;
    }

    public void setOnProgressFullListener(OnProgressFullListener lis) {
        this.listener = lis;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public void setRun(boolean isRun) {
        this.isRun = isRun;
    }

    public void setSendPrice(long sendPrice) {
        this.sendPrice = sendPrice;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUnvalidCount(long unvalidCount) {
        this.unvalidCount = unvalidCount;
    }

    /**
     * Does nothing when already running, so a second call does not restart the timer or reset
     * progress.
     */
    public void start() {
        if (isRun) {
            return;
        } else {
            isRun = true;
            startTime = System.currentTimeMillis();
            progress = 0;
        }
    }

    /**
     * Clears only the timer state; the stock count, limits and pending reset flag are kept.
     */
    public void stop() {
        isRun = false;
        startTime = 0;
        progress = 0;
    }

    @Override
    public String toString() {
        return super.toString() + " , count = " + mCount;
    }

    /**
     * Called from run with this gift's id once its refill progress reaches 100.
     */
    public interface OnProgressFullListener {
        void onProgressFull(int giftId);
    }


}
