/*
 * Runs a single full-screen overlay that appears over the lock screen, showing a clock, an
 * optional notification list, a charging panel, an ad slot and a settings menu. showLockScreen and
 * showChargingScreen set displayState (2 lock, 3 live charging, 4 interrupted charging), attach
 * the swipe layout through the window manager, bind the notification service, wire the menu, start
 * the minute clock, lay out the battery panel and request an ad. onBatteryChanged feeds level,
 * status and remaining time into that layout, and switches state while the window is up. dismiss
 * reverses the setup: it detaches the view, clears the ad, stops the clock, releases the adapter
 * and unbinds the service. displayState, the ad flags and the static page timing are shared by
 * every report, so markStartTime is expected before durations are computed.
 */
package com.ralrobex.spaceplus.screenlock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.notify.data.NotifyDataManager2;
import com.ralrobex.notify.data.model.NotifyEntity;
import com.ralrobex.notify.permission.NotifyAccessChecker;
import com.ralrobex.notify.service.IRemoveNotificationItem;
import com.ralrobex.notify.service.NotificationMonitorService;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.config.AdConfigManager;
import com.ralrobex.spaceplus.ad.report.AdDisplayChecker;
import com.ralrobex.spaceplus.ad.report.AdViewTracker;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.screenlock.ad.ScreenLockAdLoader;
import com.ralrobex.spaceplus.screenlock.entity.ScreenLockEvent;
import com.ralrobex.spaceplus.screenlock.stats.ScreenLockInfo;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.screenlock.service.ScreenLockService;
import com.ralrobex.spaceplus.screenlock.setting.notice.NoticeSettingHelper;
import com.ralrobex.spaceplus.screenlock.setting.notice.ScreenLockFeatureFlag;
import com.ralrobex.spaceplus.screenlock.ui.ScreenLockActivity;
import com.ralrobex.spaceplus.screenlock.ui.ScreenLockDialogHelper;
import com.ralrobex.spaceplus.screenlock.util.ScreenLockUtils;
import com.ralrobex.spaceplus.screenlock.view.AdContainer;
import com.ralrobex.spaceplus.screenlock.view.ChargingCurrent;
import com.ralrobex.spaceplus.screenlock.view.ElectricityView;
import com.ralrobex.spaceplus.screenlock.view.NotifyAdapter;
import com.ralrobex.spaceplus.screenlock.view.NotifySwipeCallback;
import com.ralrobex.spaceplus.screenlock.view.ScreenLockEntranceView;
import com.ralrobex.spaceplus.screenlock.view.ScreenLockSwipeLayout;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import space.core.device.state.AccessibilityState;
import space.core.device.state.DeviceStateUtil;
import space.core.device.state.DisplayStateMonitor;

/**
 * 智能锁屏界面管理器
 */

public class ScreenLockWindow {

