/*
 * Stand-in for the MoPub native ad (an ad service, not served): it inflates its binder's layout and
 * fills the bound views with the texts and image URIs it is built with. No network is used and a
 * click opens nothing.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAd {

    private final ViewBinder viewBinder;
    private final String title;
    private final String text;
    private final String callToAction;
    private final String mainImageUrl;
    private final String iconImageUrl;

    public NativeAd(ViewBinder viewBinder, String title, String text, String callToAction,
            String mainImageUrl, String iconImageUrl) {
        this.viewBinder = viewBinder;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Click tracking would be set up here; a stand-in ad has nowhere to send a click.
     */
    public void prepare(View view) {
    }

    public void renderAdView(View view) {
        setText(view, viewBinder.titleId, title);
        setText(view, viewBinder.textId, text);
        setText(view, viewBinder.callToActionId, callToAction);
        setImage(view, viewBinder.mainImageId, mainImageUrl);
        setImage(view, viewBinder.iconImageId, iconImageUrl);
    }

    private static void setText(View view, int id, String value) {
        View target = id != 0 ? view.findViewById(id) : null;
        if (target instanceof TextView) {
            ((TextView) target).setText(value);
        }
    }

    private static void setImage(View view, int id, String url) {
        View target = id != 0 ? view.findViewById(id) : null;
        if (target instanceof ImageView && url != null) {
            ((ImageView) target).setImageURI(Uri.parse(url));
        }
    }
}
