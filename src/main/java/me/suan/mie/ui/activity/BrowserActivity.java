/*
 * Shows a page described by a BrowserModel in a WebView under a toolbar with back, exit and more
 * buttons. afterInjected reads the model, configures the WebView and loads the model's url. Pages
 * counted as the app's own get a JavaScript bridge that opens app screens. Links from such a page
 * to outside pages open in a new browser activity. The chrome client keeps the title, progress bar
 * and back/exit buttons current. The back key closes the share panel first, then steps back
 * through page history, and otherwise finishes the activity.
 */
package me.suan.mie.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import me.suan.mie.R;
import me.suan.mie.io.http.api.APIConstants;
import me.suan.mie.ui.mvvm.model.RoarModel;
import me.suan.mie.ui.widget.BrowserLoading;
import me.suan.mie.ui.widget.share.ShareHolder;
import me.suan.mie.util.BrowserModel;
import me.suan.mie.util.BrowserUtil;
import me.suan.mie.util.MieUtil;
import me.suan.mie.util.RoarUtil;

public class BrowserActivity extends BaseToolbarActivity {

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.web_web) WebView contentWeb;
    @InjectView(R.id.icon_browser_toolbar_more) View moreBut;
    @InjectView(R.id.icon_browser_toolbar_back) View backBut;
    @InjectView(R.id.icon_browser_toolbar_exit) View exitBut;
    @InjectView(R.id.text_browser_toolbar_title) TextView titleText;
    @InjectView(R.id.layout_loading) BrowserLoading loadingLayout;

    /**
     * Null when BrowserUtil supplies no model; in that case no page is loaded and the more button
     * gets no listener.
     */
    private BrowserModel model;

    private ShareHolder mShareHolder;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override protected void afterInjected(Bundle savedInstanceState) {
        acceptThemeStyles();

        mShareHolder = new ShareHolder(this);

        // Steps back through the WebView history; refreshBackButton shows this button only while
        // there is history to return to.
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                contentWeb.goBack();
            }
        });

        exitBut.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        model = BrowserUtil.getBrowserModel(this);

        WebSettings settings = contentWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // Zoom is enabled only for pages whose model has isWeb set; hiding the on-screen controls
        // leaves pinch zoom as the only way to zoom.
        if (model != null && model.isWeb) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        settings.setDomStorageEnabled(true);

        contentWeb.setWebChromeClient(chromeClient);
        contentWeb.setWebViewClient(client);

        // The bridge is added only when the starting url is one of the app's own pages; later
        // navigation inside this WebView does not re-run the check.
        if (model != null && isOwnPage(model.url)) {
            contentWeb.addJavascriptInterface(new JSBridge(this), "MieMieAndroidBridge");
        }
        contentWeb.setDownloadListener(new DownloadListener() {
            @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView; the url is passed to a system browser
                // intent instead.
                startActivity(BrowserUtil.getSystemBrowserIntent(url));
            }
        });

        if (model != null) {
            contentWeb.loadUrl(model.url);
            moreBut.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (model != null) {
                        showContextMenu();
                    }
                }
            });
        }
    }

    /**
     * The menu is rebuilt on each tap. Refresh is always present, share only when the model is
     * shareable, and open-in-browser only when appBrowserOnly is false.
     */
    private void showContextMenu() {
        if (model != null) {
            PopupMenu popup = new PopupMenu(this, moreBut);
            Menu menu = popup.getMenu();

            menu.add(Menu.NONE, R.id.menu_browser_action_refresh, Menu.NONE, R.string.browser_action_refresh);
            if (model.shareable) {
                menu.add(Menu.NONE, R.id.menu_browser_action_share, Menu.NONE, R.string.browser_action_share);
            }
            if (!model.appBrowserOnly) {
                menu.add(Menu.NONE, R.id.menu_browser_action_open_in_browser, Menu.NONE, R.string.browser_action_open_in_browser);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_browser_action_refresh:
                            contentWeb.reload();
                            break;
                        case R.id.menu_browser_action_share:
                            shareUrl();
                            break;
                        case R.id.menu_browser_action_open_in_browser:
                            if (model != null) {
                                // A device with no browser to take the intent only gets a printed
                                // stack trace.
                                try {
                                    startActivity(BrowserUtil.getSystemBrowserIntent(model.url));
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                    // Every item click is reported as consumed, including ids the switch does not
                    // list.
                    return true;
                }
            });

            popup.show();
        }
    }

    private void shareUrl() {
        // Both title and content must be non-empty, while shareUrl itself is not checked. For
        // example, a title with empty content shows the not-accessible toast.
        if(!TextUtils.isEmpty(model.shareTitle) && !TextUtils.isEmpty(model.shareContent)){
            mShareHolder.shareUrl(model.shareUrl, model.shareTitle, model.shareContent);
        } else {
            Toast.makeText(this, getString(R.string.share_not_accessible), Toast.LENGTH_SHORT).show();
        }
    }

    @Override protected int getContentViewId() {
        return R.layout.activity_browser;
    }

    /**
     * Created with the activity and attached in afterInjected; its callbacks read model, so they
     * depend on the model set there.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A non-empty page title is shown as is for non-web models and replaced by the generic
            // web label for isWeb models. An empty title shows the loading text.
            if (!TextUtils.isEmpty(contentWeb.getTitle()) && !model.isWeb) {
                titleText.setText(contentWeb.getTitle());
            } else if (!TextUtils.isEmpty(contentWeb.getTitle()) && model.isWeb) {
                titleText.setText(getString(R.string.web));
            } else {
                titleText.setText(getString(R.string.loading));
            }

            // The bar is shown again on every progress callback and hidden only by onPageFinished
            // or onReceivedError.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setProgress(newProgress);

            // History can change during any load, so the back/exit toggle is re-evaluated on each
            // progress step.
            refreshBackButton();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Sets the raw title even for isWeb models; a later progress callback may swap it back
            // to the generic web label.
            titleText.setText(title);
            super.onReceivedTitle(view, title);
        }
    };

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // a page that can call the bridge opens outside pages in a browser of their own, without it
            if (isOwnPage(model.url) && !isOwnPage(url)) {
                startActivity(BrowserUtil.getLocalBrowserIntent(BrowserActivity.this, url));
                return true;
            }
            // False lets the WebView load the url in place.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadingLayout.setVisibility(View.GONE);
            // A failed load hides the progress bar and shows a long toast.
            Toast.makeText(BrowserActivity.this, "加载失败,请检查你的网络设置", Toast.LENGTH_LONG).show();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    // the app's own pages: those from its server or its own local files
    private static boolean isOwnPage(String url) {
        // String.valueOf turns a null url into "null", which has no authority, so it never matches
        // a configured server.
        Uri page = Uri.parse(String.valueOf(url));
        Uri own = Uri.parse(String.valueOf(APIConstants.getBaseUrl()));
        // Scheme and authority (host plus any port and user info) must both match. For example,
        // the same host on http when the base uses https, or on another port, is not counted as
        // the app's own page.
        return String.valueOf(url).startsWith("file:///android_asset/") || (own.getAuthority() != null
                && TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getAuthority(), own.getAuthority()));
    }

    private void refreshBackButton() {
        // Back and exit are never visible together: back appears only while the WebView has
        // history.
        if (contentWeb.canGoBack()) {
            backBut.setVisibility(View.VISIBLE);
            exitBut.setVisibility(View.GONE);
        } else {
            backBut.setVisibility(View.GONE);
            exitBut.setVisibility(View.VISIBLE);
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key priority: an open share panel is dismissed, otherwise one history step is
        // taken, otherwise the activity finishes; the key is consumed in all three cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mShareHolder.isSharePageVisible()) {
                        mShareHolder.dismissShare();
                    } else {
                        if (contentWeb.canGoBack()) {
                            contentWeb.goBack();
                        } else {
                            finish();
                        }
                    }

                    return true;
                default:
                    break;
            }
        }
        // Other keys are passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (contentWeb != null) {
            try {
                // Releases the WebView after the activity is destroyed; an exception from destroy
                // is only printed.
                contentWeb.destroy();
            } catch (Exception e) {
                System.out.println("后台no kills");
            }
        }
    }

    class JSBridge {

        public Context context;

        public JSBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void shareContent(String url, String imageUrl, String title, String text) {

        }

        @JavascriptInterface
        public void jumpToMie(String mieId) {
            startActivity(MieUtil.getMieIntentFromId(context, mieId));
        }

        @JavascriptInterface
        public void jumpToPostPage(String topicId) {
            Intent jumpIntent = new Intent(context, PostMieActivity.class);
            jumpIntent.putExtra(PostMieActivity.KEY_TOPIC_ID, topicId);
            startActivity(jumpIntent);
        }

        @JavascriptInterface
        public void jumpToTopic(String id, String title, boolean canPost) {
            // Opens the topic screen as a TOPIC RoarModel built from the id, title and canPost
            // flag supplied by the page.
            startActivity(RoarUtil.getRoarIntent(context, new RoarModel(RoarModel.Type.TOPIC, id, title, canPost, false)));
        }

        @JavascriptInterface
        public void showToast(boolean isLong, String content) {
            // Prefixing an empty string turns a null content into the text "null" instead of
            // passing null to the toast.
            Toast.makeText(context, "" + content, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void command(int command, String arg) {
            // Shows the command number and argument joined by a bar; command 3 with arg "x" shows
            // "3|x".
            Toast.makeText(context, command + "|" + arg, Toast.LENGTH_LONG).show();
        }
    }
}
