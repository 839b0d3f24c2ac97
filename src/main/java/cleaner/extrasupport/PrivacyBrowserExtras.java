package cleaner.extrasupport;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;

/**
 * Report events of the privacy browser.
 */
public class PrivacyBrowserExtras {

    public static class BrowserEvent extends AnalyticsEvent {

        public String eventname = "space_browser";
        public String type;
        public String url;
        public String refer;
        public String openFilePath;
        public String keySearch;
        public String spendTime;
        public String totalSpendTime;
        public String fileSize;
        public String entry;

        public BrowserEvent(String type, String url, String refer, String openFilePath, String keySearch,
                            String spendTime, String totalSpendTime, String fileSize, String entry) {
            this.type = type;
            this.url = url;
            this.refer = refer;
            this.openFilePath = openFilePath;
            this.keySearch = keySearch;
            this.spendTime = spendTime;
            this.totalSpendTime = totalSpendTime;
            this.fileSize = fileSize;
            this.entry = entry;
        }
    }
}
