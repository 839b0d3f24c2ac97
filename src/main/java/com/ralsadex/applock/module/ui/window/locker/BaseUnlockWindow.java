/*
 * Runs the shared lifecycle of a lock window that covers another app until the user unlocks it.
 * onCreate applies the saved language, reads the layout variant from AdManager, inflates the
 * subclass layout, binds the shared views, calls the subclass's setupViews and then loads an ad.
 * onStart fills in the locked app's icon and label from the "pkgname" bundle entry. Subclasses
 * call onUnlockSuccess once their input checks out, which unlocks the package through MonitorImpl,
 * closes the window after a short delay and reports how long the unlock took. The variant kept in
 * layoutMode decides, in several methods, which views exist and which ad container is used.
 */
package com.ralsadex.applock.module.ui.window.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.LanguageUtils;
import com.ralsadex.applock.R;
import com.ralsadex.applock.prefs.AppLockSettings;
import com.ralsadex.applock.module.ad.AdverConstainer;
import com.ralsadex.applock.module.ad.AdManager;
import com.ralsadex.applock.module.event.EventTracker;
import com.ralsadex.applock.module.ui.theme.ThemeManager;
import com.ralsadex.applock.module.ui.widget.LockBackView;
import com.ralsadex.applock.module.ui.widget.WindowApplockRightWrapper;
import com.ralsadex.applock.module.ui.window.UnlockCallback;
import com.ralsadex.applock.utils.ScreenUtils;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.XWindowImpl;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.library.annotation.WindowType;

import java.util.Locale;

public abstract class BaseUnlockWindow extends XWindowImpl implements UnlockCallback.Listener {

    /**
     * Set in onCreate; onUnlockSuccess subtracts it from the current time to report the unlock
     * duration in milliseconds.
     */
    private long startTime = 0;

    protected Context context;

    protected ThemeManager theme;

    private ViewGroup rootView;

    private LockBackView backView;

    private String keepUnlockedPkg;

    /**
     * Receives the value of AdManager.getVariant(). A layout for variant 1 must contain
     * window_ad_container, and layouts for other variants must contain window_lock_ad_bottom,
     * because initAdView looks them up by variant.
     */
    public abstract int getLayoutId(int variant);

    /**
     * Called after the shared views are bound, so subclasses can already use rightWrapper. It runs
     * before the ad is loaded.
     */
    public abstract void setupViews();

    protected String pkgName;

    protected String appName;

    protected AdverConstainer adContainer;

    protected AdManager adManager;

    /**
     * Variant 1 shows the locked app's icon and label in the back view and a sized ad card. Any
     * other value shows them in window_icon and uses the bottom ad slot.
     */
    private int layoutMode;


    protected WindowApplockRightWrapper rightWrapper;
    protected FrameLayout bottomAdLayout;

    protected BaseUnlockWindow(Context context, Object handler, Object config) {
        super(context, handler, config);
        this.context = context;
        adManager = AdManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        applyLanguage();

        layoutMode = AdManager.getVariant();
        // setContentView must come before initViews and setupViews, since both look up views in
        // this layout.
        setContentView(getLayoutId(layoutMode));
        initViews();
        setupViews();
        initAdView();

        EventTracker.UnlockEvents.reportPage(getPageId());
    }

