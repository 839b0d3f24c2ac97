/*
 * Shows a pattern-drawing lock window built on BaseUnlockWindow. setupViews binds the
 * LockPatternView and the "invisible pattern" option. Each finished pattern is turned into a
 * string and checked by PasswordManager; a match calls onUnlockSuccess, and a miss shows the wrong
 * state for 600 ms before clearing it. Each onStart clears the pattern and restores stealth mode
 * from AppLockSettings.
 */
package com.ralsadex.applock.module.ui.window.locker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.applock.R;
import com.ralsadex.applock.AppLockConstants;
import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applock.module.event.EventTracker;
import com.ralsadex.applock.module.ui.theme.ThemeManager;
import com.ralsadex.applock.module.ui.widget.locker.LockPatternView;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.UnlockWindow;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;
import com.ralsadex.framework.log.NLog;

import java.util.List;

@UnlockWindow(type = WindowType.PatternType)
public class PatternUnlockWindow extends BaseUnlockWindow {
	public PatternUnlockWindow(Context context, Object handler, Object config) {
		super(context, handler, config);
	}

	@Override
	public int getLayoutId(int variant) {
		// Variant 1 gets the layout with the ad card. Variant 0 and any other value use the
		// default layout.
		switch (variant){
			case 0:
				return R.layout.window_pattern_lock_layout_def;
			case 1:
				return R.layout.window_pattern_lock_layout;
			default:
				return R.layout.window_pattern_lock_layout_def;
		}
	}

	@Override
	public void setupViews() {
		initPatternView();
		initHiddenPathOption();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean setRootViewStatusBarPadding() {
		return true;
	}

	@Override
	public synchronized void onStart(Bundle data) {
		// The base onStart runs first so the locked app's icon and label are loaded before the
		// pattern is reset.
		super.onStart(data);
		prepareStart();

		applyPatternTheme();
		patternView.clearPattern();
		// Stealth is on exactly when the stored visibility flag is off, and the option's checked
		// state follows stealth.
		boolean patternVisible = AppLockSettings.getInstance(getApplicationContext()).isPatternVisible();
		patternView.setInStealthMode(!patternVisible);
		rightWrapper.setHiddenPathChecked(!patternVisible);
	}

	private void prepareStart() {

	}


	private void applyPatternTheme() {
		patternView.setPatternTheme(null);
	}

	private void initPatternView() {
		theme = new ThemeManager(getApplicationContext());
		patternView = (LockPatternView) findViewById(R.id.window_pattern_lock_default);
		patternView.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override
            public void onPatternStart() {
                // Cancels a pending clear from an earlier wrong attempt, so that clear cannot
                // erase the pattern now being drawn.
                patternView.removeCallbacks(hideErrorTask);
            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.PatternCell> cells) {
                // do nothing
            }

            @Override
            public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
                // The drawn cells are compared as a string, so the check depends on
                // patternToString matching the format PasswordManager stored.
                String patternPwd = LockPatternView.patternToString(pattern);
                boolean isValid = PasswordManager.getInstance(context).checkPatternPwd(patternPwd);
                if (isValid) {
                    onUnlockSuccess(WindowType.PatternType);
                } else {
					patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// The wrong pattern stays visible for 600 ms unless the user starts drawing
					// again first.
					patternView.postDelayed(hideErrorTask, 600);
					rightWrapper.showError();
				}
            }
        });
	}

	/**
	 * Checks for null because the task is posted on the view and can run while the window is
	 * closing.
	 */
	private Runnable hideErrorTask = new Runnable() {
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

	private LockPatternView patternView;

	private void initHiddenPathOption() {
		rightWrapper.setHiddenPathOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This holds the stealth state from before the click. Stealth is
				// flipped, and this pre-click value is what gets persisted. Code 110 is reported
				// when stealth turns on, 111 when it turns off.
				boolean wasInStealthMode = patternView.isInStealthMode();
				patternView.setInStealthMode(!wasInStealthMode);
				rightWrapper.setHiddenPathChecked(!wasInStealthMode);
				AppLockSettings.getInstance(getApplicationContext()).setStealthMode(wasInStealthMode);
				if (!wasInStealthMode) {
					EventTracker.UnlockEvents.reportClick(getPageId(), "110");

					if (DebugUtils.isDebug()) {
						NLog.e(AppLockConstants.TAG, "选择隐藏轨迹");
					}
				} else {
					EventTracker.UnlockEvents.reportClick(getPageId(), "111");

					if (DebugUtils.isDebug()) {
						NLog.e(AppLockConstants.TAG, "去掉隐藏轨迹");
					}
				}

			}
		});
		// The option's label is set here; its checked state is set in onStart from the stored
		// setting.
		rightWrapper.setHiddenPathText(getApplicationContext().getResources().getString(R.string.Invisible_pattern));
	}
}
