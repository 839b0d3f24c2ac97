/*
 * Shows a PIN lock window built on BaseUnlockWindow. NumberKeyboard passes digits to
 * NumberPasswordProcessor, which reports whether the entered PIN is correct: a correct PIN calls
 * onUnlockSuccess, and a wrong one shows the error on rightWrapper. The right-hand option switches
 * the keyboard to random order; that choice is saved in AppLockSettings and read again on each
 * onStart, along with resetting the processor and refreshing the keyboard.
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
import com.ralsadex.applock.module.ui.widget.locker.numberpwd.NumberKeyboard;
import com.ralsadex.applock.module.ui.widget.locker.numberpwd.NumberPasswordProcessor;
import com.ralsadex.applock.module.ui.widget.locker.numberpwd.PswHandledListener;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.UnlockWindow;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;
import com.ralsadex.framework.log.NLog;

@UnlockWindow(type = WindowType.PinType)
public class PinUnlockWindow extends BaseUnlockWindow {

	private NumberKeyboard keyboard;

	private NumberPasswordProcessor passwordProcessor;


	public PinUnlockWindow(Context context, Object handler, Object config) {
		super(context, handler, config);
	}

	@Override
	public int getLayoutId(int variant) {
		// Variant 1 gets the layout with the ad card. Variant 0 and any other value use the
		// default layout.
		switch (variant){
			case 0:
			 return R.layout.window_pin_lock_layout_def;
			case 1:
				return R.layout.window_pin_lock_layout;
			default:
				return R.layout.window_pin_lock_layout_def;
		}
	}

	@Override
	public void setupViews() {
		initKeyboard();
		initRandomKeyboardOption();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	private void initRandomKeyboardOption(){
		rightWrapper.setHiddenPathText(getApplicationContext().getResources().getString(R.string.Random_keyboard));
		// Only the keyboard mode is applied at creation. The option's checked state is set in
		// onStart.
		boolean disorganizeMode = AppLockSettings.getInstance(getApplicationContext()).isDisorganizeMode();
		keyboard.setDisorganizeMode(disorganizeMode);
		rightWrapper.setHiddenPathOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the current mode and saves the new value. Code 112 is reported when random
				// order turns on, and 113 when it turns off.
				boolean disorganizeMode = keyboard.getDisorganizeMode();
				keyboard.setDisorganizeMode(!disorganizeMode);
				rightWrapper.setHiddenPathChecked(!disorganizeMode);
				AppLockSettings.getInstance(getApplicationContext()).setDisorganizeMode(!disorganizeMode);
				if(disorganizeMode){
					EventTracker.UnlockEvents.reportClick(getPageId(), "113");

					if (DebugUtils.isDebug()) {
						NLog.e(AppLockConstants.TAG, "关闭乱序");
					}
				}else{
					EventTracker.UnlockEvents.reportClick(getPageId(), "112");

					if (DebugUtils.isDebug()) {
						NLog.e(AppLockConstants.TAG, "打开乱序");
					}
				}
			}
		});
	}

	private void initKeyboard() {
		keyboard = (NumberKeyboard) findViewById(R.id.number_keyboard);
		passwordProcessor = (NumberPasswordProcessor) findViewById(R.id.number_keyboard_processor);
		// The keyboard must be linked to the processor before any key is pressed, because the
		// processor is what reports the result.
		keyboard.setPasswordProcessor(passwordProcessor);
		passwordProcessor.setOnPswHandledListener(new PswHandledListener() {
			@Override
			public void onPswHandled(boolean isCorrect) {
				if (isCorrect) {
					onUnlockSuccess(WindowType.PinType);
				} else {
					// A wrong PIN only shows the error. Clearing the entry is left to the
					// processor.
					rightWrapper.showError();
				}
			}
		});
	}

	@Override
	public synchronized void onStart(Bundle data) {
		super.onStart(data);

		// The processor view is made visible and reset on every start, so digits typed during an
		// earlier showing do not carry over.
		showProcessor();

		applyKeyboardTheme();

		passwordProcessor.reset();

		// Refreshes before the random-order setting is applied, so the mode applied afterwards is
		// the one that takes effect.
		keyboard.refresh();

		boolean disorganizeMode = AppLockSettings.getInstance(getApplicationContext()).isDisorganizeMode();

		keyboard.setDisorganizeMode(disorganizeMode);
		rightWrapper.setHiddenPathChecked(disorganizeMode);
	}

	private void applyKeyboardTheme() {
		keyboard.setTheme(null);
	}

	private void showProcessor() {
		findViewById(R.id.number_keyboard_processor).setVisibility(View.VISIBLE);
	}
}
