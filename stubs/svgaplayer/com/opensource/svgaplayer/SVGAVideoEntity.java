// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served here.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A parsed animation: its view box, frame rate and frame count, its images by key and its
 * sprites (an image placed, turned and faded frame by frame). Vector shapes and sounds are not
 * read.
 */
public class SVGAVideoEntity {

    float viewBoxWidth;
    float viewBoxHeight;
    int fps = 20;
    int frames;
    final HashMap<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    /** One image over the frames. */
    static class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    /** Where a sprite stands in one frame. */
    static class Frame {
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }
}
