/*
 * Builds a result card that recommends app lock: it inflates a layout, renders the title, prompt,
 * action label, badge and result prompt as HTML, and passes a click on the card to an action
 * listener while the action button is visible. The recommend text view, the five icon slots and
 * the prompt string are static, so the last card to run initViews owns them. The nested receiver
 * writes a count and up to five app icons into those statics, and detaching the owning card clears
 * them. Construction also fetches applock data through DelegateProvider and only logs it, and
 * setCode reports a card event using the page fields given to the long constructor.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.analytics.bean.FinishPageEvent;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.DelegateProvider;
import com.ralrobex.spaceplus.util.icon.AppIconLoader;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

/**
 * Card that recommends app lock. Its prompt view and icon slots are static, so APPLockReceiver
 * updates whichever instance ran initViews last, until that card is detached.
 */
public class RecommendAppLockItemView extends CardView {
    public TextView notifyCountView;
    private TextView titleView;
    private static TextView recommendTextView;
    private TextView actionButton;
    private ImageView cardIcon;
    private static ImageView appIcon1;
    private static ImageView appIcon2;
    private static ImageView appIcon3;
    private static ImageView appIcon4;
    private static ImageView appIcon5;
    private TextView resultPromptView;
    private String title = "";
    /**
     * prompt is static as well, so bindViews in a new card renders the prompt last set on any
     * card, and the receiver appends it after the count.
     */
    private static String prompt = "";
    private String notifyCount = "";
    private ValueAnimator animator = null;
    private int expandState = 1;
    private int collapseState = 1;
    private com.ralrobex.spaceplus.base.image.ImageConfig.DisplayOptions displayOptions;
    private String actionName = "";
    private String resultPrompt = "";
    private View.OnClickListener actionClickListener = null;
    private int code;
    protected View mainLayout;
    protected View bgLayout;
    private int animDuration = 300;
    private Context context;
    private RecyclerView recyclerView;
    private com.ralrobex.spaceplus.util.callback.ResultCallback resultCallback;
    private String pageCode;
    private String enter;
    private Entrys entry;
    private View rootView;
    private final int modeOff = 0;
    private final int modeOn = 1;
    private final int modeAuto = 2;