    private void initViews() {
        theme = new ThemeManager(getApplicationContext());

        rootView = (ViewGroup) findViewById(R.id.root_view);

        rightWrapper = (WindowApplockRightWrapper) findViewById(R.id.right_wrapper);
        rightWrapper.setPageId(getPageId());
        rightWrapper.initLayout();
        rightWrapper.setHiddenPathVisible(true);
        rightWrapper.setUnlockCallback(this);

        bgImage = (ImageView) findViewById(R.id.bg_image);

        // Moves the back view below the status bar by setting its top margin. Only RelativeLayout
        // and LinearLayout parents are handled; a back view in any other parent type keeps its
        // margin.
        if (setRootViewStatusBarPadding()) {
            backView = (LockBackView) rootView.findViewById(R.id.back_view);
            ViewGroup.LayoutParams params = backView.getLayoutParams();
            if(params instanceof RelativeLayout.LayoutParams){
                ((RelativeLayout.LayoutParams) params).topMargin = ScreenUtils.statusBarHeight;
            }
            if(params instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams) params).topMargin = ScreenUtils.statusBarHeight;
            }
            backView.setLayoutParams(params);
        }

        // For variants other than 1, the header shows this app's brush icon and name. The locked
        // app's icon is later set on window_icon in onStart.
        if(layoutMode != 1) {
            windowIcon = (ImageView) findViewById(R.id.window_icon);
            backView.setBackIcon(context.getResources().getDrawable(R.drawable.base_brush));
            backView.setTitle(context.getResources().getString(R.string.app_name));
        }

        // Applied in every variant, after the variant-specific header setup.
        backView.setTitleSize(20);
        backView.setTitleColor(R.color.base_white_color_70);
    }


    @Override
    public synchronized void onStart(Bundle data) {
        super.onStart(data);
        // The locked app is read from the bundle on every start, so one window instance can be
        // shown again for a different package.
        pkgName = data.getString("pkgname");
        appName = data.getString("appName");
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            // For the package installer, the icon and label are not replaced, so the header keeps
            // whatever it already shows.
            if (!"com.google.android.packageinstaller".equals(pkgName)) {
                if(layoutMode == 1) {
                    backView.setBackIconVisible(View.VISIBLE);
                    backView.setBackIcon(info.loadIcon(pm));
                    backView.setTitle(info.loadLabel(pm).toString());
                }else{
                    if(windowIcon != null){
                        windowIcon.setImageDrawable(info.loadIcon(pm));
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // The actual close is posted 180 ms (30 * 6) later. The unlock flag, the right-hand
        // wrapper and the ad manager are released right away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUnlockWindow.super.finish();
            }
        }, 30 * 6);
        AppLockSettings.getInstance(getApplicationContext()).setUnlockFlag(false);
        if(rightWrapper != null){
            rightWrapper.release();
            rightWrapper.clearState();
        }
        if (adManager != null) {
            adManager.release();
            adManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventTracker.UnlockEvents.reportBack(getPageId(), true);
    }

    /**
     * Every event in this class is reported under this id, "a501" unless a subclass overrides it.
     */
    protected String getPageId() {
        return pageId;
    }

    private void setBackground() {
        bgImage.setImageResource(R.drawable.background_color);
    }

    private String pageId = "a501";

    private void initAdView() {
        if(layoutMode == 1) {
            int width = getScreenWidth((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
            adContainer = (AdverConstainer) findViewById(R.id.window_ad_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
            // The ad card is the screen width minus 40 dp, at a 1.9:1 ratio. For example, a width
            // of 1000 px gives a height of (int)(1000 / 1.9) = 526 px.
            params.width = (width - DimenUtils.dpToPx(SpaceApplication.getInstance(), 40, 1));
            params.height = (int) (params.width / 1.9);
            adContainer.setLayoutParams(params);
            adManager.withAvailability(adCallback).load(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1, 1, adContainer);
        }else{
            bottomAdLayout = (FrameLayout) findViewById(R.id.window_lock_ad_bottom);
            adManager.withAvailability(adCallback).load(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1, 12, bottomAdLayout);
        }
    }

    /**
     * Passed with each ad load so AdManager can check whether the window is still open before it
     * continues.
     */
    private AdManager.AdAvailability adCallback = new AdManager.AdAvailability() {
        @Override
        public boolean isAvailable() {
            //如果activity没有停止掉，广告可以继续加载或展示
            return !BaseUnlockWindow.this.isFinish();
        }
    };

    /**
     * Returns the width in pixels of the default display.
     */
    private int getScreenWidth(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private ImageView bgImage;

    private ImageView windowIcon;


    /**
     * The package is unlocked and the window finished before the events are reported. The elapsed
     * time is measured from onCreate, not from onStart.
     */
    protected void onUnlockSuccess(WindowType type) {
        unlockAndFinish();
        EventTracker.ShowEvents.reportShow("11");
        long usedTime = System.currentTimeMillis() - startTime;
        // The method is "1" for pattern, "2" for anything else.
        EventTracker.UnlockEvents.reportUnlock("1", getPageId(), "" + usedTime, type == WindowType.PatternType ? "1" : "2");
    }

    public void unlockAndFinish() {
        // The second argument is true only while the option is checked. onOptionChecked copies
        // pkgName into keepUnlockedPkg, and unchecking sets it back to null.
        MonitorImpl.getIns().unlock(pkgName, !TextUtils.isEmpty(keepUnlockedPkg));
        finish();
    }

    @Override
    public boolean setRootViewStatusBarPadding() {
        return true;
    }

    /**
     * Falls back to the device's language and country when the preferences hold no choice. It runs
     * before setContentView, so the inflated layout uses the chosen language.
     */
    public void applyLanguage() {
        SharedPreferences settings = context.getSharedPreferences("language file", Context.MODE_PRIVATE);
        LanguageUtils.applyLanguage(settings.getString("language", Locale.getDefault().getLanguage()), settings.getString("country", Locale.getDefault().getCountry()), context);
    }

    @Override
    public void onOptionChecked() {
        keepUnlockedPkg = pkgName;
    }

    @Override
    public void onOptionUnchecked() {
        keepUnlockedPkg = null;
    }
}
