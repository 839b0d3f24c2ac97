/*
 * Runs the memory boost screen from scan to result. On a fresh entry onCreate reads memory figures
 * and starts a random-step percentage counter. After the first pre-draw pass it starts a
 * BoostEngine scan, whose filtered and sorted process list comes back to the main thread through
 * the handler and fills a ProcessAdapter. The dash header then flips by a 3D rotation between the
 * used percentage and the selected size, and selection, ignore and clean actions keep checkedSize
 * and that flip in step. A boost either cleans through CleanExecutor behind a rocket animation, or
 * with super acceleration sends a force-stop event; onRocketFinished and onNewIntent with category
 * "finish" both call showBoostResult, which leads to showResultView, an optional interstitial and
 * then showCompleteView with the CompleteFragment. Lifecycle callbacks and the home-key and
 * open-access receivers rescan, resume or restart this flow, and delayed steps check the destroyed
 * flag.
 */
package com.ralrobex.spaceplus.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.config.AdConfigManager;
import com.ralrobex.spaceplus.ad.report.AdViewTracker;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportStore;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.PageSessionManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BoostEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.complete.CompleteFragment;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.boost.adapter.ProcessAdapter;
import com.ralrobex.spaceplus.boost.engine.clean.CleanExecutor;
import com.ralrobex.spaceplus.boost.engine.clean.CleanParams;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineHolder;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.CleanRequest;
import com.ralrobex.spaceplus.boost.engine.process.EngineState;
import com.ralrobex.spaceplus.boost.engine.process.ProcessEngineResult;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngine;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngineConfig;
import com.ralrobex.spaceplus.boost.utils.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.utils.BoostConfig;
import com.ralrobex.spaceplus.boost.utils.BoostStats;
import com.ralrobex.spaceplus.boost.utils.BoostTabManager;
import com.ralrobex.spaceplus.boost.utils.ForceStopManager;
import com.ralrobex.spaceplus.boost.utils.ForceStopTask;
import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralrobex.spaceplus.boost.utils.ProcessComparator;
import com.ralrobex.spaceplus.boost.utils.ProcessFilter;
import com.ralrobex.spaceplus.boost.view.CustomGridLayoutManager;
import com.ralrobex.spaceplus.boost.view.InterceptFrameLayout;
import com.ralrobex.spaceplus.boost.view.ItemAnimatorBase;
import com.ralrobex.spaceplus.boost.view.ObservableRecyclerView;
import com.ralrobex.spaceplus.boost.view.ProcessActionDialog;
import com.ralrobex.spaceplus.boost.view.ProcessItemAnimator;
import com.ralrobex.spaceplus.boost.view.ProcessItemInfo;
import com.ralrobex.spaceplus.boost.view.RedPointDrawable;
import com.ralrobex.spaceplus.boost.view.Rotate3dAnimation;
import com.ralrobex.spaceplus.boost.view.headerAdapter.BaseHeaderAdapter;
import com.ralrobex.spaceplus.boost.view.headerAdapter.SpacingHeaderHolder;
import com.ralrobex.spaceplus.boost.view.rocket.RocketAnimatorView;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallbacks;
import com.ralrobex.spaceplus.boost.whitelist.WhiteListManager;
import com.ralrobex.spaceplus.gamebox.BoostStateChecker;
import com.ralrobex.spaceplus.gamebox.ui.activity.GameBoostActivity;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.nova.novasdk.NovaSdk;
import com.ralrobex.spaceplus.setting.rate.RateManager;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.thirdparty.mobvista.MobvistaManager;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.DensityUtils;
import com.ralrobex.spaceplus.util.DialogManager;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.PopupManager;
import com.ralrobex.spaceplus.util.ProcessStateUtils;
import com.ralrobex.spaceplus.util.ProgressColorUtil;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralrobex.spaceplus.util.stat.StatisticsUtils;
import com.ralrobex.spaceplus.widget.gif.GifView;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.util.TaskExecutors;
import com.ralsadex.mig.commonframework.toast.ToastUtils;
import space.core.device.state.AccessibilityState;
import space.network.stats.NetworkStats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 正常一键加速扫描
 */
