/*
 * Eager singleton whose displayImage either sets the failure image at once for a missing URL or
 * builds one Picasso request with the given options and hands it the view.
 */
package com.ralrobex.spaceplus.base.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images from URLs into views (through Picasso), with the options' placeholders.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(ImageView view, String url, ImageConfig.DisplayOptions options) {
        // Null or empty URLs skip Picasso; without a failure image the view keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(url)) {
            if (options != null && options.failResId != 0) {
                view.setImageResource(options.failResId);
            }
            return;
        }
        RequestCreator request = Picasso.with(BaseApplication.getAppContext()).load(url);
        if (options != null) {
            if (options.loadingResId != 0) request.placeholder(options.loadingResId);
            if (options.failResId != 0) request.error(options.failResId);
            if (options.bitmapConfig != null) request.config(options.bitmapConfig);
        }
        // into starts the load asynchronously, so the image arrives later.
        request.into(view);
    }
}
