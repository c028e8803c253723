/*
 * Stand-in for AgentWeb 4.x (com.just.agentweb), which no registry serves: the builder calls the app makes, over a plain
 * WebView. createAgentWeb applies the settings and clients to the given WebView (or a new one) and adds it to the
 * parent; go loads the URL. The default indicator draws no progress line.
 */
package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public static class AgentBuilder {
        private final Fragment mFragment;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private AbsAgentWebSettings mSettings;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private WebView mWebView;

        AgentBuilder(Fragment fragment) {
            mFragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            mWebView = webView;
            return this;
        }

        /**
         * The argument is dropped in this stub; AgentWeb itself uses it to choose how links to
         * other apps open.
         */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = mWebView != null ? mWebView : new WebView(mFragment.getContext());
            // With no settings given, this stub leaves the WebView's own defaults, such as
            // JavaScript off, whereas AgentWeb then applies its default settings.
            if (mSettings != null) {
                mSettings.toSetting(webView);
            }
            if (mWebViewClient != null) {
                webView.setWebViewClient(mWebViewClient);
            }
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            mParent.addView(webView, mLayoutParams);
            return new AgentWeb(webView);
        }
    }
}