    private static final String TAG = ScreenLockWindow.class.getSimpleName();
    /**
     * Captured once when the class loads; every inflate, service bind, receiver registration and
     * string lookup below goes through this application context rather than an activity.
     */
    private static final Context appContext = SpaceApplication.getContext();
    /**
     * One layout object shared by every addView call; it fills the whole screen, and the static
     * block below sets its window type, flags, pixel format and portrait orientation before any
     * instance exists.
     */
    private static final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);

    // 显示状态：2-智能锁屏，3/4-智能充电
    private int displayState = 0;

    // 关闭的原因
    private int closeReason = 0;

    /**
     * Static timing shared by all reports: markStartTime sets the start, computeDuration stores
     * now minus start in pageDuration, and getDuration returns that last stored value, so a report
     * without a fresh computeDuration sends an older duration.
     */
    private static long pageStartTime;
    private static long pageDuration;

    /**
     * 当前充电状态
     */
    private int chargingStatus = 0;

    // 监听系统时间变化
    private BroadcastReceiver timeTickReceiver;

    // 通知中心服务连接
    private ServiceConnection notifyConnection;
    // 是否与通知中心服务绑定
    private boolean serviceBound = false;

    // 主线程handler
    private Handler handler = new Handler(Looper.getMainLooper());

    // 广告是否已显示
    private boolean adShown = false;
    /**
     * Set by loadAd when an ad request goes out and cleared by showView and clearAd; together with
     * adShown it lets clearAd tell the tracker about a request whose ad never appeared.
     */
    private boolean adRequested = false;

    // 广告结果回调
    AdCallbackManager.AdverCallback adListener = new AdCallbackManager.AdverCallback() {
        // Registered by loadAd and removed in hideView, so these callbacks act only while the
        // overlay is up; a result-page ad that finishes loading after the window appeared is
        // placed by showResultAd, which does nothing once an ad is already shown.
        @Override
        public void onAdLoaded(AdKey key) {
            if (AdKey.SCREEN_RESULT_AD_KEY_POSITION1.equals(key)) {
                // 在锁屏中加载广告
                showResultAd();
            }
        }

        @Override
        public void onAdClick(AdKey key) {
            // A click on either the result-page ad or the public space ad closes the overlay with
            // reason 3, leaving the screen to whatever the click opens.
            if (AdKey.SCREEN_RESULT_AD_KEY_POSITION1.equals(key) || AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(key)) {
                // 广告跳转则直接关闭锁屏
                dismiss(3);
            }
        }

        @Override
        public void onAdEvent(AdKey key, String from) {

        }
    };

    // 刷新入口的广播action
    public static String translateAction = "notify_translate_page";

    static {
        // Each callback only rewrites windowParams.type; the new type takes effect the next time
        // showView adds the view.
        DisplayStateMonitor.setListener(new DisplayStateMonitor.DisplayStateListener() {
            @Override
            public void onPhoneWindow() {
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            @Override
            public void onToastWindow() {
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            @Override
            public void onAutoWindow() {
                // Auto mode asks DeviceStateUtil whether a phone-type window is needed and
                // otherwise uses a toast-type window.
                if (DeviceStateUtil.needsPhoneWindow()) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }

            @Override
            public void onDefaultWindow() {
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

        });
        // Apps may only add overlays of this type from Android 8.0 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Assigned after the listener is registered, so on Android 8.0 and later this is the
            // type in place when the static block finishes.
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.windowAnimations = 0;
        windowParams.y = 0;
        windowParams.x = 0;
        // Per-pixel alpha lets translucent parts of the layout blend over whatever lies
        // underneath.
        windowParams.format = PixelFormat.RGBA_8888;
        // Plain assignment resets every flag first, and the lines after it OR in more;
        // FLAG_DISMISS_KEYGUARD asks the platform to dismiss a non-secure keyguard when the window
        // shows.
        windowParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Translucent status and navigation bars let the layout draw behind both system bars;
        // these flags exist only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KITKAT
            windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

    }

    private static ScreenLockWindow instance = null;

    /**
     * Lazily creates the one instance with double-checked locking; the first call pays for the
     * whole constructor, which inflates the view tree and registers the translate receiver.
     */
    public static ScreenLockWindow getInstance() {
        if (instance == null) {
            synchronized (ScreenLockWindow.class) {
                if (instance == null)
                    instance = new ScreenLockWindow();
            }
        }

        return instance;
    }

    /**
     * Root of the inflated layout; setup wraps it in swipeLayout, and swipeLayout, not rootView,
     * is what gets added to and removed from the window manager.
     */
    private final View rootView;
    private ScreenLockSwipeLayout swipeLayout;
    private ChargingCurrent chargingCurrentView;
    private AdContainer adContainer;
    private RecyclerView notifyList;
    private TextView hoursText;
    private TextView minutesText;
    private TextView amPmText;
    private TextView dateText;

    private ElectricityView electricityView;
    private TextView batteryTimeStateText;
    private TextView batteryTimeText;
    private TextView chargingTitleText;
    private TextView chargingProgressText;
    private View batteryLayout;
    private ImageView adIcon;
    private View settingButton;
    /**
     * Reloaded on every showView and on each translate broadcast, and hidden together with the ad
     * when the ad container reports too little height.
     */
    private ScreenLockEntranceView entranceView;

    // 当前充电电量
    private int batteryLevel;
    // 当前剩余时间
    private long remainingTime;

    /**
     * Builds the whole view tree once and wires the ad icon and the three swipe-page callbacks.
     * When the feature flag allows, it also sets up the notification list, and it registers the
     * translate receiver for the instance's lifetime. Nothing is shown until one of the show
     * methods runs.
     */
    private ScreenLockWindow() {

        rootView = LayoutInflater.from(appContext).inflate(R.layout.screenlock_lay_screenlock_main, null);
        swipeLayout = new ScreenLockSwipeLayout(appContext);
        // view
        chargingCurrentView = rootView.findViewById(R.id.charging_current);
        adContainer = rootView.findViewById(R.id.ad_container);
        notifyList = rootView.findViewById(R.id.rv_msg_item_list);
        chargingProgressText = rootView.findViewById(R.id.charging_progress);
        adIcon = rootView.findViewById(R.id.screenlock_ad_icon);
        // Tapping the ad icon reports the close while the page is still shown, closes the window,
        // then reports unlock "24", which also opens ScreenLockActivity.
        adIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportClose();
                dismiss(3);
                reportUnlockEvent("24");
            }
        });
        // 初始化ui
        swipeLayout.setup(rootView);
        // 注册滑动关闭事件
        swipeLayout.setSwipeListener(new ScreenLockSwipeLayout.SwipeListener() {
            // Left and right pages report the close, dismiss with reason 3 and then report unlock
            // actions 25 or 26, which also launch ScreenLockActivity. The inner page only reports
            // and dismisses, with no unlock event and no activity launch.
            @Override
            public void onLeftPageShown() {
                // reportClose must run before dismiss: getPageId returns null once the view is
                // detached, and reportClose chooses its page event by that id.
                reportClose();
                dismiss(3);
                // Sent after dismiss, which leaves displayState untouched, so getReportPageId
                // still reflects the page that was closed.
                reportUnlockEvent("25");
            }

            @Override
            public void onRightPageShown() {
                reportClose();
                dismiss(3);
                reportUnlockEvent("26");
            }

            @Override
            public void onInnerPageShown() {
                reportClose();
                dismiss(3);
            }
        });

        // view
        hoursText = rootView.findViewById(R.id.tv_time1);
        minutesText = rootView.findViewById(R.id.tv_time2);
        amPmText = rootView.findViewById(R.id.tv_time3);
        dateText = rootView.findViewById(R.id.tv_date);

        electricityView = rootView.findViewById(R.id.view_electricity);
        batteryTimeStateText = rootView.findViewById(R.id.tv_battery_time_state);
        batteryTimeText = rootView.findViewById(R.id.tv_battery_time);
        chargingTitleText = rootView.findViewById(R.id.tv_charging_title);
        batteryLayout = rootView.findViewById(R.id.layout_battery);
        settingButton = rootView.findViewById(R.id.iv_setting);
        // Adapter, swipe-to-remove helper and extra service binding exist only with the flag on;
        // otherwise notifyAdapter stays null and dismiss and the connection callback skip it.
        if (ScreenLockFeatureFlag.isNotifyListEnabled()) {
            setupNotifyList();
        }
        entranceView = rootView.findViewById(R.id.layout_entrance);

        // 注册入口刷新广播
        registerTranslateReceiver();
    }

    /**
     * Always launches ScreenLockActivity after reporting, whatever the action.
     */
    private void reportUnlockEvent(String action) {

        // The duration sent is the one computeDuration last stored; every caller here runs
        // reportClose and dismiss first, and both recompute it.
        ScreenLockEvent.report(getReportPageId(), action,
                ScreenLockInfo.getInstance().getState(), getDuration(), "");
        ScreenLockActivity.launch(appContext);
    }

    /**
     * Recomputes the duration, sends one page-level event (close action 3 to page a006, or action
     * 2 to page a007), then action 6 through ScreenLockEvent. When nothing is shown, getPageId
     * returns null, which fails the a006 test and falls into the a007 branch.
     */
    private void reportClose() {
        computeDuration();
        if ("a006".equals(getPageId())) {
            reportPageEvent("3");
        } else {
            reportAdEvent("2");
        }
        ScreenLockEvent.report(getReportPageId(), "6",
                ScreenLockInfo.getInstance().getState(), getDuration(), "");
    }

    // 向系统窗口添加并展示视图
    private void showView(View v) {
        // Cleared at the start of every show attempt, even when the view is already attached and
        // nothing gets added.
        adRequested = false;
        // Only a detached view is added, so a repeated call while showing does not hand the window
        // manager a view that already has a parent.
        if (v != null && v.getParent() == null) {
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            try {

                // ScreenLockActivity is told first, then the view is attached, then the entrance
                // view reloads; hideView mirrors this by calling onWindowHidden just before
                // removeView.
                ScreenLockActivity.onWindowShown(BaseApplication.getContext());
                windowManager.addView(v, windowParams);
                entranceView.reload();
            } catch (Exception e) {
                // Any failure here, such as the platform refusing the overlay, is only printed;
                // the view then has no parent and isShowing reports false.
                e.printStackTrace();
            }
        }
    }

    // 从系统窗口移除视图
    private void hideView(View v) {

        // Tears down only an attached view. reportPageTime runs while the view is still attached,
        // so getPageId yields a real id. clearAd runs while adShown still holds the shown flag, so
        // it can see a requested ad that never appeared.
        if (v != null && v.getParent() != null) {
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            try {
                // dismiss calls computeDuration right before hideView, so the time reported here
                // is current.
                reportPageTime(getDuration());
                if (adContainer != null) {
                    // clear ad
                    clearAd();
                    adContainer.setVisibility(View.GONE);
                }
                adShown = false;
                // Removing the callback means an ad that finishes loading after the close cannot
                // reach showResultAd.
                AdCallbackManager.getInstance().removeAdverCallback(adListener);
                ScreenLockActivity.onWindowHidden();
                windowManager.removeView(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 取消监听系统时间变化
    private void unregisterTimeTick() {
        // The null check makes repeat calls harmless, and registerTimeTick calls this first so at
        // most one tick receiver is active; a failed unregister is logged only in debug builds,
        // and the field is cleared either way.
        if (this.timeTickReceiver != null) {
            try {
                appContext.getApplicationContext().unregisterReceiver(this.timeTickReceiver);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
            this.timeTickReceiver = null;
        }
    }

    // 是否正着显示智能锁屏
    private boolean isShowing() {
        // The swipe layout has a parent only between a successful showView and hideView, so
        // visibility is read from it; displayState keeps its last value after closing.
        return swipeLayout.getParent() != null;
    }

    // 设置设置菜单
    private void setupSettingMenu() {
        // The click listener is replaced on every show, and the menu content is chosen at tap time
        // from the current displayState. Each tap inflates a fresh popup and drops it from the
        // setting button, shifted up by 13 dp.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View contentView = View.inflate(v.getContext(), R.layout.screenlock_lay_menu_setting, null);
                final PopupWindow popup = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                popup.setFocusable(true);
                popup.setTouchable(true);
                // A transparent background drawable lets a touch outside the focusable popup
                // dismiss it without drawing any visible background.
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.showAsDropDown(
                        ScreenLockWindow.this.settingButton, 0, -DimenUtils.dp2px(13.0F)
                );

                // The charging menu appears only for state 3 with charging enabled; states 2 and 4
                // both get the lock-screen menu. Charging-menu events go to page a007: 7 open, 8
                // turn-off tap, 9 confirm, 10 cancel.
                if (displayState == 3 && ScreenLockManager.getInstance().isChargeEnabled()) {
                    reportAdEvent("7");
                    contentView.findViewById(R.id.screenlock_screen_lock).setVisibility(View.GONE);
                    contentView.findViewById(R.id.screenlock_smart_charge).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.screenlock_trun_off_smart_charge).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            reportAdEvent("8");
                            ScreenLockDialogHelper.showCloseChargeDialog(
                                    appContext,
                                    ScreenLockWindow.this.swipeLayout,
                                    new ScreenLockDialogHelper.ScreenLockDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The whole service is stopped only if the lock
                                            // feature is off as well; then the window closes and
                                            // event 15 is sent with extra 2.
                                            ScreenLockManager.getInstance().setChargeEnabled(false, null);
                                            if (ScreenLockManager.getInstance().isAllDisabled()) {
                                                ScreenLockService.stop(appContext);
                                            }
                                            reportAdEvent("9");
                                            dismiss(3);
                                            // 埋点智能充电关闭
                                            ScreenLockEvent.report(getReportPageId(), "15",
                                                    ScreenLockInfo.getInstance().getState(), getDuration(), "2");
                                        }

                                        @Override
                                        public void onCancel() {
                                            reportAdEvent("10");
                                        }
                                    });
                        }
                    });
                } else {
                    // Lock-menu events go to page a006: 2 open, 8 notice toggle, 9 turn-off tap,
                    // 10 confirm, 11 cancel.
                    reportPageEvent("2");
                    contentView.findViewById(R.id.screenlock_screen_lock).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.screenlock_smart_charge).setVisibility(View.GONE);

                    // On API 18 and below, the notice entry and its divider are hidden, so the
                    // toggle cannot be reached there.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        contentView.findViewById(R.id.screenlock_notice).setVisibility(View.GONE);
                        contentView.findViewById(R.id.divider).setVisibility(View.GONE);
                    }

                    contentView.findViewById(R.id.screenlock_notice).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportPageEvent("8");
                            popup.dismiss();
                            dismiss(3);
                            // Flips the notice setting, then reads it back, so the extra is 2 when
                            // it ended enabled and 1 when disabled; the duration comes from the
                            // dismiss call above.
                            if(NoticeSettingHelper.isEnabled(SpaceApplication.getContext())){
                                NoticeSettingHelper.setEnabled(appContext, false);
                            } else {
                                NoticeSettingHelper.setEnabled(appContext, true);
                            }
                            ScreenLockEvent.report(getReportPageId(), "17",
                                    ScreenLockInfo.getInstance().getState(), getDuration(), (NoticeSettingHelper.isEnabled(SpaceApplication.getContext()) ? "2" : "1"));
                        }
                    });

                    contentView.findViewById(R.id.screenlock_trun_off_screen_lock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportPageEvent("9");
                            popup.dismiss();
                            ScreenLockDialogHelper.showCloseLockDialog(
                                    appContext,
                                    ScreenLockWindow.this.swipeLayout,
                                    new ScreenLockDialogHelper.ScreenLockDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Same path as the charging turn-off: lock disabled,
                                            // service stopped only when both features are off,
                                            // window closed, then event 16 with extra 2.
                                            ScreenLockManager.getInstance().setLockEnabled(false, null);
                                            if (ScreenLockManager.getInstance().isAllDisabled()) {
                                                ScreenLockService.stop(appContext);
                                            }
                                            reportPageEvent("10");
                                            dismiss(3);
                                            // 埋点智能锁屏关闭
                                            ScreenLockEvent.report(getReportPageId(), "16",
                                                    ScreenLockInfo.getInstance().getState(), getDuration(), "2");
                                        }

                                        @Override
                                        public void onCancel() {
                                            reportPageEvent("11");
                                        }
                                    });
                        }
                    });
                }
            }
        });
    }

    // 通过广播监听系统时间变化
    private void registerTimeTick() {
        // Draws the time immediately, because ACTION_TIME_TICK fires only at the next minute
        // boundary; the receiver then redraws once a minute.
        ScreenLockUtils.updateTime(appContext, hoursText, minutesText, amPmText, dateText);
        unregisterTimeTick();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScreenLockUtils.updateTime(context, hoursText, minutesText, amPmText, dateText);
            }
        };
        // ACTION_TIME_TICK reaches only receivers registered in code, so the receiver is
        // registered here on the application context and removed by unregisterTimeTick.
        appContext.getApplicationContext().registerReceiver(timeTickReceiver, filter);
        // 设置时间字体 thin
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && hoursText.getTag() == null) {
            try {
                // The empty tag marks the thin typeface as applied, so later shows skip it; it is
                // set before the typeface calls, so a failure is not retried.
                hoursText.setTag("");
                hoursText.getPaint().setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                minutesText.getPaint().setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
        }
    }

    // 在锁屏结果页显示广告
    private void showResultAd() {
        // The adShown guard stops a second load callback from placing another ad. Only states 3
        // and 4 show ads, and there the notification list is made invisible even when ads are
        // disabled in config.
        if (adShown)
            return;
        boolean isResultPage = displayState == 3 || displayState == 4;
        if (isResultPage) {
            notifyList.setVisibility(View.INVISIBLE);
            if (AdConfigManager.getInstance().isLockScreenAdEnabled()) {
                if (adContainer != null) {
                    // A false result from showAd leaves adShown false, so the next load callback
                    // can try again.
                    adShown = ScreenLockAdLoader.showAd(AdKey.SCREEN_RESULT_AD_KEY_POSITION1, 1, 1, adContainer);
                }
            }
        }
    }

    // 加载并显示锁屏广告
    private void loadAd() {
        // When AdDisplayChecker is off, nothing happens: no request, no callback registration and
        // no container change.
        if(!AdDisplayChecker.isEnabled()){
            return;
        }
        boolean isResultPage = displayState == 3 || displayState == 4;
        // No request while an ad is displayed; hideView or resetAd must clear adShown before a new
        // ad can load.
        if (!adShown) {
            adShown = false;
            if (AdConfigManager.getInstance().isLockScreenAdEnabled() && isResultPage && adContainer != null) {
                // Mark the request, notify the tracker, register the callback, start the page
                // load, then try to show an ad that is already available; if none is ready,
                // adListener places it when loading ends.
                adRequested = true;
                AdViewTracker.getInstance().reportClick("a007", AdKey.SCREEN_RESULT_AD_KEY_POSITION1);
                AdCallbackManager.getInstance().addAdverCallback(adListener);
                AdManager.getInstance().loadForPage(AdKey.TYPE_SCREEN);
                adShown = ScreenLockAdLoader.showAd(AdKey.SCREEN_RESULT_AD_KEY_POSITION1, 1, 1, adContainer);
                entranceView.setVisibility(View.VISIBLE);
                // The container reports whether its height fits the ad; when it does not, the ad
                // and the entrance view are hidden and layout is requested again; otherwise the ad
                // stays visible.
                adContainer.setHeightListener(new AdContainer.AdHeightListener() {
                    @Override
                    public void onHeightChecked(boolean isEnough) {
                        if (!isEnough) {
                            adContainer.setVisibility(View.INVISIBLE);
                            entranceView.setVisibility(View.GONE);
                            adContainer.requestLayout();
                        } else {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Made visible right away; the height listener above may hide it again once the
                // container is measured.
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A request that went out without an ad ever showing is sent to the tracker with false as the
     * last argument. Both flags are reset afterwards, so this happens at most once per request.
     */
    private void clearAd() {
        if (adContainer != null) {
            if (!adShown && adRequested && AdDisplayChecker.isEnabled()) {
                AdViewTracker.getInstance().reportImpression(null, "a007", AdKey.SCREEN_RESULT_AD_KEY_POSITION1, false);
            }
            adContainer.removeAllViews();
        }
        adShown = false;
        adRequested = false;
    }

    /**
     * Public entry to clearAd; resetting adShown lets the next loadAd issue a fresh request.
     */
    public void resetAd() {
        clearAd();
    }

    /**
     * Lays out the screen for the current displayState from the values last stored by
     * onBatteryChanged. States 3 and 4 show the battery panel and enable the third swipe page;
     * other states hide it and show the notification list and entrance view. isShowAni separates
     * the live charging view (time estimate, remaining time, animation) from the interrupted one
     * (interrupted text, empty time).
     */
    private void updateBatteryView(boolean isShowAni) {
        boolean isResultPage = displayState == 3 || displayState == 4;
        batteryLayout.setVisibility(isResultPage ? View.VISIBLE : View.GONE);
        swipeLayout.setThirdPageEnabled(isResultPage);
        if (isResultPage) {
            notifyList.setVisibility(View.INVISIBLE);
            electricityView.setProgress(batteryLevel);
            final int titleResId;
            if (chargingStatus == 1) {
                // Status 1 caps the stored level at 99, so a reading of 100 shows as 99% in the
                // text below and stays 99 until the next onBatteryChanged.
                batteryLevel = Math.min(batteryLevel, 99);
                titleResId = R.string.screenlock_fast_charging;
            } else if (chargingStatus == 2) {
                titleResId = R.string.screenlock_battery_charging_state_full;
            } else {
                titleResId = R.string.screenlock_battery_charging_state_charging;
            }
            chargingTitleText.setText(titleResId);

            final int timeStateStrId;
            if (chargingStatus == 1) {
                timeStateStrId = R.string.screenlock_estimate_the_remaining_time;
            } else if (chargingStatus == 2) {
                timeStateStrId = R.string.screenlock_battery_time_desc_full;
            } else {
                timeStateStrId = R.string.screenlock_battery_time_desc_charging;
            }

            if (isShowAni) {
                batteryTimeStateText.setText(appContext.getString(timeStateStrId) + " : ");
            } else {
                batteryTimeStateText.setText(R.string.screenlock_smart_charge_interrupted);
            }
            chargingProgressText.setText(batteryLevel + "%");
            if (isShowAni) {


                // The remaining time is formatted by ScreenLockUtils and colored with the
                // battery-number color; the interrupted view clears it instead.
                this.batteryTimeText.setText(ScreenLockUtils.colorize(
                        ScreenLockUtils.formatTime(remainingTime).toString(), ResUtils.getColor(R.color.screenlock_battery_number)));
            } else {
                this.batteryTimeText.setText("");
            }

            // The current animation runs only while attached, in state 3, with the panel visible
            // and the battery not full; every other case stops it.
            if (isShowAni && isShowing() && displayState == 3 && batteryLayout.getVisibility() == View.VISIBLE && chargingStatus != 2) {
                if (chargingCurrentView != null) {
                    chargingCurrentView.start();
                }
            } else {
                if (chargingCurrentView != null) {
                    chargingCurrentView.stop();
                }
            }
        } else {
            notifyList.setVisibility(View.VISIBLE);

            if (entranceView != null) {
                entranceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes with reason 0, disables both features and stops the service; both show methods take
     * this path whenever accessibility is off.
     */
    private void stopLockScreen() {
        dismiss(0);
        ScreenLockManager.getInstance().disableAll();
        ScreenLockService.stop(SpaceApplication.getContext());
    }

    public void refreshEntrance() {
        entranceView.refreshIcon();
    }


    // 显示智能充电
    public boolean showChargingScreen(boolean isShowAni) {
        // isShowAni true asks for the live view (state 3) and false for the interrupted view
        // (state 4). A false call while the window is already up changes nothing and returns
        // false. Otherwise the method returns true once the charging screen is set up or was
        // already showing.
        boolean ret = false;
        if (!AccessibilityState.isEnabled()) {
            stopLockScreen();
        } else if (ScreenLockManager.getInstance().isChargeEnabled()) {
            if (isShowAni || !isShowing()) {
                if (isShowing()) {
                    // Already in a charging state, so only the ad is retried; state 4 stays 4 here
                    // even when isShowAni is true.
                    if (displayState == 3 || displayState == 4) {
                        loadAd();
                        return true;
                    }
                    displayState = 3;
                    updateBatteryView(isShowAni);
                } else {
                    if (isShowAni) {
                        displayState = 3;
                    } else {
                        displayState = 4;
                    }
                    // Full show sequence ending with a007 action 1. updateBatteryView runs after
                    // showView because it starts the animation only when isShowing is already
                    // true.
                    bindNotifyService();
                    swipeLayout.resetPage();
                    showView(swipeLayout);
                    setupSettingMenu();
                    registerTimeTick();
                    updateBatteryView(isShowAni);
                    reportAdEvent("1");
                }
                loadAd();
                ret = true;
            }
        }
        return ret;
    }

    // 显示锁屏
    public boolean showLockScreen() {

        // Same shape as showChargingScreen, but for state 2. If state 2 is already showing, it
        // returns true without touching the ad. A charging view that is showing switches to state
        // 2, with the battery panel hidden.
        boolean ret = false;
        if (!AccessibilityState.isEnabled()) {
            stopLockScreen();
        } else if (ScreenLockManager.getInstance().isLockEnabled()) {
            if (entranceView != null) {
                entranceView.setVisibility(View.VISIBLE);
            }
            if (isShowing()) {
                if (displayState == 2)
                    return true;
                displayState = 2;
                updateBatteryView(false);
            } else {
                // 绑定通知
                bindNotifyService();
                displayState = 2;
                swipeLayout.resetPage();
                showView(swipeLayout);
                setupSettingMenu();
                registerTimeTick();
                updateBatteryView(false);
                // Page a006 action 1, which reportPageEvent pairs with state 1.
                reportPageEvent("1");
            }
            loadAd();
            ret = true;
        }
        return ret;
    }

    // 关闭视图

    public void dismiss(int reason) {
        // The duration is recomputed even when nothing is shown, and the reason is stored only for
        // an actual close. The cleanup after hideView runs in every case, so repeated calls are
        // harmless: time tick, leftover ad views, adapter contents and the service binding are
        // released.
        computeDuration();
        if (isShowing()) {
            this.closeReason = reason;
            hideView(swipeLayout);
        }

        // 取消广播
        unregisterTimeTick();
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        if (notifyAdapter != null) {
            notifyAdapter.release();
        }
        // 解除绑定
        unbindNotifyService();
    }

    /**
     * The level arrives as a fraction and is truncated, e.g. 0.579f becomes 57. Values are stored
     * while hidden so the next show uses them. While showing, status 0 selects state 2, a charging
     * status selects state 3 if charging is enabled, and otherwise the state is kept; the panel
     * animates only in state 3.
     */
    public void onBatteryChanged(float batteryLevel, int chargingStatus, long time) {
        this.batteryLevel = (int) (batteryLevel * 100);
        this.chargingStatus = chargingStatus;
        this.remainingTime = time;
        if (isShowing()) {
            if (chargingStatus == 0) {
                displayState = 2;
            } else if (ScreenLockManager.getInstance().isChargeEnabled()) {
                displayState = 3;
            }
            updateBatteryView(displayState == 3);
        }
    }

    // 通知列表适配
    private NotifyAdapter notifyAdapter;

    // 设置通知列表
    private void setupNotifyList() {
        notifyList.setLayoutManager(new LinearLayoutManager(appContext));
        notifyList.setAdapter(notifyAdapter = new NotifyAdapter(appContext));
        // 注册item的拖动监听
        NotifySwipeCallback callback = new NotifySwipeCallback(notifyAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(notifyList);

        // Notifications are posted to the main-thread handler, so the adapter change and redraw
        // always happen on the UI thread.
        NotifyDataManager2.getInstance().setListener(new NotifyDataManager2.NotifyDataListener() {
            @Override
            public void onNotify(final NotifyEntity entity) {
                if (handler != null && entity != null && notifyAdapter != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdapter.addNotify(entity).notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // This binding is separate from notifyConnection and is not tracked by serviceBound; its
        // callback only hands the service's remover to the adapter.
        Intent bindIntent = new Intent(appContext, NotificationMonitorService.class);
        bindIntent.putExtra("bind_entry", "screen_lock");
        appContext.bindService(bindIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                notifyAdapter.setRemover(IRemoveNotificationItem.Stub.asInterface(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    // 绑定通知中心服务
    private void bindNotifyService() {
        // Binds only with notification access, reusing one connection object across shows.
        // serviceBound turns true in onServiceConnected, not at bind time, and both this method
        // and unbindNotifyService check it.
        if (NotifyAccessChecker.hasAccess(appContext)) {
            Intent bindIntent = new Intent(appContext, NotificationMonitorService.class);
            bindIntent.putExtra("bind_entry", "screen_lock");

            if (notifyConnection == null) {
                notifyConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        if (notifyAdapter != null) {
                            notifyAdapter.setRemover(IRemoveNotificationItem.Stub.asInterface(service));
                        }
                        serviceBound = true;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };
            }

            if (!serviceBound) {
                appContext.bindService(bindIntent, notifyConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    // 解绑通知中心
    private void unbindNotifyService() {
        // Unbinds only a connection that reached onServiceConnected, and resets serviceBound so
        // the next show binds again.
        if (notifyConnection != null && serviceBound) {
            appContext.unbindService(notifyConnection);
            serviceBound = false;
        }
    }

    /**
     * GA统计页id
     */
    public String getReportPageId() {
        // State 3 reports 8; states 2 and 4 and the initial 0 report 7.
        return displayState == 3 ? "8" : "7";
    }

    /**
     * Null while hidden; a007 only for state 3, so the interrupted charging view (4) counts as
     * a006.
     */
    public String getPageId() {
        if (!isShowing()) {
            return null;
        }
        return displayState == 3 ? "a007" : "a006";
    }


    /**
     * With both features disabled the start time is left as it was, so later durations are
     * measured from the previous start.
     */
    public void markStartTime() {
        if (ScreenLockManager.getInstance().isLockEnabled() || ScreenLockManager.getInstance().isChargeEnabled()) {
            pageStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Writes the shared static: a start of 1000 ms and a call at 4500 ms store 3500. Without any
     * markStartTime the start is 0 and the value equals the current epoch time.
     */
    public void computeDuration() {
        long pageEndTime = System.currentTimeMillis();
        pageDuration = pageEndTime - pageStartTime;
    }

    /**
     * Reports action 18 with extra 2 only while showing; the window is not closed.
     */
    public void reportStop() {
        if (isShowing()) {
            computeDuration();
            ScreenLockEvent.report(getReportPageId(), "18",
                    ScreenLockInfo.getInstance().getState(), getDuration(), "2");
        }
    }

    /**
     * getPageId supplies the page id, so this needs the view attached; hideView calls it before
     * removeView.
     */
    public void reportPageTime(long duration) {
        PageTimeEvent pageTimeEvent = new PageTimeEvent(ScreenLockManager.getInstance().getPageSource(), getPageId(), String.valueOf(duration));
        DataReportManager.getInstance().report(pageTimeEvent);
    }

    private void reportPageEvent(String action) {
        // Action "1" (page shown) reports state "1"; every other action reports "2".
        String screenLockState = "1".equals(action) ? "1" : "2";
        FBPageEvent event = new FBPageEvent("", "a006", action, screenLockState);
        DataReportManager.getInstance().report(event);
    }

    /**
     * Same state rule as reportPageEvent, for page a007.
     */
    private void reportAdEvent(String action) {
        String screenLockState = "1".equals(action) ? "1" : "2";
        FBPageEvent event = new FBPageEvent("", "a007", action, screenLockState);
        DataReportManager.getInstance().report(event);
    }

    /**
     * True only while the window is showing in state 3.
     */
    public boolean isAdPage() {
        return "a007".equals(getPageId());
    }

    public long getDuration() {
        return pageDuration;
    }

    private void onTranslateAction() {
        entranceView.reload();
    }

    /**
     * Registered once in the constructor; any broadcast carrying translateAction reloads the
     * entrance view, whether or not the window is showing.
     */
    private BroadcastReceiver translateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(translateAction)) {
                ScreenLockWindow.this.onTranslateAction();
            }
        }
    };

    private void registerTranslateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(translateAction);
        appContext.registerReceiver(translateReceiver, filter);
    }
}
