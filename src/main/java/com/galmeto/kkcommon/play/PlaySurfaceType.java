/*
 * Computes and stores the on-screen geometry for each way the video surface can be laid out.
 * computeLayouts takes a width and height and fills each constant's mutable width, height, top and
 * marginLeft. It uses Global window sizes and the status and navigation bar heights. It then picks
 * TYPE_VERT_FULL or TYPE_VERT_LEFT_RIGHT as the current surface and reports it through the
 * callback. All of this is static, mutable state shared by every caller, so the constants hold new
 * values after each recompute.
 */
package com.galmeto.kkcommon.play;

import com.gyf.immersionbar.ImmersionBar;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.RoomNavigationBarChecker;
import com.galmeto.kkcommon.util.Util;

public enum PlaySurfaceType {
    TYPE_VERT_FULL(false, 1), //竖屏全屏
    TYPE_VERT_TOP_DOWN(false, 0),//带上下阴影竖屏全屏
    TYPE_VERT_LEFT_RIGHT(false, 1),//竖屏左右流显示区域
    TYPE_VERT_VR(false, 1), //VR模式
    TYPE_HORI(true, 0),  //横屏
    TYPE_PROGRAM(false, 1),
    TYPE_VERT_GAME(false, 1),
    TYPE_VERT_PK(false, 1),
    TYPE_K_GAME_SMALL(false, 0);

    public int width;
    public int height;
    public int marginLeft = 0;
    public int top;

    public static int programMode;
    public static int screenMode;
    public static PlaySurfaceType currentSurface;
    public static PlaySurfaceType previousSurface;
    public static boolean layoutDirty = true;

    static int lastWidth = 0;
    static int lastHeight = 0;

    PlaySurfaceType(boolean horizontal, int variant) {
        this.horizontal = horizontal;
        this.variant = variant;
    }

    private boolean horizontal;
    public int variant;

