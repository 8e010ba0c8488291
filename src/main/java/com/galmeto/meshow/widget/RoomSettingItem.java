/*
 * Builds a settings row by inflating a layout into itself, then filling its icon, label and
 * checked state from styled attributes. The checked flag drives refreshState. When checked, the
 * divider is shown and the icon enabled; when unchecked, the divider turns invisible but keeps its
 * space and the icon is disabled.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StyleableRes;
import com.tencent.utils.Util;

/**
 * 房间设置栏目
 * 
 */
public class RoomSettingItem extends RelativeLayout {

	RelativeLayout   rootLayout;
	private ImageView iconView;
	private TextView  labelView;
	public LoginCancelListener 	switchListener;
	public LoginRetryListener 	clickListener;
	
	private View         dividerView;
	private boolean      checked  = false;

	public RoomSettingItem(Context context ) {
		this(context, null);
	}

	public RoomSettingItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public RoomSettingItem(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray arr = context.obtainStyledAttributes(attrs, StyleableRes.RoomSettingItem );
		final LayoutInflater inflater = LayoutInflater.from(context);
	    // With attachToRoot true, inflate returns the root passed in, so rootLayout refers to this
	    // view itself.
	    rootLayout = (RelativeLayout) inflater.inflate( LayoutRes.room_setting_item , this, true );
	    rootLayout.setOnTouchListener ( new AccountFocusListener(this) );
	    
	    dividerView =  rootLayout.findViewById( IdRes.setting_divider ) ;
		iconView    =  (ImageView)rootLayout.findViewById( IdRes.setting_icon );
		labelView   =  (TextView)rootLayout.findViewById( IdRes.setting_label );
		
		// Indices 0, 1 and 2 of the RoomSettingItem styleable hold the icon, label and checked
		// values. A missing icon or an empty label keeps the layout's own content, and checked
		// defaults to false.
		Drawable icon = arr.getDrawable   (0);
        if (icon != null) {
        	iconView.setImageDrawable(icon);
        }
        
        String  label = arr.getString  ( 1 );
        if (!Util.isEmpty ( label )) labelView.setText ( label );
        
        // This local shadows the field. setChecked stores the value in the field and refreshes the
        // divider and icon.
        boolean checked = arr.getBoolean( 2, false );
        setChecked( checked );
		
        // Called after the last read, as TypedArray requires before the array is reused.
        arr.recycle();
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.height = rootLayout.getHeight();
        
        setLayoutParams(lp );
	}
	
	final void refreshState(){
		if(!checked){
			dividerView.setVisibility(View.INVISIBLE);		
			iconView.setEnabled 		( false );
		}
		else{
			dividerView.setVisibility(View.VISIBLE);
			iconView.setEnabled 		( true  );
		}
	}
	
	public final void setClickListener(LoginRetryListener pClickListener){
		clickListener=pClickListener;
	}
	
	public final void setSwitchListener(LoginCancelListener pSwitchListener){
		switchListener=pSwitchListener;
	}
	
	public final void setChecked(boolean pChecked){
		checked=pChecked;
		refreshState ( );
	}
}
