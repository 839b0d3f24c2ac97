/*
 * Builds and shows a vertical list of extra tool entries, each an item with an icon, title,
 * optional badge or description, and a click action. On every resume, refreshMenu reads
 * per-feature notice flags from preferences into a MenuNoticeState, builds the item list from that
 * state plus feature switches, OS version and cloud config, and hands it to the MenuAdapter. Click
 * actions launch a screen, report a page event, clear the notice flag they own and in most cases
 * deactivate the splash card, so badges gated on the card disappear at the next refresh. The app
 * lock action also sets a flag that the next onResume consumes to try a screen-lock prompt.
 */
package com.ralrobex.spaceplus.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cleaner.extrasupport.AppManagerLauncher;
import cleaner.extrasupport.BigFileLauncher;
import cleaner.extrasupport.CpuCoolerLauncher;
import cleaner.extrasupport.ExtraSupportReporter;
import com.ralrobex.notify.config.NotifyConfig;
import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.guide.NotifyGuideActivity;
import com.ralrobex.notify.guide.NotifyGuideSecondActivity;
import com.ralrobex.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.notify.intercept.NotifyInterceptGroupActivity;
import com.ralrobex.notify.permission.NotifyAccessChecker;
import com.ralrobex.notify.util.NotifyUtils;
import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.batterysaver.checker.BatterySaverCompatibleChecker;
import com.ralrobex.spaceplus.bubble.BubbleTipManager;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostActivity;
import com.ralrobex.spaceplus.hardware.DeviceInfoActivity;
import com.ralrobex.spaceplus.main.ad.AppMarketLauncher;
import com.ralrobex.spaceplus.main.ad.HawkFamilyActivity;
import com.ralrobex.spaceplus.main.adapter.MenuAdapter;
import com.ralrobex.spaceplus.main.bean.menu.ActionMenuItem;
import com.ralrobex.spaceplus.main.bean.menu.BaseMenuItem;
import com.ralrobex.spaceplus.main.bean.menu.BlankMenuItem;
import com.ralrobex.spaceplus.main.bean.menu.SectionMenuItem;
import com.ralrobex.spaceplus.main.notice.NoticeManager;
import com.ralrobex.spaceplus.main.splashcard.SplashCardManager;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.screenlock.ScreenLockPrompter;
import com.ralrobex.spaceplus.screenlock.util.ScreenLockUtils;
import com.ralrobex.spaceplus.setting.SettingActivity;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlScreenLockBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlSettingBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralrobex.spaceplus.util.MultiProcessPrefs;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.util.analytics.AnalyticsHelper;
import com.zalvilor.android.browser.BrowserActivity;
import com.ralsadex.applock.AppLockConstants;
import com.ralsadex.applock.utils.FamilyUtils;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.framework.notification.TopicSubscriber;
import com.ralsadex.framework.util.PrefsUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.inject.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多特色Fragment
 */

public class MoreFeaturesFragment extends BaseFragment {

    public final String pageId = "11683";

    /**
     * Creates the fragment and records through setEntry which entry it was opened from.
     */
    public static MoreFeaturesFragment newInstance(Entrys from) {
        MoreFeaturesFragment instance = new MoreFeaturesFragment();
        instance.setEntry(from);
        return instance;
    }

