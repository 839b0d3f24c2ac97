/*
 * A LinearLayout that can only be shifted right by translation and that ignores all touch while
 * scrollDisabled is set; its other touch overrides defer to LinearLayout.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

@Deprecated
public class ScreenScrollLayout extends LinearLayout {

	private final int touchSlop;
	private boolean scrolling = false;
	private boolean scrollDisabled = false;
	private UserScrollStateListener scrollListener;
	private int screenWidth;

	public ScreenScrollLayout(Context context){
		this(context, null);
	}

	public ScreenScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Touch slop and display width are read once, when the view is constructed.
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		screenWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	public void setOnUserScrollStateChangedListener(UserScrollStateListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrollDisabled){
			// Returning false reports the event as unhandled, so neither this layout nor its
			// children receive it.
			return false;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	public void setTranslationX(float translationX) {
		// Negative values are clamped to 0: -50 becomes 0, while 120 stays 120.
		translationX = translationX<0?0:translationX;
		super.setTranslationX(translationX);
	}
	
	/**
	 * Declares no methods, so a registered listener receives no callbacks through it.
	 */
	public interface UserScrollStateListener{
	}
}
