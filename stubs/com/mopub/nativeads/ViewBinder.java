/*
 * Stand-in for the MoPub native view binder (an ad service, not served): the layout and the view
 * ids a native ad is rendered into. A stand-in ad has no privacy page, so its icon id is not kept.
 */
package com.mopub.nativeads;

public class ViewBinder {

    final int layoutId;
    int titleId;
    int textId;
    int mainImageId;
    int iconImageId;
    int callToActionId;

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {

        private final ViewBinder binder;

        public Builder(int layoutId) {
            binder = new ViewBinder(layoutId);
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            binder.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            binder.iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}
