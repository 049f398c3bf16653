/*
 * Lays its children side by side, each one view wide, and shows one at a time by scrolling the
 * content sideways by currentScreen times the width. onInterceptTouchEvent takes over a gesture
 * once it moves more than SWIPE_DISTANCE sideways. onTouchEvent then turns the finger's travel at
 * release into a step to the next or previous page through setToScreen.
 */
package com.jalnevo.ilook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal pager: each child fills the layout, and a swipe moves one page left or right.
 */
public class MyScrollLayout extends ViewGroup {

	private static final int SWIPE_DISTANCE = 50;

	private int currentScreen;
	private float downX;

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/** Shows the page at once; an index outside the pages is clamped to them. */
	public void setToScreen(int screen) {
		// With 3 children, setToScreen(5) gives 2 and setToScreen(-1) gives 0; with no children,
		// min gives -1 and max lifts it to 0.
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Applies the scroll again after a size change, so the current page stays aligned to the
		// new width.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > SWIPE_DISTANCE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (dx < -SWIPE_DISTANCE) {
				setToScreen(currentScreen + 1);
			} else if (dx > SWIPE_DISTANCE) {
				setToScreen(currentScreen - 1);
			}
			break;
		}
		// Returning true keeps the rest of the gesture, through ACTION_UP, coming to this view.
		return true;
	}
}
