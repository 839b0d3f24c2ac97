/*
 * Shows the installed-app list in a RecyclerView backed by the shared AppListManager singleton,
 * and runs the uninstall, move, sort and fast-uninstall screens around it. AppListLoader reports
 * loads, removals and changes through appChangeListener, which updates the manager and then
 * refreshes the adapter. A bound usage-monitor service supplies per-package open data, which is
 * kept as usedFreqMap and used for frequency ordering. An uninstall click copies the selected apps
 * into two static lists; removal callbacks drain one of them, and once it is empty a delayed task
 * shows a tip dialog and starts a service with the package names. Most UI work is posted through
 * uiHandler, and analytics events keyed by currentLabelSelect are reported at lifecycle points and
 * clicks. Receivers are registered in onAttach, views are bound before data is loaded in
 * initViews, and onDestroy releases the singletons and drops the handler.
 */
package com.ralrobex.spaceplus.appmgr.applist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.AppListManager;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.appmgr.AppMoveActivity;
import com.ralrobex.spaceplus.appmgr.R;
import com.ralrobex.spaceplus.appmgr.adapter.AppListAdapter;
import com.ralrobex.spaceplus.appmgr.appmanager.AppChangeListener;
import com.ralrobex.spaceplus.appmgr.appmanager.AppListLoader;
import com.ralrobex.spaceplus.appmgr.appmanager.PackageChangeMonitor;
import com.ralrobex.spaceplus.appmgr.appmanager.PermissionGuide;
import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsHelper;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppEventBean;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.dialog.UninstallTipDialogFragment;
import com.ralrobex.spaceplus.appmgr.engine.AppMgrEngine;
import com.ralrobex.spaceplus.appmgr.popup.SortPopupMenu;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallSession;
import com.ralrobex.spaceplus.appmgr.util.FreqSettings;
import com.ralrobex.spaceplus.appmgr.util.SdCardUtils;
import com.ralrobex.spaceplus.appmgr.view.PagerSpaceView;
import com.ralrobex.spaceplus.appmgr.view.permit.PermitTipView;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.PageSessionManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.boost.utils.AccessibilityUtils;
import com.ralrobex.spaceplus.setting.rate.RateManager;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.PopupManager;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.util.UserIdHelper;
import com.ralrobex.spaceplus.util.analytics.AnalyticsEventBuilder;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.framework.notification.TopicSubscriber;

import common.service.intent.ServiceIntentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The fragment is its own click listener, so handleClick dispatches on view id for every button,
 * the tips banner and the sort label.
 */