public class BoostActivity extends BaseActivity implements View.OnClickListener, ProcessAdapter.ProcessAdapterListener,
        ProcessAdapter.ProcessAdapterUpdateListener, Rotate3dAnimation.RotateAnimationListener,
        RocketCallbacks.RocketClickListener, ObservableScrollViewCallbacks {

    public static String TAG = BoostActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances and outlives this one. onCreate overwrites it, and
     * handleBack sets it to null after leaving a shortcut launch. The value
     * "boost_shortcut" switches the page entry, the ad page and the complete-fragment operation.
     */
    public static String fromEntry = "";

    private ViewGroup rootLayout;
    private Button boostButton;
    private ViewGroup boostBtnLayout;
    private ObservableRecyclerView recyclerView;
    private ViewGroup recyclerViewLayout;
    private View floatSuperRecommend;
    private ProcessAdapter processAdapter;
    /**
     * Centre of dashView, recomputed just before each rotation starts, so a size change between
     * flips is picked up by the next one.
     */
    private float pivotX;
    private float pivotY;
    private Rotate3dAnimation rotateAnimation;
    /**
     * Set when a flip starts and cleared by onRotate once it has swapped the dash texts, so the
     * swap runs once per flip even though onRotate is called on many frames.
     */
    private boolean rotating;
    /**
     * Direction of the current flip, read by onRotate: true swaps in the selected size, false
     * swaps in the used percentage.
     */
    private boolean showingResult = true;

    private TextView numberText;
    private TextView unitText;
    private TextView releaseText;
    private TextView infoText;
    private RelativeLayout dashView;
    private View morePointView;

    /**
     * Memory size of the selected rows, in getMemorySize units. Most handlers reread it from the
     * adapter, onProcessCheckedChanged adds or subtracts one item, and onSaveInstanceState keeps
     * it across recreation.
     */
    private long checkedSize;
    /**
     * Size of all scanned rows as the adapter reports it, shown in the info line and sent in the
     * scan and result reports.
     */
    private long totalScanSize;
    /**
     * The three memory figures are set only on the scanning branch of onCreate. usedMemory is
     * total minus available and is the divisor for the freed percentage in updateCleanResult.
     */
    private long totalMemory;
    private long usedMemory;
    private long availableMemory;
    /**
     * Row removal animator. Its remove duration makes up part of the rocket launch delay in
     * startRocketAnimation and startRotateToResultNow.
     */
    private ItemAnimatorBase itemAnimator;
    private CompleteFragment completeFragment;
    private GifView gifView;
    private ImageView gameBoostIcon;
    private ImageView moreIcon;

    /**
     * Latest interstitial fetched for the result page, by checkInterstitialAd or by the super
     * acceleration branch of showCompleteView; onDestroy destroys it.
     */
    private AdInfo interstitialAd;
    private AdCallbackManager.InterstitialAdCallback adListener;

    /**
     * Height copied from topContent into the spacing header row by adjustHeaderHeight;
     * onScrollChanged compares the scroll distance with it.
     */
    private int headerHeight;
    /**
     * True once the header row was found and resized; until then onScrollChanged leaves the dash
     * untranslated.
     */
    private boolean headerReady;
    private ImageView shortcutIcon;
    private View shortcutLayout;
    /**
     * Kept so setScanPercent can cancel a running colour change before starting the next one,
     * leaving one animator writing the background.
     */
    private ValueAnimator colorAnimator;
    /**
     * Null until showResultView runs; afterwards showCompleteView uses it instead of the flag it
     * is given.
     */
    private Boolean pendingShowValue;
    /**
     * Used percentage from MemoryUtils that the counter ends on and that the scan side of the dash
     * shows after a flip.
     */
    private int targetScanValue;
    /**
     * Loaded lazily by getRecommendList. It stays null when nothing is returned, so the next call
     * asks again.
     */
    private ArrayList<RecommendDisplayBean> recommendList;
    /**
     * Kept so onDestroy can clear its scan callback.
     */
    private BoostEngine processScanner;
    private FrameLayout loadingFrame;
    private CompleteViewNew completeView;

    /**
     * Dimension that, less fadingEdge, caps how far onScrollChanged lifts the dash.
     */
    private int scrollRange;
    /**
     * Vertical fading edge length of the list, read in the pre-draw pass and subtracted from the
     * scroll thresholds.
     */
    private int fadingEdge;
    private ProcessModel pendingProcess;

    private PopupWindow menuPopup;
    /**
     * Package names sent back with category "finish". updateCleanResult uses them for the freed
     * size and then clears and nulls the list.
     */
    private List<String> stoppedPackages;
    /**
     * Created in the pre-draw pass with scrolling off; the start of a flip, or an empty selection
     * in onDashChange, turns scrolling on.
     */
    private CustomGridLayoutManager layoutManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; stays null when registration had no
     * context.
     */
    private BroadcastReceiver openAccessReceiver;
    RocketAnimatorView rocketView;
    public View dimLayout;
    View menuView;
    String category;
    /**
     * Blocks touches during the first scan while the guide has not been shown and accelerate mode
     * is off; onScanFinished and the end of each flip release it.
     */
    private InterceptFrameLayout interceptLayout;
    private ViewGroup topContent;

    /**
     * Delayed steps go through this handler. It reaches the activity only through a weak
     * reference, and onDestroy removes all its callbacks and messages.
     */
    Handler handler = new ActivityHandler(this);

    /**
     * Dispatches message codes to activity steps: 0 starts the rocket, 1 shows the boost result, 2
     * flips to the result side, 3 runs the dash change, 4 finishes a scan with msg.obj as the
     * list, and 5 advances the counter. A message whose activity was already collected is dropped.
     */
    static class ActivityHandler extends Handler {
        public WeakReference<BoostActivity> activityRef;

        public ActivityHandler(BoostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (activityRef != null) {
                BoostActivity activity = activityRef.get();
                switch (what) {
                    case 0:
                        if (activity != null) {
                            activity.startRocketAnimation();
                        }
                        break;
                    case 1:
                        if (activity != null) {
                            activity.showBoostResult();
                        }
                        break;
                    case 2:
                        if (activity != null) {
                            activity.startRotateToResult();
                        }
                        break;
                    case 3:
                        if (activity != null) {
                            activity.onDashChange();
                        }
                        break;
                    case 4:
                        if (activity != null) {
                            // msg.obj must hold a List of ProcessModel or null. The cast is
                            // unchecked, so a wrong element type fails only when an element is
                            // read.
                            activity.onScanFinished((List<ProcessModel>) msg.obj);
                        }
                        break;
                    case 5:
                        if (activity != null) {
                            activity.startCountAnimation();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Written by a runnable on the main thread once a scan result arrives; updateBoostButton shows
     * the button layout only after it is set.
     */
    private volatile boolean hasScanResult = false;
    /**
     * onActivityResult adds the shortcut for this request code when the accessibility state
     * reports enabled.
     */
    private final int cleanRequestCode = 100;
    /**
     * Only decides the counter step sizes, so the seed changes nothing but the pace of the
     * animation.
     */
    private Random random = new Random(SystemClock.currentThreadTimeMillis());
    /**
     * Current counter value; onActivityResult resets it to 0 before a rescan so the count starts
     * over.
     */
    private int progressCount = 0;
    /**
     * True when nothing is left to clean, either from a stored clean result in onCreate or from an
     * empty scan. It stops the counter and blocks the whitelist rescan in onActivityResult.
     */
    private boolean scanComplete = false;
    /**
     * Read from callbacks and delayed runnables, which return early once onDestroy has set it.
     */
    private volatile boolean destroyed = false;
    /**
     * Set when a non-empty scan result arrives; the next counter tick then jumps straight to the
     * target.
     */
    private boolean scanFinished = false;
    private boolean hasRecommend = false;
    /**
     * One-shot guard for startScan, cleared when a scan starts. Only onActivityResult sets it
     * again, so other callers cannot start a second scan until that happens.
     */
    private boolean needScan = true;
    /**
     * Set when state was restored; the next onResume then clears forceStopping instead of
     * rescanning.
     */
    private boolean restoredState = false;
    /**
     * True while a super acceleration force stop is in progress. onRocketFinished shows no result
     * while it is set, onResume rescans when it finds it set without restored state, and
     * updateCleanResult clears it.
     */
    private boolean forceStopping = false;
    private boolean menuRefreshPending = true;
    /**
     * Set by the super acceleration boost paths. showCompleteView then posts the fragment setup
     * and checks the interstitial once more before showing the fragment.
     */
    private boolean fromAccessOpen = false;
    /**
     * 跳转目标
     */
    public int jumpTarget = -1;
    /**
     * Set to "16" by the menu toggle and to "15" by the float button when the service is off.
     * onRestart and OpenAccessReceiver act only while it is non-empty, and onResume clears it
     * after onRestart has used it.
     */
    public String jumpSource = "";
    /**
     * Snapshot of the super acceleration state from onCreate and onStop; onRestart compares it
     * with the current state to decide on a toast.
     */
    private boolean superAccWasEnabled = false;
    private boolean recommendShown = false;
    /**
     * Set only in onScanFinished when accelerate mode finds nothing selected. In accelerate mode
     * the adapter's super flag also needs it.
     */
    private boolean superAccelerateOn = false;
    /**
     * Set by an accepted boost tap. It hides the floating tip and chooses the background report
     * event.
     */
    private boolean cleanClicked = false;
    /**
     * True between the interstitial's shown and closed callbacks; onResume skips its refresh block
     * meanwhile.
     */
    private boolean adShowing = false;
    /**
     * pendingShow and showAfterAd together let onResume show the complete view after the fast
     * interstitial from onCreate; both are cleared once that happens.
     */
    private boolean pendingShow = false;
    private boolean showAfterAd = false;
    /**
     * True from the start of adjustHeaderHeight until the header row is found; while it is true,
     * onResume retries the resize.
     */
    private boolean headerPrepared = false;
    /**
     * Two-slot buffer that SizeFormatter.splitForDisplay fills with the number text and the unit
     * text.
     */
    String[] cleanValues = new String[2];
    /**
     * Set by showCompleteView and never cleared in this class. Once true, the floating tip stays
     * hidden and setScanPercent keeps the top colour.
     */
    private boolean resultShown = false;
    private boolean receiverRegistered = false;
    /**
     * Set by the home-key receiver. onResume then hides the rocket, checks the five minute timeout
     * and clears it.
     */
    private boolean homeKeyPressed = false;
    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS only when its "reason" extra equals "homekey", and
     * then records the time of the press.
     */
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (SYSTEM_HOME_KEY.equals(reason)) {
                    markHomeKeyPressed();
                }
            }
        }
    };
    /**
     * Mirrors the stored guide flag; true keeps the guide overlay from being shown again.
     */
    public boolean guideShown = false;
    private long scanStartMillis = 0;

    /**
     * Starts all four timestamps at construction, so a report made before a later stage never
     * subtracts from zero.
     */
    public BoostActivity() {
        pageStartTime = System.currentTimeMillis();
        scanEndTime = System.currentTimeMillis();
        cleanStartTime = System.currentTimeMillis();
        resultTime = System.currentTimeMillis();
    }

    /**
     * pageStartTime is reset when a scan starts, scanEndTime when its result arrives,
     * cleanStartTime when a boost starts and resultTime in updateCleanResult; the reports send
     * their differences in milliseconds.
     */
    long pageStartTime, scanEndTime, cleanStartTime, resultTime;

    /**
     * Short text of the selected size, set after a scan and at the end of each flip, and later
     * sent as the used size in the result report.
     */
    String usedSizeText = "";

    /**
     * Time of the last accepted boost tap; taps within 1000 ms of it are dropped.
     */
    private long lastBoostClick = 0;
    /**
     * Set by OpenAccessReceiver when it restarts the activity; the next onResume then resumes the
     * boost and returns early.
     */
    private boolean resumeFromOpenAccess = false;

    /**
     * Lifts the dash by a quarter of the scroll distance, clamped between 0 and scrollRange -
     * fadingEdge, and puts it back once the header has scrolled past. Example: scrollY 200,
     * scrollRange 120 and fadingEdge 20 give min(50, 100) = 50, so the dash moves up 50 px; a
     * negative range gives 0. The floating tip is hidden after the result, when the adapter needs
     * no tip, at the top, or before it is measured. It shows only when the list is scrolled at
     * least its height minus the fading edge.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int offset = Math.max(Math.min(scrollY / (4), scrollRange - fadingEdge), 0);

        if (headerReady) {
            if (scrollY >= headerHeight - fadingEdge) {
                dashView.setTranslationY(0);
            } else {
                dashView.setTranslationY(-offset);
            }
        }

        if (processAdapter != null) {
            boolean needShowTip = processAdapter.shouldShowSuperTip();
            int floatSuperRecommandHeight = floatSuperRecommend.getHeight();

            if (DebugUtils.isDebug()) {
                NLog.e("TTTTT", "isNeedToShowSuperAccTips = %b , floatSuperRecommandHeight = %d , scrollY = %d,mRecyclerView.getCurrentScrollY() = %d", needShowTip, floatSuperRecommandHeight, scrollY, recyclerView.getCurrentScrollY());
            }

            if (resultShown) {
                //完成后也需要隐藏提示
                floatSuperRecommend.setVisibility(View.INVISIBLE);
            } else if (needShowTip) {
                if (scrollY == 0 || floatSuperRecommandHeight == 0) {
                    floatSuperRecommend.setVisibility(View.INVISIBLE);
                } else {
                    if (cleanClicked) {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }

                    if (scrollY >= floatSuperRecommandHeight - fadingEdge) {
                        floatSuperRecommend.setVisibility(View.VISIBLE);
                    } else {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                floatSuperRecommend.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Copies the top content height into the list's first row, the spacing header, and clears the
     * list container's BELOW rule, so the spacer row now keeps the first rows below the header.
     * When the header row is not bound yet, headerPrepared stays true and onResume tries again.
     */
    private void adjustHeaderHeight() {
        headerPrepared = true;
        headerHeight = topContent.getHeight();

        RecyclerView.ViewHolder headerHolder = recyclerView.findViewHolderForAdapterPosition(0);

        if (headerHolder != null) {
            ViewGroup.LayoutParams headerParams = headerHolder.itemView.getLayoutParams();
            headerParams.height = headerHeight;
            headerHolder.itemView.requestLayout();

            RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) recyclerViewLayout.getLayoutParams();
            listLp.addRule(RelativeLayout.BELOW, 0);
            headerReady = true;
            headerPrepared = false;
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public int computeExtraHeadOffsetsY() {
        return 0;
    }


    /**
     * Opens the detail dialog for a row and records the row in pendingProcess for onRestart. The
     * ignore and clean actions compare the checked size before and after: a drop to zero flips the
     * dash to the scan side, a rise from zero flips it to the result side, and any other change
     * refreshes the totals in place. Both then refresh the button, the list and the floating tip
     * text.
     */
    @Override
    public void onProcessItemClick(ProcessItemInfo holder, ProcessModel item) {
        this.pendingProcess = item;
        StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-进程详情页面"));
        ProcessActionDialog dlg = new ProcessActionDialog(this, item);
        dlg.setItemInfo(holder);
        dlg.setListener(new ProcessActionDialog.ProcessActionListener() {

            @Override
            public void onIgnore(ProcessModel model) {
                // Read before the removal, because the comparison below needs the size from before
                // ignoreProcess changed the selection.
                long lastCheckedSize = processAdapter.getCheckedSize();
                ignoreProcess(model);
                checkedSize = processAdapter.getCheckedSize();
                if (checkedSize == 0) {
                    if (lastCheckedSize != 0) {
                        startRotateToScan();
                    }
                } else {
                    if (lastCheckedSize == 0) {
                        startRotateToResult();
                    } else {
                        showScanTotals();
                    }
                }
                updateBoostButton();
                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-进程详情页面-加入白名单"));

                processAdapter.notifyDataSetChanged();

                if (floatSuperRecommend != null) {
                    TextView tipTv = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
                    SpannableString tip = processAdapter.getSuperTipText();
                    if (tip != null && tipTv != null) {
                        tipTv.setText(tip);
                    }
                }
            }

            // Starts the force stop for this one package. The row itself is dropped in onRestart
            // through pendingProcess when the user returns.
            @Override
            public void onForceStop(ProcessModel model) {
                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-进程详情页面-强行停止"));
                if (null != model) {
                    ForceStopManager.getInstance().forceStop(model.getPackageName(), BoostActivity.class, new ForceStopTask.ForceStopCallback() {
                        @Override
                        public void onUserLeave() {
                            if (DebugUtils.isDebug()) {
                                NLog.d(TAG, "onUserLeave");
                            }
                        }
                    });
                }
            }

            @Override
            public void onClean(ProcessModel model) {
                long lastCheckedSize = processAdapter.getCheckedSize();
                // true also sends this single process to CleanExecutor. removeProcess shows the
                // result view when no selection remains.
                removeProcess(model, true);

                checkedSize = processAdapter.getCheckedSize();
                if (checkedSize == 0) {
                    if (lastCheckedSize != 0) {
                        startRotateToScan();
                    }
                } else {
                    if (lastCheckedSize == 0) {
                        startRotateToResult();
                    } else {
                        showScanTotals();
                    }
                }
                updateBoostButton();

                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-进程详情页面-清理"));

                processAdapter.notifyDataSetChanged();

                if (floatSuperRecommend != null) {
                    TextView tipTv = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
                    SpannableString tip = processAdapter.getSuperTipText();
                    if (tip != null && tipTv != null) {
                        tipTv.setText(tip);
                    }
                }
            }
        });

        DialogManager.show(dlg);
    }

    /**
     * Rereads the selected and total sizes from the adapter, writes them to the dash and stores
     * the formatted total as the scan summary in BoostPrefs.
     */
    private void showScanTotals() {
        if (processAdapter != null) {
            checkedSize = processAdapter.getCheckedSize();
            SizeFormatter.splitForDisplay(checkedSize, cleanValues);
            numberText.setText(cleanValues[0]);
            unitText.setText(cleanValues[1]);
            totalScanSize = processAdapter.getTotalScanSize();
            infoText.setText(ResUtils.getString(R.string.boost_total_memory) + SizeFormatter.toDisplayString(totalScanSize));
            Log.d("BoostDebug", "BoostActivity-------mTotalScanSize----------------" + totalScanSize);
            BoostPrefs.getInstance().setScanSummary(SizeFormatter.toDisplayString(totalScanSize));
        }
    }

    /**
     * Posted to the handler, so showBoostResult runs after this callback returns. While a force
     * stop is in progress no result is shown here, and newState true sends "close_force_stop_app"
     * to the accessibility side.
     */
    @Override
    public void onRocketFinished(boolean newState, Object data) {
        if (!forceStopping) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showBoostResult();
                }
            });
        } else {
            if (newState) {
                AccessibilityUtils.sendEvent("close_force_stop_app", null);
            }
        }
    }


    /**
     * Registers the interstitial callbacks and preloads the result ad when it is enabled.
     * onInterstitialShown sets adShowing, which makes onResume skip its refresh.
     * onInterstitialClosed clears it and shows the complete view, and pendingShowValue overrides
     * the flag passed in.
     */
    public void initAdListener() {
        try {
            adListener = new AdCallbackManager.InterstitialAdCallback() {

                @Override
                public void onInterstitialLoaded(AdKey key) {

                }

                @Override
                public void onInterstitialShown(AdKey key) {
                    // The rocket is hidden here, 50 ms after the ad appears, only in super
                    // acceleration mode; otherwise checkInterstitialAd already hid it.
                    if (isSuperAccelerateEnabled()) {
                        //隐藏火箭
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rocketView.setVisibility(View.GONE);
                                RocketFloatManager.getInstance(BoostActivity.this).setFloatState(0);
                            }
                        }, 50);
                    }
                    adShowing = true;
                }

                @Override
                public void onInterstitialClosed(AdKey key) {
                    if (DebugUtils.isDebug()) {
                        Log.d("showComplete", TAG + "==onAdClosed");
                    }
                    adShowing = false;
                    showCompleteView(scanComplete, 0);
                }
            };

            AdCallbackManager.getInstance().addInterstitialCallback(adListener);
            // Requests the result interstitial ahead of time; checkInterstitialAd later fetches it
            // with the same key.
            if (AdConfigManager.getInstance().isInterstitialEnabled(3)) {
                AdManager.getInstance().requestAdNow(AdKey.INTERSTITIAL_RESULT_AD_KEY_POSITION1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an interstitial was fetched and showInterstitial accepted it;
     * showResultView then leaves the complete view to the close callback or onResume. A missing ad
     * is reported as a failed impression. With the ad disabled in config, any interstitialAd
     * fetched earlier is tried instead. Outside super acceleration the rocket and its float are
     * hidden first.
     */
    public boolean checkInterstitialAd() {
        if (!isSuperAccelerateEnabled()) {
            //结果页隐藏火箭
            rocketView.setVisibility(View.GONE);
            //隐藏悬浮窗
            RocketFloatManager.getInstance(this).setFloatState(0);
        }
        if (AdConfigManager.getInstance().isInterstitialEnabled(3)) {
            interstitialAd = AdManager.getInstance().getInterstitialAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_POSITION1, "3002");
            if (interstitialAd == null)
                AdViewTracker.getInstance().reportImpression(null, "3002", AdKey.INTERSTITIAL_RESULT_AD_KEY_POSITION1, false);
        }
        boolean ret = false;
        if (interstitialAd != null) {
            if (interstitialAd.showInterstitial("3002")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Launches the rocket once the removal animations of the visible rows have had time to run.
     * The delay is the last completely visible position times 100 ms plus the remove duration:
     * position 5 with a 250 ms duration gives 750 ms. With no fully visible row the position is
     * -1, so the delay is 100 ms shorter than the duration.
     */
    private void startRocketAnimation() {
        if (destroyed) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        recyclerView.setItemAnimator(itemAnimator);
        long rocketDelay = lastVisiblePosition * 100 + itemAnimator.getRemoveDuration();

        rocketView.setVisibility(View.VISIBLE);
        // Cleared so that onRocketFinished shows the result instead of waiting for a force stop.
        forceStopping = false;
        int rocketColor = ResUtils.getColor(R.color.boostengine_rocket_bg_90);
        rocketView.setBackgroundColor(rocketColor);
        rocketView.setIsStatic(false);
        rocketView.setRocketUpCallback(null);
        rocketView.startRocket(false, this, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    rocketView.launchRocket();
                }
            }
        }, rocketDelay);
    }

    /**
     * Hides the button and the list and opens the result with false, so updateCleanResult, not the
     * animation mode, fills the complete view.
     */
    public void showBoostResult() {
        if (destroyed) {
            return;
        }
        boostButton.setVisibility(View.GONE);
        recyclerViewLayout.setVisibility(View.GONE);
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "showComplete 1 showBoostResult");
        }
        showResultView(false);

    }

    /**
     * Restores the top colour on both the root layout and the title bar, replacing the rocket or
     * progress colour.
     */
    public void resetTopBackground() {
        int topBg = ResUtils.getColor(R.color.boostengine_main_top_color);
        rootLayout.setBackgroundColor(topBg);
        setTitleBarColor(topBg);
    }

    /**
     * The saved flags feed onCreate on recreation; the "checkdedSize" key must be spelled the same
     * there.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("force_stopping", forceStopping);
        outState.putLong("checkdedSize", checkedSize);
    }

    /**
     * Binds the views and sets the initial state. The button layout starts invisible and collapsed
     * to height 0; updateBoostButton and the end of a flip give it its default height. On a first
     * run with the guide not yet shown and accelerate mode off, touches are intercepted until the
     * scan ends.
     */
    private void initViews() {
        interceptLayout = (InterceptFrameLayout) findViewById(R.id.intercept_lay);
        topContent = (ViewGroup) findViewById(R.id.top_content);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        boostButton = (Button) findViewById(R.id.boost_btn);
        boostBtnLayout = (ViewGroup) findViewById(R.id.boost_btn_lay);
        if (BoostConfig.isEnabled()) {
            guideShown = BoostPrefs.getInstance().isGuideShown();
            boolean isAcceMode = BoostPrefs.getInstance().isAccelerateMode();
            if (!guideShown && !isAcceMode) {
                interceptLayout.setIntercept(true);
            }
        }

        boostBtnLayout.getLayoutParams().height = 0;
        boostBtnLayout.invalidate();

        boostButton.setVisibility(View.INVISIBLE);
        boostBtnLayout.setVisibility(View.INVISIBLE);

        // listView Container
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recyclerView);
        recyclerViewLayout = (ViewGroup) findViewById(R.id.recyclerViewLayout);

        // init headerView
        numberText = (TextView) findViewById(R.id.boost_view_number);
        unitText = (TextView) findViewById(R.id.boost_view_unit);
        releaseText = (TextView) findViewById(R.id.boost_right_release);
        infoText = (TextView) findViewById(R.id.boost_view_info);
        dashView = (RelativeLayout) findViewById(R.id.dashView_view_linear);
        dimLayout = findViewById(R.id.layout_dim);
        rocketView = (RocketAnimatorView) findViewById(R.id.rocket_anim_view);
        loadingFrame = (FrameLayout) findViewById(R.id.custom_loading_frame);
        completeView = (CompleteViewNew) findViewById(R.id.clean_complete);
        floatSuperRecommend = findViewById(R.id.float_super_recommand);
        floatSuperRecommend.setVisibility(View.INVISIBLE);
        floatSuperRecommend.setClickable(true);
        morePointView = findViewById(R.id.more_red_point);
        // setBackground exists from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            morePointView.setBackground(new RedPointDrawable());
        } else {
            morePointView.setBackgroundDrawable(new RedPointDrawable());
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (DebugUtils.isDebug()) {
                    NLog.e("TTTTT", "mRecyclerView.getScollYDistance() = %d", recyclerView.getScollYDistance());
                }
                // The tip is hidden at the very top of the list and after the result; showing it
                // is left to onScrollChanged.
                if (recyclerView.getScollYDistance() == 0 || resultShown) {
                    floatSuperRecommend.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }
        });

        gifView = (GifView) findViewById(R.id.gif);
        gameBoostIcon = (ImageView) findViewById(R.id.menu_action_game_boost);
        // The animated icon is sized to 24 dp and starts hidden; showResultView and onResume swap
        // it with the more icon on the result page when the feature switch allows.
        if (gifView != null) {
            gifView.setSize(DimenUtils.dp2px(24.0F), DimenUtils.dp2px(24.0F));
            gifView.setGifImage(getResources().openRawResource(R.drawable.boost_mobvista_ad_icon));
            gifView.setVisibility(View.GONE);
            gifView.setOnClickListener(this);
        }
        moreIcon = (ImageView) findViewById(R.id.menu_action_more);
        moreIcon.setOnClickListener(this);
    }

    /**
     * Order matters here: fromEntry is read before getFunEntry, and initViews runs before any view
     * is touched. A stored clean result for id 1 skips the scan and opens the complete view,
     * either behind the fast interstitial or directly. Otherwise memory figures are read, the list
     * is set up and the counter starts, while the scan waits for the first pre-draw pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromEntry = getIntent().getStringExtra("fromWhere");
        BoostEvent.functionEntry = getFunEntry();
        setContentView(R.layout.boost_activity_new);
        initViews();

        if (fromEntry != null && fromEntry.equals("boost_shortcut")) {
            FBPageEvent event = new FBPageEvent("5013", getScanResultPage(), "", "1");
            DataReportManager.getInstance().report(event);
        }

        registerHomeKeyReceiver();

        getSupportActionBar().b(true);
        getSupportActionBar().c(true);

        getSupportActionBar().a(new ColorDrawable(0));

        initAdListener();

        initPopupMenu();

        // Restores the flags saved in onSaveInstanceState; restoredState makes the next onResume
        // drop forceStopping instead of rescanning.
        if (savedInstanceState != null) {
            restoredState = true;
            forceStopping = savedInstanceState.getBoolean("force_stopping");
            checkedSize = savedInstanceState.getLong("checkdedSize");
        }

        // Passes a restored force stop on to EngineState.
        if (forceStopping) {
            EngineState.setForceStopping(1);
        }

        superAccWasEnabled = isSuperAccelerateEnabled();

        // 预加载推荐卡片
        RecommendManager.getInstance().preload(3);

        if (EngineState.hasCleanResult(1)) {
            scanComplete = true;

            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 2 onCreate");
            }
            // With the fast interstitial enabled, showResultView(true) is posted with pendingShow
            // set, so if an ad opens, onResume shows the complete view afterwards.
            if (AdConfigManager.getInstance().isFastInterstitialEnabled(3)
                    && FeatureSwitch.isEnabled(this, "intercept_fast_cpu")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingShow = true;
                        showResultView(true);
                    }
                });

            } else {
                showCompleteView(true, 300);
            }
        } else {
            scanComplete = false;
            totalMemory = MemoryUtils.getTotalMemory();
            availableMemory = MemoryUtils.getAvailableMemory();
            usedMemory = totalMemory - availableMemory;
            // Read now so the counter has a target while the scan runs.
            targetScanValue = MemoryUtils.getUsedPercent(1);
            initRecyclerViewAndAdapter();

            scanFinished = false;
            startCountAnimation();

            // Stays disabled until updateBoostButton enables it after the scan.
            boostButton.setEnabled(false);

            FBPageEvent event = new FBPageEvent(getPageEntry(), "3001", "", "1");
            DataReportManager.getInstance().report(event);

        }

        setPageTitle(R.string.boost_title_activity);

        // Shortcut entries load ads for page 16, every other entry for page 3.
        openAccessReceiver = registerOpenAccessReceiver(this);
        if (fromEntry != null && fromEntry.equals("boost_shortcut")) {
            AdManager.getInstance().loadForPage(16);
        } else {
            AdManager.getInstance().loadForPage(3);
        }
        if (NovaSdk.isAvailable()) {
            NovaSdk.getInstance();
            NovaSdk.prepare(getPageEntry(), "3001");
            NovaSdk.getInstance().load();
        }
    }

    /**
     * Category "finish" sets forceStopping and shows the result at once. A background task then
     * removes the stopped packages from the cached engine result and cleans the matching rows;
     * without a package list every row is cleaned. The list is copied first because
     * showBoostResult, through updateCleanResult, clears and nulls stoppedPackages.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;

        category = intent.getStringExtra("category");
        if ("finish".equals(category)) {
            forceStopping = true;
            stoppedPackages = intent.getStringArrayListExtra("stoped_pkgname_list");
            final List<String> stopped = stoppedPackages == null ? null : new ArrayList<String>(stoppedPackages);
            if (!isSuperAccelerateEnabled()) {
                // 隐藏悬浮窗
                RocketFloatManager.getInstance(this).setFloatState(0);
            }

            showBoostResult();
            TaskExecutors.execute(new Runnable() {

                @Override
                public void run() {
                    ProcessEngineResult result = (ProcessEngineResult) ProcessEngineHolder.getInstance().getResult(1);
                    if (result != null) {
                        if (stopped != null) {
                            for (String pkgname : stopped) {
                                result.removeProcess(pkgname);
                                // A missing adapter ends the whole task, including the packages
                                // still left in the loop.
                                if (processAdapter == null) {
                                    return;
                                }
                                List<ProcessModel> items = processAdapter.getProcessList();
                                List<ProcessModel> removed = new ArrayList<ProcessModel>();
                                if (items != null) {
                                    for (ProcessModel item : items) {
                                        if (pkgname.equals(item.getPackageName())) {
                                            removed.add(item);
                                        }
                                    }
                                }
                                cleanProcesses(removed);
                            }
                            // Returning here keeps the full-list clean below for intents that
                            // carry no package list.
                            return;
                        }
                        if (processAdapter != null) {
                            List<ProcessModel> items = processAdapter.getProcessList();

                            cleanProcesses(items);
                        }
                    }
                }
            });

        }
    }

    /**
     * Runs before onStart and onResume on a return to this page, so a jumpSource set before
     * leaving is still available here. With the service now enabled, the state becomes 3 and the
     * adapter's super flag is refreshed. Without it, accelerate mode with rows and no result still
     * boosts: directly when super acceleration is on, otherwise once the rocket rises.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onRestart mIsJumpToAcc = %b", jumpTarget);
        }
        BoostPrefs boostPrefs = BoostPrefs.getInstance();

        final boolean superAccOn = AccessibilityUtils.isServiceEnabled(this, getPackageName(),
                MonitorAccessibilityService.class.getName());

        updateMoreRedPoint();

        if (!TextUtils.isEmpty(jumpSource)) {
            if (superAccOn) {
                boostPrefs.setAccelerateState(3);
                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-开启超级加速"));

                // 进程列表
                if (processAdapter != null) {
                    boolean isSuperAcc = false;
                    if (!BoostPrefs.getInstance().isAccelerateMode()) {
                        isSuperAcc = BoostConfig.isEnabled();
                    } else {
                        isSuperAcc = BoostConfig.isEnabled() && superAccelerateOn;
                    }
                    processAdapter.setSuperAccelerate(isSuperAcc);
                    processAdapter.notifyDataSetChanged();
                }

                if (jumpSource.equals("16")) {
                    FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "22", "2", "打开超级加速");
                    DataReportManager.getInstance().report(event);
                }

                FBPageEvent event = new FBPageEvent(getPageEntry(), "3003", jumpSource, "1");
                DataReportManager.getInstance().report(event);
            } else {
                if (BoostPrefs.getInstance().isAccelerateMode() && !resultShown) {
                    if (processAdapter != null) {
                        List<ProcessModel> models = processAdapter.getProcessList();
                        if (models != null && !models.isEmpty()) {
                            if (isSuperAccelerateEnabled()) {
                                startRotateToResultNow();
                            } else {
                                rocketView.setVisibility(View.VISIBLE);
                                rocketView.reset();
                                rocketView.setIsStatic(false);
                                rocketView.setRocketUpCallback(new RocketCallbacks.RocketUpCallback() {
                                    @Override
                                    public void onRocketUp() {
                                        startRotateToResultNow();
                                    }
                                });
                                rocketView.startRocket(false, this, 0);
                            }
                        }
                    }
                }
            }
        }

        updateMenuItemUI();
        final boolean currentAcceleState = isSuperAccelerateEnabled();
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onRestart mPreAcceEnableState = %b, currentState = %b", superAccWasEnabled, currentAcceleState);
        }

        // A state changed since onStop shows the open or close toast, except when the mode was
        // turned on while the result with a type "10008" recommendation is showing.
        if (superAccWasEnabled != currentAcceleState) {
            if (!resultShown || !hasRecommend || superAccWasEnabled) {
                showSuperAccTip(superAccWasEnabled ? R.string.boost_super_acceleration_close_tip : R.string.boost_super_acceleration_open_tip);
            }
        }

        // pendingProcess is the row whose detail dialog was last opened. On return it is removed
        // from the list and from the engine cache when the app was force-stopped or no longer
        // runs. It is cleared in every case, so it is checked only once. Rotations here wait 300 ms.
        if (pendingProcess != null) {
            int state = ProcessStateUtils.getState(context, pendingProcess.getPackageName());
            if (state == ProcessStateUtils.STATE_RUNNING || !ProcessStateUtils.isRunning(context, pendingProcess.getPackageName())) {
                if (processAdapter != null) {
                    long lastCheckedSize = processAdapter.getCheckedSize();
                    processAdapter.removeItem(pendingProcess);

                    checkedSize = processAdapter.getCheckedSize();
                    if (checkedSize == 0) {
                        if (lastCheckedSize != 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startRotateToScan();
                                }
                            }, 300);
                        }
                    } else {
                        if (lastCheckedSize == 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startRotateToResult();
                                }
                            }, 300);
                        } else {
                            showScanTotals();
                        }
                    }

                }

                try {
                    ProcessEngineResult result = (ProcessEngineResult) ProcessEngineHolder.getInstance().getResult(1);
                    if (result != null) {
                        result.removeProcess(pendingProcess.getPackageName());
                    }
                } catch (Exception e) {
                    if (DebugUtils.isDebug()) {
                        NLog.printStackTrace(e);
                    }
                }
            }
        }
        pendingProcess = null;

        // Refreshes the button label and visibility for the state found on return.
        updateBoostButton();

        if (completeView != null) {
            completeView.refresh();
        }

        if (processAdapter != null) {
            if (floatSuperRecommend != null) {
                TextView tipTv = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
                SpannableString tip = processAdapter.getSuperTipText();
                if (tip != null && tipTv != null) {
                    tipTv.setText(tip);
                }
            }

            processAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks the label from the super acceleration state, then overrides it with the finish text
     * when nothing is selected. The button is enabled here in every case, and the layout gets its
     * default height only after a scan result has arrived.
     */
    private void updateBoostButton() {
        if (processAdapter != null) {
            checkedSize = processAdapter.getCheckedSize();
        }
        boostButton.setEnabled(true);
        boostButton.setOnClickListener(this);

        if (isSuperAccelerateEnabled()) {
            boostButton.setText(R.string.boostengine_super_acceleration);
        } else {
            boostButton.setText(R.string.boost_acceleration);
        }

        if (checkedSize == 0) {
            boostButton.setText(R.string.boost_btn_finish);
        }

        if (hasScanResult) {
            boostButton.setVisibility(View.VISIBLE);
            boostBtnLayout.setVisibility(View.VISIBLE);
            boostBtnLayout.getLayoutParams().height = ResUtils.getDimensionPixelSize(R.dimen.boost_state_scale_btn_lay_default_height);
            boostBtnLayout.requestLayout();
        }
    }

    /**
     * Snapshot taken when the page leaves view and compared in onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        superAccWasEnabled = isSuperAccelerateEnabled();
    }

    /**
     * Request 1 is the whitelist page opened by openWhiteList. A changed whitelist before the
     * result resets the counter and scans again; needScan is set first because startScan returns
     * without it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "onActivityResult mNeedUpdateData requestCode =%d", requestCode);
        }
        switch (requestCode) {
            case 1:
                if (resultCode == PWLActivity.RESULT_CHANGED && !scanComplete) {
                    if (DebugUtils.isDebug()) {
                        NLog.d(TAG, "onActivityResult mNeedUpdateData");
                    }
                    needScan = true;
                    progressCount = 0;
                    scanFinished = false;
                    targetScanValue = MemoryUtils.getUsedPercent(1);
                    releaseText.setVisibility(View.GONE);
                    infoText.setText(R.string.boost_used);

                    startCountAnimation();

                    if (DebugUtils.isDebug()) {
                        NLog.d(TAG, "onActivityResult startScan");
                    }

                    startScan();
                }

                break;

            case cleanRequestCode:
                if (AccessibilityState.isEnabled()) {
                    addShortcut();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The refresh block is skipped while an interstitial is on screen. A restored instance only
     * drops its force-stop flag; a live one that was force stopping scans again. jumpTarget and
     * jumpSource are cleared here, after onRestart has used them. A restart by OpenAccessReceiver
     * resumes the boost and returns before the home-key timeout check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DebugUtils.isDebug()) {
            Log.d("showComplete", TAG + "==onResume--start");
        }
        if (!adShowing) {
            if (isSuperAccelerateEnabled()) {
                boostButton.setText(R.string.boostengine_super_acceleration);
            } else {
                boostButton.setText(R.string.boost_acceleration);
            }

            guideShown = BoostPrefs.getInstance().isGuideShown();
            if (guideShown && dimLayout != null) {
                dimLayout.setVisibility(View.GONE);
            }

            AppIconLoader.getInstance().clearMemoryCache();

            // Retries the header resize that found no bound header row earlier.
            if (!headerReady && headerPrepared) {
                adjustHeaderHeight();
            }

            if (restoredState) {
                restoredState = false;
                forceStopping = false;
            } else if (forceStopping) {
                forceStopping = false;
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "onResume startScan");
                }
                startScan();
            }

            // A home key press since the last resume rebuilds the options menu, hides the rocket
            // and its float, and shows the button layout again.
            if (homeKeyPressed) {
                refreshOptionsMenu();

                rocketView.setVisibility(View.GONE);
                RocketFloatManager.getInstance(this).setFloatState(0);
                boostBtnLayout.setVisibility(View.VISIBLE);
            }

            updateMenuItemUI();
            PageSessionManager.getInstance().onPageResume();

            jumpTarget = -1;
            jumpSource = null;

            if (resumeFromOpenAccess) {
                if (!resultShown) {
                    resumeBoost();
                }
                resumeFromOpenAccess = false;
                return;
            }

            checkHomeKeyTimeout();
            if (processAdapter != null) {
                processAdapter.notifyDataSetChanged();
            }
            homeKeyPressed = false;

            // On the result page the animated icon replaces the more icon when the feature switch
            // is on; otherwise the more icon shows.
            if (gifView != null && moreIcon != null) {
                //加载结果页才显示广告图标
                if (resultShown && FeatureSwitch.isEnabled(this, "boost_mobvista")) {
                    gifView.setVisibility(View.VISIBLE);
                    moreIcon.setVisibility(View.GONE);
                } else {
                    gifView.setVisibility(View.GONE);
                    moreIcon.setVisibility(View.VISIBLE);
                }
            }

            if (DebugUtils.isDebug()) {
                NLog.d("FullAd", "super.onResume() end");
            }
        }

        // Both flags are needed: pendingShow comes from the fast path in onCreate, showAfterAd
        // from an ad opened by showResultView.
        if (pendingShow && showAfterAd) {
            showCompleteView(scanComplete, 0);
            showAfterAd = false;
            pendingShow = false;
        }

        // Paired with the unregister in onPause, so background events are reported only while this
        // page is in front.
        AppStateMonitor.getInstance().register(appStateListener);

        if (DebugUtils.isDebug()) {
            Log.d("showComplete", TAG + "==onResume--end");
        }
    }

    /**
     * After a home key press, a stored press time older than 5 minutes restarts the page. Example:
     * pressed at elapsed 1,000,000 ms and resumed at 1,400,000 ms gives 400,000 > 300,000, so the
     * stored time is cleared, this instance finishes and a new one starts. -1 means no time was
     * stored.
     */
    private void checkHomeKeyTimeout() {
        if (homeKeyPressed) {
            long timestamp = SystemClock.elapsedRealtime();
            long backgroundMillis = BoostPrefs.getInstance().getBackgroundTime();
            if (backgroundMillis != -1L) {
                long left = timestamp - backgroundMillis;
                if (left > 5 * 60 * 1000) {
                    BoostPrefs.getInstance().clearBackgroundTime();
                    finish();

                    Intent intent = new Intent(context, BoostActivity.class);
                    ActivityLauncher.start(context, intent);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStateMonitor.getInstance().unregister(appStateListener);

    }

    /**
     * Reports going to the background: event "5" while getCurrentPageId gives "3001", or event "9"
     * after a boost tap while the result is not shown and super acceleration is off.
     */
    private AppStateMonitor.AppStateListener appStateListener = new AppStateMonitor.AppStateListener() {

        @Override
        public void onEnterBackground() {
            if ("3001".equals(getCurrentPageId())) {
                BoostEvent event = new BoostEvent(getFunEntry(), "5", getAccFlag());
                DataReportManager.getInstance().report(event);
            } else if (cleanClicked && !resultShown && !isSuperAccelerateEnabled()) {
                BoostEvent event = new BoostEvent(getFunEntry(), "9", getAccFlag());
                DataReportManager.getInstance().report(event);
            }
        }
    };

    /**
     * The flag is set even when registration throws, so a later unregister tries once and swallows
     * its own error.
     */
    private void registerHomeKeyReceiver() {
        if (!receiverRegistered) {
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeKeyReceiver, filter);
            } catch (Exception e) {
            }
            receiverRegistered = true;
        }
    }

    private void unregisterHomeKeyReceiver() {
        if (receiverRegistered) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
            }
            receiverRegistered = false;
        }
    }

    /**
     * Uses elapsedRealtime, so the timeout in checkHomeKeyTimeout does not depend on the wall
     * clock.
     */
    private void markHomeKeyPressed() {
        homeKeyPressed = true;
        long timestamp = SystemClock.elapsedRealtime();
        BoostPrefs.getInstance().setBackgroundTime(timestamp);
    }

    /**
     * destroyed is set before the handler queue is cleared, so runnables that still run return
     * early, and the scan callback is cleared on the engine. The interstitial callback is removed
     * and the ad destroyed after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onDestroy");
        }
        completeFragment = null;
        if (gifView != null) {
            gifView.setRun(false);
            gifView = null;
        }
        destroyed = true;

        if (processScanner != null) {
            processScanner.setScanCallback(null);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        BoostPrefs.getInstance().clearBackgroundTime();
        homeKeyPressed = false;
        unregisterHomeKeyReceiver();

        AppIconLoader.getInstance().clearMemoryCache();
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        if (openAccessReceiver != null) {
            ReceiverUtils.unregister(this, openAccessReceiver);
            openAccessReceiver = null;
        }
        super.onDestroy();
        if (adListener != null) {
            AdCallbackManager.getInstance().removeInterstitialCallback(adListener);
        }
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
        }
    }

    /**
     * Inflates the overflow menu and builds a focusable PopupWindow, sized by measureMenuWidth and
     * a fixed height, that a touch outside dismisses. When the shortcut tab already exists, its
     * item shows as added and is disabled.
     */
    private void initPopupMenu() {
        menuView = LayoutInflater.from(this).inflate(R.layout.boost_item_menu_popup_window, null, false);
        View redPointView = menuView.findViewById(R.id.super_accelerate_red_point);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            redPointView.setBackground(new RedPointDrawable());
        } else {
            redPointView.setBackgroundDrawable(new RedPointDrawable());
        }

        TextView one = (TextView) menuView.findViewById(R.id.white_list_text_one);
        one.setOnClickListener(this);

        View subLayTwo = menuView.findViewById(R.id.boost_list_text_two_lay);
        subLayTwo.setOnClickListener(this);

        shortcutLayout = menuView.findViewById(R.id.boost_list_text_three_lay);
        shortcutLayout.setOnClickListener(this);

        shortcutIcon = (ImageView) menuView.findViewById(R.id.boost_shortcut_added);
        boolean isTabAdded = BoostTabManager.isTabAdded(BoostTabManager.TAB_SHORTCUT);
        if (isTabAdded) {
            updateShortcutIcon(true);
            shortcutLayout.setEnabled(false);
        }

        int menuWidth = measureMenuWidth(one, subLayTwo, shortcutLayout);
        int menuHeight = ResUtils.getDimensionPixelSize(R.dimen.boost_menu_popup_height);

        menuPopup = new PopupWindow(menuView, menuWidth, menuHeight, true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(0));
        menuPopup.setAnimationStyle(R.style.menu_anim);
        menuPopup.setOutsideTouchable(true);
    }

    /**
     * Measures each item without constraints: a group counts 12 dp plus its children's widths, a
     * plain view its width plus 10 px. The widest wins, capped at 80% of the screen. Example:
     * children of 40, 200 and 24 px at density 2 give 24 + 264 = 288 px, under the 576 px cap of a
     * 720 px screen.
     */
    private int measureMenuWidth(View... items) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;

        for (View item : items) {
            if (item instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) item;
                int width = DensityUtils.dp2px(this, 12.0F);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    width += child.getMeasuredWidth();
                }
                maxWidth = Math.max(maxWidth, width);
            } else {
                item.measure(widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, item.getMeasuredWidth() + 10);
            }
        }

        return Math.min(maxWidth, (int) (displayMetrics.widthPixels * 0.8));
    }

    /**
     * Creates the adapter and its header wrapper, then defers attaching them and starting the scan
     * to the first pre-draw pass, when the list has been measured. In accelerate mode the super
     * flag needs superAccelerateOn as well as BoostConfig; otherwise BoostConfig alone decides.
     */
    private void initRecyclerViewAndAdapter() {

        itemAnimator = new ProcessItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        scrollRange = getResources().getDimensionPixelOffset(R.dimen.boost_normal_max_top_translationY);
        processAdapter = new ProcessAdapter(this);
        boolean isSuperAcc = false;
        if (!BoostPrefs.getInstance().isAccelerateMode()) {
            isSuperAcc = BoostConfig.isEnabled();
        } else {
            isSuperAcc = BoostConfig.isEnabled() && superAccelerateOn;
        }
        processAdapter.setSuperAccelerate(isSuperAcc);
        // Reports the tip exposure when the adapter wants the super acceleration tip.
        if (processAdapter.shouldShowSuperTip()) {
            FBPageEvent event = new FBPageEvent(getPageEntry(), "3002", "7", "1");
            DataReportManager.getInstance().report(event);
        }

        recyclerView.setScrollViewCallbacks(this);
        final BaseHeaderAdapter baseHeaderAdapter = new BaseHeaderAdapter(1, 0, processAdapter) {

            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // The header is a spacing row; adjustHeaderHeight later sets its height to that of
                // the top content.
                return new SpacingHeaderHolder(inflater, parent, R.layout.boost_item_header_spacing);
            }
        };

        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // Removed first, so this setup runs once.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                // init topVIew
                topContent = (FrameLayout) findViewById(R.id.top_content);

                recyclerView.setAdapter(baseHeaderAdapter);
                layoutManager = new CustomGridLayoutManager(BoostActivity.this);
                recyclerView.setLayoutManager(layoutManager);

                boostButton.setOnClickListener(BoostActivity.this);
                if (processAdapter != null) {
                    processAdapter.setProcessListener(BoostActivity.this);
                    processAdapter.setUpdateListener(BoostActivity.this);
                }

                // Read here, after measuring, for the scroll thresholds.
                fadingEdge = recyclerView.getVerticalFadingEdgeLength();

                // Scrolling stays off until a flip starts or onDashChange finds nothing selected.
                layoutManager.setScrollEnabled(false);

                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "mRecyclerView addOnPreDrawListener startScan");
                }
                startScan();

                // Returning false cancels this frame's draw; the next pass draws with the adapter
                // attached.
                return false;
            }
        });
    }

    /**
     * Places the guide card 5 dp below the top content, measured against the root's on-screen
     * position. Example: header bottom at 600 px and root top at 75 px at density 3 give a top
     * margin of 525 + 15 = 540 px. Any exception hides the overlay instead.
     */
    private void showGuideOverlayFlow() {
        try {
            View recommandLayout = dimLayout.findViewById(R.id.layout_recommand);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            Rect topHeaderRect = new Rect();
            topContent.getGlobalVisibleRect(topHeaderRect);

            Rect rootRect = new Rect();
            rootLayout.getGlobalVisibleRect(rootRect);
            params.topMargin = topHeaderRect.bottom - rootRect.top + DensityUtils.dp2px(BaseApplication.getContext(), 5.0F);

            params.leftMargin = DensityUtils.dp2px(BaseApplication.getContext(), 5.0F);
            params.rightMargin = DensityUtils.dp2px(BaseApplication.getContext(), 5.0F);
            recommandLayout.setLayoutParams(params);

            showGuideOverlay(recommandLayout);
        } catch (Exception e) {
            dimLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any touch on the dim layer dismisses it and stores that the guide was shown, and the touch
     * is consumed. The card is revealed 250 ms later.
     */
    private void showGuideOverlay(final View recommandLayout) {
        dimLayout.setVisibility(View.VISIBLE);
        dimLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!guideShown) {
                    BoostPrefs.getInstance().setGuideShown(true);
                    guideShown = true;
                }
                if (dimLayout.getVisibility() == View.VISIBLE) {
                    dimLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealView(recommandLayout);
            }
        }, 250);
    }

    /**
     * From API 21 the card is revealed by a 500 ms circle grown from its centre to its diagonal;
     * older versions show it at once. The text animation follows either way. The tip line is
     * hidden when there is no adapter or no tip text.
     */
    private void revealView(final View recommandLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(recommandLayout,
                    (recommandLayout.getLeft() + recommandLayout.getRight()) / 2,
                    (recommandLayout.getTop() + recommandLayout.getBottom()) / 2,
                    0,
                    (float) Math.hypot(recommandLayout.getWidth(), recommandLayout.getHeight()));
            recommandLayout.setVisibility(View.VISIBLE);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    animateGuideText();
                }
            });
        } else {
            recommandLayout.setVisibility(View.VISIBLE);
            animateGuideText();
        }

        TextView tipTv = (TextView) dimLayout.findViewById(R.id.tv_super_acc_tip2);
        if (processAdapter != null) {
            SpannableString tip = processAdapter.getSuperTipText();
            if (tip != null) {
                tipTv.setText(tip);
            } else {
                tipTv.setVisibility(View.GONE);
            }
        } else {
            tipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fades in the description and the close icon over 250 ms, then fades in the finger and slides
     * it toward the enable button over 500 ms, using on-screen rectangles measured after the fade.
     */
    private void animateGuideText() {
        final ImageView delIv = (ImageView) dimLayout.findViewById(R.id.iv_delete);
        delIv.setVisibility(View.VISIBLE);
        TextView descTv = (TextView) dimLayout.findViewById(R.id.tv_desc);
        descTv.setText(ResUtils.getString(R.string.boost_super_accelearte_guide));
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(descTv, "alpha", new float[]{0f, 1f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(delIv, "alpha", new float[]{0, 1});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.play(anim1).with(anim2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Button btn = (Button) dimLayout.findViewById(R.id.btn_enable_now2);
                Rect topRect = new Rect();
                btn.getGlobalVisibleRect(topRect);
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "topRect top = %d, bottom = %d", topRect.top, topRect.bottom);
                }
                Rect cardRect = new Rect();
                CardView cardView = (CardView) dimLayout.findViewById(R.id.cv_super_root);
                cardView.getGlobalVisibleRect(cardRect);
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "card view  top = %d, bottom = %d", cardRect.top, cardRect.bottom);
                }

                ImageView superFingerIv = (ImageView) dimLayout.findViewById(R.id.iv_super_acc_guide);
                superFingerIv.setVisibility(View.VISIBLE);

                Rect fingerRect = new Rect();
                superFingerIv.getGlobalVisibleRect(fingerRect);

                AnimatorSet set = new AnimatorSet();
                ObjectAnimator a2 = ObjectAnimator.ofFloat(superFingerIv, "translationY",
                        new float[]{fingerRect.top, topRect.bottom - fingerRect.top - btn.getMeasuredHeight() / 2});
                a2.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator a1 = ObjectAnimator.ofFloat(superFingerIv, "alpha", new float[]{0, 1});
                set.play(a1).with(a2);
                set.setDuration(500);
                set.start();
            }
        });
    }

    private void startCountAnimation() {
        if (destroyed) {
            return;
        }

        if (scanComplete) {
            return;
        }

        // Each tick adds 0 to 3, because nextDouble() stays below 1 and the cast truncates the
        // product. The next tick follows 75 ms later. With a target of 60 the mean step of 1.5
        // needs about 40 ticks, roughly 3 s. Once a finished scan sets scanFinished, the next tick
        // jumps straight to the target, so the display always ends on targetScanValue.
        progressCount += (int) (random.nextDouble() * 4);
        if (progressCount < targetScanValue && !scanFinished) {
            setScanPercent(progressCount);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startCountAnimation();
                }
            }, 75);
        } else {
            setScanPercent(targetScanValue);
        }
    }

    /**
     * Shows the percentage, then animates the background and title bar over 1 s from the current
     * colour to the one ProgressColorUtil gives for it; the cast assumes the root background is a
     * ColorDrawable. Once the result shows, the top colour is set at once, and a running animation
     * stops writing because its listener checks resultShown.
     */
    public void setScanPercent(int percent) {
        this.numberText.setText(String.valueOf(percent));
        this.unitText.setText("%");

        int topColor = ResUtils.getColor(R.color.boostengine_main_top_color);
        if (resultShown) {
            rootLayout.setBackgroundColor(topColor);
            setTitleBarColor(topColor);
        } else {
            int newBg = ProgressColorUtil.getColor(percent, false, "4");
            if (colorAnimator != null) {
                colorAnimator.cancel();
            }
            colorAnimator = ValueAnimator.ofInt(((ColorDrawable) rootLayout.getBackground()).getColor(), newBg);
            colorAnimator.setDuration(1000);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (!resultShown) {
                        rootLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                        setTitleBarColor((Integer) animator.getAnimatedValue());
                    }
                }
            });
            colorAnimator.start();
        }
    }

    /**
     * Returns unless needScan is set and the adapter exists. It clears the list, shows the loading
     * frame and starts a new BoostEngine. The result is filtered in the callback and posted to the
     * front of the handler queue, ahead of queued counter ticks. An exception while filtering is
     * only printed, leaving the loading frame up.
     */
    private void startScan() {
        if (!needScan || processAdapter == null) {
            return;
        }
        reportBoostEvent("1");
        pageStartTime = System.currentTimeMillis();

        processAdapter.setData(null);
        processAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        loadingFrame.setVisibility(View.VISIBLE);
        needScan = false;

        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "start--ord--start--scanGame");
        }

        processScanner = new BoostEngine(BaseApplication.getContext(), BoostEngineConfig.getDefault());

        processScanner.startScan(new BoostEngine.ProcessScanCallback() {

            @Override
            public void onScanResult(int requestId, Object data) {
                scanEndTime = System.currentTimeMillis();
                try {
                    final List<ProcessModel> candidates = filterProcesses(data);

                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            hasScanResult = true;
                            onScanFinished(candidates);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Keeps processes that are not system processes and exceed 10.24 in getMemorySize units. High
     * priority ones pass at once; others need a whitelist type that is not excluded and counts as
     * a candidate. The kept list is sorted by ProcessComparator. Anything but a
     * ProcessEngineResult with a list gives null, which onScanFinished treats like an empty scan.
     */
    public static List<ProcessModel> filterProcesses(Object data) {
        if (data instanceof ProcessEngineResult) {

            List<ProcessModel> models = ((ProcessEngineResult) data).getProcessList();
            if (models != null) {
                List<ProcessModel> candidates = new ArrayList<ProcessModel>();
                for (ProcessModel model : models) {
                    if (model.isSystem) {
                        continue;
                    }

                    if (model.getMemorySize() <= 10.24) {
                        continue;
                    }

                    final int whiteListType = WhiteListManager.getInstance().getWhiteListType(1,
                            model.getPackageName());
                    if (model.isHighPriority()) {
                        candidates.add(model);
                    } else if (!ProcessFilter.isExcluded(whiteListType)) {
                        if (ProcessFilter.isCandidate(whiteListType)) {
                            candidates.add(model);
                        }
                    }
                }

                Collections.sort(candidates, new ProcessComparator());
                return candidates;
            }
        }
        return null;
    }

    /**
     * Main-thread end of a scan. A null or empty list ends the flow on the complete view.
     * Otherwise the adapter is filled, the counter is stopped through scanFinished, and the dash
     * change follows 150 ms later. In accelerate mode with a non-zero checkedSize the boost starts
     * by itself: directly when super acceleration is on, otherwise through the rocket.
     */
    public void onScanFinished(List<ProcessModel> items) {
        if (destroyed) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "scanProcessFinish2UI isDestroyed = true, return");
            }
            return;
        }
        refreshOptionsMenu();

        long current = Calendar.getInstance().getTimeInMillis();
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "scanProcessFinish2UI distance time = %d", (current - scanStartMillis));
        }

        // On the empty path this uses the totalScanSize from before, 0 on a first scan.
        String totalScanSizeStr = SizeFormatter.toShortString(totalScanSize);
        if (items == null || items.isEmpty()) {
            scanComplete = true;
            BoostPrefs.getInstance().addCleanedCount(0);

            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 3 scanProcessFinish2UI");
            }
            showResultView(scanComplete);
            FBPageEvent event = new FBPageEvent(getPageEntry(), "3001", "3", "1");
            DataReportManager.getInstance().report(event);
            reportScanEvent("2", "0", totalScanSizeStr);
        } else {
            if (processAdapter != null) {
                processAdapter.setData(items);
                processAdapter.notifyDataSetChanged();
                checkedSize = processAdapter.getCheckedSize();
                bindEnableButton();

                if (items.size() != 0) {
                    BoostPrefs.getInstance().addCleanedCount(items.size());
                }

                // Outside accelerate mode the exposure report uses "3007" for an empty selection
                // and "3002" otherwise, the same choice getScanResultPage makes.
                if (!BoostPrefs.getInstance().isAccelerateMode()) {
                    long selectedSize = processAdapter.getCheckedSize();

                    String pageId = "3002";
                    if (selectedSize == 0) {
                        pageId = "3007";
                    }

                    FBPageEvent event = new FBPageEvent(getPageEntry(), pageId, "", "1");
                    DataReportManager.getInstance().report(event);
                }

                totalScanSize = processAdapter.getTotalScanSize();
                NetworkStats.getInstance().record(processAdapter.getCheckedSize());

                usedSizeText = SizeFormatter.toShortString(processAdapter.getCheckedSize());
                totalScanSizeStr = SizeFormatter.toShortString(totalScanSize);
                reportScanEvent("2", usedSizeText, totalScanSizeStr);
            }

            BoostPrefs.getInstance().setScanSummary(totalScanSizeStr);
            recyclerView.scrollToPosition(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scanFinished = true;

            // The number's minimum width is set to its text size so short values don't shrink the
            // dash.
            int textSize = (int) numberText.getPaint().getTextSize();
            numberText.setMinWidth(textSize);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onDashChange();
                }
            }, 150);
        }

        interceptLayout.setIntercept(false);

        // With something selected, accelerate mode boosts without a tap: the button layout is
        // hidden, the rocket colours the page, and the boost starts directly under super
        // acceleration or once the rocket rises. With nothing selected it only turns on
        // superAccelerateOn and sets the adapter's super flag from BoostConfig.
        if (BoostPrefs.getInstance().isAccelerateMode()) {
            if (checkedSize != 0) {
                boostBtnLayout.setVisibility(View.GONE);
                boolean needShowRocketIntro = false;
                if (!isSuperAccelerateEnabled()) {
                    //暴露超级加速引导
                    FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(), "9", "2");
                    DataReportManager.getInstance().report(event);
                    // The guide tap toggles super acceleration; if the service was already on, it
                    // hides the rocket and boosts at once.
                    rocketView.showGuide(ResUtils.getString(R.string.boostengine_start_super_boost), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean superAccOn = AccessibilityUtils.isServiceEnabled(BoostActivity.this,
                                            getPackageName(), MonitorAccessibilityService.class.getName());
                                    rocketView.reset();
                                    toggleSuperAccelerate();
                                    rocketView.hideGuide();
                                    if (superAccOn) {
                                        rocketView.setVisibility(View.GONE);
                                        startRotateToResultNow();
                                    }

                                    FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(),
                                            "10", "2");
                                    DataReportManager.getInstance().report(event);
                                }
                            }
                    );
                    needShowRocketIntro = true;
                }

                rocketView.setVisibility(View.VISIBLE);
                int rocketColor = ResUtils.getColor(R.color.boostengine_rocket_bg_90);
                rocketView.setBackgroundColor(rocketColor);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int rocketColor = ResUtils.getColor(R.color.boostengine_rocket_bg_90);
                        rootLayout.setBackgroundColor(rocketColor);
                        setTitleBarColor(rocketColor);
                    }
                });

                if (isSuperAccelerateEnabled()) {
                    startRotateToResultNow();
                } else {
                    rocketView.setVisibility(View.VISIBLE);

                    rocketView.setIsStatic(needShowRocketIntro);
                    rocketView.setRocketUpCallback(new RocketCallbacks.RocketUpCallback() {
                        @Override
                        public void onRocketUp() {

                            // isDestroyed exists from API 17, so older versions check the
                            // destroyed flag instead.
                            if (isFinishing()) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (destroyed) {
                                    return;
                                }
                            } else {
                                if (isDestroyed()) {
                                    return;
                                }
                            }
                            startRotateToResultNow();
                        }
                    });

                    hidePopupAndRefresh();

                    rocketView.startRocket(false, this, 0);
                }
            } else {
                superAccelerateOn = true;

                boolean isSuperAcc = true;
                if (!BoostPrefs.getInstance().isAccelerateMode()) {
                    isSuperAcc = BoostConfig.isEnabled();
                } else if (!BoostConfig.isEnabled() || !superAccelerateOn) {
                    isSuperAcc = false;
                }
                processAdapter.setSuperAccelerate(isSuperAcc);
            }
        }
    }

    /**
     * Starts the boost without a tap, as accelerate mode and onRestart do. It stores in
     * EngineState whether every row was selected. Then it either force stops the selected packages
     * through the accessibility side and the float view, or cleans the rows with CleanExecutor and
     * launches the rocket after the same delay startRocketAnimation uses. The background returns
     * to the top colour 300 ms later.
     */
    private void startRotateToResultNow() {
        List<ProcessModel> items = processAdapter.getProcessList();
        if (items != null && !items.isEmpty()) {
            if (processAdapter.getSelectedProcesses() != null
                    && processAdapter.getSelectedProcesses().size() >= items.size()) {
                BoostPrefs.getInstance().addCleanedCount(processAdapter.getSelectedProcesses().size() - items.size());
            }

            topContent.animate().translationY(0).setDuration(100).start();
            List<ProcessModel> selected = processAdapter.getSelectedProcesses();
            EngineState.setCleanResult(1, null);
            EngineState.resetState(1);
            BoostConfig.setLastScanTime(System.currentTimeMillis());
            // EngineState gets true only when every listed row is selected, false otherwise.
            if (selected != null && selected.size() == items.size()) {
                EngineState.setCleanResult(1, true);
            } else {
                EngineState.setCleanResult(1, false);
            }

            if (isSuperAccelerateEnabled()) {
                forceStopping = true;
                fromAccessOpen = true;
                cleanStartTime = System.currentTimeMillis();

                ArrayList<String> pkgList = new ArrayList<String>();
                // This app's own package is left out of the force-stop list.
                for (ProcessModel item : selected) {
                    if (!getPackageName().equals(item.getPackageName())) {
                        pkgList.add(item.getPackageName());
                    }
                }

                hidePopupAndRefresh();
                RocketFloatManager.getInstance(this).showFloat(pkgList.size(), BoostActivity.class,
                        R.layout.boost_lay_rocket_float_view, 0);
                AccessibilityUtils.sendEvent("force_stop", pkgList);
            } else {
                forceStopping = false;
                hidePopupAndRefresh();
                cleanStartTime = System.currentTimeMillis();
                cleanProcesses(items);
                // The null animator keeps the row reset from animating; the removal animator is
                // set back before the rocket delay is computed.
                recyclerView.setItemAnimator(null);
                processAdapter.setData(items);
                processAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                recyclerView.setItemAnimator(itemAnimator);
                long rocketDelay = lastVisiblePosition * 100 + itemAnimator.getRemoveDuration();

                rocketView.setVisibility(View.VISIBLE);
                forceStopping = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            rocketView.launchRocket();
                        }
                    }
                }, rocketDelay);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int topColor = ResUtils.getColor(R.color.boostengine_main_top_color);
                    rootLayout.setBackgroundColor(topColor);
                    setTitleBarColor(topColor);
                }
            }, 300);
        }
    }

    /**
     * Enlarges the number, hides the loading frame and, with a selection, flips to the result side
     * 1 s later. With nothing selected there is no flip, so the header resize, scrolling, touch
     * release and button update happen here instead.
     */
    private void onDashChange() {
        if (destroyed) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "dashChange isDestroyed = true, return");
            }
            return;
        }

        numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(R.dimen.boost_clean_value_size_complete));

        loadingFrame.setVisibility(View.GONE);

        checkedSize = processAdapter.getCheckedSize();
        if (checkedSize != 0) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startRotateToResult();
                }

            }, 1000);

        } else {
            adjustHeaderHeight();
            layoutManager.setScrollEnabled(true);
            interceptLayout.setIntercept(false);
            updateBoostButton();
        }
    }

    /**
     * Copies the rows into a new request, so later adapter changes don't alter it, and adds their
     * count to the cleaned total. A null or empty list still sends an empty request. Type 1 and
     * key 1 match the id used with EngineState and ProcessEngineHolder.
     */
    private void cleanProcesses(List<ProcessModel> processes) {
        if (processes != null && processes.size() != 0) {
            BoostPrefs.getInstance().addCleanedCount(processes.size());
        }
        CleanParams cleanParams = new CleanParams();
        cleanParams.type = 1;
        CleanRequest cleanRequest = new CleanRequest();
        cleanRequest.processes = new ArrayList<ProcessModel>();
        if (processes != null) {
            cleanRequest.processes.addAll(processes);
        }
        cleanParams.requests.put(1, cleanRequest);
        new CleanExecutor(this, cleanParams).execute(new CleanExecutor.CleanResultCallback());
    }

    /**
     * Boost taps within 1 s of the last accepted one are dropped: taps at 0 ms and 600 ms run only
     * the first, and one at 1100 ms runs again. The super acceleration item toggles the mode and
     * then sets the floating tip from the current scroll position. The more icon, checked on its
     * own below, toggles the popup and hides the red point for states 2 and 3.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.boost_btn) {
            if (System.currentTimeMillis() - lastBoostClick < 1000) {
                return;
            }
            cleanClicked = true;
            lastBoostClick = System.currentTimeMillis();
            onBoostClicked();
            BoostStats.report(SpaceApplication.getContext(), 1L, true);

        } else if (id == R.id.white_list_text_one) {
            openWhiteList();

        } else if (id == R.id.boost_list_text_two_lay) {
            toggleSuperAccelerate();
            bindEnableButton();

            if (processAdapter != null) {
                boolean needShowTip = processAdapter.shouldShowSuperTip();
                int floatSuperRecommandHeight = floatSuperRecommend.getHeight();
                if (resultShown) {
                    //完成后也需要隐藏提示
                    floatSuperRecommend.setVisibility(View.INVISIBLE);
                } else if (needShowTip) {
                    if (floatSuperRecommandHeight == 0) {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                        return;
                    }
                    if (cleanClicked) {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }
                    int currentSy = recyclerView.getCurrentScrollY();

                    if (currentSy >= floatSuperRecommandHeight - fadingEdge) {
                        floatSuperRecommend.setVisibility(View.VISIBLE);
                    } else {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }

                } else {
                    floatSuperRecommend.setVisibility(View.INVISIBLE);
                }
            }

        } else if (id == R.id.boost_list_text_three_lay) {
            addShortcut();
        } else if (id == R.id.gif) {
            MobvistaManager.getInstance().init(this);
        }

        if (R.id.menu_action_more == id) {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                int hOffset = ResUtils.getDimensionPixelSize(R.dimen.boostengine_pwl_16dp);
                int vOffset = ResUtils.getDimensionPixelSize(R.dimen.boost_menu_popup_padding_top_new);

                switch (BoostPrefs.getInstance().getAccelerateState()) {
                    case 2:
                    case 3:
                        menuView.findViewById(R.id.super_accelerate_red_point).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                updateMenuItemUI();

                try {
                    if (!isFinishing()) {
                        // Not shown while finishing; other failures are caught below.
                        menuPopup.showAtLocation(getAnchorView(), Gravity.TOP | Gravity.END, hOffset, vOffset);
                        PopupManager.getInstance().add(menuPopup);
                    }

                    boolean isTabAdded = BoostTabManager.isTabAdded(BoostTabManager.TAB_SHORTCUT);
                    if (isTabAdded) {
                        updateShortcutIcon(true);
                        shortcutLayout.setEnabled(false);
                    } else {
                        updateShortcutIcon(false);
                        shortcutLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    if (DebugUtils.isDebug()) {
                        NLog.printStackTrace(e);
                    }
                }

                FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "18", "2");
                DataReportManager.getInstance().report(event);
            }

        }

    }

    /**
     * Adds the shortcut tab, marks it added in the menu and disables the item, so the tab is not
     * added twice from here.
     */
    private void addShortcut() {
        BoostTabManager.getInstance().addTab();
        updateShortcutIcon(true);

        shortcutLayout.setEnabled(false);
        BoostTabManager.reportTabAdded();
        FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "23", "2", "120");
        DataReportManager.getInstance().report(event);
    }

    private void updateShortcutIcon(boolean added) {
        if (added) {
            shortcutIcon.setImageResource(R.drawable.boost_onetab_right);
        } else {
            shortcutIcon.setImageResource(R.drawable.boost_onetab_add);
        }
    }

    private void showSuperAccTip(int resId) {
        ToastUtils.show(resId);
    }

    /**
     * Marks the guide as seen before the tip opens, so the overlay doesn't come back.
     */
    public void showSuperAccGuideTip() {
        BoostPrefs.getInstance().setGuideShown(true);
        guideShown = true;
        String tip = ResUtils.getString(R.string.base_super_accelearte_recommand_tips);
        AccessibilityUtils.showSuperTip(this, R.drawable.base_super_acce_icon, tip, false);
    }

    /**
     * Flips the dash toward the selected size with a 300 ms decelerating 3D rotation from 360 to
     * 180 degrees around its centre; fillAfter keeps the last frame. onRotate swaps the texts part
     * way. The start resizes the header and enables scrolling; the end shows the release text,
     * possibly the guide overlay, and the button.
     */
    private void startRotateToResult() {
        if (destroyed) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "applyRotation isDestroyed = true, return");
            }
            return;
        }

        showingResult = true;

        pivotX = dashView.getWidth() / 2f;
        pivotY = dashView.getHeight() / 2f;
        rotateAnimation = new Rotate3dAnimation(360, 180, pivotX, pivotY);
        rotateAnimation.setDuration(300);
        rotating = true;
        rotateAnimation.setRotateListener(this);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                adjustHeaderHeight();
                layoutManager.setScrollEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                releaseText.setVisibility(View.VISIBLE);
                if (BoostConfig.isEnabled()) {
                    guideShown = BoostPrefs.getInstance().isGuideShown();
                    boolean accelerateMode = BoostPrefs.getInstance().isAccelerateMode();
                    if (!guideShown && !accelerateMode) {
                        showGuideOverlayFlow();
                    } else {
                        dimLayout.setVisibility(View.GONE);
                    }
                } else {
                    dimLayout.setVisibility(View.GONE);
                }
                interceptLayout.setIntercept(false);
                boostBtnLayout.setVisibility(View.VISIBLE);
                boostBtnLayout.getLayoutParams().height = ResUtils.getDimensionPixelSize(R.dimen.boost_state_scale_btn_lay_default_height);
                boostBtnLayout.requestLayout();
                updateBoostButton();
                usedSizeText = SizeFormatter.toShortString(checkedSize);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        dashView.startAnimation(rotateAnimation);
    }

    /**
     * The same rotation as startRotateToResult, toward the used percentage. The end hides the
     * release text and leaves the button to the callers.
     */
    private void startRotateToScan() {
        if (destroyed) {
            NLog.d(TAG, "applyRotation isDestroyed = true, return");
            return;
        }

        showingResult = false;

        pivotX = dashView.getWidth() / 2f;
        pivotY = dashView.getHeight() / 2f;
        rotateAnimation = new Rotate3dAnimation(360, 180, pivotX, pivotY);
        rotateAnimation.setDuration(300);
        rotating = true;
        rotateAnimation.setRotateListener(this);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                adjustHeaderHeight();
                layoutManager.setScrollEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                releaseText.setVisibility(View.GONE);
                if (BoostConfig.isEnabled()) {
                    guideShown = BoostPrefs.getInstance().isGuideShown();
                    boolean accelerateMode = BoostPrefs.getInstance().isAccelerateMode();
                    if (!guideShown && !accelerateMode) {
                        showGuideOverlayFlow();
                    } else {
                        dimLayout.setVisibility(View.GONE);
                    }
                } else {
                    dimLayout.setVisibility(View.GONE);
                }
                interceptLayout.setIntercept(false);
                boostBtnLayout.setVisibility(View.VISIBLE);
                boostBtnLayout.getLayoutParams().height = ResUtils.getDimensionPixelSize(R.dimen.boost_state_scale_btn_lay_default_height);
                boostBtnLayout.requestLayout();
                usedSizeText = SizeFormatter.toShortString(checkedSize);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        dashView.startAnimation(rotateAnimation);
    }

    /**
     * Called for each frame of a flip. Once interpolatedTime passes 0.5, the texts are swapped a
     * single time and rotating is cleared. The result side rereads sizes from the adapter; the
     * scan side shows targetScanValue.
     */
    @Override
    public void onRotate(float interpolatedTime) {
        if (!rotating) {
            return;
        }

        if (interpolatedTime > 0.5f) {

            if (showingResult) {

                if (processAdapter != null) {
                    checkedSize = processAdapter.getCheckedSize();
                    totalScanSize = processAdapter.getTotalScanSize();
                }
                SizeFormatter.splitForDisplay(checkedSize, cleanValues);
                numberText.setText(cleanValues[0]);
                unitText.setText(cleanValues[1]);
                releaseText.setVisibility(View.VISIBLE);
                int w = (int) unitText.getPaint().getTextSize();
                unitText.setSingleLine();
                unitText.setMinWidth(w);
                infoText.setGravity(Gravity.CENTER_HORIZONTAL);
                infoText.setText(
                        ResUtils.getString(R.string.boost_total_memory) + SizeFormatter.toDisplayString(totalScanSize));
                rotating = false;

            } else {

                // The scan side shows the stored target rather than a new memory reading.
                numberText.setText(String.valueOf(targetScanValue));
                unitText.setText("%");
                int w = (int) unitText.getPaint().getTextSize();
                unitText.setSingleLine();
                unitText.setMinWidth(w);
                releaseText.setVisibility(View.VISIBLE);
                infoText.setText(ResUtils.getString(R.string.boost_used));
                infoText.setGravity(Gravity.CENTER_HORIZONTAL);

                rotating = false;

            }

        }
    }

    /**
     * Adjusts checkedSize by one row instead of rereading the adapter. Example: with 300 selected,
     * unchecking a 300 row gives 0, reports "11" and flips to the scan side; checking a 120 row
     * from 0 reports "12" and flips to the result side; other changes only rewrite the number and
     * unit.
     */
    @Override
    public void onProcessCheckedChanged(boolean selected, ProcessModel item) {
        long lastCheckedSize = checkedSize;
        if (selected) {
            checkedSize += item.getMemorySize();
        } else {
            checkedSize -= item.getMemorySize();
        }
        SizeFormatter.splitForDisplay(checkedSize, cleanValues);
        if (checkedSize == 0) {
            if (lastCheckedSize != 0) {

                FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(), "11", "2");
                DataReportManager.getInstance().report(event);

                startRotateToScan();
            }
        } else {
            if (lastCheckedSize == 0) {
                FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(), "12", "2");
                DataReportManager.getInstance().report(event);
                startRotateToResult();
            } else {
                numberText.setText(cleanValues[0]);
                unitText.setText(cleanValues[1]);
            }
        }
        updateBoostButton();
    }

    /**
     * Loads the recommendations with argument 3 and caches them. A type "10008" entry sets
     * hasRecommend, which limits the super acceleration toasts. A null result is not cached, so
     * the next call asks again.
     */
    public List getRecommendList() {
        if (recommendList == null) {
            // 推荐卡片
            recommendList = RecommendManager.getInstance().getRecommends(3);
            if (recommendList != null && !recommendList.isEmpty()) {
                for (RecommendDisplayBean displayBean : recommendList) {
                    if ("10008".equals(displayBean.type)) {
                        hasRecommend = true;
                    }
                }
            }
        }

        return recommendList;
    }

    /**
     * Hands the list to the complete view even when null; the loop after it only logs.
     */
    private void showRecommendView() {
        if (destroyed) {
            return;
        }

        completeView.setRecommends(recommendList);
        completeView.setTypeFrom(101);
        if (recommendList == null) {
            return;
        }
        for (RecommendDisplayBean recommendBean : recommendList) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "showRecommandView bean = %s", recommendBean);
            }
        }
    }

    /**
     * scanResult is stored in pendingShowValue so that a later showCompleteView uses this value,
     * even when called from onInterstitialClosed or onResume with another flag. When an
     * interstitial is shown, the complete view waits for it.
     */
    private void showResultView(boolean scanResult) {
        pendingShowValue = scanResult;

        if (BoostStateChecker.getInstance(getApplicationContext()).isEnabled()) {
            gameBoostIcon.setVisibility(View.VISIBLE);
            gameBoostIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBoostActivity.start(BoostActivity.this);
                }
            });
        }

        if (gifView != null && moreIcon != null) {
            if (FeatureSwitch.isEnabled(this, "boost_mobvista")) {
                gifView.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            }
        }

        completeView.setVisibility(View.VISIBLE);
        rocketView.setVisibility(View.GONE);
        if (checkInterstitialAd()) {
            //广告弹出
            showAfterAd = true;
        } else {
            //无广告
            showAfterAd = false;
            showCompleteView(scanResult, 0);
        }
    }

    /**
     * Puts the page into its result state: the complete view shows, the rocket hides, resultShown
     * is set, the top colour returns and recommendations are passed on once. pendingShowValue wins
     * over scanResult; true selects the animation mode, false the cleaned figures.
     */
    private void showCompleteView(boolean scanResult, int delay) {
        if (DebugUtils.isDebug()) {
            Log.d("showComplete", TAG + "==showComplete: start=======" + System.currentTimeMillis());
        }
        if (pendingShowValue != null) {
            scanResult = pendingShowValue;
        }

        if (gifView != null && moreIcon != null) {
            if (FeatureSwitch.isEnabled(this, "boost_mobvista")) {
                gifView.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            }
        }
        completeView.setVisibility(View.VISIBLE);
        rocketView.setVisibility(View.GONE);
        resultShown = true;

        hidePopupAndRefresh();
        getRecommendList();
        resetTopBackground();

        if (!recommendShown) {
            showRecommendView();
            recommendShown = true;
        }

        dashView.clearAnimation();

        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "show mCleanComplete layout, hide suggest clean layout");
        }

        if (scanResult) {
            showCompleteAnimation();
        } else {
            updateCleanResult();
        }

        // The null check makes fragment creation and the result report happen once per activity
        // instance.
        if (completeFragment == null) {
            completeFragment = CompleteFragment.newInstance(3);
            completeFragment.setEntry(entryInfo);

            if (fromEntry != null && fromEntry.equals("boost_shortcut")) {
                completeFragment.setOperation(16);
            } else {
                completeFragment.setOperation(3);
            }

            // After a super acceleration boost the fragment setup is posted and the interstitial
            // fetched again; the fragment opens here only when no ad opens, and the float state is
            // reset then.
            if (fromAccessOpen) {
                completeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        completeFragment.setResultPageId(getScanResultPage());
                        completeFragment.setPageSession("3003");
                        if (DebugUtils.isDebug()) {
                            NLog.i(TAG, "showComplete 4 超级加速开启");
                        }
                        NovaSdk.displayState = 2;
                        fromAccessOpen = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshOptionsMenu();
                            }
                        }, 3000);

                        if (AdConfigManager.getInstance().isInterstitialEnabled(3)) {
                            interstitialAd = AdManager.getInstance().getInterstitialAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_POSITION1, "3002");
                            if (interstitialAd == null)
                                AdViewTracker.getInstance().reportImpression(null, "3002", AdKey.INTERSTITIAL_RESULT_AD_KEY_POSITION1, false);
                        }
                        if (interstitialAd == null || !interstitialAd.showInterstitial("3002")) {
                            RocketFloatManager.getInstance(BoostActivity.this).setFloatState(0);
                            completeView.showFragment(getSupportFragmentManager(), completeFragment);
                        }
                    }
                }, 0);

            } else {
                completeFragment.setResultPageId(getScanResultPage());
                completeFragment.setPageSession("3003");
                completeFragment.setExtraInfo("");
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "showComplete 5 普通加速");
                }
                NovaSdk.displayState = 2;
                // The options menu is rebuilt 3 s after the result opens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshOptionsMenu();
                    }
                }, 3000);
                completeView.showFragment(getSupportFragmentManager(), completeFragment);
            }

            AppIconLoader.getInstance().clearMemoryCache();
            RateManager.onBoostCompleted();
            // 展示结果页上报
            BoostEvent event = new BoostEvent(getFunEntry(), "12", getAccFlag());
            DataReportManager.getInstance().report(event);
            if (DebugUtils.isDebug()) {
                Log.d("showComplete", TAG + "==showComplete: end=======" + System.currentTimeMillis());
            }
        }
    }

    /**
     * "3007" when nothing is selected, otherwise "3002"; used as the page id in reports.
     */
    private String getScanResultPage() {
        return (checkedSize == 0) ? "3007" : "3002";
    }

    private void showCompleteAnimation() {
        completeView.setResultMode(false, true);
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * The freed size comes from the adapter with the stopped packages; when a package list was
     * given and that yields 0, the selected size is shown instead. The percentage is cleaned * 100
     * / usedMemory in integer division, then kept between 1 and 99: 300 of 2000 gives 15%, while 5
     * of 2000 gives 0 and becomes 1%. The result report sends the time since cleanStartTime.
     */
    private void updateCleanResult() {
        if (processAdapter != null) {
            long cleanedSize = processAdapter.calculateCleaned(stoppedPackages, forceStopping);
            if (stoppedPackages != null) {
                if (cleanedSize == 0) {
                    cleanedSize = checkedSize;
                }
                stoppedPackages.clear();
                stoppedPackages = null;
            }
            forceStopping = false;
            SizeFormatter.splitForDisplay(cleanedSize, cleanValues);

            completeView.setResultMode(false, false);
            completeView.setCleanedValue(cleanValues[0]);
            completeView.setCleanedUnit(cleanValues[1]);
            int percent = Math.round(cleanedSize * 100L / usedMemory);

            // 释放百分比最小值1%
            if (percent < 1) {
                percent = 1;
            }

            if (percent >= 100) {
                percent = 99;
            }

            String info = percent + "% " + ResUtils.getString(R.string.result_boost_ram_free);
            completeView.setBoostInfo(info);
            resultTime = System.currentTimeMillis();

            String costTime = String.valueOf(resultTime - cleanStartTime);
            reportResultEvent(usedSizeText, SizeFormatter.toShortString(totalScanSize), costTime,
                    SizeFormatter.toShortString(checkedSize), String.valueOf(percent) + "%");
        }
    }


    /**
     * Dismisses the menu and, when the cached engine result still holds processes, stores false as
     * the clean result for id 1. The float and the accessibility view are hidden and the back
     * press is reported. A null fromEntry finishes at once and consumes the back; a shortcut entry
     * opens the main activity and clears fromEntry before the default handling.
     */
    @Override
    public boolean handleBack() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }

        ProcessEngineResult processEngineResult = (ProcessEngineResult) ProcessEngineHolder
                .getInstance().getResult(1);
        if (null != processEngineResult) {
            List<ProcessModel> list = processEngineResult.getProcessList();
            if (list != null && !list.isEmpty()) {
                // 返回清空上次状态
                EngineState.setCleanResult(1, false);
            }
        }

        RocketFloatManager.getInstance(this).setFloatState(0);
        AccessibilityUtils.sendEvent("hide_force_stop_view", null);

        reportBackEvent();
        if (fromEntry == null) {
            finish();
            return true;
        } else if (fromEntry.equals("boost_shortcut")) {
            Class cls;
            try {
                // Resolved by name at run time; when the class is missing the error is only
                // printed and the default back handling still runs.
                cls = Class.forName("com.ralrobex.spaceplus.main.MainActivity");
                Intent intent = new Intent(this, cls);
                startActivity(intent);
                fromEntry = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.handleBack();
    }

    /**
     * Checks the complete view first, then the loading frame, then falls back to the scan result
     * page, so a visible complete view wins over a loading frame left visible.
     */
    private String getCurrentPageId() {
        if (completeView.getVisibility() == View.VISIBLE) {
            return "3003";
        } else if (loadingFrame.getVisibility() == View.VISIBLE) {
            return "3001";
        } else {
            return getScanResultPage();
        }
    }

    /**
     * With clean true the process is also cleaned. False only drops the row, as ignoreProcess
     * does after whitelisting. Once the selection is empty, the result view is shown.
     */
    private void removeProcess(ProcessModel model, boolean clean) {
        if (processAdapter == null || model == null) {
            return;
        }
        processAdapter.removeItem(model);
        if (clean) {
            CleanParams cleanParams = new CleanParams();
            cleanParams.type = 1;
            CleanRequest cleanRequest = new CleanRequest();
            cleanRequest.processes = new ArrayList<ProcessModel>();
            cleanRequest.processes.add(model);
            cleanParams.requests.put(1, cleanRequest);
            CleanExecutor executor = new CleanExecutor(this, cleanParams);
            executor.execute(new CleanExecutor.CleanResultCallback());
        }

        if (processAdapter.getSelectedProcesses() != null && processAdapter.getSelectedProcesses().size() == 0) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 6 removeProcess");
            }
            showResultView(true);
        }
    }

    /**
     * Whitelists first, drops the row without cleaning it, then shows a toast with the app name.
     */
    public void ignoreProcess(ProcessModel model) {
        addToWhitelist(model);
        removeProcess(model, false);

        showIgnoreTip(model.getAppName());
    }

    private void addToWhitelist(ProcessModel model) {
        if (model != null) {
            WhiteListManager.getInstance().addItem(1, model);
        }
    }

    private void showIgnoreTip(String name) {
        String ignored = StringUtils.format(getString(R.string.boost_tag_pm_ignore_tip), name);
        Toast.makeText(BaseApplication.getContext(), ignored, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 1 is matched in onActivityResult to rescan after a whitelist change.
     */
    private void openWhiteList() {
        StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-白名单展示次数"));
        FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "19", "2");
        DataReportManager.getInstance().report(event);
        Intent intent = new Intent(this, PWLActivity.class);
        intent.putExtra("PWLActivity", getCurrentPageId());
        ActivityLauncher.startForResult(BoostActivity.this, intent, 1);
        menuPopup.dismiss();
    }

    /**
     * Counts the tap in boost_num and resets the background 300 ms later. With nothing selected
     * the result opens in animation mode. Otherwise the clean result is stored, and either the
     * selected packages other than this app are force stopped through the accessibility side, or
     * the rows are cleaned and the rocket starts 300 ms later.
     */
    private void onBoostClicked() {
        StatisticsUtils.logEvent(StatisticsUtils.encodeKey("Boost_Clean"));
        BoostTabManager.getInstance().recordBoost();
        BoostPrefs boostPrefs = BoostPrefs.getInstance();
        int boostNum = boostPrefs.getInt("boost_num", 0);
        boostNum++;
        boostPrefs.putInt("boost_num", boostNum);
        floatSuperRecommend.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int topColor = ResUtils.getColor(R.color.boostengine_main_top_color);
                rootLayout.setBackgroundColor(topColor);
                setTitleBarColor(topColor);
            }
        }, 300);

        if (checkedSize == 0) {

            FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(), "13", "2");
            DataReportManager.getInstance().report(event);

            showResultView(true);
        } else {
            if (processAdapter != null) {
                List<ProcessModel> items = processAdapter.getProcessList();
                if (items != null && !items.isEmpty()) {
                    if (processAdapter.getSelectedProcesses() != null
                            && processAdapter.getSelectedProcesses().size() >= items.size()) {
                        BoostPrefs.getInstance().addCleanedCount(
                                processAdapter.getSelectedProcesses().size() - items.size());
                    }

                    topContent.animate().translationY(0).setDuration(100).start();
                    List<ProcessModel> selected = processAdapter.getSelectedProcesses();
                    EngineState.setCleanResult(1, null);
                    EngineState.resetState(1);
                    BoostConfig.setLastScanTime(System.currentTimeMillis());
                    if (selected != null && selected.size() == items.size()) {
                        EngineState.setCleanResult(1, true);
                    } else {
                        EngineState.setCleanResult(1, false);
                    }

                    if (isSuperAccelerateEnabled()) {
                        forceStopping = true;
                        fromAccessOpen = true;
                        cleanStartTime = System.currentTimeMillis();

                        ArrayList<String> pkgList = new ArrayList<String>();
                        for (ProcessModel item : selected) {
                            if (!getPackageName().equals(item.getPackageName())) {
                                pkgList.add(item.getPackageName());
                            }
                        }
                        RocketFloatManager.getInstance(this).showFloat(pkgList.size(), BoostActivity.class,
                                R.layout.boost_lay_rocket_float_view, 0);
                        AccessibilityUtils.sendEvent("force_stop", pkgList);
                        //超级加速进入清理
                        StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-超级加速界面展示次数"));
                    } else {
                        forceStopping = false;
                        hidePopupAndRefresh();
                        cleanStartTime = System.currentTimeMillis();
                        cleanProcesses(items);
                        recyclerView.setItemAnimator(null);
                        processAdapter.setData(items);
                        processAdapter.notifyDataSetChanged();

                        recyclerView.scrollToPosition(0);

                        // 延迟展现
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startRocketAnimation();
                            }
                        }, 300);
                    }

                }

                FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(), "2", "2");
                DataReportManager.getInstance().report(event);
            }
        }
    }

    /**
     * Runs from onResume after OpenAccessReceiver restarted the page before the result. With rows
     * and a selection it stores the clean result, and only with super acceleration on does it
     * force stop the selected packages. The background is reset 300 ms later and the boost is
     * reported.
     */
    private void resumeBoost() {
        cleanStartTime = System.currentTimeMillis();
        if (processAdapter != null && checkedSize != 0) {
            List<ProcessModel> items = processAdapter.getProcessList();
            if (items == null || items.size() == 0) {
                return;
            }
            topContent.animate().translationY(0).setDuration(100).start();
            List<ProcessModel> selected = processAdapter.getSelectedProcesses();
            EngineState.setCleanResult(1, null);
            EngineState.resetState(1);

            if (selected != null && selected.size() == items.size()) {
                EngineState.setCleanResult(1, true);

            } else {
                EngineState.setCleanResult(1, false);
            }

            if (isSuperAccelerateEnabled()) {
                forceStopping = true;
                ArrayList<String> pkgList = new ArrayList<String>();
                String pkgname = getPackageName();
                for (ProcessModel item : selected) {
                    if (!pkgname.equals(item.getPackageName())) {
                        pkgList.add(item.getPackageName());
                    }
                }
                hidePopupAndRefresh();
                RocketFloatManager.getInstance(this).showFloat(pkgList.size(), BoostActivity.class,
                        R.layout.boost_lay_rocket_float_view, 0);
                AccessibilityUtils.sendEvent("force_stop", pkgList);

                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-超级加速界面展示次数"));
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int topColor = ResUtils.getColor(R.color.boostengine_main_top_color);
                    rootLayout.setBackgroundColor(topColor);
                    setTitleBarColor(topColor);
                }
            }, 300);

            FBPageEvent event = new FBPageEvent(getPageEntry(), getScanResultPage(), "2", "2");
            DataReportManager.getInstance().report(event);
        }
    }

    /**
     * Service off: the state becomes 2, the guide tip shows, and jumpTarget 2 with jumpSource "16"
     * let onRestart finish the switch when the user returns. Service on: state 3 turns off to 2,
     * any other state turns on to 3, and then the adapter and menu follow. In each case the red
     * point and popup are hidden and the complete view refreshed.
     */
    private void toggleSuperAccelerate() {
        boolean superAccOn = AccessibilityUtils.isServiceEnabled(this, getPackageName(),
                MonitorAccessibilityService.class.getName());
        BoostPrefs boostPrefs = BoostPrefs.getInstance();
        if (!superAccOn) {
            showSuperAccGuideTip();
            boostPrefs.setAccelerateState(2);
            jumpTarget = 2;
            jumpSource = "16";
            StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-开启超级加速-进入辅助服务"));

            FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "21", "2", "打开超级加速");
            DataReportManager.getInstance().report(event);
        } else {

            if (boostPrefs.getAccelerateState() == 3) {
                showSuperAccTip(R.string.boost_super_acceleration_close_tip);
                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-关闭超级加速"));
                boostPrefs.setAccelerateState(2);
                FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "20", "2", "关闭超级加速");
                DataReportManager.getInstance().report(event);
            } else {
                if (!resultShown || !hasRecommend) {
                    showSuperAccTip(R.string.boost_super_acceleration_open_tip);
                }

                StatisticsUtils.logEvent(StatisticsUtils.encodeKey("内存加速-开启超级加速"));
                boostPrefs.setAccelerateState(3);
                FBPageEvent event = new FBPageEvent(getPageEntry(), getCurrentPageId(), "22", "2", "打开超级加速");
                DataReportManager.getInstance().report(event);
            }

            // 进程列表
            if (processAdapter != null) {
                boolean isSuperAcc = false;
                if (!BoostPrefs.getInstance().isAccelerateMode()) {
                    isSuperAcc = BoostConfig.isEnabled();
                } else {
                    isSuperAcc = BoostConfig.isEnabled() && superAccelerateOn;
                }
                processAdapter.setSuperAccelerate(isSuperAcc);
                processAdapter.notifyDataSetChanged();
            }

            updateMenuItemUI();
        }
        morePointView.setVisibility(View.GONE);
        menuPopup.dismiss();

        if (completeView != null) {
            completeView.refresh();
        }
    }

    /**
     * Names the menu item after the current super acceleration state and refreshes the boost
     * button along with it.
     */
    public void updateMenuItemUI() {
        TextView tv2 = (TextView) menuView.findViewById(R.id.white_list_text_two);
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "updateSuperAccelerateMenuItemUI");
        }

        if (isSuperAccelerateEnabled()) {
            tv2.setText(R.string.boost_menu_action_white_list_two);
        } else {
            tv2.setText(R.string.boost_menu_action_white_list_two2);
        }

        updateBoostButton();
    }

    /**
     * Shortcut entries report "4"; others use entryInfo.pageEntry.
     */
    public String getPageEntry() {
        if ("4".equals(getFunEntry())) {
            return "4";
        }
        return entryInfo.pageEntry;
    }

    /**
     * A shortcut launch overrides the function entry with "4".
     */
    public String getFunEntry() {
        String funEntry = entryInfo.funEntry;
        if (fromEntry != null && fromEntry.equals("boost_shortcut")) {
            funEntry = "4";
        }
        return funEntry;
    }

    private void reportBoostEvent(String pageId) {
        BoostEvent event = new BoostEvent(getFunEntry(), pageId, getAccFlag());
        DataReportManager.getInstance().report(event);
    }

    /**
     * The elapsed value is scanEndTime minus pageStartTime, in milliseconds.
     */
    private void reportScanEvent(String pageId, String usedSize, String totalScanSize) {
        BoostEvent event = new BoostEvent(getFunEntry(), pageId, String.valueOf(scanEndTime - pageStartTime), usedSize,
                totalScanSize, getAccFlag());
        DataReportManager.getInstance().report(event);
    }

    /**
     * Action "8" with super acceleration on, "7" otherwise; the scan duration is sent together
     * with the clean cost and the freed percentage.
     */
    private void reportResultEvent(String usedSize, String totalScanSize, String costTime, String cleanSize,
                                   String releasePercent) {
        String action = "7";
        if (isSuperAccelerateEnabled()) {
            action = "8";
        }
        BoostEvent event = new BoostEvent(getFunEntry(), action, String.valueOf(scanEndTime - pageStartTime), usedSize, totalScanSize, costTime,
                cleanSize, releasePercent, getAccFlag());
        DataReportManager.getInstance().report(event);
    }

    /**
     * "1" when super acceleration is on, "2" otherwise.
     */
    private String getAccFlag() {
        return (isSuperAccelerateEnabled()) ? "1" : "2";
    }

    /**
     * Needs both the accessibility service enabled and the stored state 3. State 2, which is set
     * when the mode is turned off or while the service is still off, gives false.
     */
    public static boolean isSuperAccelerateEnabled() {
        int superState = BoostPrefs.getInstance().getAccelerateState();
        return AccessibilityUtils.isServiceEnabled(BaseApplication.getContext(), BaseApplication.getContext().getPackageName(),
                MonitorAccessibilityService.class.getName()) && superState == 3;
    }

    /**
     * Stay time is in milliseconds. It runs from page start for the scan page and from scan end for
     * the result pages. Other pages are not reported.
     */
    @Override
    protected void onPageEnd() {
        super.onPageEnd();
        String pageId = getCurrentPageId();
        long currentTime = System.currentTimeMillis();
        long stayMillis = 0;
        if ("3001".equals(pageId)) {
            stayMillis = currentTime - pageStartTime;
        } else if ("3007".equals(pageId) || "3002".equals(pageId)) {
            stayMillis = currentTime - scanEndTime;
        } else {
            return;
        }

        PageTimeEvent event = new PageTimeEvent(getPageEntry(), pageId, String.valueOf(stayMillis));
        DataReportManager.getInstance().report(event);
    }

    /**
     * 返回上报
     */
    private void reportBackEvent() {
        // Records the current page as preEntry and saves entryInfo under this class's name;
        // leaving from "3001" also reports event "4".
        StatisticsUtils.logEvent(StatisticsUtils.encodeKey("Boost_back"));
        String pageId = getCurrentPageId();
        FBPageEvent fbEvent = new FBPageEvent(getPageEntry(), pageId, "1", "2");
        DataReportManager.getInstance().report(fbEvent);

        entryInfo.preEntry = pageId;
        if ("3001".equals(pageId)) {
            reportBoostEvent("4");
        }
        // 上报缓存
        DataReportStore.save(getClass().getName(), entryInfo);
    }

    /**
     * Listens for "intent_open_access_success". A null context leaves the receiver null, and
     * onDestroy then skips unregistering.
     */
    private BroadcastReceiver registerOpenAccessReceiver(Context context) {
        BroadcastReceiver bc = null;
        if (context != null) {
            bc = new OpenAccessReceiver();
            IntentFilter filter = new IntentFilter("intent_open_access_success");
            context.registerReceiver(bc, filter);
        }
        return bc;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance to the front through onNewIntent
     * instead of creating another; without a category, onNewIntent only reads it.
     */
    private void restartBoostActivity(Context context) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Dismisses the popup, rebuilds the options menu and hides the red point before the rocket or
     * the result takes over.
     */
    private void hidePopupAndRefresh() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        // invalidate action bar menu
        menuRefreshPending = true;
        invalidateOptionsMenu();
        morePointView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the options menu and applies the red point state.
     */
    private void refreshOptionsMenu() {
        menuRefreshPending = false;
        invalidateOptionsMenu();
        updateMoreRedPoint();
    }

    /**
     * Fills the floating tip text, or hides it when the adapter has none, and binds the enable
     * button. With the service off, a tap sets state 2, shows the guide tip and marks jumpTarget 1
     * with jumpSource "15" for the return. With it on, state 3 is set and the adapter's flag
     * follows BoostConfig alone.
     */
    public void bindEnableButton() {
        Button enableNowButton = (Button) floatSuperRecommend.findViewById(R.id.btn_enable_now);
        if (processAdapter != null) {
            TextView tipTv = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
            SpannableString tip = processAdapter.getSuperTipText();
            if (tip != null) {
                tipTv.setText(tip);
                tipTv.setVisibility(View.VISIBLE);
            } else {
                tipTv.setVisibility(View.GONE);
            }
        }

        enableNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean accessibilityEnabled = AccessibilityUtils.isServiceEnabled(context, context.getPackageName(),
                        MonitorAccessibilityService.class.getName());

                if (!accessibilityEnabled) {
                    BoostPrefs.getInstance().setAccelerateState(2);
                    showSuperAccGuideTip();
                    jumpTarget = 1;
                    jumpSource = "15";

                    updateMenuItemUI();

                    if (dimLayout != null && dimLayout.getVisibility() == View.VISIBLE) {
                        dimLayout.setVisibility(View.GONE);
                    }
                } else {
                    BoostPrefs.getInstance().setAccelerateState(3);
                    ToastUtils.show(R.string.boost_super_acceleration_open_tip);
                    updateMenuItemUI();

                    if (processAdapter != null) {
                        boolean isSuperAcc = BoostConfig.isEnabled();
                        processAdapter.setSuperAccelerate(isSuperAcc);
                        processAdapter.notifyDataSetChanged();
                    }

                    if (floatSuperRecommend != null) {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }
                }

                // 红点隐藏
                morePointView.setVisibility(View.GONE);

                String pageEntry = "";
                if (context instanceof BoostActivity) {
                    pageEntry = ((BoostActivity) context).getPageEntry();
                }
                FBPageEvent event = new FBPageEvent(pageEntry, getScanResultPage(), "8", "2");
                DataReportManager.getInstance().report(event);

            }

        });
    }

    private void updateMoreRedPoint() {
        int currentState = BoostPrefs.getInstance().getAccelerateState();
        if (currentState == 0) {
            morePointView.setVisibility(View.GONE);
        } else {
            morePointView.setVisibility(View.GONE);
        }
    }

    public void hideMoreRedPoint() {
        morePointView.setVisibility(View.GONE);

    }

    /**
     * Acts only while jumpSource is set, which toggleSuperAccelerate and bindEnableButton do when
     * the service is off. It brings this page back and flags the next onResume to resume the
     * boost.
     */
    class OpenAccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("intent_open_access_success".equals(action)) {
                    if (!TextUtils.isEmpty(jumpSource)) {
                        restartBoostActivity(context);
                        resumeFromOpenAccess = true;
                    }
                }
            }
        }
    }
}
