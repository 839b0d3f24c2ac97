/*
 * A card of quick-action buttons for the lock screen: clean, speed-up, camera and a Wi-Fi toggle.
 * initView inflates the layout into the card. It wires each button to report events through
 * ScreenLockInfo before acting, and keeps the Wi-Fi icon in step with a state watcher. Tapping
 * Wi-Fi while it is off starts a looping color animation, which runs until the watcher reports the
 * new state. The speed-up icon comes from one cached drawable tinted with the current icon color,
 * and reload rebuilds the whole card.
 */
package com.ralrobex.spaceplus.screenlock.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrobex.spaceplus.screenlock.R;
import com.ralrobex.spaceplus.screenlock.ScreenLockWindow;
import com.ralrobex.spaceplus.screenlock.monitor.WifiStateWatcher;
import com.ralrobex.spaceplus.screenlock.stats.ScreenLockInfo;
import com.ralrobex.spaceplus.screenlock.tool.IconColorProvider;
import com.ralrobex.spaceplus.screenlock.tool.ScreenLockShortcuts;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.NetworkUtils;
import com.ralrobex.spaceplus.util.ResUtils;

public class ScreenLockEntranceView extends CardView {
	private ImageView wifiView;
	private ValueAnimator colorAnimator;
	/**
	 * Length in milliseconds of one pass of the Wi-Fi color animation, which repeats until it is
	 * ended.
	 */
	private final long animDuration = 600L;

	IconDrawable icon;

	public ScreenLockEntranceView(Context context) {
		this(context, null);
	}

