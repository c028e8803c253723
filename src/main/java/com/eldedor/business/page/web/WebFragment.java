/*
 * Shows a web page under a toolbar and routes its events to a presenter. onCreateView binds views,
 * hooks the toolbar and back key, and creates the bridge web view. The presenter then registers
 * JavaScript handlers on it and calls showUrl, which hands the view to AgentWeb and attaches it to
 * the layout. Every URL the page starts or follows passes through the inner client, which asks the
 * presenter whether to load it and with which parameters.
 */
package com.eldedor.business.page.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseActivity;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.nav.TogoToolbar;

import java.util.Map;

public class WebFragment extends BaseFragment<WebContract.Presenter> implements
        WebContract.View {

    @BindView(R.id.layout_web)
    LinearLayout mLayoutWeb;
    @BindView(R.id.toolBar)
    TogoToolbar mToolBar;

    /**
     * This view is created in code rather than taken from the layout, and it is attached to
     * mLayoutWeb only when showUrl runs, so methods that use it need onCreateView to have run
     * first.
     */
    private BridgeWebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_web, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        // The first left icon and the system back key step back through page history and leave
        // only when no history is left. The second icon leaves at once.
        mToolBar.setOnLeftImg1Listener(this::webViewBack);
        mToolBar.setOnLeftImg2Listener(this::goBack);
        ((BaseActivity) getActivity()).setOnBackPressedListener(this::webViewBack);
        mWebView = new BridgeWebView(getActivity());
        return root;
    }

    private void webViewBack() {
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            goBack();
        }
    }

    @Override
    public void registerJsBridge(@NonNull Map<String, BridgeHandler> bridgeHandlerMap) {
        // Each map key is the name that page script calls. The presenter registers these before
        // showUrl loads the page, so the first page already finds its handlers.
        for (String key : bridgeHandlerMap.keySet()) {
            mWebView.registerHandler(key, bridgeHandlerMap.get(key));
        }
    }

    @Override
    public void showTitle(@NonNull String title) {
        mToolBar.setMiddleText(title);
    }

    @Override
    public void showUrl(@NonNull String url) {
        // The params start at zero size and are then set to match the parent, so the web view
        // fills mLayoutWeb.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

        // AgentWeb is given this fragment's own BridgeWebView and bridge-aware client, so the
        // registered handlers and the URL checks below apply to the page it loads.
        AgentWeb.with(this)
                .setAgentWebParent(mLayoutWeb, layoutParams)
                .useDefaultIndicator()
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setWebViewClient(new JsBridgeWebViewClient(mWebView))
                .setWebChromeClient(new WebChromeClient())
                .setWebView(mWebView)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()

                .ready()
                .go(url);
    }

    private class JsBridgeWebViewClient extends BridgeWebViewClient {
        JsBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Lets the presenter show a title taken from the starting URL's query.
            mPresenter.onPageStarted(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true tells the web view the URL is already handled, so a rejected URL is
            // not loaded.
            if (!mPresenter.shouldUrlLoading(url)) {
                return true;
            }
            String newUrl = mPresenter.perfectUrlParams(url);
            // When the presenter added or changed parameters, the rebuilt URL is loaded instead.
            // For example, a link to a listed host with no from parameter comes back with from=app
            // appended. An unchanged URL goes to the bridge client's own handling.
            if (!url.equals(newUrl)) {
                webView.loadUrl(newUrl);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Newer systems call this overload. It turns the request into a string so both paths
            // share the checks above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                return shouldOverrideUrlLoading(webView, url);
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    @Override
    public void reload(String uri) {
        mWebView.loadUrl(uri);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void finish() {
        if (null != mWebView) {
            // Detaches the view before destroying it. Disabling JavaScript and loading about:blank
            // stop any page script still running. The activity is left as it is: this runs when
            // the fragment is destroyed, also when a rotation recreates the page.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the WebView once, after any of its callbacks has returned.
        finish();
        super.onDestroy();
    }
}