    /**
     * Filled through ViewInject from the layout ids and used in initViews.
     */
    @ViewInject(id = R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView recyclerView;


    /**
     * Created in initViews and refilled by refreshMenu; the event subscriber only rebinds it and
     * never replaces its items.
     */
    private MenuAdapter adapter;
    private final int mode = 1;

    /**
     * Sets up the toolbar, a vertical non-reversed list and the app lock shortcut image, then
     * attaches an empty MenuAdapter; rows arrive later from refreshMenu in onResume.
     */
    @Override
    protected void initViews(LayoutInflater inflater, Bundle savedInstanceState) {
        toolbar.setTitle(ResUtils.getString(R.string.main_more_features));
        toolbar.setTitleMarginStart(ResUtils.getDimensionPixelSize(R.dimen.main_title_margin_left));

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        applockEntrance = (ImageView) findView(R.id.applock_entrance);
        applockEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same launcher as the app lock row, differing only in the last code ("5" here,
                // "1" in the row); unlike the row, this shortcut does not set screenLockPending.
                ExtraSupportReporter.openAppLock(context, "5018", "5");

            }
        });
        adapter = new MenuAdapter(context);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_more_features;
    }


    /**
     * Rebuilds the whole list from scratch: loadMenuState also replaces the state field that click
     * actions read, buildMenuItems turns that state into items, and the adapter is fully
     * invalidated. One page-view event is reported per call, so one per onResume.
     */
    public void refreshMenu() {

        MenuNoticeState state = loadMenuState();
        // Goes through MenuNoticeState.toString, which prints six of the eight flags and leaves
        // out browser and gameBoost.
        Log.w("eric", "More refresh >>>>>>>>" + state);
        List<BaseMenuItem> items = buildMenuItems(state);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        PageEvent event = new PageEvent(getPageName(), "5018", "15", "1");
        DataReportManager.getInstance().report(event);

    }

    /**
     * Deactivates the splash card only when it is active; since most badges and the CPU
     * description are shown only while it is active, calling this hides them from the next refresh
     * onward.
     */
    private void dismissSplashCard() {
        if (SplashCardManager.getInstance().isActive()) {
            SplashCardManager.getInstance().deactivate();
        }

    }

    /**
     * 菜单提示状态
     */
    MenuNoticeState state;

    /**
     * Returns items in display order: spacer, optional ad row, spacer, a cleaning section header
     * with its rows, spacer, a utilities header with its rows, and a last spacer. A row is added
     * only when its feature switch, OS version or cloud setting allows it. Called from
     * refreshMenu, the state parameter is the same object as the state field; click actions read
     * the field, so they see whatever the most recent refresh loaded.
     */
    private List<BaseMenuItem> buildMenuItems(MenuNoticeState state) {

        List<BaseMenuItem> items = new ArrayList<>();
        // A dimension resource id stored as heightRes, not a pixel value; every spacer except the
        // last uses it.
        final int blankHeight = R.dimen.main_item_more_features_blank_height;
        BaseMenuItem menuItem = null;

        // Type 0 marks spacers and 1 section headers; action rows use 2, except the quiet-notify
        // row with 3 and the CPU row with 4.
        menuItem = new BlankMenuItem();
        menuItem.type = 0;
        ((BlankMenuItem) menuItem).heightRes = blankHeight;

        items.add(menuItem);

        menuItem =null;
        //广告活动
        if (FeatureSwitch.isEnabled(context, "mobvista") && SplashCardManager
                .getInstance().isActive()) {
            // The ad row appears only when the mobvista switch is on and the splash card is
            // active; it forms a group of one, so it is both first and last in group and draws no
            // divider. Tapping it deactivates the card, so the row is gone after the next refresh.
            menuItem = new ActionMenuItem();
            menuItem.type = 2;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.main_item_ads;
            ((ActionMenuItem) menuItem).titleRes = R.string.main_app_market;
            ((ActionMenuItem) menuItem).showDivider = false;
            ((ActionMenuItem) menuItem).firstInGroup = true;
            ((ActionMenuItem) menuItem).lastInGroup = true;

            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {
                    //应用商店
                    PageEvent event = new PageEvent(getPageName(), "5018", "11", "2");
                    DataReportManager.getInstance().report(event);
                    recordToolsUsed();
                    AppMarketLauncher.open((Activity) context);
                    dismissSplashCard();
                }
            };
            items.add(menuItem);
        }
        menuItem = new BlankMenuItem();
        menuItem.type = 0;
        ((BlankMenuItem) menuItem).heightRes = blankHeight;

        items.add(menuItem);

        //清理更多

        menuItem = new SectionMenuItem();
        menuItem.type = 1;
        ((SectionMenuItem) menuItem).titleRes = R.string.main_clean_more;

        items.add(menuItem);
        menuItem = null;
        //防打扰
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The quiet-notify row exists only on KitKat and later; its badge follows
            // state.quietNotify only while the splash card is active, otherwise showBadge keeps
            // its default.
            menuItem = new ActionMenuItem();
            menuItem.type = 3;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.main_quiet_notify;
            ((ActionMenuItem) menuItem).titleRes = R.string.main_notify_anti_disturbing;
            ((ActionMenuItem) menuItem).badge = "Clean";
            if (SplashCardManager
                    .getInstance().isActive()) {
                ((ActionMenuItem) menuItem).showBadge =state.quietNotify;
            }

            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {

                    // Clears the notice only if it was pending at the last refresh: hides the
                    // bubble, turns the notice flag off and records the click that later lets the
                    // browser and game boost notices appear.
                    if (MoreFeaturesFragment.this.state.quietNotify) {
                        BubbleTipManager.getInstance().hide();
                        PrefsUtils.savePrefBoolean(context, "more_notice_quiet_notify", false);
                        PrefsUtils.savePrefBoolean(context, "more_notice_click_quiet_notify", true);
                        dismissSplashCard();
                    }

                    // Goes straight to an intercept screen only when the guide is no longer due,
                    // notification access is granted and interception is on. The stored guide flag
                    // defaults to true, so a device that never wrote it always takes the guide
                    // branch.
                    if (!(Boolean) MultiProcessPrefs.getValue
                            ("notify_intercept", "notify_guide_show", true,
                                    3) && NotifyAccessChecker.hasAccess(context) &&
                            NotifyDataManager.getInstance().isInterceptEnabled(context)) {
                        NotifyUtils.syncNotifications(context);

                        // Classify mode 2 opens the grouped intercept screen; any other mode opens
                        // the flat list.
                        if (NotifyConfig.getInstance().getClassifyMode() == 2) {
                            ActivityLauncher.start(context, NotifyInterceptGroupActivity.class,
                                    "5018", context.getClass().getName());
                        } else {
                            ActivityLauncher.start(context, NotifyInterceptActivity.class,
                                    "5018", context.getClass().getName());
                        }

                    } else {
                        // Access is requested when missing, yet a guide screen is started right
                        // after, whatever the request's outcome; shouldShowFirstGuide picks the
                        // first-run or the repeat guide, both with source code "1012".
                        if (!NotifyAccessChecker.hasAccess(context)) {
                            NotifyUtils.requestAccess(context);
                        }
                        //判断是否首次，根据不同的首次引导进入不同的界面
                        if (NotifyDataManager.getInstance().shouldShowFirstGuide(context)) {
                            //首次引导
                            ActivityLauncher.start(context, NotifyGuideActivity.class, "1012",
                                    context.getClass().getName());
                        } else {
                            //重复引导
                            ActivityLauncher.start(context, NotifyGuideSecondActivity.class, "1012",
                                    context.getClass().getName());
                        }
                    }

                    // Runs on every branch after a screen is launched, so reportNotifyStatus reads
                    // the intercept state as it is at tap time.
                    recordToolsUsed();
                    reportNotifyStatus();
                }
            };

            ((ActionMenuItem) menuItem).showDivider = true;
            items.add(menuItem);
        }
        menuItem = null;
        //cpu降温
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            menuItem = new ActionMenuItem();
            menuItem.type = 4;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.main_icon_cpu_cooler;
            ((ActionMenuItem) menuItem).titleRes = R.string.main_cpu_check_title;
            ((ActionMenuItem) menuItem).showDivider = true;
            if (SplashCardManager
                    .getInstance().isActive()) {
                // The description hint shows only while the card is active and until the row has
                // been tapped once; that tap sets more_notice_click_cpu, which also counts as a
                // prior click for the browser and game boost notices.
                if (!PrefsUtils.loadPrefBoolean(context, "more_notice_click_cpu", false)) {
                    ((ActionMenuItem) menuItem).description = getResources().getString(R.string
                            .main_fragment_cpu_cool_descript);
                }
            }
            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {

                    CpuCoolerLauncher.start(context);
                    PrefsUtils.savePrefBoolean(context, "more_notice_click_cpu", true);

                    PageEvent event = new PageEvent(getPageName(), "5018", "13",
                            "2");
                    DataReportManager.getInstance().report(event);
                    dismissSplashCard();
                }
            };
            items.add(menuItem);
        }

        menuItem = null;
        //屏锁
        CloudControlScreenLockBean cloudControlScreenLockBean = ConfigPreferences.getInstance().getScreenLockConfig();
        // Cloud config gates the charging row: with no config or no switch block it is shown;
        // otherwise only chargingMenu equal to 1 shows it, so 0 or 2 hides it. Device support must
        // hold as well.
        boolean showScreenLock = false;
        if (cloudControlScreenLockBean == null || cloudControlScreenLockBean.mSwitch == null) {
            showScreenLock = true;
        } else {
            if (cloudControlScreenLockBean.mSwitch.chargingMenu == 1) {
                showScreenLock = true;
            }
        }
        if (ScreenLockUtils.isSupported() && showScreenLock) {

            if (menuItem != null) {
                ((ActionMenuItem) menuItem).showDivider = true;
            }

            // Not marked last in its group because the app lock row is always added right after
            // it.
            menuItem = new ActionMenuItem();
            menuItem.type = 2;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.main_smart_charge;
            ((ActionMenuItem) menuItem).titleRes = R.string.main_setting_screen_smart_charge;
            ((ActionMenuItem) menuItem).showDivider = true;
            ((ActionMenuItem) menuItem).badge = "Hot";
            if (SplashCardManager
                    .getInstance().isActive()) {
                ((ActionMenuItem) menuItem).showBadge = state.screenLock;
            }
            ((ActionMenuItem) menuItem).lastInGroup = false;
            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {
                    PageEvent event = new PageEvent(getPageName(), "5018", "10", "2");
                    DataReportManager.getInstance().report(event);
                    // Clears the screen-lock notice and records the click; loadMenuState reads
                    // both on the next refresh.
                    PrefsUtils.savePrefBoolean(context, "more_notice_screenlock", false);
                    PrefsUtils.savePrefBoolean(context, "more_notice_click_screen_lock", true);

                    recordToolsUsed();
                    // The delegate receives the context and -1, in that order; the module is
                    // reached by its name string and operation number 1 rather than by a class
                    // reference.
                    Object[] object = new Object[2];
                    object[0] = getContext();
                    object[1] = -1;
                    DelegateProvider.getInstance().invoke("com.ralrobex.spaceplus.module.screenlock", 1,
                            null, null, object);
                    dismissSplashCard();
                }
            };
            items.add(menuItem);
        }

        // The app lock row is always added. When the lock is configured but its permission is
        // missing, a disabled title is set from lock_app_name followed by fun_unable, next to the
        // normal title.
        menuItem = new ActionMenuItem();
        menuItem.type = 2;
        ((ActionMenuItem) menuItem).iconRes = R.drawable.main_app_lock_new;
        if (!AppLockConstants.isPermissionGranted(getContext()) && AppLockConstants.isLockConfigured(getContext())) {
            ((ActionMenuItem) menuItem).disabledTitle = getString(R.string.lock_app_name) + getString(R
                    .string.fun_unable);
        }

        ((ActionMenuItem) menuItem).titleRes = R.string.lock_app_name;
        ((ActionMenuItem) menuItem).badge = "Unsafe";
        if (SplashCardManager
                .getInstance().isActive()) {
            ((ActionMenuItem) menuItem).showBadge = state.appLock;
        }
        ((ActionMenuItem) menuItem).action = new Runnable() {
            @Override
            public void run() {

                // Turns off two flags, more_feature_app_lock here and more_notice_applock below;
                // only the second is read by loadMenuState.
                PrefsUtils.savePrefBoolean(context, "more_feature_app_lock", false);
                PrefsUtils.savePrefBoolean(context, "more_notice_click_app_lock", true);

                PageEvent event = new PageEvent(getPageName(), "5018", "4"
                        , "2");
                DataReportManager.getInstance().report(event);
                recordToolsUsed();
                ExtraSupportReporter.openAppLock(context, "5018", "1");
                // The next onResume consumes this to try the screen-lock prompt once after the
                // user returns.
                screenLockPending = true;
                PrefsUtils.savePrefBoolean(context, "more_notice_applock", false);
                dismissSplashCard();

            }
        };
        items.add(menuItem);

        //game boost
        if (BoostStateChecker.getInstance(BaseApplication.getAppContext()).isEnabled()) {
            // The game boost row depends on the boost checker; its divider and group end depend on
            // whether the browser row follows, so with the browser disabled it closes the group
            // with no divider.
            menuItem = new ActionMenuItem();
            menuItem.type = 2;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.common_gameboost_icon;
            ((ActionMenuItem) menuItem).titleRes = R.string.gameboost_title;
            ((ActionMenuItem) menuItem).badge = "New";
            ((ActionMenuItem) menuItem).showDivider = isPrivacyBrowserEnabled();
            ((ActionMenuItem) menuItem).lastInGroup = !isPrivacyBrowserEnabled();
            if (SplashCardManager
                    .getInstance().isActive()) {
                ((ActionMenuItem) menuItem).showBadge = state.gameBoost;
            }
            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {
                    // Unlike most rows, this action neither deactivates the splash card nor logs
                    // tool use.
                    if (MoreFeaturesFragment.this.state.gameBoost) {
                        //隐藏气泡提示
                        BubbleTipManager.getInstance().hide();
                        PrefsUtils.savePrefBoolean(context, "more_notice_gameboost", false);
                    }
                    GameBoostActivity.startAlternate(getContext());

                    PageEvent event = new PageEvent(getPageName(), "5018", "16", "2");
                    DataReportManager.getInstance().report(event);
                }
            };

            items.add(menuItem);
        }


        // When present, the browser row closes the group with no divider.
        if (isPrivacyBrowserEnabled()) {
            menuItem = new ActionMenuItem();
            menuItem.type = 2;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.common_privicy_browser_icon;
            ((ActionMenuItem) menuItem).titleRes = R.string.more_feature_privacy_browser;
            ((ActionMenuItem) menuItem).badge = "New";
            ((ActionMenuItem) menuItem).showDivider = false;
            ((ActionMenuItem) menuItem).lastInGroup = true;
            if (SplashCardManager.getInstance().isActive()) {
                ((ActionMenuItem) menuItem).showBadge = state.browser;
            }
            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {
                    // Records a browser click only when the notice was pending; that click counts
                    // toward the game boost notice.
                    if (MoreFeaturesFragment.this.state.browser) {
                        //隐藏气泡提示
                        BubbleTipManager.getInstance().hide();
                        PrefsUtils.savePrefBoolean(context, "more_notice_browser", false);
                        PrefsUtils.savePrefBoolean(context, "more_notice_click_privacy_browser", true);
                    }
                    // Started directly by the fragment with the more_feature extra set to 1, not
                    // through ActivityLauncher.
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("more_feature", 1);
                    startActivity(intent);
                    PageEvent event = new PageEvent(getPageName(), "5018", "15", "2");
                    DataReportManager.getInstance().report(event);
                }
            };
            items.add(menuItem);

        }

        // Spacer before the utilities section.
        menuItem = new BlankMenuItem();
        menuItem.type = 0;
        ((BlankMenuItem) menuItem).heightRes = blankHeight;

        items.add(menuItem);

        //实用工具

        menuItem = new SectionMenuItem();
        menuItem.type = 1;
        ((SectionMenuItem) menuItem).titleRes = R.string.main_utilities;

        items.add(menuItem);


        // Optional family row, started with the host activity as context; it reports no page event
        // and logs no tool use.
        if (FamilyUtils.isFamilyEnabled(getContext())) {
            menuItem = new ActionMenuItem();
            menuItem.type = 2;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.more_item_family;
            ((ActionMenuItem) menuItem).showDivider = true;
            ((ActionMenuItem) menuItem).lastInGroup = false;
            ((ActionMenuItem) menuItem).titleRes = R.string.main_interesting_family;
            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MoreFeaturesFragment.this.getActivity(), HawkFamilyActivity.class);
                    startActivity(mIntent);
                    dismissSplashCard();
                }
            };
            items.add(menuItem);

        }

        // Badge visibility is assigned from state.lastingTools before the splash check as well, so
        // unlike the other rows it follows the state even without an active card.
        menuItem = new ActionMenuItem();
        menuItem.type = 2;
        ((ActionMenuItem) menuItem).iconRes = R.drawable.more_item_lasting_tools;
        ((ActionMenuItem) menuItem).titleRes = R.string.qnb_title_new;
        ((ActionMenuItem) menuItem).badge = "Hot";
        ((ActionMenuItem) menuItem).showBadge = state.lastingTools;
        ((ActionMenuItem) menuItem).badge = "Hot";
        if (SplashCardManager
                .getInstance().isActive()) {
            ((ActionMenuItem) menuItem).showBadge = state.lastingTools;
        }
        ((ActionMenuItem) menuItem).action = new Runnable() {
            @Override
            public void run() {
                if (MoreFeaturesFragment.this.state.lastingTools) {
                    //隐藏气泡提示
                    BubbleTipManager.getInstance().hide();
                    PrefsUtils.savePrefBoolean(context, "more_notice_lasting_tools", false);
                }
                Intent intent = new Intent(context, QuickNotifyBarActivity.class);
                // Started for a result with request code 1 from the host activity, using source
                // code "5004" and naming SettingActivity, not the "5018" code the other rows use.
                ActivityLauncher
                        .startForResult(getActivity(), intent, 1,
                                QuickNotifyBarActivity.class.getName(), "5004",
                                SettingActivity.class.getName());
                // Tells NoticeManager the bar was opened, in addition to this screen clearing its
                // own notice flag.
                NoticeManager.getInstance().onQuickNotifyBarOpened();
                PageEvent event = new PageEvent(getPageName(), "5004", "12", "2");
                DataReportManager.getInstance().report(event);
                dismissSplashCard();
            }
        };
        items.add(menuItem);

        menuItem = new ActionMenuItem();
        menuItem.type = 2;
        ((ActionMenuItem) menuItem).iconRes = R.drawable.main_app_manager;
        ((ActionMenuItem) menuItem).titleRes = R.string.main_title_activity_appmgr;
        ((ActionMenuItem) menuItem).badge = "Updated";
        ((ActionMenuItem) menuItem).showDivider = true;
        ((ActionMenuItem) menuItem).lastInGroup = false;

        if (SplashCardManager.
                getInstance().isActive()) {
            ((ActionMenuItem) menuItem).showBadge = state.appManager;
        }
        ((ActionMenuItem) menuItem).action = new Runnable() {
            @Override
            public void run() {
                // Clears the app manager notice only if it was pending at the last refresh, then
                // starts the manager.
                if (MoreFeaturesFragment.this.state.appManager) {
                    //隐藏气泡提示
                    BubbleTipManager.getInstance().hide();
                    PrefsUtils.savePrefBoolean(context, "more_notice_appmgr", false);
                }
                AppManagerLauncher.start(MoreFeaturesFragment.this.context);
                PageEvent event = new PageEvent(getPageName(), "5018", "7", "2");
                DataReportManager.getInstance().report(event);
                recordToolsUsed();
                dismissSplashCard();
            }
        };
        items.add(menuItem);
        menuItem = null;
        //手机设备
        menuItem = new ActionMenuItem();
        menuItem.type = 2;
        ((ActionMenuItem) menuItem).iconRes = R.drawable.main_device_info;
        ((ActionMenuItem) menuItem).titleRes = R.string.main_device_base_info;
        ((ActionMenuItem) menuItem).showDivider = false;
        ((ActionMenuItem) menuItem).action = new Runnable() {
            @Override
            public void run() {
                PageEvent event = new PageEvent(getPageName(), "5018", "5", "2");
                DataReportManager.getInstance().report(event);
                recordToolsUsed();
                // Casts context to Activity to name the caller class, so the fragment must be
                // hosted in an Activity here.
                ActivityLauncher.start(MoreFeaturesFragment.this.context, DeviceInfoActivity.class, "5018", ((Activity)
                        context).getClass().getName());

                dismissSplashCard();
            }
        };
        items.add(menuItem);

        menuItem = null;
        //大文件清理

        CloudControlSettingBean setting = ConfigPreferences.getInstance().getSettingConfig();

        // The big file row shows unless cloud settings explicitly close it; a missing config or a
        // missing bigFile entry counts as open.
        if (setting == null || setting.bigFile == null || setting.bigFile.isOpen()) {

            menuItem = new ActionMenuItem();
            menuItem.type = 2;
            ((ActionMenuItem) menuItem).iconRes = R.drawable.main_big_file_clean;
            ((ActionMenuItem) menuItem).titleRes = R.string.junk_label_junk_bigfile_clean;
            ((ActionMenuItem) menuItem).showDivider = false;
            ((ActionMenuItem) menuItem).lastInGroup = true;
            ((ActionMenuItem) menuItem).action = new Runnable() {
                @Override
                public void run() {
                    BigFileLauncher.start(context, "5018");
                    PageEvent event = new PageEvent(getPageName(), "5018", "9", "2");
                    DataReportManager.getInstance().report(event);
                    recordToolsUsed();
                    dismissSplashCard();
                }
            };
            items.add(menuItem);
        }


        // The last spacer uses a different dimension from the other spacers.
        menuItem = new BlankMenuItem();
        menuItem.type = 0;
        ((BlankMenuItem) menuItem).heightRes = R.dimen.main_item_more_features_blank_height_30;


        items.add(menuItem);

        return items;
    }

    /**
     * True only when the privacy_browser switch is on and the OS is KitKat or later; the game
     * boost and browser rows both call it, so their divider and group-end flags agree while the
     * switch is unchanged.
     */
    private boolean isPrivacyBrowserEnabled() {
        return FeatureSwitch.isEnabled(getContext(), "privacy_browser") &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Logs a use_tools event against the application instance; most row actions call it, but the
     * game boost, browser, family, quick notify bar and CPU rows do not.
     */
    private void recordToolsUsed() {
        //记录用户的使用工具的行为
        AnalyticsHelper.logEvent(CleanApplication.getInstance(), "use_tools");
    }

    /**
     * Both topics only rebind the current items; preferences are not reloaded and the list is not
     * rebuilt, so rows that should appear or vanish wait for the next refreshMenu.
     */
    TopicSubscriber eventSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object message) {
            if ("NewVersion".equals(topic)) {
                adapter.notifyDataSetChanged();
            } else if ("notify_menu_event".equals(topic)) {//防打扰
                adapter.notifyDataSetChanged();
            }


        }
    };
    private ImageView applockEntrance;


    /**
     * Removes the subscriber from both topics added in onCreate, tying the subscription to the
     * fragment's create and destroy, not to its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter().unsubscribe("NewVersion", eventSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("notify_menu_event", eventSubscriber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.defaultCenter().subscriber("NewVersion", eventSubscriber);
        NotificationCenter.defaultCenter().subscriber("notify_menu_event", eventSubscriber);
    }

    /**
     * Picks the first matching status: never used gives "1", intercept disabled "2", enabled with
     * a count above zero "3", enabled with a count of zero "4". For example, interception on with
     * nothing intercepted yields "4".
     */
    private void reportNotifyStatus() {
        String status;

        if (NotifyDataManager.getInstance().isNeverUsed(context)) {
            status = "1";
        } else if (!NotifyDataManager.getInstance().isInterceptEnabled(context)) {
            status = "2";
        } else if (NotifyDataManager.getInstance().getInterceptCount() > 0) {
            status = "3";
        } else {
            status = "4";
        }

        PageEvent event = new PageEvent(getPageName(), "5018", "3", "2", status);
        DataReportManager.getInstance().report(event);

    }

    /**
     * Refreshes on every resume so flags changed by tapped rows show up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMenu();

        // Cleared right after use, so the prompt is tried at most once per app lock tap.
        if (screenLockPending) {
            ScreenLockPrompter.tryShow(3);
            screenLockPending = false;
        }

    }

    /**
     * Notice flags for one refresh; each true value lets the matching badge or notice show. All
     * start false and only loadMenuState sets them.
     */
    class MenuNoticeState {

        public boolean quietNotify;

        public boolean bsaverCom;

        public boolean appManager;

        public boolean lastingTools;

        public boolean screenLock;

        public boolean appLock;

        public boolean browser;

        public boolean gameBoost;


        @Override
        public String toString() {
            return "quietNotify : " + quietNotify + ",bsaverCom:" + bsaverCom + ",appmgr:" +
                    appManager + ",lastingTools:" + lastingTools+"screenlock:"+screenLock+"applock : " + appLock;
        }

    }

    /**
     * Creates a fresh state, stores it in the state field and fills it from preferences. Plain
     * notice flags default to true when never written, so a new install shows them all until each
     * row's tap turns its flag off.
     */
    private MenuNoticeState loadMenuState() {

        //不兼容或 Android N 及以上时重置省电提示
        if (!BatterySaverCompatibleChecker.isCompatible() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Forces the battery saver notice off on incompatible devices or Android N and later
            // before it is read below, so bsaverCom ends up false there.
            PrefsUtils.savePrefBoolean(context,"more_notice_bsaver_com",false);
        }
        state = new MenuNoticeState();
        if (PrefsUtils.loadPrefBoolean(context,"more_notice_quiet_notify",true)) {
             state.quietNotify = true;
        }
        if (PrefsUtils.loadPrefBoolean(context,"more_notice_bsaver_com",true)) {
             state.bsaverCom = true;
        }
        if (PrefsUtils.loadPrefBoolean(context,"more_notice_lasting_tools",true)) {
             state.lastingTools = true;
        }
        if (PrefsUtils.loadPrefBoolean(context,"more_notice_appmgr",true)) {
             state.appManager = true;
        }

        if (PrefsUtils.loadPrefBoolean(context,"more_notice_screenlock",true)) {

           state.screenLock = true;
        }
        if (PrefsUtils.loadPrefBoolean(context,  "more_notice_applock",true)) {
            state.appLock = true;
        }
        //点击过其他功能后才提示浏览器
        if(PrefsUtils.loadPrefBoolean(context, "more_notice_browser", true)&&
                (PrefsUtils.loadPrefBoolean(context,
                                "more_notice_click_quiet_notify", false) ||
                        PrefsUtils.loadPrefBoolean(context,
                                "more_notice_click_cpu", false) || PrefsUtils
                        .loadPrefBoolean(context, "more_notice_click_screen_lock",
                                false) || PrefsUtils.loadPrefBoolean(context, "more_notice_click_app_lock",
                        false))){
            // The browser notice needs its own flag still on and at least one recorded tap on
            // quiet notify, CPU, screen lock or app lock. On a new install all tap flags are
            // false, so this stays false; after one CPU tap it becomes true on the next refresh.
            state.browser = true;
        }

        if(PrefsUtils.loadPrefBoolean(context, "more_notice_gameboost", true)&&
                (PrefsUtils.loadPrefBoolean(context,
                                "more_notice_click_quiet_notify", false) ||
                        PrefsUtils.loadPrefBoolean(context,
                                "more_notice_click_cpu", false) || PrefsUtils
                        .loadPrefBoolean(context, "more_notice_click_screen_lock",
                                false) || PrefsUtils.loadPrefBoolean(context, "more_notice_click_app_lock",
                        false)||PrefsUtils.loadPrefBoolean(context,
                "more_notice_click_privacy_browser", false))){

            // Same rule as the browser notice, except that a browser tap also counts as a prior
            // click.
            state.gameBoost = true;
        }

        return state;

    }

    /**
     * Set by the app lock row action and cleared by onResume.
     */
    private boolean screenLockPending = false;

}