    /**
     * Results are cached: nothing is recomputed unless force is set, layoutDirty is true or the
     * size differs from the last call. A zero size returns at once and leaves the cache untouched.
     */
    public static void computeLayouts(int width, int height, boolean force, Callback1<PlaySurfaceType> update) {
        if (height == 0 || width == 0)
            return;
        if (force || layoutDirty || lastWidth != width || lastHeight != height) {
            int bar;
            // bar is the usable vertical space: window height minus the status bar, and minus the
            // navigation bar when its height is non-zero.
            if (RoomNavigationBarChecker.getNavBarHeight() == 0) {
                bar = Global.windowHeight - Util.getStatusBarHeight(Util.getAppContext());
            } else {
                bar = Global.windowHeight - Util.getStatusBarHeight(Util.getAppContext()) - RoomNavigationBarChecker.getNavBarHeight();
            }

            lastHeight = height;
            lastWidth = width;

            layoutDirty = false;

            // For example, 1280×720 gives 896 > 720, so screenMode is 2, while 720×1280 gives 504,
            // which is not above 1280, so screenMode is 1.
            if (width * 0.7 > height)
                screenMode = 2;
            else
                screenMode = 1;

            TYPE_VERT_PK.height = (int) (1.0f * width * Global.windowWidth / height);
            TYPE_VERT_PK.width = Global.windowWidth;
            TYPE_VERT_PK.top = Global.defaultRoundPx + ImmersionBar.getStatusBarHeight(KKCommonApplication.getInstance());

            int MAX_HEIGHT = bar - Util.dpToPxDensity(75);
            // The game height is what remains of the max height after a block sized at 495/750 of
            // the window width. With integer math and windowWidth 1080, that block is 712 px.
            TYPE_VERT_GAME.height = MAX_HEIGHT - 495 * Global.windowWidth / 750;
            TYPE_VERT_GAME.width = (int) (1.0f * TYPE_VERT_GAME.height * height / width);
            // If the scaled width fits, the surface sits against the right edge with a 10 dp gap;
            // otherwise it is clamped to the full window width with no margin.
            if (TYPE_VERT_GAME.width < Global.windowWidth) {
                TYPE_VERT_GAME.marginLeft = Global.windowWidth - TYPE_VERT_GAME.width - Util.dpToPxDensity(10);
            } else {
                TYPE_VERT_GAME.marginLeft = 0;
                TYPE_VERT_GAME.width = Global.windowWidth;
            }
            TYPE_VERT_GAME.top = Global.defaultRoundPx - Util.dpToPxDensity(8) + ImmersionBar.getStatusBarHeight(KKCommonApplication.getInstance());

            /////////横屏的General计算
            if (width > Global.windowWidth) {
                // The landscape size is set only when width exceeds the window width; otherwise
                // both dimensions are set to -1.
                TYPE_HORI.height = Global.windowWidth;
                TYPE_HORI.width = (int) (1.0f * Global.windowWidth * height / width);
            } else {
                TYPE_HORI.height = -1;
                TYPE_HORI.width = -1;
            }

            //////////左右流的General的计算
            TYPE_VERT_LEFT_RIGHT.width = Global.windowWidth;
            // The +1 offsets the truncation by the int cast. For example, windowWidth 1080, width
            // 1280 and height 720 give 1080/720*1280 = 1920, then 1921.
            TYPE_VERT_LEFT_RIGHT.height = (int) (1.0f * Global.windowWidth / height * width + 1.0f);
            TYPE_VERT_LEFT_RIGHT.top = Global.defaultRoundPx + ImmersionBar.getStatusBarHeight(KKCommonApplication.getInstance());

            // VR is twice the left-right surface and is shifted left by one window width, so its
            // right half covers the window.
            TYPE_VERT_VR.width = 2 * TYPE_VERT_LEFT_RIGHT.width;
            TYPE_VERT_VR.height = (int) (2.0f * Global.windowWidth / height * width + 1.0f);
            TYPE_VERT_VR.marginLeft = -Global.windowWidth;

            /////////General的pip的计算
            TYPE_VERT_TOP_DOWN.height = bar;
            TYPE_VERT_TOP_DOWN.width = Global.windowHeight * 1 * height / width;

            /////////普通竖屏的计算
            TYPE_VERT_FULL.height = TYPE_VERT_LEFT_RIGHT.height;
            TYPE_VERT_FULL.width = TYPE_VERT_LEFT_RIGHT.width;

            // A full-width height shorter than bar is stretched to bar, with the width taken from
            // the ratio. If that leaves it wider than tall, it falls back to full window width.
            if (TYPE_VERT_FULL.height < bar) {
                TYPE_VERT_FULL.height = bar;
                TYPE_VERT_FULL.width = bar * 1 * height / width;
            }
            if (TYPE_VERT_FULL.width > TYPE_VERT_FULL.height) {
                TYPE_VERT_FULL.width = Global.windowWidth;
                TYPE_VERT_FULL.height = (int) (1.0f * TYPE_VERT_FULL.width * width / height);
            }

            // TYPE_PROGRAM is updated only when width exceeds height; otherwise it keeps its
            // earlier values, and the left-right geometry is recomputed by the same formula as
            // above.
            if (width > height) {
                TYPE_PROGRAM.width = TYPE_VERT_FULL.width;
                TYPE_PROGRAM.height = TYPE_VERT_FULL.height;
                TYPE_PROGRAM.top = 0;
            } else {
                TYPE_VERT_LEFT_RIGHT.width = Global.windowWidth;
                TYPE_VERT_LEFT_RIGHT.height = (int) (1.0f * TYPE_VERT_LEFT_RIGHT.width / height * width + 1.0f);
                TYPE_VERT_LEFT_RIGHT.top = Global.defaultRoundPx + ImmersionBar.getStatusBarHeight(KKCommonApplication.getInstance());
            }

            //Kgame
            TYPE_K_GAME_SMALL.width = Util.dpToPxDensity(122);
            TYPE_K_GAME_SMALL.height = Util.dpToPxDensity(91);
            TYPE_K_GAME_SMALL.top = Global.defaultRoundPx + Util.dpToPxDensity(-23) + Util.dpToPxDensity(325) + ImmersionBar.getStatusBarHeight(KKCommonApplication.getInstance());
            TYPE_K_GAME_SMALL.marginLeft = (Global.windowWidth - TYPE_K_GAME_SMALL.width) / 2;

            // With programMode 8, the callback first receives TYPE_PROGRAM and then the chosen
            // vertical surface, so it is called twice.
            if (programMode == 8) {
                if (update != null)
                    update.accept(TYPE_PROGRAM);
            }

            if (width * 0.7 > height) {
                setCurrentSurface(TYPE_VERT_FULL);
                if (update != null)
                    update.accept(TYPE_VERT_FULL);
            } else {

                setCurrentSurface(TYPE_VERT_LEFT_RIGHT);
                if (update != null)
                    update.accept(TYPE_VERT_LEFT_RIGHT);
            }
        }
    }

    /**
     * previousSurface changes only on a real change of type, so setting the same type again keeps
     * the earlier previous surface.
     */
    public static void setCurrentSurface(PlaySurfaceType type) {
        if (currentSurface == null) {
            currentSurface = type;
        } else {
            if (currentSurface != type) {
                previousSurface = currentSurface;
                Log.logNetwork("hsw", "savedSurface type w=" + previousSurface.width + ",h=" + previousSurface.height + ",top=" + previousSurface.top);
                currentSurface = type;
            }
        }
    }

    public boolean isHorizontal() {
        // Compares this constant's flag with TYPE_HORI's flag, which is true, so only TYPE_HORI
        // returns true.
        return horizontal == PlaySurfaceType.TYPE_HORI.horizontal;
    }

    public boolean isKGameSmall() {
        return this.equals(PlaySurfaceType.TYPE_K_GAME_SMALL);
    }

    public boolean isProgram() {
        return this.equals(PlaySurfaceType.TYPE_PROGRAM);
    }

}
