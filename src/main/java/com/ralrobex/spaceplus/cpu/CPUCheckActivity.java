/*
 * Runs the CPU cooling screen. It reads the temperature passed in the intent, then takes one of
 * two paths: a full cooling run, or, when the last cooling began under five minutes ago, a short
 * fan animation that leads straight to the result. A full run animates the background and the
 * temperature text, and starts a process scan whose list CheckHandler hands to a clean executor.
 * When the fans end, it stores the reduced temperatures in TemperatureStore. Either path may show
 * an interstitial first; showResult then builds the result into a CompleteFragment after the ad
 * closes, or at once when none is shown. pageState picks the page id used by the back and
 * page-time reports, and the paused flag holds back animator updates and the post-ad result while
 * the activity is in the background.
 */
package com.ralrobex.spaceplus.cpu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.FeatureSwitch;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.ad.config.AdConfigManager;
import com.ralrobex.spaceplus.ad.report.AdViewTracker;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.CpuEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.complete.CompleteFragment;
import com.ralrobex.spaceplus.base.view.complete.HeadAnimView;
import com.ralrobex.spaceplus.base.view.complete.ResultView;
import com.ralrobex.spaceplus.boost.engine.clean.CleanExecutor;
import com.ralrobex.spaceplus.boost.engine.clean.CleanParams;
import com.ralrobex.spaceplus.boost.engine.process.CleanRequest;
import com.ralrobex.spaceplus.boost.engine.process.ProcessEngineResult;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngine;
import com.ralrobex.spaceplus.boost.engine.scan.BoostEngineConfig;
import com.ralrobex.spaceplus.cpu.cooling.data.TemperatureStore;
import com.ralrobex.spaceplus.cpu.util.CpuShortcutManager;
import com.ralrobex.spaceplus.cpu.view.cooling.FansView2;
import com.ralrobex.spaceplus.nova.novasdk.NovaSdk;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.framework.notification.TopicSubscriber;

