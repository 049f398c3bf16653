/*
 * Builds a tab bar: a horizontal scroll view holding a radio group, with one radio button per item
 * of a list passed to setItems. The background and text colours come from XML attributes or from
 * applyDefaultStyle, and the checked tab from setDefaultSelection. These fields are read only
 * while setItems inflates buttons, so style and selection calls must come before it. The change
 * listener can be set at any time after construction, because the radio group exists from the
 * constructor on.
 */
package com.jalnevo.ilook.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnevo.ilook.yttv.R;

import java.util.List;

public class TitleBar extends LinearLayout {

	private RadioGroup radioGroup;

	private ColorStateList textColors;

	private List<?> items;

	/**
	 * Index of the button checked when setItems builds the row; it starts at 0, so the first tab
	 * is checked unless setDefaultSelection changed it, and an index past the last tab checks
	 * none.
	 */
	private int checkedIndex;

	/**
	 * Stays 0 with the one-argument constructor until applyDefaultStyle runs, and a resource id of
	 * 0 leaves the buttons with no background.
	 */
	private int bgResource;

	private LayoutInflater inflater;

	public TitleBar(Context context) {
		super(context);
		readAttributes(null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		Context context = getContext();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.title_bar);
			// Without the background attribute the background falls back to selector_raido.
			bgResource = a.getResourceId(R.styleable.title_bar_rd_background, R.drawable.selector_raido);
			// Null when the attribute is absent; setItems then keeps the text colour from the
			// inflated layout.
			textColors = a.getColorStateList(R.styleable.title_bar_rd_textColor);
			a.recycle();
		}

		inflater = LayoutInflater.from(context);

		// Nesting the radio group in a scroll view lets a row wider than the screen scroll
		// sideways without a visible bar.
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);

		FrameLayout frameLayout = new FrameLayout(context);
		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(HORIZONTAL);
		frameLayout.addView(radioGroup, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		scrollView.addView(frameLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		addView(scrollView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	/**
	 * Affects only buttons built by later setItems calls, not ones already shown.
	 */
	public final void applyDefaultStyle() {
		bgResource = R.drawable.selector_news_titlebar_bg;
		textColors = getResources().getColorStateList(
				R.drawable.selector_news_color);
	}

	public final void setOnCheckedListener(final RadioGroup.OnCheckedChangeListener listener) {
		radioGroup.setOnCheckedChangeListener(listener);
	}

	/**
	 * Makes the next setItems check the third tab; with fewer than three items no tab is checked.
	 */
	public final void setDefaultSelection() {
		checkedIndex = 2;
	}

	@SuppressWarnings("deprecation")
	public final void setItems(final List<?> items) {
		this.items = items;
		// A null or empty list is stored but leaves the current buttons on screen.
		if (this.items == null || this.items.size() <= 0) {
			return;
		}
		// A new list replaces the buttons of the one before.
		radioGroup.removeAllViews();
		int tabCount = this.items.size();
		WindowManager wm = (WindowManager) (getContext()
				.getSystemService(Context.WINDOW_SERVICE));
		int width = wm.getDefaultDisplay().getWidth();
		int itemWidth = getResources().getDimensionPixelSize(
				R.dimen.media_titlebar_width);
		int contentMargin = getResources().getDimensionPixelSize(
				R.dimen.content_margin)* 2;
		width -= contentMargin  ;
		// When all tabs fit, the group is widened to the screen width less both margins; e.g. 1080
		// px wide, margin 16 gives 1048, and 5 tabs of 200 need 1000, so the group gets 1048.
		if (itemWidth * tabCount <= width) {
			radioGroup.getLayoutParams().width = width;
		}
		for (int i = 0; i < tabCount; i++) {
			RadioButton radio = (RadioButton) inflater.inflate(
					R.layout.media_common_title_text, radioGroup, false);
			// The id equals the item index, so the checkedId a listener receives indexes straight
			// into the list.
			radio.setId(i);

			radio.setBackgroundResource(bgResource);
			if (textColors != null) {
				radio.setTextColor(textColors);
			}
			radio.setText(this.items.get(i).toString());

			// Fewer than 5 tabs get weight 1 each and share the group's width evenly; 5 or more
			// keep their natural width and scroll.
			if(tabCount < 5){
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1);
				radioGroup.addView(radio,lp);
			}else{
				radioGroup.addView(radio);
			}

			// Checking after addView lets the radio group record this button as its checked child.
			if (i == checkedIndex) {
				radio.setChecked(true);
			}
			
		}
	}

}
