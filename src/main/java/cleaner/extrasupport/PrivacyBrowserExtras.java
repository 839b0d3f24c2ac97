/*
 * Holds BrowserEvent, a flat AnalyticsEvent whose public string fields carry one privacy browser
 * event. The event name is fixed to space_browser, and the constructor takes the other nine values
 * in field order.
 */
package cleaner.extrasupport;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * Report events of the privacy browser.
 */
public class PrivacyBrowserExtras {

    public static class BrowserEvent extends AnalyticsEvent {

        /**
         * The constructor does not set this field, so it keeps its initial value unless a caller
         * overwrites it.
         */
        public String eventname = "space_browser";
        public String entry;
        public String action;
        public String useType;
        public String pwdType;
        public String valuesize;
        public String keywords;
        public String url;
        public String name;
        public String entry1;

        public BrowserEvent(String entry, String action, String useType, String pwdType, String valuesize,
                            String keywords, String url, String name, String entry1) {
            this.entry = entry;
            this.action = action;
            this.useType = useType;
            this.pwdType = pwdType;
            this.valuesize = valuesize;
            this.keywords = keywords;
            this.url = url;
            this.name = name;
            this.entry1 = entry1;
        }
    }
}
