/*
 * Represents one runway message as a list of nodes and renders them left to right into a single
 * row bitmap. The nodes are dim text, coloured text and pictures. Each picture arrives through a
 * Glide target that scales it into its node. renderBitmap waits briefly for missing pictures,
 * sizes the bitmap from the node manager's total width, draws, and then sets drawState and bitmap.
 * Items are equal when they have the same name and timestamp. nodeManager and textPaint must be
 * set before rendering.
 */
package com.galmeto.meshow.room.runway;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class NormalRunwayItem extends BaseRunwayItem {
    public static final int WHITE = Color.parseColor("#ffffff");
    public static final int HALF_WHITE = Color.parseColor("#80ffffff");


    private int width;
    private int height = (int) ITEM_HEIGHT;
    public String name;

    /**
     * Extra space between two consecutive picture nodes, used both when measuring and when
     * drawing.
     */
    static int picGap = (int) (3 * Global.displayDensity);
    /**
     * Compared by RunwayQueue to decide the priority of a polled item.
     */
    public long sortTime;

    /**
     * name must be non-null on the receiving side.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NormalRunwayItem that = (NormalRunwayItem) o;
        return name.equals(that.name) &&
                timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        // Objects.hash needs API 19. The fallback hashes the same two fields, so it stays
        // consistent with equals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(name, timestamp);
        } else {
            return (name + timestamp).hashCode();
        }
    }

    @Override
    public String toString() {
        return name;
    }

    protected int getDimColor() {
        return HALF_WHITE;
    }
    protected int getDefaultColor(){
        return WHITE;
    }


    public static class Builder {
    }


    private Bitmap bitmap;
    /**
     * −1 means rendering failed, 0 means drawing is in progress, and 1 means the bitmap is ready.
     */
    int drawState;
    private boolean drawn;
    /**
     * Read by NormalRunwayDrawer as its runway type; RunwayQueue.poll may overwrite it.
     */
    public int priority;
    RunwayNodeManager nodeManager;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 等待图片节点下载完成后，把所有节点绘制到一张位图上
     */
    public void renderBitmap() throws InterruptedException {

        try {
            for (int i = 0; i < nodeManager.nodes.size(); i++) {
                RunwayNode runwayNode = nodeManager.nodes.get(i);
                // A picture node may still be loading on another thread. The loop waits in 5 ms
                // steps, up to about 1000 ms per node, and then goes on even if the picture is
                // still null. wait releases this monitor while sleeping.
                if (runwayNode.type == 3 && runwayNode.picture == null) {
                    synchronized (this) {
                        Log.d("hsw", "runway wait pic download...start " + runwayNode.picture);
                        int waited = 0;
                        while (runwayNode.picture == null && waited < 1000) {
                            this.wait(5);
                            waited += 5;
                        }
                        Log.d("hsw", "runway wait pic download...end " + runwayNode.picture);
                    }
                }
            }

            // The total includes picGap for each pair of adjacent pictures.
            int width = (int) nodeManager.getTotalWidth();

            this.width = width;
            drawn = true;
            final Bitmap newBitmap;
            try {
                // A zero width makes createBitmap throw, and the outer catch then sets drawState
                // to −1. Running out of memory is caught here with the same result.
                newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                drawState = -1;
                return;
            }
            if (newBitmap == null) {
                return;
            }

            RunwayNode preNode = null;
            Canvas canvas = new Canvas(newBitmap);

            // Text baseline at 19 dp inside the 29 dp row.
            int y = (int) (19 * Global.displayDensity);
            float x = 0;
            // Without colours, every type-2 node uses white. Otherwise each type-2 node takes the
            // next colour in order. Having more such nodes than colours throws, and the outer
            // catch then sets drawState to −1.
            int colorIndex = colors == null ? -1 : 0;
            drawState = 0;
            if (nodeManager.nodes != null) {
                for (int i = 0; i < nodeManager.nodes.size(); i++) {
                    RunwayNode runwayNode = nodeManager.nodes.get(i);
                    switch (runwayNode.type) {
                        case 1: {
                            textPaint.setColor(getDimColor());
                            canvas.drawText(runwayNode.text, x, y, textPaint);
                            x += runwayNode.width;

                            break;

                        }
                        case 2: {
                            if (colorIndex >= 0) {
                                textPaint.setColor(colors[colorIndex]);
                                colorIndex++;
                            } else {
                                textPaint.setColor(getDefaultColor());
                            }
                            canvas.drawText(runwayNode.text, x, y, textPaint);
                            x += runwayNode.width;
                            break;
                        }
                        case 3: {
                            textPaint.setColor(getDefaultColor());
                           if (runwayNode.picture == null) {
                                Log.d("hsw", "runway draw without pic ");

                                // continue skips preNode, so a picture that never arrived is not
                                // drawn, takes no horizontal space and does not count as the
                                // previous picture.
                                continue;
                            }
                            Log.d("hsw", "runway draw with pic " + runwayNode.width);
                            float pictureY = getVerticalOffset(runwayNode.picture);
                            canvas.drawBitmap(runwayNode.picture, x, pictureY, textPaint);
                            x +=runwayNode.width + ( preNode!=null && preNode.type == 3 ?picGap:0);
                            break;
                        }
                        default:
                            break;
                    }
                    preNode = runwayNode;
                }
            }
            drawState = 1;
            bitmap = newBitmap;
        } catch (InterruptedException e){
            throw e;
        } catch (Exception e){
            e.printStackTrace();
            drawState = -1;
        }
    }

    public static class RunwayNodeManager {

        public ArrayList<RunwayNode> nodes;
        private RunwayNode lastNode;
        float totalWidth= 0;

        /**
         * Recomputes from zero on each call, summing node widths and adding picGap when a picture
         * node follows another picture node.
         */
        public float getTotalWidth() {
            totalWidth = 0;
            for (int i = 0; i < nodes.size(); i++) {
                RunwayNode node =  nodes.get(i);
                totalWidth += node.width;
                if(node.type ==3 && lastNode != null && lastNode.type==3){
                    totalWidth += picGap;
                }
                lastNode = node;
            }
            return totalWidth;
        }
    }

    public static class RunwayNode {
        int type;
        String text;
        float width;
        Bitmap picture;

        /**
         * Scales to a fixed height and keeps the aspect ratio. The multiplication comes before the
         * division, in integers. If the height is 42 px, a 100×50 source becomes 84×42. The node's
         * width becomes the scaled width.
         */
        public void scaleBitmap(Bitmap bitmap) {
            int zoomHeight = Util.dpToPxDensity(14);
            picture = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth()*zoomHeight/bitmap.getHeight(), zoomHeight, true);
            width =picture.getWidth();
            picture.setDensity(KKCommonApplication.getInstance().getResources().getDisplayMetrics().densityDpi);
        }
    }

    /**
     * Holds the node weakly so that a pending image load does not keep it alive; a collected node
     * simply ignores the result.
     */
    static class NodeBitmapTarget extends CustomTarget<Bitmap> {
        WeakReference<NormalRunwayItem.RunwayNode> nodeRef;

        @Override
        public void onResourceReady(@NonNull Bitmap resource,
                                    @Nullable Transition<? super Bitmap> transition) {
            KKNullCheck.ifRefNotNull(nodeRef, (node) -> node.scaleBitmap(resource));
            Log.d("hsw", "runway prepared finish got " + resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

}
