/*
 * The standard splash card: it inflates the splash layout and wires the start button and the
 * privacy agreement text. On first launch it marks the app launched, runs first-launch setup,
 * records the launch time, shows the agreement and waits for the start button. On later launches
 * it hides the agreement, marks the guide done and finishes itself after one second unless
 * destroyed. Pressing start reports the click, saves the version code, optionally reports memory
 * usage, finishes and cancels the pending auto-finish. The agreement text opens the privacy page
 * through the inherited navigator.
 */
package com.ralrobex.spaceplus.main.splashcard.view;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cleaner.extrasupport.ExtraSupportHelper2;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.core.CommonManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.guide.MainGuideState;
import com.ralrobex.spaceplus.notify.manager.NotifyManager;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;
import com.ralrobex.spaceplus.util.ConfigPreferences;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralsadex.mig.commonframework.util.AppInfoUtils;

/**
 * Desc 常规欢迎卡片
 */
public class UsualSplashCard extends BaseCardView implements View.OnClickListener {
    public static final String TAG = UsualSplashCard.class.getSimpleName();

    /**
     * Created in createView; it carries the delayed auto-finish and is cleared on the start click
     * and in onDestroy.
     */
    private Handler handler;
    private LinearLayout agreeLayout;
    private Button startButton;
    private TextView agreeText;
    private ImageView logoView;

    /**
     * init reads handler and the views assigned in createView, so createView must already have run
     * by the time the constructor calls it.
     */
    public UsualSplashCard() {
        init();
    }

    /**
     * init view
     */
    @Override
    public View createView() {
        // new Handler() binds to the calling thread's Looper, so the delayed finish runs on that
        // same thread.
        handler = new Handler();
        view = View.inflate(CleanApplication.getContext(), R.layout.splash_cardview_usual, null);
        agreeLayout = (LinearLayout) view.findViewById(R.id.main_app_splash_agree_layout);
        startButton = (Button) view.findViewById(R.id.start_button);
        agreeText = (TextView) view.findViewById(R.id.text_guide_agree);
        logoView = (ImageView) view.findViewById(R.id.app_logo);
        return view;
    }

    public void init() {
        setupAgreeText();
        // On first launch the app is marked launched at once and the card waits for the start
        // button; any later launch finishes on its own after a second.
        if (!MainGuideState.getInstance().isLaunched()) {
            MainGuideState.getInstance().markLaunched();
            CommonManager.getInstance().onFirstLaunch();
            setAgreeLayoutInvisible();
            PageEvent pageEvent = new PageEvent("1", "1001", "3", "2");
            agreeLayout.setVisibility(View.VISIBLE);
            // 保存第一次启动时间
            NotifyManager.getInstance().setFirstLaunchTime(System.currentTimeMillis());
            DataReportManager.getInstance().report(pageEvent);
        } else {
            hideAgreeLayout();
            MainGuideState.getInstance().setGuideDone(true);
            // The destroyed check stops a destroyed card from finishing if this post runs before
            // its callbacks are removed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                    finish(null);
                }
                }
            }, 1000);
        }
    }

    private void setAgreeLayoutInvisible() {
        agreeLayout.setVisibility(View.INVISIBLE);
    }

    private void hideAgreeLayout() {
        agreeLayout.setVisibility(View.GONE);
    }

    /**
     * 设置用户协议
     */
    private void setupAgreeText() {
        startButton.setOnClickListener(this);
        agreeText.setOnClickListener(this);

        ResUtils.getString(R.string.main_splash_agree_text);
        String privacy = ResUtils.getString(R.string.main_splash_agree_privacy);
        String and = ResUtils.getString(R.string.main_splash_and);
        String policy = ResUtils.getString(R.string.main_splash_agree_server);
        // Both links share the title color and are underlined, joined by the "and" text with
        // non-breaking spaces on each side.
        String html = "<html><body>" + "<U><font color=" + ResUtils.getColor(R.color.main_guide_page_text_title) + ">" + privacy + " </font></U>&nbsp;&nbsp;" + and + "&nbsp;&nbsp;" + "<U><font color=" + ResUtils.getColor(R.color.main_guide_page_text_title) + ">" + policy + "</font></U></body></html>";
        agreeText.setText(Html.fromHtml(html));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
                MainGuideState.getInstance().setGuideDone(true);
                PageEvent startEvent = new PageEvent("1", "1001", "1", "2");
                DataReportManager.getInstance().report(startEvent);

                // Stores the current version code before the card is left.
                ConfigPreferences.getInstance().setVersionCode(AppInfoUtils.getVersionCode());
                if (ExtraSupportHelper2.isEnabled()) {
                    ExtraSupportHelper2.init(SpaceApplication.getContext());
                    // Example: a usage of 80 against a threshold of 70 reports "2"; a usage at or
                    // under the threshold reports "1".
                    String value = ExtraSupportHelper2.getMemoryUsage() > ExtraSupportHelper2.getMemoryThreshold() ? "2" : "1";
                    PageEvent pageEvent = new PageEvent("null", "5021", "1", "1", value);
                    DataReportManager.getInstance().report(pageEvent);
                    ExtraSupportHelper2.save(SpaceApplication.getContext());
                }
                finish(null);
                // Drops any still-pending delayed finish from init so that finish is not called a
                // second time.
                handler.removeCallbacksAndMessages(null);
                break;
            case R.id.text_guide_agree:
                // With no navigator the privacy page is not opened, but the click is still reported
                // below.
                if (navigator != null) {
                    navigator.navigate(null, PrivacyActivity.class, false);
                }
                PageEvent privacyEvent = new PageEvent("1", "1001", "2", "2");
                DataReportManager.getInstance().report(privacyEvent);
                break;
        }
    }

    @Override
    public void onDestroy() {//释放资源
        // Cancels the pending auto-finish before the base teardown runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
