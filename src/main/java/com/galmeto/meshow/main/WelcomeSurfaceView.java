/*
 * A SurfaceView whose measured size comes from setWidth and setHeight instead of the layout; both
 * start at 0, so they must be set before measuring.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class WelcomeSurfaceView extends SurfaceView {
	
        private int width;
        private int height;
        
        public WelcomeSurfaceView(Context context,AttributeSet attrs) {
                super(context,attrs);
        }
        
        public final void setWidth(int width){
                this.width=width;
        }
        
        public final void setHeight(int height){
                this.height=height;
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The parent's measure specs are ignored entirely.
                setMeasuredDimension(width, height);
        }
        
}