import ext.hook.cooled.CooledHook;
import ext.hook.result.ResultHook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CPUCheckActivity extends BaseActivity {
    private static final String TAG = CPUCheckActivity.class.getSimpleName();
    private static final int FINE_BG_COLOR = ResUtils
            .getColor(R.color.cpu_fine_bg);
    /**
     * Message codes for CheckHandler: LIST_FADE_OUT stops the fans and fades the texts, and BOOST
     * carries a scanned process list to be cleaned.
     */
    private static final int LIST_FADE_OUT = 1;
    private static final int BOOST = 2;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so it
     * delivers there. It holds the activity only weakly and is cleared in onDestroy.
     */
    private final CheckHandler handler = new CheckHandler(this);
    /**
     * Step read by getPageId: 0 gives 8001, 2 is cooling in progress (8003), 3 is the cooled
     * result (8004), and 4 is the result with nothing to cool (8005).
     */
    private int pageState = 0;
    private View rootView;
    /**
     * 控制来源，快捷方式产生的需要返回时进入主页
     */
    public static String fromWhere = "";
    /**
     * Rebuilt by each showResultFragment call that passes its guards. It stays null if none did,
     * and then showResult's posted runnable does nothing.
     */
    private CompleteFragment resultFragment;
    private FrameLayout completeContainer;
    private ValueAnimator tempAnimator;
    private ValueAnimator textAnimator;
    private ValueAnimator countdownAnimator;
    private AdCallbackManager.InterstitialAdCallback adListener;
    private AdInfo interstitialAd;
    private ResultView resultView;
    /**
     * True between onPause and onResume. Animator updates skip drawing and the post-ad runnable
     * keeps polling while it is set.
     */
    private boolean paused = false;
    /**
     * True after onSaveInstanceState until the next onResume; showResultFragment does nothing
     * while it is set.
     */
    private boolean stateSaved = false;
    
    private FansView2 fansView;
    private TextView coolingText;
    private TextView coolingLabel;
    private View coolingStub;
    
    /**
     * Null until showResult runs. The unit subscriber redraws the title only when this is FALSE,
     * so it does nothing before a result and nothing for the auto-cool result.
     */
    private Boolean fromAutoCool;
    /**
     * Starting temperature in °C; 0 means no extra was passed or the value was not positive.
     */
    private int cpuTemp;
    private int reducedCelsius;
    private int reducedFahrenheit;
    private int coolingLevel;
    /**
     * Degrees last passed to showResult, kept so the unit subscriber can redraw the title in the
     * other unit.
     */
    private int coolDegrees;
    private int coolFahrenheit;
    /**
     * True on the quick path. handleAdResult reads it to choose the timed result, then clears it.
     */
    private boolean coolingMode = false;
    /**
     * Fetched once by getRecommendList and reused for every later result.
     */
    private ArrayList<RecommendDisplayBean> recommendList;
    
    TopicSubscriber coolingUnitSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String event, Object msg) {
            // Rebuilds the degrees title of the result on screen when the unit changes.
            if(resultView!=null && Boolean.FALSE.equals(fromAutoCool)){
                // Same title rules as showResult: a zero in either unit falls back to the plain
                // completed text.
                if (coolDegrees == 0 || coolFahrenheit == 0) {
                     resultView.setTitle(ResUtils.getString(R.string.cpu_cool_completed));
                } else {
                    String title;
                    int white = ResUtils.getColor(R.color.cpu_white);
                    int blue = Color.parseColor("#3EB5FF");
                    if (TemperatureStore.getUnit() == 0) {
                        title = "<html><body>" +
                                "<font color=" + white + ">" + ResUtils
                                .getString(R.string.cpu_cooled) + "</font>" +
                                "<font color=" + blue + ">" + coolDegrees +
                                ResUtils.getString(R.string.cpu_degrees_celsius) + "</font>" +
                                "</body></html>";
                    } else {
                        title = "<html><body>" + "<font color=" + white + ">" + ResUtils
                                .getString(R.string.cpu_cooled) +
                                "</font>" +
                                "<font color=" + blue + ">" + coolFahrenheit +
                                ResUtils.getString(R.string.cpu_degrees_fahrenheit) + "</font>" +
                                "</body></html>";

                        // Only the Fahrenheit branch sends this report.
                        FBPageEvent fbEvent8004 = new FBPageEvent(getPageEntry(), "8004", "6", "1");
                        DataReportManager.getInstance().report(fbEvent8004);
                    }
                    resultView.setTitle(Html.fromHtml(title));
                }
                // The fragment is refreshed after the title changes; the countdown animator keeps
                // running untouched.
                if(resultFragment!=null){
                    resultFragment.refresh();
                }
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_activity_check_list);
        setPageTitle(R.string.cpu_check_title);
        getTitleBar().setBackEnabled(true);
        getTitleBar().setHomeEnabled(true);
        // Overwrites the static field on every launch. With no extra it becomes null, and
        // handleBack then simply finishes.
        fromWhere = getIntent().getStringExtra("fromWhere");
        rootView = findViewById(R.id.cpu_root);

        completeContainer = (FrameLayout) findViewById(R.id.cpu_complete);

        // Must run before startCooling and the events below, all of which read cpuTemp.
        readIntentTemp();
        // Milliseconds since the stored cool start. It is negative if that time lies ahead of the
        // clock, which sends the screen down the full path.
        long coolElapsed = getCoolingElapsed();
        // cooled within the last 5 minutes: only show the quick result
        if (coolElapsed > 0 && coolElapsed < 300000L) {
            startQuickResult();
        } else {
            CpuEvent cpuEvent = new CpuEvent(getPageEntry(), "1", "", String.valueOf(cpuTemp), "", "", getCpuLevel());
            DataReportManager.getInstance().report(cpuEvent);
            startCooling();
            FBPageEvent pageEvent = new FBPageEvent(getPageEntry(), "8003", "", "1");
            DataReportManager.getInstance().report(pageEvent);
        }
        // Registered on both paths, since either one may show an interstitial whose close event
        // leads to the result.
        registerAdListener();
        subscribeUnitTurn();
        RecommendManager.getInstance().preload(1);
        AdManager.getInstance().loadForPage(1);
        if(NovaSdk.isAvailable()){
            NovaSdk.getInstance();
            NovaSdk.prepare(getPageEntry(),"8003");
            NovaSdk.getInstance().load();
        }
        CpuShortcutManager.getInstance().checkAndCreateShortcut();
    }
    
    private void subscribeUnitTurn(){
        NotificationCenter.defaultCenter().subscriber(TemperatureStore.TOPIC_UNIT_TURN, coolingUnitSubscriber);
    }
    
    private void unsubscribeUnitTurn(){
        NotificationCenter.defaultCenter().unsubscribe(TemperatureStore.TOPIC_UNIT_TURN, coolingUnitSubscriber);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here on, showResultFragment skips fragment commits until onResume clears the flag.
        stateSaved = true;
    }

    @Override
    protected void onResume() {
        // Cleared first, ahead of super.onResume, so the activity counts as committable again from
        // the start of resume.
        stateSaved = false;
        super.onResume();
        paused = false;
        if (fansView != null) {
            fansView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (fansView != null) {
            fansView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued fade-out, boost and result work first, so none of it runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (fansView != null) {
            fansView.release();
        }
        if (tempAnimator != null) {
            tempAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
        
        unsubscribeUnitTurn();
        super.onDestroy();

        // The ad callback stays registered for the whole life of the activity and is removed only
        // here.
        if (adListener != null) {
            AdCallbackManager.getInstance().removeInterstitialCallback(adListener);
        }
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
        }
    }

    private void readIntentTemp() {
        // A missing extra gives 0, and negatives are also stored as 0. getCpuLevel reports that as
        // level 4, and it skips the text animation.
        cpuTemp = getIntent().getIntExtra("cpu_temp", 0);
        if (cpuTemp <= 0) {
            cpuTemp = 0;
        }
    }
    
    /**
     * Inflates the cooling layout from its stub, keeps it hidden, and installs the end listener
     * that decides the next step. quick selects the short result path.
     */
    private void startFans(final boolean quick) {
        coolingMode = quick;
        View cooling = findViewById(R.id.cpu_cooling_stub);
        // When the stub is not found, no cooling views are bound and fansView stays null, so no
        // end listener is ever installed.
        if (cooling != null) {
            coolingStub = ((ViewStub) cooling).inflate();
            // Left hidden here; startCoolingAnimation or startQuickResult makes it visible.
            coolingStub.setVisibility(View.GONE);
            fansView = (FansView2) findViewById(R.id.fans_view);
            coolingText = (TextView) findViewById(R.id.cooling_tv);
            coolingLabel = (TextView) findViewById(R.id.cooling);
            fansView.setOnFansEndListener(new FansView2.OnFansEndListener() {
                @Override
                public void onFansEnd() {
                    // An interstitial is tried only when both the fast-interstitial config and the
                    // intercept_fast_cpu switch are on. If no ad shows, the result appears at
                    // once; if one shows, handleAdResult shows the result after the ad closes.
                    if (quick) {
                        if (AdConfigManager.getInstance().isFastInterstitialEnabled(1)
                            && FeatureSwitch.isEnabled(CPUCheckActivity.this, "intercept_fast_cpu")) {
                            if (!showInterstitialAd()) {
                                showResultWithDelay();
                            }
                        } else {
                            showResultWithDelay();
                        }
                    } else {
                        finishCooling();
                    }
                }
            });
        }
    }

    /**
     * Stores start and end as the same instant. The start time later drives the five-minute quick
     * check in onCreate and the 60-second window in showResultWithDelay.
     */
    private void finishCooling() {
        final long time = System.currentTimeMillis();
        TemperatureStore.setCoolStartTime(time);
        TemperatureStore.setCoolEndTime(time);
        CooledHook.onCooled();
        TemperatureStore.setReducedCelsius(reducedCelsius);
        TemperatureStore.setReducedFahrenheit(reducedFahrenheit);
        // Stored as the temperature after cooling in °C; for example, 48 with a 6-degree drop
        // gives 42.
        TemperatureStore.setReducedTemp(cpuTemp - reducedCelsius);
        TemperatureStore.setCoolingLevel(coolingLevel);
        CpuEvent cpuEvent = new CpuEvent(getPageEntry(), "4", "", String.valueOf(cpuTemp), "", String.valueOf(reducedCelsius), getCpuLevel());
        DataReportManager.getInstance().report(cpuEvent);
        // Moves the page id to 8004 for the back and page-time reports.
        pageState = 3;
        
        // The fragment must exist before showResult, whose posted runnable does nothing while
        // resultFragment is null.
        showResultFragment("8003", "8004");
        ResultHook.onResult();
        // If an ad shows, the result is left to handleAdResult after the ad closes; otherwise a
        // 60-second suggestion is shown now.
        if (!showInterstitialAd()) {
            showResult(false, 60, reducedCelsius, reducedFahrenheit);
        }
        
    }

    /**
     * Registers the close callback that resumes the flow after an interstitial, then requests the
     * CPU interstitial early when page type 1 allows interstitials.
     */
    private void registerAdListener() {
        adListener = new AdCallbackManager.InterstitialAdCallback() {
            @Override
            public void onInterstitialLoaded(AdKey key) {
            }

            @Override
            public void onInterstitialShown(AdKey key) {
            }

            @Override
            public void onInterstitialClosed(final AdKey key) {
                if (handler != null) {
                    // The 200 ms delay and the 50 ms retries below wait until the activity is back
                    // in the foreground, so the result is never built while paused.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A finishing activity drops every pending message and runnable
                            // instead of showing the result.
                            if (isFinishing()) {
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                            } else if (paused) {
                                if (handler != null) {
                                    handler.postDelayed(this, 50);
                                }
                            } else {
                                handleAdResult(key);
                                if (handler != null) {
                                    handler.removeCallbacks(this);
                                }
                            }
                        }
                    }, 200);
                }
            }
        };
        AdCallbackManager.getInstance().addInterstitialCallback(adListener);
        if (AdConfigManager.getInstance().isInterstitialEnabled(1)) {
            // A failed request is only logged, and the screen goes on without the ad.
            try {
                AdManager.getInstance().requestAdNow(AdKey.CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called after an interstitial closes. On the full path, only a CPU or pub result key rebuilds
     * the result fragment with page 8005 and a 60-second countdown; any other key leaves the
     * screen as finishCooling built it. On the quick path, any key shows the timed result and then
     * clears coolingMode, so a later close with a result key takes the full-path branch.
     */
    private void handleAdResult(AdKey key) {
        if (AdKey.CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1.equals(key)
                || AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1 == key) {
            if (!coolingMode) {
                showResultFragment(getPageEntry(),"8005");
                showResult(false, 60, reducedCelsius, reducedFahrenheit);
            }
        }
        if (coolingMode) {
            showResultWithDelay();
            coolingMode = false;
        }
    }
    /**
     * Shows the interstitial when one is at hand. It returns true only when an ad was obtained and
     * showInterstitial reported success. On true the caller must leave the result to
     * onInterstitialClosed.
     */
    private boolean showInterstitialAd() {
        boolean isSuccess = true;
        if (AdConfigManager.getInstance().isInterstitialEnabled(1)) { //插屏广告
            // Replaced on every call while interstitials are enabled for page 1; otherwise the
            // field keeps its earlier value, which starts as null.
            interstitialAd = AdManager.getInstance().getInterstitialAd(AdKey.CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1, "8003");
            if (interstitialAd == null) {
                // A missed ad is still reported, as an impression with the false flag.
                AdViewTracker.getInstance().reportImpression(null, "8003", AdKey.CPUINTERSTITIAL_RESULT_AD_KEY_POSITION1, false);
            }
        }
        if (interstitialAd != null) {
            isSuccess = interstitialAd.showInterstitial("8003");
        }else{
            isSuccess =false;
        }
        return isSuccess;
    }

    /**
     * Runs only after startFans has bound the cooling views. It fixes the reduced values for this
     * run, then animates the background from the extremely-high color to the fine color over 2 s,
     * and the temperature text from the start value to the cooled value over 3.5 s.
     */
    private void startCoolingAnimation() {
        if (coolingStub != null) {
            if (completeContainer != null) {
                completeContainer.setVisibility(View.GONE);
            }
            
            // TemperatureStore picks the Celsius drop from the starting temperature; finishCooling
            // later stores these same values.
            reducedCelsius = TemperatureStore.calcReducedCelsius(cpuTemp);
            // Fahrenheit drop is the difference of the two converted endpoints rather than a
            // conversion of the Celsius drop. This keeps it equal to the °F span animated below.
            reducedFahrenheit = TemperatureStore.toFahrenheit(cpuTemp) -
                    TemperatureStore.toFahrenheit(cpuTemp - reducedCelsius);
            coolingLevel = TemperatureStore.calcCoolingLevel(cpuTemp);

            if (rootView != null) {
                int extremelyHighBg = ResUtils.getColor(R.color.cpu_extremely_high_bg);
                rootView.setBackgroundColor(extremelyHighBg);
                tempAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), extremelyHighBg, FINE_BG_COLOR);
                tempAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // While paused the animator keeps running but the view is not updated;
                        // showResult sets the final fine color again in any case.
                        if (!paused) {
                            rootView.setBackgroundColor((int) valueAnimator.getAnimatedValue());
                            setStatusBarColor((int) valueAnimator.getAnimatedValue());
                        }
                    }
                });
                tempAnimator.setDuration(2000L);
                tempAnimator.setInterpolator(new LinearInterpolator());
                tempAnimator.start();
            }
            // With no temperature (0), the text keeps its layout value and no text animator is
            // created.
            if (coolingText != null && cpuTemp != 0) {
                coolingText.setVisibility(View.VISIBLE);
                coolingText.setText(TemperatureStore.formatTemp(cpuTemp));
                // Unit 0 animates in °C through formatTemp. Any other unit animates the converted
                // °F endpoints and appends the Fahrenheit suffix.
                if (TemperatureStore.getUnit() == 0) {
                    // For example, 48 °C with a 6-degree drop counts 48, 47, down to 42 over 3.5
                    // s.
                    textAnimator = ValueAnimator.ofInt(cpuTemp, cpuTemp - reducedCelsius);
                    textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!paused) {
                                coolingText.setText(TemperatureStore.formatTemp((int) animation.getAnimatedValue()));
                            }
                        }
                    });
                } else {
                    textAnimator = ValueAnimator.ofInt(TemperatureStore.toFahrenheit(cpuTemp),
                            TemperatureStore.toFahrenheit(cpuTemp - reducedCelsius));
                    textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!paused) {
                                coolingText.setText((int) animation.getAnimatedValue() +
                                        ResUtils.getString(R.string.cpu_degrees_fahrenheit));
                            }
                        }
                    });
                }
                textAnimator.setDuration(3500L);
                textAnimator.setInterpolator(new LinearInterpolator());
                textAnimator.start();
            }
            if (coolingStub != null) {
                coolingStub.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces whatever is in the cpu_complete container with a new CompleteFragment and a fresh
     * ResultView. It does nothing when the fragment manager is destroyed, the state has been saved
     * or the activity is finishing, and then the previous fragment and view stay in place.
     */
    private void showResultFragment(final String pageSession, final String resultPageId) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed() && !stateSaved) {
            if (!isFinishing()) {
                resultFragment = CompleteFragment.newInstance(1);//完成页面
                resultFragment.setPageSession(pageSession);
                resultFragment.setEntry(entryInfo);
                resultFragment.setResultPageId(resultPageId);
                resultFragment.setButtonText("");
                resultFragment.setShowAd(false);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.cpu_complete, resultFragment);
                try{
                    // Commit failures are swallowed and logged only in debug builds, so the
                    // cooling flow continues without the fragment.
                    transaction.commitAllowingStateLoss();
                }catch (Exception e){
                    if(DebugUtils.isDebug()){
                        NLog.printStackTrace(e);
                    }
                }
                // Created alongside the fragment; showResult and the unit subscriber fill in its
                // title.
                resultView = new ResultView();
                resultView.setTitleColor(R.color.cpu_main_title_color);
                resultView.setIconRes(R.drawable.result_complete_icon);
            }
        }
    }

    private void stopFans() {
        if (fansView != null) {
            fansView.stop();
        }
    }

    /**
     * Fades only the texts that are currently visible, each to zero alpha over 500 ms.
     */
    private void fadeOutText() {
        if (coolingText != null && coolingText.getVisibility() == View.VISIBLE) {
            ValueAnimator animator = ObjectAnimator.ofFloat(coolingText, "alpha", 1, 0);
            animator.setDuration(500);
            animator.start();
        }
        if (coolingLabel != null && coolingLabel.getVisibility() == View.VISIBLE) {
            ValueAnimator animator = ObjectAnimator.ofFloat(coolingLabel, "alpha", 1, 0);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Records the values the unit subscriber needs, then posts the page building to the handler so
     * it runs after the current callback. The title has three cases: autoCool shows the no-heating
     * text; a zero in either unit shows the plain completed text; otherwise it shows a two-color
     * HTML title in the current unit, a description with the remaining seconds, and a countdown
     * from time to 0.
     */
    private void showResult(final boolean autoCool, final int time, final int coolCelsiusDegree,
            final int coolFahrenheitDegree) {
		fromAutoCool = autoCool;
		coolDegrees = coolCelsiusDegree;
		coolFahrenheit = coolFahrenheitDegree;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when no fragment was ever created or the activity is finishing, for
                // example when the state was saved before showResultFragment ran.
                if (resultFragment != null && !isFinishing()) {
                    if (rootView != null) {
                        rootView.setBackgroundColor(FINE_BG_COLOR);
                    }
                    setStatusBarColor(FINE_BG_COLOR);
                    if (coolingStub != null) {
                        coolingStub.setVisibility(View.GONE);
                    }
                    onResultShown();
                    if (autoCool) {
                        resultView.setTitle(ResUtils.getString(R.string.result_no_heating_apps));
                    } else if (coolCelsiusDegree == 0 || coolFahrenheitDegree == 0) {
                        resultView.setTitle(ResUtils.getString(R.string.cpu_cool_completed));
                    } else {
                        String title;
                        int white = ResUtils.getColor(R.color.cpu_white);
                        int blue = Color.parseColor("#3EB5FF");
                        if (TemperatureStore.getUnit() == 0) {
                            title = "<html><body>" +
                                    "<font color=" + white + ">" + ResUtils
                                    .getString(R.string.cpu_cooled) + "</font>" +
                                    "<font color=" + blue + ">" + coolCelsiusDegree +
                                    ResUtils.getString(R.string.cpu_degrees_celsius) + "</font>" +
                                    "</body></html>";
                        } else {
                            title = "<html><body>" + "<font color=" + white + ">" + ResUtils
                                    .getString(R.string.cpu_cooled) +
                                    "</font>" +
                                    "<font color=" + blue + ">" + coolFahrenheitDegree +
                                    ResUtils.getString(R.string.cpu_degrees_fahrenheit) + "</font>" +
                                    "</body></html>";
                        }
                        resultView.setTitle(Html.fromHtml(title));
                        resultView.setDescription(ResUtils.getString(R.string.cpu_cooling_suggest, time));
                        countdownAnimator = ValueAnimator.ofInt(time, 0);
                        // Seconds turned into milliseconds; for time 14, the head text counts from
                        // 14 to 0 over 14000 ms.
                        countdownAnimator.setDuration(time * 1000);
                        countdownAnimator.setInterpolator(new LinearInterpolator());
                        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (!paused) {
                                    HeadAnimView headView = resultFragment.getHeadView();
                                    if (headView != null) {
                                        // The head view is looked up on each update and skipped
                                        // while it is null.
                                        headView.setDescription(ResUtils.getString(R.string.cpu_cooling_suggest, animation.getAnimatedValue()));
                                    }
                                }
                            }
                        });
                        countdownAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Also runs when onDestroy cancels the animator, since a cancelled
                                // ValueAnimator still reports its end.
                                HeadAnimView headView = resultFragment.getHeadView();
                                if (headView != null) {
                                    headView.setDescription("");
                                }
                            }
                        });
                        countdownAnimator.start();
                    }
                    // Shows again the container that startCoolingAnimation hid, before the result
                    // is bound.
                    completeContainer.setVisibility(View.VISIBLE);
                    List<RecommendDisplayBean> recommendList = getRecommendList();
                    resultView.setItemCount(recommendList.size());
                    resultFragment.bindResult(resultView, recommendList,  -1);
                }
            }
        });
    }

    private ArrayList<RecommendDisplayBean> getRecommendList() {
        if (recommendList == null) {
            recommendList = RecommendManager.getInstance().getRecommends(1);
        }
        return recommendList;
    }
    
    private void onResultShown(){
    }
    
    /**
     * Full path: marks page 8003, reports the start, builds and starts the cooling views, starts
     * the process scan and schedules the fade-out 4 s later. startFans must come before
     * startCoolingAnimation, which needs the inflated stub.
     */
    private void startCooling() {
        pageState = 2;
        CpuEvent cpuEvent = new CpuEvent(getPageEntry(), "3", "", String.valueOf(cpuTemp), "", "", getCpuLevel());
        DataReportManager.getInstance().report(cpuEvent);
        startFans(false);
        
        startCoolingAnimation();
        runBoostScan();
        handler.sendEmptyMessageDelayed(LIST_FADE_OUT, 4000);
    }

    /**
     * Quick path: no animation and no scan; the fans run for 2 s before the fade-out message.
     */
    private void startQuickResult() {
        startFans(true);
        if (coolingStub != null) {
            coolingStub.setVisibility(View.VISIBLE);
        }
        handler.sendEmptyMessageDelayed(LIST_FADE_OUT, 2000);
    }

    /**
     * Shows the result of the last stored cooling, with a countdown to the end of its 60-second
     * window. For example, 45.5 s after the start, (60000 - 45500) / 1000 = 14 seconds remain and
     * the cooled degrees are shown. At 59.5 s or later the quotient is 0 or below, and the
     * no-heating result with pageState 4 is shown instead.
     */
    private void showResultWithDelay() {
        showResultFragment(getPageEntry(), "8005");
        int secondsLeft = (int) ((60000L - getCoolingElapsed()) / 1000);
        if (secondsLeft > 0) {
            pageState = 3;
            NovaSdk.displayState = 1;
            if (DebugUtils.isDebug())NLog.i(TAG,"CPU_INVOKE");
            showResult(false, secondsLeft, TemperatureStore.getReducedCelsius(),
                    TemperatureStore.getReducedFahrenheit());
        } else {
            pageState = 4;
            NovaSdk.displayState = 1;
            if (DebugUtils.isDebug())NLog.i(TAG,"INVALID_INVOKE");
            showResult(true, secondsLeft, 0, 0);
        }
    }

    /**
     * Reads TemperatureStore's cool start time, which finishCooling is the only method in this
     * class to write.
     */
    private long getCoolingElapsed() {
        return System.currentTimeMillis() - TemperatureStore.getCoolStartTime();
    }
    
    /**
     * Reports the back press with the current page id and records it as the previous entry. With
     * no fromWhere extra, the activity just finishes and skips the base back handling. When it was
     * launched from the CPU shortcut, it first opens the main activity by class name and clears
     * the static fromWhere. Every other source falls through to the base handling.
     */
    @Override
    public boolean handleBack() {
        FBPageEvent pageEvent = new FBPageEvent(getPageEntry(), getPageId(), "1", "2");
        DataReportManager.getInstance().report(pageEvent);
        entryInfo.preEntry = getPageId();
        reportExit(true);
        if(fromWhere == null) {
            CPUCheckActivity.this.finish();
            return true;
        }
        if(fromWhere.equals("cpu_check_shortcut")) {
            try {
                // Loaded by name; a missing class is only logged, and the back press still
                // proceeds.
                Class mainActivity = Class.forName("com.ralrobex.spaceplus.main.MainActivity");
                startActivity(new Intent(this,mainActivity));
                fromWhere = null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.handleBack();
    }
    /**
     * localQuit is true for a back press and false for the exit check; the report receives its
     * negation.
     */
    private void reportExit(boolean localQuit){
        FBPageEvent.reportBack(getPageEntry(),getPageId(),!localQuit);
    }
    @Override
    protected boolean onExitCheck() {
        reportExit(false);
        return super.onExitCheck();
    }

    @Override
    protected void onPageEnd() {
        super.onPageEnd();
        // Stay time is reported only before the result, since states 3 and 4 map to these two ids.
        if (!getPageId().equals("8004") && !getPageId().equals("8005")) {
            PageTimeEvent event = new PageTimeEvent(getPageEntry(),
                    getPageId(), String.valueOf(getStayTime()));
            DataReportManager.getInstance().report(event);
        }
    }

    private String getPageEntry() {
        return entryInfo.pageEntry;
    }
    private String getPageId(){
        String pageId = "";
        // Any pageState outside 0 to 4 yields the empty id.
        switch (pageState){
            case 0:pageId = "8001";
                break;
            case 1:pageId = "8002";
                break;
            case 2:pageId = "8003";
                break;
            case 3:pageId = "8004";
                break;
            case 4:pageId = "8005";
                break;
        }
        return pageId;
    }
    private String getCpuLevel() {
        String cpuLevel;
        // A temperature of 0 (unknown) gives level 4, up to 40 gives 1, 41 to 49 gives 2, and 50
        // and above gives 3; for example, 45 gives 2.
        if(cpuTemp == 0){
            cpuLevel = "4";
        } else if (cpuTemp <= 40){
            cpuLevel = "1";
        } else if (cpuTemp < 50){
            cpuLevel = "2";
        } else {
            cpuLevel = "3";
        }
        return cpuLevel;
    }


    private void runBoostScan() {
        BoostEngineConfig config = new BoostEngineConfig();
        // Type 2 is the same key the BOOST case uses for its clean request.
        config.type = 2;

        BoostEngine processEngine = new BoostEngine(this,config);
        processEngine.startScan(new BoostEngine.ProcessScanCallback() {
            @Override
            public void onScanResult(int requestId, Object result) {
                // Other result types are ignored; the list travels to the handler's looper as the
                // message object.
                if(result instanceof ProcessEngineResult){
                    ProcessEngineResult rst = (ProcessEngineResult) result;
                    handler.obtainMessage(BOOST,rst.getProcessList()).sendToTarget();
                }
            }
        });
    }

    /**
     * Holds the activity weakly, so queued messages do not keep it alive. Messages that arrive
     * after the activity is gone or finishing are dropped.
     */
    private static class CheckHandler extends Handler {
        private final WeakReference<CPUCheckActivity> activityRef;

        public CheckHandler(CPUCheckActivity activity) {
            super();
            this.activityRef = new WeakReference<CPUCheckActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CPUCheckActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case LIST_FADE_OUT:
                    // Ends the fan and text display on both paths; the next step comes from the
                    // fans view's end listener set in startFans.
                    activity.stopFans();
                    activity.fadeOutText();
                    break;
                case BOOST:
                    CleanParams cleanConfig = new CleanParams();
                    CleanRequest request = new CleanRequest();
                    // The list delivered by the boost scan result, handed straight to the clean
                    // executor under the same key 2 used by the scan type.
                    request.processes = (List)msg.obj;
                    cleanConfig.type = 2;
                    cleanConfig.requests.put(2,request);
                    CleanExecutor cleanExecutor = new CleanExecutor(activity,cleanConfig);
                    // Starts the clean with a plain callback, so this screen makes no use of its
                    // outcome.
                    cleanExecutor.execute(new CleanExecutor.CleanResultCallback());
                    break;
                default:
                    break;
            }
        }
    }

}
