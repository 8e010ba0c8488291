/*
 * Provides an ImageView with on and off states, each with an optional background and image taken
 * from XML attributes, and with the starting state read from the first attribute. setState swaps
 * the drawables and records the flag that isChecked reports, and toggle flips that flag; the two
 * setOff methods show a given image and disable the view.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.R;

public class ImageViewWithOnOff extends ImageView {

    private Drawable onBackground;
    private Drawable offBackground;

    private Drawable onImage;
    private Drawable offImage;

    /**
     * Starts true; the constructors without styled attributes leave all four drawables null, so
     * setState then only changes this flag and re-enables the view.
     */
    private boolean checked = true;
    
    public ImageViewWithOnOff(Context context) {
        super(context);
    }
    
    public ImageViewWithOnOff(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
        // Indices are positions in the ImageViewWithOnOff styleable: 0 is the initial state
        // (default on), 1 and 2 the on and off backgrounds, 3 and 4 the on and off images;
        // setState runs after all four are read so they apply at once.
        TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.ImageViewWithOnOff);
        
        onBackground = a.getDrawable(1);
        offBackground = a.getDrawable(2);
        
        onImage = a.getDrawable(3);
        offImage = a.getDrawable(4);
        
        this.setState(a.getBoolean(0, true));
        
        a.recycle();
    }
    
    public ImageViewWithOnOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void toggle(){
        setState(!checked);
    }
    
    /**
     * setState enables the view, so setEnabled(false) must come last for the view to end disabled.
     */
    public final void setOffStateImage(int resid) {
        setState(false);
        setImageResource(resid);
        setEnabled(false);
    }
    
    @SuppressLint("NewApi")
    public final void setState(boolean on) {
    
            // Every call re-enables the view, undoing a setOff call; a null drawable for the new
            // state leaves the current one in place, and API levels below 16 use
            // setBackgroundDrawable.
            setEnabled(true);
            
            if (on) {
                if (onBackground != null){
                   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                   {
                      setBackgroundDrawable(onBackground);
                   } else {
                      setBackground(onBackground);
                   }
                }
    
                if (onImage != null)
                    setImageDrawable(onImage);

            } else {
                if (offBackground != null) {
                   if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                   {
                      setBackgroundDrawable(offBackground);
                   } else {
                      setBackground(offBackground);
                   }
                }
                    
                if (offImage != null) {
                    setImageDrawable(offImage);
                }    
            }

            checked = on;
    }
    

    @SuppressLint("NewApi")
    public final void setOffStateBackgroundImage(int resid) {
        // Unlike setOffStateImage, this leaves the checked flag as it was.
        if (offBackground != null) {
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
           {
              setBackgroundDrawable(offBackground);
           } else {
              setBackground(offBackground);
           }
        }
        setImageResource(resid);
        setEnabled(false);
    }


    public final boolean isChecked() {
        return checked;
    }
    
}
