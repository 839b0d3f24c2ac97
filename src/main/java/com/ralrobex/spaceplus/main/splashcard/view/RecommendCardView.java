/*
 * Shows a recommendation card on a host activity from HomepageCardData and acts on taps according
 * to the card number. The constructor casts the context to Activity, and the base constructor
 * stores it and calls createView to inflate the layout. bindData then fills the icon, text and
 * button and makes this class the button's listener. onClick sends h001 to the notification guide
 * or intercept screens, h006 to reports only, h007 to the ad view provider, and any other number
 * to ExtraSupportHelper. Each path that reports sends a PageEvent on page 1012.
 */
package com.ralrobex.spaceplus.main.splashcard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.notify.config.NotifyConfig;
import com.ralrobex.notify.permission.NotifyAccessChecker;
import com.ralrobex.notify.data.NotifyDataManager;
import com.ralrobex.notify.guide.NotifyGuideActivity;
import com.ralrobex.notify.guide.NotifyGuideSecondActivity;
import com.ralrobex.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.notify.intercept.NotifyInterceptGroupActivity;
import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.provider.AdViewProvider;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.splashcard.data.HomepageCardData;
import com.ralrobex.spaceplus.screenlock.manager.ScreenLockManager;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResUtils;
import cleaner.extrasupport.ExtraSupportHelper;
import cleaner.extrasupport.ExtraSupportReporter;

public class RecommendCardView extends BaseCardView implements View.OnClickListener{
    private ImageView icon;
    private TextView text;
    private Button button;

    private TextView adTag;
    
    private HomepageCardData cardData;
    
    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public RecommendCardView(Context context, HomepageCardData cardData) {
        super((Activity) context);
        this.cardData = cardData;
        bindData();
    }
    
    @Override
    public View createView() {
        // Inflates with activity, which the base constructor set before calling this method.
        view = View.inflate(activity, R.layout.main_fragment_ad_layout, null);
        icon = (ImageView) view.findViewById(R.id.recom_icon);
        text = (TextView) view.findViewById(R.id.recom_text);
        button = (Button) view.findViewById(R.id.recom_btn);
        adTag = (TextView) view.findViewById(R.id.may_ad);
        
        return view;
    }

    public void bindData() {
        // With no data, the card keeps the layout defaults and no click listener is set, so taps
        // do nothing.
        if (cardData == null) {
            return;
        }
        icon.setImageResource(cardData.iconRes);
        // mCardNumber must be non-null, or equals throws NullPointerException. Only h007 shows the
        // tag line.
        if (cardData.mCardNumber.equals("h007")) {
            adTag.setVisibility(View.VISIBLE);
            adTag.setText(R.string.main_splash_newfeature_smartcharging_descript);
        } else {
            adTag.setVisibility(View.GONE);
        }
        button.setOnClickListener(this);

        text.setText(cardData.text);

        button.setText(cardData.buttonText);
        button.setTextColor(Color.WHITE);
        // buttonBackground is used as a drawable resource id.
        button.setBackgroundDrawable(ResUtils.getDrawable(cardData.buttonBackground));
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) {
            return;
        }
        // Card numbers are tested in order, and the last branch takes every number not listed,
        // such as h002, h003 and h004.
        if (cardData.mCardNumber.equals("h001")) {
            handleButtonClick(v.getId());
        } else if (cardData.mCardNumber.equals("h006")){
            // h006 only reports, through two reporters, and opens no screen.
            ExtraSupportReporter.report(CleanApplication.getContext(), "1012", "6");
            PageEvent event = new PageEvent("1002", "1012", "1", "2", "6");
            DataReportManager.getInstance().report(event);
        } else if(cardData.mCardNumber.equals("h007")){
            // When the lock-screen switch state is 1, the tap neither binds the provider nor
            // reports.
            if (ScreenLockManager.getInstance().getSwitchState() != 1) {
                AdViewProvider.ViewProviderRegistry.getProvider().bindView(view, "1012", new AdViewProvider.ViewStateListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        // The card switches to the enabled look only when the provider reports
                        // visible as true.
                        if (visible) {
                            button.setText(R.string.main_recommend_smart_charging_open);
                            button.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.main_recommend_card_button_alpha_bg));
                            button.setTextColor(ResUtils.getColor(R.color.main_recommend_btn_text_color));
                            text.setText(R.string.main_recommend_smartcharging_open_descri);
                        }
                    }
                });

                // Reported as soon as the provider is bound, not when the visibility changes.
                PageEvent event = new PageEvent("1002", "1012", "1", "2", "7");
                DataReportManager.getInstance().report(event);
            }
        }  else {
            handleOtherClick(v.getId());
        }
    }
    
    /**
     * Only recom_btn acts. That button is the one view given this listener, so its id is what
     * arrives here.
     */
    private void handleButtonClick(int viewId) {
        switch (viewId) {
        case R.id.recom_btn:
            // With notification access and interception both on, an intercept screen opens: the
            // grouped one when the classify mode is 2, the flat one otherwise. If either is
            // missing, a guide opens instead, the first guide while it should still be shown and
            // the second guide after that.
            if (NotifyAccessChecker.hasAccess(activity) && NotifyDataManager.getInstance().isInterceptEnabled(activity)) {
                int classify = NotifyConfig.getInstance().getClassifyMode();
                if (classify == 2) {
                    ActivityLauncher.start(activity, NotifyInterceptGroupActivity.class, "1012", activity.getClass().getName());
                } else {
                    ActivityLauncher.start(activity, NotifyInterceptActivity.class, "1012", activity.getClass().getName());
                }
            } else {
                if(NotifyDataManager.getInstance().shouldShowFirstGuide(activity)) {
                    ActivityLauncher.start(activity, NotifyGuideActivity.class, "1012", activity.getClass().getName());
                } else {
                    ActivityLauncher.start(activity, NotifyGuideSecondActivity.class, "1012", activity.getClass().getName());
                }
            }
            // Reported with last field 1 whichever screen opened.
            PageEvent event = new PageEvent("1002", "1012", "1", "2", "1");
            DataReportManager.getInstance().report(event);
            break;
        default:
            break;
        }
    }
    
    private void handleOtherClick(int viewId) {
        switch (viewId) {
        case R.id.recom_btn:
            // Launches before reporting, so a card number outside h002 to h004 still launches but
            // reports nothing.
            ExtraSupportHelper.launch(activity);
            
            // The report's last field follows the card number: h002 gives 2, h003 gives 3 and h004
            // gives 4.
            if (cardData.mCardNumber.equals("h003")) {
                PageEvent event = new PageEvent("1002", "1012", "1", "2", "3");
                DataReportManager.getInstance().report(event);
            } else if (cardData.mCardNumber.equals("h002")) {
                PageEvent event = new PageEvent("1002", "1012", "1", "2", "2");
                DataReportManager.getInstance().report(event);
            } else if (cardData.mCardNumber.equals("h004")) {
                PageEvent event = new PageEvent("1002", "1012", "1", "2", "4");
                DataReportManager.getInstance().report(event);
            }
            
        default:
            break;
        }
    }
}