	public ScreenLockEntranceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenLockEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.screenlock_lay_entrance, this, true);

		((ImageView) findViewById(R.id.entrance_speedup)).setImageBitmap(getSpeedupIcon());

		findViewById(R.id.entrance_clean).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button first reports an event whose code depends on whether the lock window
				// is on its ad page. It then reports a button-specific second event, and only
				// after that performs its action.
				if (ScreenLockWindow.getInstance().isAdPage()) {
					ScreenLockInfo.getInstance().reportEvent("3");
				} else {
					ScreenLockInfo.getInstance().reportEvent("4");
				}

				// The second argument is "1" when Wi-Fi is not connected and "2" when it is; the
				// other buttons always send "2".
				ScreenLockInfo.getInstance().reportEvent("10", !NetworkUtils.isWifiConnected() ? "1" : "2");
				ScreenLockShortcuts.openClean(getContext());
			}
		});
		findViewById(R.id.entrance_speedup).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ScreenLockWindow.getInstance().isAdPage()) {
					ScreenLockInfo.getInstance().reportEvent("4");
				} else {
					ScreenLockInfo.getInstance().reportEvent("5");
				}
				ScreenLockInfo.getInstance().reportEvent("11", "2");
				ScreenLockShortcuts.openSpeedup(getContext());
			}
		});
		findViewById(R.id.entrance_camera).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ScreenLockWindow.getInstance().isAdPage()) {
					ScreenLockInfo.getInstance().reportEvent("5");
				} else {
					ScreenLockInfo.getInstance().reportEvent("6");
				}
				ScreenLockInfo.getInstance().reportEvent("12", "2");
				ScreenLockShortcuts.openCamera(getContext());
			}
		});

		wifiView = findViewById(R.id.entrance_wifi);
		wifiView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ScreenLockWindow.getInstance().isAdPage()) {
					ScreenLockInfo.getInstance().reportEvent("6");
				} else {
					ScreenLockInfo.getInstance().reportEvent("7");
				}
				ScreenLockInfo.getInstance().reportEvent("13", "2");
				// The Wi-Fi state is read before toggleWifi runs, so wifiOpen describes the state
				// being left: the animation plays only when Wi-Fi is being switched on.
				animateWifiIcon(wifiView, ScreenLockShortcuts.isWifiEnabled(getContext()));
				ScreenLockShortcuts.toggleWifi(getContext());
			}
		});

		// Both callbacks end any running color animation, which clears the tint, and then show the
		// icon for the settled state.
		WifiStateWatcher.register(getContext(), new WifiStateWatcher.StateListener() {

			@Override
			public void onWifiOn() {
				stopWifiAnimation();
				wifiView.setImageDrawable(getResources().getDrawable(R.drawable.screenlock_wifi_pressed));
			}

			@Override
			public void onWifiOff() {
				stopWifiAnimation();
				wifiView.setImageDrawable(getResources().getDrawable(R.drawable.screenlock_wifi_normal));
			}
		});

		// Sets the starting icon from the current state without waiting for a watcher callback.
		if (ScreenLockShortcuts.isWifiEnabled(getContext())) {
			wifiView.setImageDrawable(getResources().getDrawable(R.drawable.screenlock_wifi_pressed));
		} else {
			wifiView.setImageDrawable(getResources().getDrawable(R.drawable.screenlock_wifi_normal));
		}
	}

	/**
	 * 动画改变wifi图标颜色
	 *
	 * @param wifiOpen 是否打开了wifi
	 *
	 */
	public void animateWifiIcon(final ImageView view, boolean wifiOpen) {
		// Ending a running animation fires its end listener first, which clears the tint, so a
		// second tap does not stack a second loop on the first.
		if (colorAnimator != null && colorAnimator.isRunning()) {
			colorAnimator.end();
		}

		if (!wifiOpen) {
			// Fades from the closed color to the open color and repeats until stopped; when Wi-Fi
			// is being turned off, nothing is started.
			colorAnimator = createColorAnimator(view, getResources().getColor(R.color.screenlock_wifi_close_color), getResources().getColor(R.color.screenlock_wifi_open_color));
			colorAnimator.start();
		}
	}

	/**stop动画*/
	public void stopWifiAnimation() {
		if (null != colorAnimator) {
			// end() jumps the looping animator to its end and runs onAnimationEnd, which resets
			// the tint; nulling the field makes a repeat call do nothing.
			colorAnimator.end();
			colorAnimator = null;
		}
	}

	/**
	 * 创建改变颜色的动画
	 * 
	 * @param view view本身
	 * @param startColor 开始的color
	 * @param endColor 结束的color
	 * @return 创建的动画
	 */
	public ValueAnimator createColorAnimator(final ImageView view, final int startColor, final int endColor) {
		ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		animator.setDuration(animDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentColor = (int) animation.getAnimatedValue();
				view.setColorFilter(currentColor);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// When the animation is ended, the tint is replaced with a transparent color
				// filter, so the icon shows its own drawable again.
				view.setColorFilter(getResources().getColor(android.R.color.transparent));
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setRepeatCount(ValueAnimator.INFINITE);
		return animator;
	}

	public Bitmap getSpeedupIcon() {
		// The color is read on every call, so the cached drawable is re-tinted and converted to a
		// bitmap again each time.
		int color = IconColorProvider.getIconColor();
		if (null == icon) {
			icon = new IconDrawable();
			// Bounds are fixed at 28 dp square, converted to pixels for the current density.
			icon.setBounds(0, 0, DimenUtils.dp2px(28.0F), DimenUtils.dp2px(28.0F));
		}
		icon.setColor(color);
		return icon.toBitmap();
	}

	public void refreshIcon() {
		// This does nothing until getSpeedupIcon has created the drawable at least once.
		if (null != icon) {
			int color = IconColorProvider.getIconColor();
			icon.setColor(color);
			((ImageView) findViewById(R.id.entrance_speedup)).setImageBitmap(getSpeedupIcon());
		}
	}

	public void reload() {
		// Clears the inflated children so that initView can inflate the layout and attach its
		// listeners again from scratch.
		removeAllViews();
		initView(getContext());
		refreshIcon();
	}
}
