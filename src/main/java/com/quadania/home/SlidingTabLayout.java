/*
 * Turns a ViewPager's page titles into a horizontally scrollable row of equal-width tabs with a
 * coloured underline on the selected one. setViewPager rebuilds the tabs from the pager's adapter,
 * so the pager must have its adapter set first. Taps on a tab move the pager to that page. A
 * page-change listener records the selected index, redraws the strip and scrolls the tab into
 * view. TabStrip.onDraw reads the shared selected index and tabColorizer from the outer view to
 * paint the underline.
 */
package com.quadania.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page title of a ViewPager. Tapping a tab selects its page; the selected
 * tab is underlined in the colour the TabColorizer gives for it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	private TabColorizer tabColorizer;
	private int selected;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport lets the strip stretch to the full width, so the weighted tabs share it
		// when they fit.
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
		// The underline is drawn by the strip, not by this view, so the strip is the one
		// invalidated.
		tabStrip.invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		// Starts from the pager's current page, so the underline is right before any page change
		// arrives.
		selected = viewPager.getCurrentItem();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextColor(Color.WHITE);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setGravity(Gravity.CENTER);
			// 12 dp in pixels; at density 2.0 this is 24 px of padding on each side.
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the strip's width.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected = position;
				tabStrip.invalidate();
				View tab = tabStrip.getChildAt(position);
				if (tab != null) {
					// Scrolls so the tab's left edge is at the left of the view; the null check
					// covers a page with no tab.
					smoothScrollTo(tab.getLeft(), 0);
				}
			}
		});
	}

	private class TabStrip extends LinearLayout {
		private final Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			// A LinearLayout skips onDraw by default; without this the underline would never be
			// painted.
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// With no child at the selected index, for example before any tabs exist, nothing is
			// drawn.
			View tab = getChildAt(selected);
			if (tab != null) {
				paint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selected) : Color.WHITE);
				// A 3 dp bar along the bottom edge, spanning the tab's own left and right; at
				// density 3.0 it is 9 px tall.
				int height = (int) (3 * getResources().getDisplayMetrics().density);
				canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), paint);
			}
		}
	}
}
