/*
 * Builds the card list under a result page. The host sets entry, operation, page ids and options
 * before the view exists. onCreateView then adds the ad when showAd is on and operation is
 * positive, binds the cards and reports a page view. bindResult may come before or after
 * onCreateView: showResult and bindCards return early until both cardList and the data exist, so
 * whichever call comes second draws.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdManager;
import com.ralrobex.spaceplus.adver.AdViewInflater;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FBPageEvent;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;

import java.util.List;

/**
 * The lower part of a result page: an optional title and description, the result ad of the
 * operation's ad page, the app lock's card and recommendation cards for other features. type is
 * the page the cards are for (1 = CPU cooler, 3 = memory boost).
 */
public class CompleteFragment extends Fragment {

    private static final String ARG_TYPE = "type";
    /**
     * The same module name is used both to ask whether the app lock is set up and to open it.
     */
    private static final String APPLOCK_MODULE = "com.ralrobex.spaceplus.module.applock";

    /**
     * Starts as an empty Entrys, so entry.pageEntry can always be read. setEntry ignores null to
     * keep this.
     */
    private Entrys entry = new Entrys();
    /**
     * Zero or less means no ad is shown, whatever showAd says.
     */
    private int operation;
    private String resultPageId;
    private String pageSession;
    private String extraInfo;
    private String buttonText;
    private boolean showAd = true;
    private List<RecommendDisplayBean> recommends;
    private int typeFrom;
    private LinearLayout cardList;
    private ResultView result;
    /**
     * Created once by showResult and added above the cards; later calls only update its title,
     * colour and description.
     */
    private HeadAnimView headView;

    public static CompleteFragment newInstance(int type) {
        CompleteFragment fragment = new CompleteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEntry(Entrys entry) {
        if (entry != null) {
            this.entry = entry;
        }
    }

    /** The ad page (AdKey type) whose result ad is shown. */
    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setResultPageId(String resultPageId) {
        this.resultPageId = resultPageId;
    }

    /** The page id this result page is reported under. */
    public void setPageSession(String pageSession) {
        this.pageSession = pageSession;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The label of the cards' buttons; empty keeps the default. */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /**
     * Package-private because CompleteViewNew passes its cards in through here before showing the
     * fragment.
     */
    void setRecommends(List<RecommendDisplayBean> recommends, int typeFrom) {
        this.recommends = recommends;
        this.typeFrom = typeFrom;
    }

    /** Shows result as the page's header and the cards under it. */
    public void bindResult(ResultView result, List<RecommendDisplayBean> recommends, int typeFrom) {
        this.result = result;
        setRecommends(recommends, typeFrom);
        // Both calls do nothing until onCreateView has found cardList; onCreateView then repeats
        // them with the data stored here.
        showResult();
        bindCards();
    }

    /** The header bindResult shows; null before it is on screen. */
    public HeadAnimView getHeadView() {
        return headView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.result_complete_fragment, container, false);
        cardList = (LinearLayout) root.findViewById(R.id.result_recommend_list);
        showResult();
        if (showAd && operation > 0) {
            showAd((FrameLayout) root.findViewById(R.id.result_ad_container));
        }
        bindCards();
        // Reports a page view (type "1") under pageSession, with resultPageId as the action and
        // extraInfo as the extra. It runs on every onCreateView, so a recreated view reports
        // again.
        DataReportManager.getInstance().report(new FBPageEvent(entry.pageEntry, pageSession, resultPageId, "1", extraInfo));
        return root;
    }

    /** Takes the header's title and the page's cards again, as the app's state is now. */
    public void refresh() {
        // result can't be null here, because showResult only creates headView after checking
        // result.
        if (headView != null) {
            headView.setTitle(result.getTitle());
        }
        // Replaces the list from bindResult or CompleteViewNew with the current list for the
        // argument type. It needs arguments set the way newInstance sets them.
        recommends = RecommendManager.getInstance().getRecommends(getArguments().getInt(ARG_TYPE));
        bindCards();
    }

    private void showResult() {
        if (cardList == null || result == null) {
            return;
        }
        // Added once at index 0 of the card list's parent, so it sits above the cards. Icon, count
        // and animation are set only at creation.
        if (headView == null) {
            headView = new HeadAnimView(cardList.getContext());
            ((ViewGroup) cardList.getParent()).addView(headView, 0);
            headView.setImageResourceId(result.getIconRes());
            headView.setSmallImageResourceId(result.getIconRes());
            headView.setItemCount(result.getItemCount());
            headView.startDelayed(0);
        }
        // A colour of 0 means none was set, and the header keeps its default colour.
        if (result.getTitleColor() != 0) {
            headView.titleView.setTextColor(getResources().getColor(result.getTitleColor()));
        }
        headView.setTitle(result.getTitle());
        headView.setDescription(result.getDescription());
    }

    private void showAd(FrameLayout container) {
        // A null key, or no native ad returned for it and resultPageId, leaves the container
        // empty.
        AdKey key = AdKey.getAdKeyByType(operation, 1);
        AdInfo ad = key == null ? null : AdManager.getInstance().getNativeAd(key, resultPageId);
        if (ad == null) {
            return;
        }
        View adView = new AdViewInflater.Builder().withAd(ad.nativeAd).withHawkAd(ad.hawkNativeAd).withKey(key).build();
        if (adView != null) {
            container.addView(adView);
        }
    }

    /** The app lock's card, while the app lock is not set up; its action opens the app lock. */
    private void addAppLockCard() {
        try {
            // Only a delegate reply whose result is "0" shows the card. Any other value or a
            // DelegateException leaves it out.
            if (!"0".equals(DelegateProvider.getInstance().getData(APPLOCK_MODULE, 1, null, getContext()).getString("result"))) {
                return;
            }
        } catch (DelegateException e) {
            return;
        }
        RecommendAppLockItemView card = new RecommendAppLockItemView(getContext(), null);
        card.setTitle(getString(R.string.result_applock_title));
        card.setPrompt(getString(R.string.result_applock_prompt));
        card.setActionName(getString(R.string.result_applock_action));
        card.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app lock through the same module. Unlike the recommendation cards, no
                // click is reported.
                DelegateProvider.getInstance().invoke(APPLOCK_MODULE, 1, null, null, getContext());
            }
        });
        cardList.addView(card);
    }

    private void bindCards() {
        if (cardList == null) {
            return;
        }
        // Clearing first means repeated calls from onCreateView, bindResult and refresh never
        // duplicate cards.
        cardList.removeAllViews();
        // The app lock card always comes first and is shown even when recommends is null.
        addAppLockCard();
        if (recommends == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(cardList.getContext());
        for (final RecommendDisplayBean bean : recommends) {
            View card = inflater.inflate(R.layout.result_item_recommend, cardList, false);
            ((TextView) card.findViewById(R.id.result_recommend_title)).setText(bean.title);
            ((TextView) card.findViewById(R.id.result_recommend_desc)).setText(bean.desc);
            Button action = (Button) card.findViewById(R.id.result_recommend_action);
            // A null or empty buttonText falls back to the default label.
            action.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.result_recommend_go) : buttonText);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports an action (type "2") with typeFrom as the page and the bean's type
                    // as the action, then starts the bean's intent.
                    DataReportManager.getInstance().report(new FBPageEvent(entry.pageEntry, String.valueOf(typeFrom), bean.type, "2"));
                    startActivity(bean.intent);
                }
            });
            cardList.addView(card);
        }
    }
}
