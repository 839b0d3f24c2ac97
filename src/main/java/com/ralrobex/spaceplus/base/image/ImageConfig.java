/*
 * Plain options holder; ImageLoader treats a zero resource id or a null bitmap config as not set.
 */
package com.ralrobex.spaceplus.base.image;

import android.graphics.Bitmap;

/**
 * Options of an image load.
 */
public class ImageConfig {

    public static class DisplayOptions {
        public Bitmap.Config bitmapConfig;
        public int loadingResId;
        public int failResId;
    }
}
