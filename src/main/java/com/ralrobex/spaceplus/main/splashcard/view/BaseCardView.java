/*
 * Base for splash cards. Each constructor calls createView, so a subclass builds its layout before
 * its own constructor body runs. Cards end through finish, which hands a bundle to the Navigator.
 * The shared handler carries delayed work posted by finish and by subclasses. onDestroy clears and
 * nulls that handler and sets destroyed, which subclasses check.
 */
package com.ralrobex.spaceplus.main.splashcard.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.provider.AdViewProvider;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.splashcard.data.SplashCardModel;
import com.ralrobex.spaceplus.util.ResUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

public abstract class BaseCardView {
    protected View view;
    
    protected Activity activity;
    
    protected Navigator navigator;
    
    protected boolean destroyed = false;
    
    protected Handler handler;
    
    /**
     * createView runs here, before subclass field initializers and constructor bodies, so it must
     * not read fields the subclass sets later.
     */
    public BaseCardView() {
        view = createView();
    }
    
    /**
     * activity is assigned before createView, so a subclass can inflate its layout with it.
     */
    public BaseCardView(Activity activity) {
        this.activity = activity;
        view = createView();
    }
    
    public abstract View createView();
    
    public View getView() {
        return view;
    }
    
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }
    
    /**
     * A null model means skip: no bundle and no report. For card s004 nothing happens until the ad
     * view provider calls back. The card then swaps to the enabled texts, hides the skip link, and
     * reports and navigates 2000 ms later.
     */
    public void finish(final SplashCardModel model) {
        if(model != null && !TextUtils.isEmpty(model.mCardNumber)
                && "s004".equals(model.mCardNumber))
        {
            AdViewProvider.ViewProviderRegistry.getProvider().bindView(view, "1004", new AdViewProvider.ViewStateListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    ((Button)view.findViewById(R.id.splash_newfeature_use)).setText(ResUtils.getString(R.string.main_recommend_smart_charging_open));
                    ((TextView)view.findViewById(R.id.splash_newfeature_descript)).setText(ResUtils.getString(R.string.main_recommend_smartcharging_open_descri));
                    view.findViewById(R.id.tv_skip).setVisibility(View.INVISIBLE);
    
                    // Created only when absent, so this delayed post and the subclasses' timers
                    // share the one handler that onDestroy clears.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.postDelayed(new Runnable() {
    
                        @Override
                        public void run() {
                            // The s004 branch can only be reached with a non-null model, so the
                            // bundle is always built here.
                            Bundle bundle = null;
                            if (model != null) {
                                bundle = new Bundle();
                                bundle.putString("splash_card_name", model.mCardNumber);
                                PageEvent event = new PageEvent("1",model.mReportPage,model.mReportContent,"2",model.mReportContent1);
                                DataReportManager.getInstance().report(event);
                            }
        
                            if (navigator != null) {
                                navigator.navigate(bundle, MainActivity.class, true);
                            }
                        }
                    }, 2000);
                }
            });
        }else
        {
            Bundle bundle = null;
            if (model != null) {
                bundle = new Bundle();
                bundle.putString("splash_card_name", model.mCardNumber);
                PageEvent event = new PageEvent("1",model.mReportPage,model.mReportContent,"2",model.mReportContent1);
                DataReportManager.getInstance().report(event);
            }
            
            // Without a navigator the report is still sent, but no screen change happens.
            if (navigator != null) {
                navigator.navigate(bundle, MainActivity.class, true);
            }
        }

    }
    
    public void onDestroy() {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCard", "onDestory");
        }
        if (handler != null) {
            if (DebugUtils.isDebug()) {
                NLog.e("SplashCard", "removeCallbacks");
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // AdCardView checks this flag before finishing on its final tick.
        destroyed = true;
    }
    
    /**
     * navigate receives the bundle, which is null when skipping, the target class, and a finish
     * flag that finish always passes as true.
     */
    public interface Navigator {
        void navigate(Bundle bundle, Class<?> clazz, boolean finish);
    }
}
