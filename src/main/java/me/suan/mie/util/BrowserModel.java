/*
 * Carries a page address plus share text and flags to the in-app browser; being Serializable lets
 * it travel as an Intent extra.
 */
package me.suan.mie.util;

import java.io.Serializable;

public class BrowserModel implements Serializable {
    /**
     * Field initializers run before this body, so this constructor sets isWeb true and leaves the
     * share fields null. The six-argument constructor leaves isWeb false.
     */
    public BrowserModel(String u) {
        url = u;
        shareable = false;
        isWeb = true;
    }

    public BrowserModel(String u, String shareUrl, String shareTitle, String shareContent,
                        boolean shareable, boolean internalBrowser) {
        this.url = u;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareable = shareable;
        this.appBrowserOnly = internalBrowser;
    }

    public String url = "";

    public String shareUrl;
    public String shareTitle;
    public String shareContent;

    public boolean shareable = false;
    public boolean appBrowserOnly = false;
    public boolean isWeb = false;
}
