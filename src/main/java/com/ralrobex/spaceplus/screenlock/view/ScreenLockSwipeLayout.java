/*
 * A horizontal pager for the lock screen with a blank page on each side of a center page, which is
 * itself a vertical pager. setup builds both adapters and starts on the center page showing
 * mainView. thirdPageEnabled adds a right-hand blank page and a second vertical page below
 * mainView; setThirdPageEnabled rebuilds both pagers when it changes. Page-change listeners report
 * settled swipes to SwipeListener and track how far each pager is from its resting page. onDraw
 * turns that distance into a black backdrop that fades as the user swipes away.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.base.utils.DebugUtils;

public class ScreenLockSwipeLayout extends ViewPager {
	private View mainView;
	private View rightView;
	private View leftView;
	private View cameraView;
	private VerticalViewPager innerPager;
	private boolean thirdPageEnabled;
	private PagerAdapter innerAdapter;
	private PagerAdapter outerAdapter;
	/**
	 * Signed distance of the outer pager from its center page; onDraw replaces it with its
	 * absolute value.
	 */
	private float outerOffset = 0;
	/**
	 * Scroll position of the vertical pager: 0 on mainView and 1 on the second vertical page.
	 */
	private float innerOffset = 0;
	private SwipeListener swipeListener;

	public ScreenLockSwipeLayout(final Context context) {
		super(context);
	}

	public SwipeListener getSwipeListener() {
		return swipeListener;
	}

	public void setSwipeListener(final SwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	/**
	 * 安装Main内容
	 * */
	public void setup(final View mainView) {
		this.mainView = mainView;
		leftView = new View(getContext());
		rightView = new View(getContext());
		cameraView = new View(getContext());

		innerPager = new VerticalViewPager(getContext());
		innerPager.setAdapter(innerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// The flag is read on every call, so a change takes effect only after
				// notifyDataSetChanged.
				return thirdPageEnabled ? 2 : 1;
			}

			@Override
			public boolean isViewFromObject(final View view, final Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(final Object object) {
				// POSITION_NONE makes the pager drop and re-create every page on
				// notifyDataSetChanged, which lets a changed count take effect.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				View view = null;
				switch (position) {
				case 0:
					view = ScreenLockSwipeLayout.this.mainView;
					break;
				case 1:
					view = cameraView;
					break;
				// Positions above 1 do not occur, since the count is at most 2.
				default:
					break;
				}
				Object item;
				if (view != null) {
					container.addView(view);
					item = view;
				} else {
					item = super.instantiateItem(container, position);
				}

				return item;
			}

			@Override
			public void destroyItem(final ViewGroup container, final int position, final Object object) {
				container.removeView((View) object);

			}
		});
		setAdapter(outerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return thirdPageEnabled ? 3 : 2;
			}

			@Override
			public boolean isViewFromObject(final View view, final Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				View view = null;
				switch (position) {
				case 0:
					view = leftView;
					break;
				case 1:
					view = innerPager;
					break;
				case 2:
					view = rightView;
					break;
				default:
					break;
				}
				container.addView(view);
				return view;
			}

			@Override
			public int getItemPosition(final Object object) {
				return POSITION_NONE;
			}

			@Override
			public void destroyItem(final ViewGroup container, final int position, final Object object) {
				container.removeView((View) object);
			}
		});

		addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {

			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
				// Measured relative to page 1: resting on the center gives 0, and halfway toward
				// the left page (position 0, offset 0.5) gives -0.5.
				outerOffset = position + positionOffset - 1;
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
				// Listeners fire only once a swipe has settled.
				if (state == SCROLL_STATE_IDLE) {
					final int currentPage = getCurrentItem();
					if (currentPage == 0) {
						if (swipeListener != null) {
							swipeListener.onLeftPageShown();
						}
					} else if (currentPage == 2) {
						if (swipeListener != null) {
							swipeListener.onRightPageShown();
						}
					}

				}
			}
		});
		innerPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
				innerOffset = position + positionOffset;
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
				if (state == SCROLL_STATE_IDLE) {
					final int currentPage = innerPager.getCurrentItem();
					if (currentPage == 1) {
						if (swipeListener != null) {
							swipeListener.onInnerPageShown();
						}
					}
				}
			}
		});

		// Starts on the center page with mainView showing, not on the blank left page.
		setCurrentItem(1);
		innerPager.setCurrentItem(0);
	}


	@Override
	protected void onDraw(final Canvas c) {
		outerOffset = Math.abs(outerOffset);
		innerOffset = Math.abs(innerOffset);
		// Alpha is 235 times one minus the larger offset, clamped to 0..255. At rest it is 235, an
		// offset of 0.5 gives 117, and a fully reached side page gives 0.
		final int shadowColor = ColorUtils.setAlphaComponent(Color.BLACK, Math.min(Math.max((int) (235 * (1 - Math.max(outerOffset, innerOffset))), 0), 255));
		// Painted in onDraw, before the child pages are drawn, so the backdrop lies beneath them.
		c.drawColor(shadowColor);

		super.onDraw(c);
	}

	/**
	 * 返回到初始点
	 * */
	public void resetPage() {
		setCurrentItem(1);
		if (innerPager != null) {
			innerPager.setCurrentItem(0);
		}
	}

	/**
	 * 设置是否需要3屏，针对第三屏有内容时
	 * */
	public void setThirdPageEnabled(final boolean thirdPageEnabled) {
		this.thirdPageEnabled = thirdPageEnabled;
		// Uses the adapters that setup creates, so setup must have run first.
		innerAdapter.notifyDataSetChanged();
		outerAdapter.notifyDataSetChanged();
		if (DebugUtils.isDebug()) {
			Log.e("ScreenLockSwipeLayout", "bottomLeft - " + thirdPageEnabled);
		}
	}


	static class VerticalViewPager extends ViewPager {
		public VerticalViewPager(final Context context) {
			this(context, null);
		}

		@Override
		public boolean canScrollHorizontally(final int direction) {
			return false;
		}

		@Override
		public boolean canScrollVertically(final int direction) {
			// Vertical scrollability is answered from the horizontal paging that the swapped axes
			// drive.
			return super.canScrollHorizontally(direction);
		}

		public VerticalViewPager(final Context context, final AttributeSet attrs) {
			super(context, attrs);
			setupPager();
		}

		private void setupPager() {
			// Reverse drawing order plus the transformer makes the pages slide vertically; the
			// overscroll glow is turned off.
			setPageTransformer(true, new DepthPageTransformer());
			setOverScrollMode(OVER_SCROLL_NEVER);
		}

		@Override
		public boolean onInterceptTouchEvent(final MotionEvent ev) {
			try {
				// swapAxes changes the event in place, so it is called again after handling to
				// restore the original coordinates. If handling throws, the event is passed on as
				// received.
				final boolean ret = super.onInterceptTouchEvent(swapAxes(ev));
				swapAxes(ev);
				return ret;
			} catch (final Throwable e) {
				return super.onInterceptTouchEvent(ev);
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent ev) {
			try {
				final boolean ret = super.onTouchEvent(swapAxes(ev));
				swapAxes(ev);
				return ret;
			} catch (final Throwable t) {
				try {
					return super.onTouchEvent(ev);
				} catch (final Exception e) {
					// A second failure is treated as the event not being handled.
					return false;
				}
			}
		}

		/**
		 * Flips the X and Y coordinates of the touch event, so that the
		 * horizontal pager handles vertical swipes.
		 * 
		 * @param ev The motion event to translate
		 * @return The translated motion event
		 */
		private MotionEvent swapAxes(final MotionEvent ev) {
			final float width = getWidth();
			final float height = getHeight();
			// Each coordinate keeps its fraction of the view: on 1080x1920, (108, 1440) becomes
			// (810, 192), and swapping again returns (108, 1440).
			final float x = ev.getY() / height * width;
			final float y = ev.getX() / width * height;

			ev.setLocation(x, y);

			return ev;
		}

		private static final class DepthPageTransformer implements ViewPager.PageTransformer {
			@Override
			public void transformPage(final View view, final float position) {
				final int pageWidth = view.getWidth();
				final int pageHeight = view.getHeight();

				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0);
				} else if (position <= 1) { // [-1,1]
					view.setAlpha(1);

					// Counteract the default slide transition
					view.setTranslationX(pageWidth * -position);

					// Move the page along the vertical axis instead
					view.setTranslationY(pageHeight * position);

				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}
		}
	}

	/**
	 * Called only after a swipe settles on the left page, the right page or the second vertical
	 * page.
	 */
	public static interface SwipeListener {
		void onLeftPageShown();

		void onRightPageShown();

		void onInnerPageShown();
	}
}