    public RecommendAppLockItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initViews runs before the delegate call, so the views exist even if that call throws a
        // DelegateException, which is printed and otherwise ignored.
        initViews();
        try {
            // The fetched "result" string is only logged.
            String data = DelegateProvider.getInstance().getData("com.ralrobex.spaceplus.module.applock", 1, null, context).getString("result");
            NLog.d("RecommendAppLockItemView", "CleanDelegate.getInstance().getData----------------" + data);
        } catch (DelegateException e) {
            e.printStackTrace();
        }

    }

    public RecommendAppLockItemView(Context context, RecyclerView recyclerView, com.ralrobex.spaceplus.util.callback.ResultCallback resultCallback, String pageCode, String Enter, Entrys entry) {
        // The call chains through the three-argument constructor, so initViews and the delegate
        // call finish before the fields below are set.
        this(context, null);
        this.recyclerView = recyclerView;
        this.resultCallback = resultCallback;
        this.pageCode = pageCode;
        this.enter = Enter;
        this.entry = entry;
    }

    public RecommendAppLockItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.result_recommend_applock_card, this);
        rootView = findViewById(R.id.rootView);

        cardIcon = (ImageView) view.findViewById(R.id.result_card_icon);
        appIcon1 = (ImageView) view.findViewById(R.id.app_icon1);
        appIcon2 = (ImageView) view.findViewById(R.id.app_icon2);
        appIcon3 = (ImageView) view.findViewById(R.id.app_icon3);
        appIcon4 = (ImageView) view.findViewById(R.id.app_icon4);
        appIcon5 = (ImageView) view.findViewById(R.id.app_icon5);
        titleView = (TextView) view.findViewById(R.id.recommend_main);
        recommendTextView = (TextView) view.findViewById(R.id.recommend_text);
        actionButton = (TextView) view.findViewById(R.id.result_card_button);
        notifyCountView = (TextView) view.findViewById(R.id.result_card_reddot);
        resultPromptView = (TextView) view.findViewById(R.id.result_card_prompt);
        mainLayout = view.findViewById(R.id.main_layout);
        bgLayout = view.findViewById(R.id.lay_bg);
        // bindViews pushes the stored strings into the new views; at this point all of them are
        // empty defaults, except the static prompt.
        bindViews();
        setClickListeners();
    }

    private void bindViews() {
        setHtmlText(titleView, title);
        setHtmlText(recommendTextView, prompt);
        setHtmlText(actionButton, actionName);
        setHtmlText(notifyCountView, notifyCount);
        setHtmlText(resultPromptView, resultPrompt);
        // displayOptions is created here so that loadIcon has its placeholders before any icon URL
        // is set.
        displayOptions = createImageOptions();
    }

    private void setClickListeners() {
        if (rootView != null) {
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is forwarded only while a listener is set and the action button is
                    // visible; the listener receives rootView, not the button.
                    if (actionClickListener != null && actionButton != null && actionButton.getVisibility() == View.VISIBLE) {
                        actionClickListener.onClick(view);
                    }
                }
            });
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        NLog.d("RecommendScoreitemView", "---onDetachedFromWindow-------------");
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        expandState = 1;
        collapseState = 1;
        // The receiver lets go of this card's views, so a closed page is not kept alive.
        if (recommendTextView == findViewById(R.id.recommend_text)) {
            // This is reached only while the statics still point at this card's views; a card
            // whose slots were taken over by a newer card's initViews leaves that newer card
            // alone.
            recommendTextView = null;
            appIcon1 = appIcon2 = appIcon3 = appIcon4 = appIcon5 = null;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NLog.d("RecommendScoreitemView", "------------onAttachedToWindow-------------");
    }


    public void setActionClickListener(OnClickListener clickListener) {
        this.actionClickListener = clickListener;
    }

    public void setTitle(String titleText) {
        // null becomes an empty title, the same as the default.
        title = titleText == null ? "" : titleText;
        setHtmlText(titleView, title);
    }

    public void setPrompt(String recommendPrompt) {
        // Because this writes the static field, it changes the prompt for every card and for the
        // receiver's text.
        prompt = recommendPrompt;
        setHtmlText(recommendTextView, prompt);
    }

    public void setActionName(String action) {
        actionName = action;
        setHtmlText(actionButton, actionName);
    }

    public void setCode(int code) {
        this.code = code;
        // Every call reports a type "2" event with the code; with the shorter constructors, enter
        // and pageCode in it are null.
        FinishPageEvent cardClickEvent =
                new FinishPageEvent(enter, pageCode, "", "2", code);
        DataReportManager.getInstance().report(cardClickEvent);
    }

    public void setNotifyCount(String count) {
        notifyCount = count;
        setHtmlText(notifyCountView, notifyCount);
    }

    private Spanned toHtml(String value) {
        // API 24 and above use compact mode; older versions fall back to the single-argument form.
        return Build.VERSION.SDK_INT >= 24 ?
                Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(value);
    }

    private void setHtmlText(TextView textView, String value) {
        if (textView == null) {
            return;
        }
        // A null value becomes empty; any other value is parsed as HTML, so tags and entities in
        // it render as formatting rather than literal text.
        textView.setText(toHtml(value == null ? "" : value));
    }

    public void setIconBackGround(int drawableRes) {
    }


    public static class APPLockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure, including a missing extra or a card that was never inflated or is
            // detached, is printed and ignored.
            try {
                // Broadcasts with any other action are ignored.
                if ("android.intent.action.GET_APPLOCK".equals(intent.getAction())) {
                    ArrayList<CharSequence> applockList = intent.getCharSequenceArrayListExtra("applock");
                    int applockNum = applockList.size();
                    // This is the digit count of the number: 12 entries give "12", length 2, so
                    // the span colours the first two characters of "12" followed by the prompt.
                    int prefixLength = ("" + (applockNum)).length();
                    // The static prompt is appended as stored, without going through Html.
                    SpannableString spannableString = new SpannableString(applockNum + "" + prompt);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f45847")), 0, prefixLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // This writes to whichever card currently owns the statics; once they are
                    // cleared, the call throws and the catch below handles it.
                    recommendTextView.setText(spannableString);
                    NLog.d("RecommendAppLockItemView", "onReceive----------------" + applockList.size());

                    // Only the first five package names get an icon; further entries count toward
                    // the number but are not shown. Slots past a shorter list are emptied.
                    for (ImageView slot : new ImageView[]{appIcon1, appIcon2, appIcon3, appIcon4, appIcon5}) {
                        slot.setImageDrawable(null);
                    }
                    // The loop walks the whole list, but only indices 0 to 4 match a branch, and
                    // each one fills its own slot using the icon AppIconLoader returns for that
                    // entry's text.
                    for (int i = 0; i < applockList.size(); i++) {
                        if (i == 0) {
                            Drawable drawable = AppIconLoader.getInstance().getAppIcon(applockList.get(0).toString());
                            appIcon1.setImageDrawable(drawable);
                        }
                        if (i == 1) {
                            Drawable drawable1 = AppIconLoader.getInstance().getAppIcon(applockList.get(1).toString());
                            appIcon2.setImageDrawable(drawable1);
                        }
                        if (i == 2) {
                            Drawable drawable1 = AppIconLoader.getInstance().getAppIcon(applockList.get(2).toString());
                            appIcon3.setImageDrawable(drawable1);
                        }
                        if (i == 3) {
                            Drawable drawable1 = AppIconLoader.getInstance().getAppIcon(applockList.get(3).toString());
                            appIcon4.setImageDrawable(drawable1);
                        }
                        if (i == 4) {
                            Drawable drawable1 = AppIconLoader.getInstance().getAppIcon(applockList.get(4).toString());
                            appIcon5.setImageDrawable(drawable1);
                        }
                    }

                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void setResultPrompt(String promptText) {
        resultPrompt = promptText;
        setHtmlText(resultPromptView, resultPrompt);
    }

    public void setIcon(int iconRes) {
        // cardIcon is set in initViews, so this works straight after construction.
        cardIcon.setImageResource(iconRes);
    }

    public void setIconUrl(String iconUrl, int iconRes) {
        loadIcon(cardIcon, iconUrl, iconRes);
    }


    private void loadIcon(ImageView imageView, String iconUrl, int iconRes) {
        // A null or empty URL uses the local resource; otherwise ImageLoader loads the URL using
        // displayOptions.
        if (TextUtils.isEmpty(iconUrl)) {
            imageView.setImageResource(iconRes);
        } else {
            ImageLoader.getInstance().displayImage(imageView, iconUrl, displayOptions);
        }
    }

    private com.ralrobex.spaceplus.base.image.ImageConfig.DisplayOptions createImageOptions() {
        com.ralrobex.spaceplus.base.image.ImageConfig.DisplayOptions options = new com.ralrobex.spaceplus.base.image.ImageConfig.DisplayOptions();
        // The same drawable serves as the placeholder while loading and after a failed load.
        options.failResId = R.drawable.result_card_bg;
        options.loadingResId = R.drawable.result_card_bg;
        return options;
    }

}