public class AppListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it outlives any one fragment instance; it is null until the first uninstall
     * click. It holds the selected apps still waiting to be removed, and onAppRemoved takes each
     * one out as its removal is reported.
     */
    private static List<InstalledPackageInfo> sPendingUninstall = null;
    /**
     * Holds the same selection as sPendingUninstall but is not drained by removals, so the tip
     * dialog and the service intent can still list every app. It is cleared after the tip is
     * shown, by clearListsRunnable, or in onDestroy.
     */
    private static List<InstalledPackageInfo> sUninstallTipList = new LinkedList<>();
    private BaseActivity baseActivity;
    private RecyclerView appRecyclerView;
    private ViewStub grantViewStub;
    private AppListAdapter listAdapter;
    private SortPopupMenu sortPopupMenu;
    private TextView sortTypeText;
    private ImageView sortArrowImage;
    private PagerSpaceView pagerSpaceView;
    private RelativeLayout tipsLayout; // 提醒开放权限使用卸载的提示
    private ImageView tipsImage; // 关闭开通快捷卸载的提示
    private LinearLayout grantLayout;
    private LinearLayout uninstallAndMoveLayout;
    private Button actionButton;

    /**
     * Holds the last choice from SortPopupMenu and is matched against the AppListManager constants
     * in applySortType; after a move launch it is reset to currentLabelSelect.
     */
    private int sortType;
    private boolean sortArrowUp = false;
    private PermissionGuide permissionGuide;

    /**
     * Every adapter notification, delayed tip and list-clearing task goes through this handler.
     * onDestroy sets it to null, which is why callers check it first.
     */
    private Handler uiHandler = new Handler();
    /**
     * Keyed by package name. It stays null until the service connects or applyFreqSelection(2)
     * loads it.
     */
    private Map<String, AppUsedFreqInfo> usedFreqMap;
    private Boolean sdCardAvailable;
    private boolean listVisible = true;
    /**
     * Read from the "index" argument, which is 0 when the key is absent. The value 2 turns on
     * frequency mode: the grant stub is inflated, refreshAdapter sorts by frequency, and onResume
     * checks the usage permission.
     */
    private int index;
    private String entry;
    private long lastScrollTime = 0;
    /**
     * Set once the permission tip is shown after opening usage settings. reportResumeEvent sends
     * one event for it and clears the flag.
     */
    private boolean reportPending = false;
    /**
     * Start point for the duration that reportStopEvent sends, in milliseconds.
     */
    private long startTime;
    private long pageStartTime;

    private IUsedMoniterService usedMonitorService;
    /**
     * Set and cleared by serviceConnection, and checked by loadUsedFreqMap before it calls
     * usedMonitorService.
     */
    private AtomicBoolean serviceBound = new AtomicBoolean(false);

    /**
     * Remembers the last visibility sent by an event of type 1, so onResume can apply it again.
     */
    private boolean uninstallLayoutShown = false;
    /**
     * Turned off by an uninstall click while fast uninstall is active, which stops
     * scheduleUninstallTip from showing the dialog; an event of type 2 turns it back on.
     */
    private boolean tipsEnabled = true;
    /**
     * Set when the user is sent to accessibility settings; the next onResume restarts the page
     * session once and clears it.
     */
    private boolean needReload = false;

    private PopupWindow moreMenuPopup;
    private TextView menuTextView;
    /**
     * Label for the single entry in the more menu. It is one of the enable, disable or use
     * strings, and handleMenuClick picks its action by comparing the tapped text against those
     * same strings.
     */
    private String accessButtonText;
    private BroadcastReceiver appInstallReceiver;
    private BroadcastReceiver appRemoveReceiver;
    private BroadcastReceiver appChangeReceiver;
    /**
     * Current tab or sort label, 0 to 2, used to pick analytics codes and passed to the adapter on
     * uninstall. It is saved with the instance state, and a SORT_MOVE choice never overwrites it.
     */
    private int currentLabelSelect = 0;

    private AppEventSubscriber eventSubscriber = new AppEventSubscriber();

    /**
     * Added to AppListLoader in registerReceivers and removed in unregisterReceivers, so callbacks
     * arrive only while the fragment is attached.
     */
    private AppChangeListener appChangeListener = new AppChangeListener() {

        @Override
        public void onAppListLoaded(List<InstalledPackageInfo> appList) {
            // A null result is ignored, and the manager keeps whatever list it already had.
            if (appList == null) {
                return;
            }
            // The manager is given the loader's list first, then the frequency map if one is
            // known, and finally a new ArrayList with the same elements. It ends up holding
            // appInfoList rather than the loader's own list object.
            AppListManager.getInstance().setAppList(appList);
            List<InstalledPackageInfo> appInfoList = new ArrayList<>(appList.size());
            appInfoList.addAll(appList);
            if (usedFreqMap != null) {
                AppListManager.getInstance().setUsedFreqMap(usedFreqMap);
            }
            AppListManager.getInstance().setAppList(appInfoList);
            refreshAdapter();
        }

        @Override
        public void onAppRemoved(InstalledPackageInfo info) {
            // Null means no uninstall click has happened yet; removals from outside that flow
            // still update the list below.
            if (sPendingUninstall != null) {
                sPendingUninstall.remove(info);
                // The last selected app is gone, so the tip is scheduled and the frequency setting
                // is switched off if it was on.
                if (sPendingUninstall.isEmpty()) {
                    scheduleUninstallTip();
                    if (FreqSettings.isEnabled()) {
                        FreqSettings.setEnabled(false);
                    }
                }
            }
            AppListManager.getInstance().removeApp(info);
            AppListManager.getInstance().removeSelected(info);
            // The adapter is null after onDestroyView. removeItem runs at once, while the posted
            // notifyDataSetChanged runs later on uiHandler.
            if (listAdapter != null) {
                notifyAdapterChanged();
                listAdapter.removeItem(info);
            }
        }

        @Override
        public void onAppListCleared() {

        }

        @Override
        public void onAppListRefreshed() {
            refreshAdapter();
        }

        @Override
        public void onAppStateChanged(InstalledPackageInfo info) {
            // Clears the selection so a changed app is not carried along in a later uninstall.
            info.selected = false;
            AppListManager.getInstance().updateApp(info);
            refreshAdapter();
        }

    };

    /**
     * Bound in loadInitialData and unbound in onDestroy.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            usedMonitorService = IUsedMoniterService.Stub.asInterface(service);
            serviceBound.set(true);
            // serviceBound must be set first, because loadUsedFreqMap returns an empty map while
            // it is false.
            usedFreqMap = loadUsedFreqMap();
            // Deferred through uiHandler so the manager is updated in a later message rather than
            // inside the connection callback.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppListManager.getInstance().setUsedFreqMap(usedFreqMap);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound.set(false);
        }
    };

    /**
     * Kept as one instance so the uninstall click can cancel it with removeCallbacks before it
     * runs.
     */
    private Runnable clearListsRunnable = new Runnable() {
        @Override
        public void run() {
            clearUninstallLists();
        }
    };

    /**
     * Stores the page and function entries as arguments so they survive recreation.
     */
    public static AppListFragment newInstance(String entry, String funEntry) {
        AppListFragment fragment = new AppListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entry);
        bundle.putString("entry_func", funEntry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Needs non-null arguments, since getInt is called on them directly. Each creation resets the
     * manager to name order and reports a page open for label 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        index = args.getInt("index");
        entry = args.getString("entry");
        setHasOptionsMenu(true);
        AppListManager.getInstance().setSortType(AppListManager.SORT_NAME);
        if (getBaseActivity() != null) {
            getBaseActivity().setPageTitle(R.string.appmgr_title_activity);
        }
        reportPageOpen(0);

    }

    /**
     * Returns the activity cached in onAttach(Activity), or casts the host activity when nothing
     * is cached. It is null while detached.
     */
    public BaseActivity getBaseActivity() {
        if (baseActivity != null) {
            return baseActivity;
        }
        FragmentActivity activity = super.getActivity();
        if (activity == null) {
            return null;
        }
        return (BaseActivity) activity;
    }

    /**
     * Caches the activity before registerReceivers, which passes it to the loader through
     * getBaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
        registerReceivers();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterReceivers();
        baseActivity = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.appmgr_fragment_app_list;
    }

    /**
     * bindViews must run first, because loadInitialData calls updateAccessState, which uses
     * actionButton and tipsLayout.
     */
    @Override
    protected void initViews(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initViews(inflater, savedInstanceState);
        bindViews();
        loadInitialData(savedInstanceState);
        refreshAppList();
        lastScrollTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新列表显示
        if (index == 2) {
            updateListVisibility();
            reportResumeEvent();
        }
        if (uninstallLayoutShown) {
            setUninstallLayoutVisible(true);
        } else {
            setUninstallLayoutVisible(false);
        }
        // Applies sortType again and, for label 2, reloads the frequency map if it is missing.
        applyFreqSelection(currentLabelSelect);

        if (needReload) {
            PageSessionManager.getInstance().restart();
            needReload = false;
        }

        // There are three states. If the service is on and fast uninstall is on, the fast label is
        // shown. If the service is on but fast uninstall is off, the static lists are cleared
        // after 3000 ms unless an uninstall click cancels that. If the service is off, the plain
        // label is shown, plus the banner when the switch and shouldShowTips allow it.
        if (AccessibilityUtils.isServiceEnabled(getContext(), getContext().getPackageName(),
                MonitorAccessibilityService.class.getName())) {
            tipsLayout.setVisibility(View.GONE);
            if (!AccessibilityUtils.isFastUninstallOff()) {
                accessButtonText = ResUtils.getString(R.string.appmgr_disable_access);
                actionButton.setText(ResUtils.getString(R.string.appmgr_fast_uninstall));
            } else {
                scheduleAccessCheck();
            }
        } else {
            if (FeatureSwitch.isEnabled(getContext(), "fast_uninstall")) {
                if (AccessibilityUtils.shouldShowTips()) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsLayout.setOnClickListener(this);
                    reportTipShow();
                }
                accessButtonText = ResUtils.getString(R.string.appmgr_enable_access);
            }
            actionButton.setText(ResUtils.getString(R.string.appmgr_uninstall));
        }
        // Runs on every resume, so coming back from the system uninstall screens shows the tip
        // once every pending app has been removed.
        scheduleUninstallTip();
        refreshAdapter();
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, " onResume showUninstallComplete()");
        }
    }

    /**
     * Sends one event after the permission tip, with its code chosen by whether usage access has
     * now been granted.
     */
    private void reportResumeEvent() {
        if (reportPending) {
            String event;
            if (!UsageStatsHelper.hasUsageStatsPermission()) {
                event = "4005";
            } else {
                event = "4007";
            }

            if (!TextUtils.isEmpty(event)) {
                PageEvent ev = new PageEvent(entry, event, "", "1");
                DataReportManager.getInstance().report(ev);
            }
            reportPending = false;
        }
    }

    /**
     * Removes every posted task, including pending tips and list clears, and nulls the adapter so
     * later callbacks do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePermissionGuide();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        listAdapter = null;
    }

    /**
     * Looks up views in the inflated layout and wires every click target to this fragment.
     */
    private void bindViews() {
        appRecyclerView = (RecyclerView) findView(R.id.app_list_view);
        grantViewStub = (ViewStub) findView(R.id.set_grant_stub);

        // The adapter shares the manager's list, and a second notification is posted 1000 ms later
        // to show data that arrives after binding.
        appRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        listAdapter = new AppListAdapter(getContext(), AppListManager.getInstance().getAppList(), index);
        appRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        appRecyclerView.setHasFixedSize(true);
        appRecyclerView.setAdapter(listAdapter);
        notifyAdapterDelayed(1000);
        // The grant layout exists only in frequency mode; its button opens the usage-access
        // settings.
        if (index == 2) {
            grantLayout = (LinearLayout) grantViewStub.inflate();
            grantLayout.findViewById(R.id.set_grant_btn).setOnClickListener(this);
        }
        pagerSpaceView = (PagerSpaceView) findView(R.id.pager_space);
        // getPagerContainer returns null when the host is not AppMgrActivity.
        pagerSpaceView.attachTo(getPagerContainer());
        sortTypeText = (TextView) findView(R.id.appmgr_sorttype_tv);
        sortArrowImage = (ImageView) findView(R.id.appmgr_sorttype_arrow);
        tipsLayout = (RelativeLayout) findView(R.id.lay_tips);
        tipsImage = (ImageView) findView(R.id.enable_tips_img);
        uninstallAndMoveLayout = (LinearLayout) findView(R.id.lay_uninstall_and_move);
        actionButton = (Button) findView(R.id.btn_move_uninstall);
        actionButton.setOnClickListener(this);
        findView(R.id.btn_move_move).setOnClickListener(this);
        tipsImage.setOnClickListener(this);
        sortTypeText.setOnClickListener(this);

    }

    /**
     * Does nothing without an adapter. In frequency mode the manager re-sorts by frequency before
     * the notification is posted.
     */
    public void refreshAdapter() {
        if (listAdapter != null) {
            if (index != 2) {
                notifyAdapterChanged();
            } else {
                AppListManager.getInstance().sortByFreq();
                notifyAdapterChanged();
            }
        }
    }

    /**
     * Posts the notification instead of calling it directly, so it runs on uiHandler's thread
     * after the current callback. The adapter is checked again at run time because onDestroyView
     * may have cleared it.
     */
    public void notifyAdapterChanged() {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Same as notifyAdapterChanged but delayed, for example 1000 ms from bindViews.
     */
    public void notifyAdapterDelayed(long delayMillis) {
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }, delayMillis);

        }
    }

    /**
     * The adapter receives the current label and the page and function entries for its uninstall
     * run.
     */
    public void startUninstall() {
        if (listAdapter != null) {
            listAdapter.startUninstall(currentLabelSelect, getPageEntry(), getFunEntry());
        }
    }

    public void setFilterMode(int which) {
        if (listAdapter != null) {
            listAdapter.setMode(which);
        }
    }

    private void refreshAppList() {
        refreshAdapter();
    }

    private void handleClick(View v) {
        int id = v.getId();
        if (R.id.set_grant_btn == id) {
            PageEvent pageEvent = null;
            // If the settings screen opens, a guide is started and the permit tip is shown 500 ms
            // later. setGoingToSettings makes the next onStop skip its stop report.
            if (UsageStatsHelper.openUsageSettings(hostActivity)) {
                showPermissionGuide();
                final PermitTipView permitView = PermitTipView.getInstance(hostActivity.getApplicationContext());
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String tip = ResUtils.getString(R.string.appmgr_freq_permit_anim_tips);
                                permitView.setTip(tip);
                                permitView.show();
                                reportPending = true;
                            } catch (Throwable e) {
                                if (DebugUtils.isDebug()) {
                                    NLog.printStackTrace(e);
                                }
                            }
                        }
                    }, 500);
                }
                if (index == 2) {
                    pageEvent = new PageEvent(entry, "4005", "5", "2");
                }
                AccessibilityUtils.setGoingToSettings(true);
            } else {
                pageEvent = new PageEvent(entry, "4014", "1", "6");
                if (DebugUtils.isDebug()) {
                    NLog.w("AppFreq", "--go to pkg usage setting: fail");
                }
            }

            if (pageEvent != null) {
                DataReportManager.getInstance().report(pageEvent);
            }
        } else if (R.id.lay_tips == id) {
            // Tapping the banner turns fast uninstall back on, opens accessibility settings, and
            // makes the next onResume restart the session.
            AccessibilityUtils.setFastUninstallOff(false);
            AccessibilityUtils.openAccessibilitySettings(getContext());
            needReload = true;
            PageEvent event = new PageEvent(getPageEntry(), "4013", "1", "1");
            DataReportManager.getInstance().report(event);
        } else if (R.id.btn_move_uninstall == id) {
            UninstallSession.start();
            boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(getContext(), getContext().getPackageName(),
                    MonitorAccessibilityService.class.getName());
            boolean fastUninstallOff = AccessibilityUtils.isFastUninstallOff();
            // Cancels a pending clearListsRunnable first. Without this, a clear scheduled up to 3000
            // ms earlier by scheduleAccessCheck could wipe the lists filled just below.
            uiHandler.removeCallbacks(clearListsRunnable);
            // With fast uninstall active, the tip dialog is held back until an event of type 2.
            if (serviceEnabled && !fastUninstallOff) {
                tipsEnabled = false;
            }
            // The adapter starts first; the selection is then read from the manager into both
            // static lists, replacing their old content.
            startUninstall();
            if (sPendingUninstall == null) {
                sPendingUninstall = new ArrayList<>();
            }
            sPendingUninstall.clear();
            sUninstallTipList.clear();
            sPendingUninstall.addAll(AppListManager.getInstance().getSelectedApps());
            sUninstallTipList.addAll(AppListManager.getInstance().getSelectedApps());
            reportMoveUninstallClick(serviceEnabled && !fastUninstallOff);
        } else if (R.id.btn_move_move == id) {
            setFilterMode(0);
            PageEvent event = new PageEvent(getPageEntry(), "4010", "1", "2");
            DataReportManager.getInstance().report(event);
            SpaceApplication.getInstance().getTracker().send(AnalyticsEventBuilder.build("应用管理-移动应用"));
        } else if (R.id.enable_tips_img == id) {
            if (tipsLayout != null) {
                tipsLayout.setVisibility(View.GONE);
                AccessibilityUtils.setTipsClosedTime(System.currentTimeMillis() / 1000);
            }
            PageEvent event = new PageEvent(getPageEntry(), "4013", "2", "2");
            DataReportManager.getInstance().report(event);
        } else if (id == R.id.appmgr_sorttype_tv) {
            // A new popup is built on each tap with the current SD card state. The arrow points up
            // while it is open, and a selection sets it back down.
            sortPopupMenu = new SortPopupMenu(getContext());
            sortPopupMenu.setSdCardReady(checkSdCardReady());
            sortPopupMenu.setOnSortSelectedListener(new SortPopupMenu.SortSelectListener() {

                @Override
                public void onSortSelected(int which) {
                    sortArrowUp = false;
                    sortTypeText.setText(AppListManager.getInstance().getSortTypeName(which));
                    sortArrowImage.setImageResource(R.drawable.sorttype_arrow_down);
                    sortType = which;
                    // Only choices below SORT_MOVE become the current label; picking move keeps
                    // the previous label.
                    if (which < AppListManager.SORT_MOVE) {
                        currentLabelSelect = which;
                    }
                    applySortType();

                    reportPageOpen(which);
                }
            });
            sortPopupMenu.show(sortTypeText, DimenUtils.dp2px(12.0F), 0);
            sortArrowUp = true;
            sortArrowImage.setImageResource(R.drawable.sorttype_arrow_up);
        }
    }

    /**
     * Does nothing unless the fragment is attached, visible and resumed with its views bound, so
     * early calls from lifecycle paths are dropped.
     */
    public void applySortType() {
        if (isDetached() || !isVisible() || !isResumed() || sortTypeText == null) {
            return;
        }
        if (listAdapter != null) {
            sortTypeText.setText(AppListManager.getInstance().getSortTypeName(sortType));
            // Each list order sets the manager's sort type, sorts, and notifies the adapter
            // directly rather than by posting.
            switch (sortType) {
                case AppListManager.SORT_NAME:
                    AppListManager.getInstance().setSortType(AppListManager.SORT_NAME);
                    AppListManager.getInstance().sortList();
                    listAdapter.notifyDataSetChanged();
                    break;
                case AppListManager.SORT_SIZE:
                    AppListManager.getInstance().setSortType(AppListManager.SORT_SIZE);
                    AppListManager.getInstance().sortList();
                    listAdapter.notifyDataSetChanged();
                    break;
                case AppListManager.SORT_FREQ:
                    AppListManager.getInstance().setSortType(AppListManager.SORT_FREQ);
                    // Frequency order passes the current usedFreqMap to the manager before
                    // sorting.
                    AppListManager.getInstance().setUsedFreqMap(usedFreqMap);
                    AppListManager.getInstance().sortByFreq();
                    listAdapter.notifyDataSetChanged();
                    break;
                // Move opens AppMoveActivity on the current tab and reports the tip event with its
                // move flag.
                case AppListManager.SORT_MOVE:
                    if (getBaseActivity() != null) {
                        Intent intent = new Intent(getBaseActivity(), AppMoveActivity.class);
                        intent.putExtra("selected_tab_index", currentLabelSelect);
                        ActivityLauncher.startActivityWithEntry(getBaseActivity(), intent, AppMoveActivity.class.getName(),
                                getPageEntry(), getFunEntry(), AppMgrActivity.class.getName());
                        reportUninstallTip(true);
                    }
                    // Back from the move screen, onResume applies the order shown before.
                    sortType = currentLabelSelect;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * With usage access granted, the list is shown and the grant stub hidden; without it, the
     * reverse.
     */
    private void updateListVisibility() {
        if (UsageStatsHelper.hasUsageStatsPermission()) {
            if (grantViewStub != null) {
                grantViewStub.setVisibility(View.GONE);
            }
            if (appRecyclerView != null) {
                appRecyclerView.setVisibility(View.VISIBLE);
            }
            listVisible = true;
        } else {
            if (grantViewStub != null) {
                grantViewStub.setVisibility(View.VISIBLE);
            }
            if (appRecyclerView != null) {
                appRecyclerView.setVisibility(View.GONE);
            }
            listVisible = false;
        }
    }

    /**
     * Relies on the layout manager set in bindViews.
     */
    public void scrollToPosition(int position) {
        if (appRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = appRecyclerView.getLayoutManager();
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * Scrolls only when the given item is the last visible one. For example, if item 7 is the last
     * visible one and fully shown, the list scrolls to 8; if it is only partly shown, it scrolls
     * to 7 to bring it fully in; for any other position nothing moves.
     */
    public void scrollToNextItem(int itemPosition) {
        if (appRecyclerView != null) {
            LinearLayoutManager lm = (LinearLayoutManager) appRecyclerView.getLayoutManager();
            int lastVisible = lm.findLastVisibleItemPosition();
            int lastCompleteVisible = lm.findLastCompletelyVisibleItemPosition();
            if (itemPosition == lastVisible) {
                if (lastCompleteVisible == lastVisible) {
                    scrollToPosition(itemPosition + 1);
                } else {
                    scrollToPosition(itemPosition);
                }
            }
        }
    }

    private ViewGroup getPagerContainer() {
        if (hostActivity != null && hostActivity instanceof AppMgrActivity) {
            return ((AppMgrActivity) hostActivity).getContentContainer();
        }
        return null;
    }

    /**
     * Stops any earlier guide before starting a new one; confirming it reopens the app manager
     * screen.
     */
    private void showPermissionGuide() {
        if (permissionGuide != null) {
            permissionGuide.stop();
        }
        permissionGuide = new PermissionGuide();
        permissionGuide.start();
        permissionGuide.setListener(new PermissionGuide.PermissionGuideListener() {

            @Override
            public void onConfirmed() {
                openAppManager();
            }
        });
    }

    private void releasePermissionGuide() {
        if (permissionGuide != null) {
            permissionGuide.stop();
        }

        permissionGuide = null;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing AppMgrActivity to the front instead of stacking
     * a new one.
     */
    private void openAppManager() {
        Intent intent = new Intent(hostActivity, AppMgrActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityLauncher.startActivity(hostActivity, intent);
    }

    /**
     * On a fresh start, a load is posted for the current user type. On a restore with an empty
     * manager, the saved list is used, or a load runs when nothing was saved. On a restore with a
     * filled manager, the data is kept. In every case it then binds the service, subscribes to
     * events, starts timing and reports the page open.
     */
    private void loadInitialData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppListLoader.getInstance().loadApps(UserIdHelper.isOwnerUser());
                }
            });
        } else if (AppListManager.getInstance().getAppCount() == 0) {
            ArrayList<InstalledPackageInfo> list = savedInstanceState.getParcelableArrayList("package_infos");
            if (list != null && !list.isEmpty()) {
                AppListManager.getInstance().setAppList(list);
                refreshAdapter();
                // The saved label is restored only together with a saved list.
                currentLabelSelect = savedInstanceState.getInt("current_label_select");
            } else {
                AppListLoader.getInstance().loadApps(false);
            }
        }
        Intent intent = ServiceIntentFactory.create(getContext());
        ActivityLauncher.bindService(getContext(), intent, serviceConnection);
        NotificationCenter.defaultCenter().subscriber("event_appmgr", eventSubscriber);

        startTime = System.currentTimeMillis();
        pageStartTime = startTime;
        updateAccessState();
        PageEvent ev = new PageEvent(getPageEntry(), "4001", "", "1");
        DataReportManager.getInstance().report(ev);
    }

    /**
     * getBaseActivity here returns the activity that onAttach(Activity) has just cached.
     */
    private void registerReceivers() {
        AppListLoader.getInstance().addListener(appChangeListener);
        appInstallReceiver = AppListLoader.getInstance().registerInstallReceiver(getBaseActivity());
        appRemoveReceiver = AppListLoader.getInstance().registerRemoveReceiver(getBaseActivity());
        appChangeReceiver = PackageChangeMonitor.getInstance().registerReceiver(getBaseActivity());
    }

    /**
     * Each receiver is set to null after it is unregistered, so a second call skips it.
     */
    private void unregisterReceivers() {
        AppListLoader.getInstance().removeListener(appChangeListener);
        if (appInstallReceiver != null) {
            ReceiverUtils.unregister(getContext(), appInstallReceiver);
            appInstallReceiver = null;
        }
        if (appRemoveReceiver != null) {
            ReceiverUtils.unregister(getContext(), appRemoveReceiver);
            appRemoveReceiver = null;
        }
        if (appChangeReceiver != null) {
            ReceiverUtils.unregister(getContext(), appChangeReceiver);
            appChangeReceiver = null;
        }
    }

    private int countUsedFreq(List<AppUsedFreqInfo> appFreqList) {
        return 0;
    }

    public String getPageEntry() {
        // Falls back to ensurePageEntry when no entry info is set.
        return (entryInfo == null ? ensurePageEntry() : entryInfo.pageEntry);
    }

    /**
     * A blank function entry falls back to the page entry; for example, "  " trims to empty and
     * returns getPageEntry().
     */
    public String getFunEntry() {
        String funEntry = entryInfo.funEntry;
        if (funEntry == null || funEntry.trim().isEmpty()) {
            funEntry = getPageEntry();
        }
        return funEntry;
    }

    private void reportUninstallTip(boolean moveStep) {
        PageEvent pageEvent = new PageEvent(getPageEntry(), "4016", moveStep ? "1" : "", "2");
        DataReportManager.getInstance().report(pageEvent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.appmgr_menu_action, menu);
        MenuItem moreItemMenu = menu.findItem(R.id.menu_action_more);
        // The more item is shown only when the fast_uninstall switch is on.
        if (!FeatureSwitch.isEnabled(getContext(), "fast_uninstall")) {
            moreItemMenu.setVisible(false);
        } else {
            moreItemMenu.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // The same item toggles the popup: it dismisses a showing popup and opens one otherwise.
        if (R.id.menu_action_more == id) {
            if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            } else {
                showMoreMenu();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the sort popup so it is not left over the paused screen.
        if (sortPopupMenu != null) {
            sortPopupMenu.dismiss();
        }
    }

    /**
     * Runs 1000 ms later and only while the fragment is attached, visible, resumed and has tips
     * enabled. The tip needs a non-empty tip list and a drained pending list; for example, with 3
     * selected apps of which 2 were removed, pending still holds 1 and no tip is shown.
     */
    private void scheduleUninstallTip() {
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isDetached() || !isVisible() || !isResumed() || !tipsEnabled) {
                    return;
                }
                if (sUninstallTipList != null && !sUninstallTipList.isEmpty()
                        && (sPendingUninstall == null || sPendingUninstall.isEmpty())) {
                    UninstallTipDialogFragment dialogFragment = new UninstallTipDialogFragment();
                    // If the dialog fails, the error is logged in debug builds only, and the
                    // service start and list clearing below still run.
                    try {
                        dialogFragment.showTip(sUninstallTipList, getBaseActivity().getFragmentManager(),
                                "UninstallTipDialogFragment", getPageEntry());
                        RateManager.recordUninstall();
                        PageEvent pageEvent = new PageEvent(getPageEntry(), "4012", "", "3");
                        DataReportManager.getInstance().report(pageEvent);
                    } catch (Exception e) {
                        if (DebugUtils.isDebug()) {
                            NLog.printStackTrace(e);
                        }
                    }
                    // Sends the package names of every app shown in the tip to the service with
                    // check type 6, then clears both lists and the selection so the tip is shown
                    // only once.
                    ArrayList<String> pkgNames = new ArrayList<>();
                    for (InstalledPackageInfo pkgInfo : sUninstallTipList) {
                        pkgNames.add(pkgInfo.packageName);
                    }
                    Intent intent = ServiceIntentFactory.create(getContext());
                    intent.putStringArrayListExtra("pkgnames", pkgNames);
                    intent.putExtra("service_check_type", 6);
                    ActivityLauncher.startService(getContext(), intent);
                    sPendingUninstall.clear();
                    sUninstallTipList.clear();
                    AppListManager.getInstance().clearSelected();
                }
            }
        }, 1000);
    }

    /**
     * Either list may be empty or, for the pending one, null.
     */
    private void clearUninstallLists() {
        if (sPendingUninstall != null) {
            sPendingUninstall.clear();
        }
        if (sUninstallTipList != null) {
            sUninstallTipList.clear();
        }
    }

    /**
     * Delayed by 3000 ms so that an uninstall click in the meantime can cancel it.
     */
    private void scheduleAccessCheck() {
        uiHandler.postDelayed(clearListsRunnable, 3000);
    }

    @Override
    public void onStop() {
        // A trip to settings skips the stop report once and resets the flag.
        boolean goingToSettings = AccessibilityUtils.isGoingToSettings();
        if (!goingToSettings) {
            reportStopEvent();
        } else {
            AccessibilityUtils.setGoingToSettings(false);
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Copies the manager list into a parcelable list and saves it with the label;
            // loadInitialData reads both back.
            savedInstanceState.putParcelableArrayList("package_infos", new ArrayList<>(AppListManager.getInstance().getAppList()));
            savedInstanceState.putInt("current_label_select", currentLabelSelect);
        }
    }

    /**
     * Applies the current sort, then for label 2 loads the frequency map if missing and refreshes
     * only when it has entries.
     */
    private void applyFreqSelection(int which) {
        applySortType();
        if (which == 2) {
            if (usedFreqMap == null) {
                usedFreqMap = loadUsedFreqMap();
            }
            if (usedFreqMap.size() > 0) {
                AppListManager.getInstance().setUsedFreqMap(usedFreqMap);
                refreshAdapter();
            }
        }
    }

    /**
     * Returns an empty map when the service is not bound. If the service call throws, the entries
     * added before the failure are kept. A duplicate package name keeps the later entry.
     */
    private Map<String, AppUsedFreqInfo> loadUsedFreqMap() {
        Map<String, AppUsedFreqInfo> appFreqMap = new HashMap<>();
        if (serviceBound.get()) {
            List<AppUsedFreqInfo> appFreqList = new ArrayList<>();
            try {
                usedMonitorService.getLastAppOpenTime(appFreqList);
                for (AppUsedFreqInfo freqInfo : appFreqList) {
                    appFreqMap.put(freqInfo.getPkgName(), freqInfo);
                }
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.e(TAG, e.toString());
                }
            }
            countUsedFreq(appFreqList);
        }
        return appFreqMap;
    }

    /**
     * Unsubscribes and dismisses the popup first, then releases the shared singletons, unbinds the
     * service, clears the static lists and drops the handler with its pending tasks.
     */
    @Override
    public void onDestroy() {
        if (eventSubscriber != null) {
            NotificationCenter.defaultCenter().unsubscribe("event_appmgr", eventSubscriber);
            eventSubscriber = null;
        }
        PackageChangeMonitor.getInstance().release();
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }
        super.onDestroy();
        AppListManager.getInstance().release();
        AppListLoader.getInstance().release();
        AppMgrEngine.getInstance().release();
        getContext().unbindService(serviceConnection);
        clearUninstallLists();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Needs bindViews to have run, since uninstallAndMoveLayout is used without a null check.
     */
    public void setUninstallLayoutVisible(boolean isVisible) {
        if (isVisible) {
            uninstallAndMoveLayout.setVisibility(View.VISIBLE);
        } else {
            uninstallAndMoveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when SD card support is reported and external storage is mounted; the result is
     * also stored in sdCardAvailable.
     */
    public boolean checkSdCardReady() {
        sdCardAvailable = SdCardUtils.isSdCardSupported()
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return sdCardAvailable;
    }

    /**
     * Receives "event_appmgr" notifications, and every payload is cast to AppEventBean.
     */
    class AppEventSubscriber implements TopicSubscriber {

        @Override
        public void onEvent(String topic, Object event) {
            handleAppEvent(topic, (AppEventBean) event);
        }

        public void handleAppEvent(String topic, AppEventBean appEvent) {
            if (topic != null) {
                if ("event_appmgr".equals(topic)) {
                    if (appEvent != null) {
                        // Type 0 may show the banner and reports a disable result. Type 1 sets the
                        // layout and scrolls. Type 2 re-enables and schedules the tip. Type 3
                        // scrolls to the next item and reports an enable result.
                        switch (appEvent.type) {
                            case 0:
                                // The banner appears only when the switch is on, the service is
                                // off, the event asks for tips, and the banner is currently
                                // hidden.
                                if (FeatureSwitch.isEnabled(getContext(), "fast_uninstall")
                                        && !AccessibilityUtils.isServiceEnabled(getContext(), getContext().getPackageName(),
                                                MonitorAccessibilityService.class.getName())
                                        && appEvent.showTips && tipsLayout != null
                                        && tipsLayout.getVisibility() == View.GONE) {
                                    tipsLayout.setVisibility(View.VISIBLE);
                                    // 显示引导用户开启权限提醒埋点
                                    reportTipShow();
                                    // Resets the stored close time to 0.
                                    AccessibilityUtils.setTipsClosedTime(0L);
                                }

                                reportDisableResult(appEvent.success);
                                break;
                            case 1:
                                setUninstallLayoutVisible(appEvent.showUninstallLayout);
                                uninstallLayoutShown = appEvent.showUninstallLayout;
                                // A position of 0 never scrolls, because the check requires a
                                // value above 0.
                                if (appEvent.position > 0 && currentLabelSelect >= 0) {
                                    scrollToPosition(appEvent.position);
                                }
                                break;
                            case 2:
                                tipsEnabled = true;
                                scheduleUninstallTip();
                                break;
                            case 3:
                                if (appEvent.success) {
                                    if (appEvent.position > 0 && currentLabelSelect >= 0) {
                                        scrollToNextItem(appEvent.position);
                                    }
                                    reportEnableResult(true);
                                } else {
                                    reportEnableResult(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            }
        }

    }

    /**
     * Works as a three-state toggle on the tapped label. Enable opens the settings. Disable turns
     * fast uninstall off and makes the next label use. Use turns it on again and makes the next
     * label disable. The action button text follows each change.
     */
    private void handleMenuClick(TextView textView) {
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
        }
        String text = textView.getText().toString().trim();
        accessButtonText = text;
        if (text.equals(ResUtils.getString(R.string.appmgr_enable_access))) {
            AccessibilityUtils.setFastUninstallOff(false);
            AccessibilityUtils.openAccessibilitySettings(getContext());
            needReload = true;
            SpaceApplication.getInstance().getTracker().send(AnalyticsEventBuilder.build("应用管理-开启快捷卸载"));
        } else if (text.equals(ResUtils.getString(R.string.appmgr_disable_access))) {
            AccessibilityUtils.setFastUninstallOff(true);
            accessButtonText = ResUtils.getString(R.string.appmgr_use_access);
            actionButton.setText(ResUtils.getString(R.string.appmgr_uninstall));
            SpaceApplication.getInstance().getTracker().send(AnalyticsEventBuilder.build("应用管理-关闭快捷卸载"));
        } else if (text.equals(ResUtils.getString(R.string.appmgr_use_access))) {
            AccessibilityUtils.setFastUninstallOff(false);
            accessButtonText = ResUtils.getString(R.string.appmgr_disable_access);
            actionButton.setText(ResUtils.getString(R.string.appmgr_fast_uninstall));
            SpaceApplication.getInstance().getTracker().send(AnalyticsEventBuilder.build("应用管理-使用快捷卸载"));
        }
    }

    /**
     * Only built when the switch is on. The popup is focusable and outside-touchable with a
     * transparent background, so a tap outside it closes it. It is placed at the top end using
     * dimension offsets and registered with PopupManager.
     */
    private void showMoreMenu() {
        if (FeatureSwitch.isEnabled(getContext(), "fast_uninstall")) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.appmgr_item_menu,
                    null, false);
            menuTextView = (TextView) contentView.findViewById(R.id.menu_text);
            menuTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleMenuClick((TextView) v);
                }
            });
            menuTextView.setText(accessButtonText);
            moreMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
            moreMenuPopup.setOutsideTouchable(true);
            int xoffset = ResUtils.getDimensionPixelSize(R.dimen.appmgr_pwl_16dp);
            int yoffset = ResUtils.getDimensionPixelSize(R.dimen.appmgr_menu_popup_padding_top);
            try {
                moreMenuPopup.showAtLocation(getRootView(), Gravity.TOP | Gravity.END,
                        xoffset, yoffset);
                PopupManager.getInstance().add(moreMenuPopup);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Sets the initial menu label, button text and banner from the accessibility state. It also
     * gives the banner its click listener, or removes it when the switch is off.
     */
    private void updateAccessState() {
        if (AccessibilityUtils.isServiceEnabled(getContext(), getContext().getPackageName(),
                MonitorAccessibilityService.class.getName())) {
            if (AccessibilityUtils.isFastUninstallOff()) {
                accessButtonText = ResUtils.getString(R.string.appmgr_use_access);
                actionButton.setText(ResUtils.getString(R.string.appmgr_uninstall));
            } else {
                accessButtonText = ResUtils.getString(R.string.appmgr_disable_access);
                actionButton.setText(ResUtils.getString(R.string.appmgr_fast_uninstall));
            }
            tipsLayout.setVisibility(View.GONE);
        } else {
            if (!FeatureSwitch.isEnabled(getContext(), "fast_uninstall")) {
                tipsLayout.setVisibility(View.GONE);
                tipsLayout.setOnClickListener(null);
            } else {
                if (AccessibilityUtils.shouldShowTips()) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    reportTipShow();
                }
                tipsLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * Reports the time since startTime in milliseconds under the code for the current label; for
     * example, a start at 10000 and a stop at 25000 sends "15000". Labels outside 0 to 2 report
     * nothing.
     */
    private void reportStopEvent() {
        String event = "";
        switch (currentLabelSelect) {
            case 0:
                event = "4001";
                break;
            case 1:
                event = "4004";
                break;
            case 2:
                if (!UsageStatsHelper.hasUsageStatsPermission()) {
                    event = "4005";
                } else {
                    event = "4007";
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            PageTimeEvent ev = new PageTimeEvent(getPageEntry(), event, String.valueOf((System.currentTimeMillis() - startTime)));
            DataReportManager.getInstance().report(ev);
        }
    }

    /**
     * The result code depends on the label: labels 0 and 1 share one pair of values and label 2
     * uses another. Any other label sends nothing.
     */
    private void reportEnableResult(boolean success) {
        PageEvent ev = null;
        String succ = "";
        switch (currentLabelSelect) {
            case 0:
                succ = success ? "9" : "10";
                ev = new PageEvent(getPageEntry(), "4001", succ, "2");
                break;
            case 1:
                succ = success ? "9" : "10";
                ev = new PageEvent(getPageEntry(), "4004", succ, "2");
                break;
            case 2:
                succ = success ? "4" : "5";
                ev = new PageEvent(getPageEntry(), "4007",
                        succ, "2");
                break;
            default:
                break;
        }
        if (ev != null) {
            DataReportManager.getInstance().report(ev);
        }
    }

    /**
     * Same layout as reportEnableResult but with its own result values per label.
     */
    private void reportDisableResult(boolean isUseAccess) {
        PageEvent ev = null;
        String succ = "";
        switch (currentLabelSelect) {
            case 0:
                succ = isUseAccess ? "7" : "8";
                ev = new PageEvent(getPageEntry(), "4001", succ, "2");
                break;
            case 1:
                succ = isUseAccess ? "7" : "8";
                ev = new PageEvent(getPageEntry(), "4004", succ, "2");
                break;
            case 2:
                succ = isUseAccess ? "6" : "7";
                ev = new PageEvent(getPageEntry(), "4007",
                        succ, "2");
                break;
            default:
                break;
        }
        if (ev != null) {
            DataReportManager.getInstance().report(ev);
        }
    }

    /**
     * Sends the same result value for every label; only the page code changes with
     * currentLabelSelect.
     */
    private void reportMoveUninstallClick(boolean isUseAccess) {
        PageEvent ev = null;
        String succ = "8";
        switch (currentLabelSelect) {
            case 0:
                ev = new PageEvent(getPageEntry(), "4001", succ, "2");
                break;
            case 1:
                ev = new PageEvent(getPageEntry(), "4004", succ, "2");
                break;
            case 2:
                ev = new PageEvent(getPageEntry(), "4007",
                        succ, "2");
                break;
            default:
                break;
        }
        if (ev != null) {
            DataReportManager.getInstance().report(ev);
        }
    }

    /**
     * Any reporting failure is swallowed so showing the banner is never interrupted.
     */
    private void reportTipShow() {
        try {
            PageEvent ev = new PageEvent(getPageEntry(), "4013", "", "3");
            DataReportManager.getInstance().report(ev);
        } catch (Exception e) {
        }
    }

    /**
     * The parameter shadows the index field. A sort choice of SORT_MOVE or above falls to the
     * default case, and no event is sent unless it equals 0 to 2.
     */
    private void reportPageOpen(int index) {
        String event = "";
        switch (index) {
            case 0:
                event = "4001";
                break;
            case 1:
                event = "4004";
                break;
            case 2:
                if (!UsageStatsHelper.hasUsageStatsPermission()) {
                    event = "4005";
                } else {
                    event = "4007";
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            PageEvent ev = new PageEvent(getPageEntry(), event, "", "1");
            DataReportManager.getInstance().report(ev);
        }
    }

    /**
     * Saves the current page entry as the previous one, then builds the event while getPageEntry
     * still returns the old value, and only afterwards switches pageEntry to the code for the
     * current label.
     */
    public void updatePageEntry() {
        PageEvent ev = null;
        ensurePageEntry();
        entryInfo.preEntry = entryInfo.pageEntry;
        switch (currentLabelSelect) {
            case 0:
                ev = new PageEvent(getPageEntry(), "4001", "1", "2");
                entryInfo.pageEntry = "4001";
                break;
            case 1:
                ev = new PageEvent(getPageEntry(), "4004", "1", "2");
                entryInfo.pageEntry = "4004";
                break;
            case 2:
                if (!UsageStatsHelper.hasUsageStatsPermission()) {
                    ev = new PageEvent(getPageEntry(), "4005", "1",
                            "2");
                    entryInfo.pageEntry = "4005";
                } else {
                    ev = new PageEvent(getPageEntry(),
                            "4007", "1", "2");
                    entryInfo.pageEntry = "4007";
                }
                break;
            default:
                break;
        }
        if (ev != null) {
            DataReportManager.getInstance().report(ev);
        }
    }

}
