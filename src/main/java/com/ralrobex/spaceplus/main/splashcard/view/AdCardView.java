/*
 * Shows a native ad in a splash card that closes itself. createView builds the layout and starts a
 * countdown on a Handler. The card calls finish(null) after about three seconds, or on the first
 * tap on the close image or on the ad. bindAd must run after the view exists, because it adds the
 * ad view into cardView and registers adCallback. onDestroy later removes adCallback along with
 * any pending countdown messages, and the clicked flag stops the two tap paths from finishing
 * twice.
 */
package com.ralrobex.spaceplus.main.splashcard.view;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.ad.adver.AdverEvent;
import com.ralrobex.spaceplus.ad.adver.ad.AdCallbackManager;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.app.CleanApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.splashcard.SplashCardCounter;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;

public class AdCardView extends BaseCardView {
    
    /**
     * This handler belongs to this class and is separate from BaseCardView.handler. The base
     * onDestroy does not clear it, so the override here does.
     */
    private Handler countdownHandler;
    
    private ImageView cleanAdImage;
    
    private CardView cardView;
    
    /**
     * Seconds left before the card closes; startCountdown sets it.
     */
    private int countdown;
    
    /**
     * Field initializers run after the base constructor's createView call, so this reset to false
     * happens after the view is built. It still happens before any tap can arrive.
     */
    private boolean clicked = false;
    
    @Override
    public View createView() {
        countdownHandler = new Handler() {
            
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                switch (msg.what) {
                // Each tick arrives one second after the last. The countdown goes from 3 to 2 at
                // one second and from 2 to 1 at two seconds. At three seconds the value 1 triggers
                // finish(null), unless onDestroy has set destroyed.
                case 200:
                    if (countdown == 1 && !destroyed) {
                        finish(null);
                    } else {
                        --countdown;
                        countdownHandler.sendEmptyMessageDelayed(200, 1000);
                    }
                    break;
                }
            }
        };
        
        view = View.inflate(CleanApplication.getContext(), R.layout.splash_cardview_advertisement, null);
        cardView = (CardView) view.findViewById(R.id.splash_advertisement_ad);
        cleanAdImage = (ImageView) view.findViewById(R.id.splash_clean_ad);
        cardView.setCardElevation(5);
        startCountdown();
        return view;
    }
    
    /**
     * Must run after cleanAdImage has been found, since it attaches the tap listener to that
     * image.
     */
    public void startCountdown() {
        countdown = 3;
        cleanAdImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!clicked) {
                    clicked = true;
                    // Removes the pending tick so the countdown cannot call finish a second time.
                    countdownHandler.removeCallbacksAndMessages(null);
                    finish(null);
                }
            }
        });
        countdownHandler.sendEmptyMessageDelayed(200, 1000);
    }
    
    public void addAdView(View v) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        cardView.addView(v, params);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        AdCallbackManager.getInstance().removeAdverCallback(adCallback);
        countdownHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Returns this so the caller can chain calls. ad.hawkNativeAd must be non-null, because every
     * step here goes through it.
     */
    public BaseCardView bindAd(AdInfo ad, View adView) {
        ad.hawkNativeAd.unregisterView();
        addAdView(adView);
        ad.hawkNativeAd.registerViewForInteraction(adView);
        ad.hawkNativeAd.destory();
        ad.hawkNativeAd.setNativeAdListener(new HkNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Object o) {
            }
    
            @Override
            public void onNativeAdFailed(int i) {
            }
    
            @Override
            public void onAdClick() {
                if (!clicked) {
                    clicked = true;
                    countdownHandler.removeCallbacksAndMessages(null);
                    finish(null);
                }
            }
        });
        AdCallbackManager.getInstance().addAdverCallback(adCallback);
        
        // Each bound ad counts once in the total shown count, which is shared with the feature
        // cards, and once in the ad-card count.
        int totalCount = SplashCardCounter.getInstance().getTotalShownCount();
        SplashCardCounter.getInstance().setTotalShownCount(++totalCount);
        //ad卡片使用总数
        int count = SplashCardCounter.getInstance().getAdCardCount();
        SplashCardCounter.getInstance().setAdCardCount(++count);
        // Type 0 reports code 0003 and any other type reports 00031. Both go to page 1004 with the
        // id for SPLASH_RESULT_AD_KEY_POSITION1.
        if(ad.type == 0)
        {
            AdverEvent event = new AdverEvent("","1004","0003","0,,",AdverEvent.getAdIdByKey(AdKey.SPLASH_RESULT_AD_KEY_POSITION1));
            DataReportManager.getInstance().report(event);
        }else
        {
            AdverEvent event = new AdverEvent("","1004","00031","0,,",AdverEvent.getAdIdByKey(AdKey.SPLASH_RESULT_AD_KEY_POSITION1));
            DataReportManager.getInstance().report(event);
        }
        return this;
    }
    
    /**
     * As a field initializer, this is set after createView returns but before bindAd can register
     * it.
     */
    private AdCallbackManager.AdverCallback adCallback = new AdCallbackManager.AdverCallback() {
        @Override
        public void onAdLoaded(AdKey key) {
        }
    
        @Override
        public void onAdClick(AdKey key) {
            // Only clicks on these two keys send the PageEvent; clicks on any other key are
            // ignored.
            if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)
                || AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(key)) {
                //上报广告点击事件
                PageEvent event = new PageEvent("1", "1004", "2", "2", "3");
                DataReportManager.getInstance().report(event);
            }
        }
    
        @Override
        public void onAdEvent(AdKey key, String event) {
            
        }
    };
    
}
