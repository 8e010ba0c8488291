/*
 * One shared instance draws a 200x70 captcha bitmap and keeps its code in a field. createBitmap
 * must therefore run before getCode, and each later createBitmap replaces the code that input is
 * checked against. Before any picture has been drawn, getCode returns "".
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha: each createBitmap draws a new random 4-character code with noise lines;
 * getCode returns the code of the last picture.
 */
public class IdentifyCodeUtil {

    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static IdentifyCodeUtil instance;

    private final Random random = new Random();
    private String code = "";

    public static synchronized IdentifyCodeUtil getInstance() {
        if (instance == null) {
            instance = new IdentifyCodeUtil();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 42 px, which is 60% of the height.
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < code.length(); i++) {
            // Each glyph colour stays below 150 per channel, darker than the 238 grey background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters start at x 20 and sit 42 px apart (20, 62, 104, 146); the baseline is 49,
            // shifted by -5 to +4.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 42, HEIGHT * 0.7f + random.nextInt(10) - 5, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
