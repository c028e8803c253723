/*
 * Stand-in for Weex's page instance (see WXSDKEngine): renderByUrl fetches the bundle through the IWXHttpAdapter the
 * app registered and, as no JavaScript runs here, hands the render listener a plain empty view (onViewCreated, then
 * onRenderSuccess) on the main thread. When the fetch fails the listener gets onException with ERROR_BUNDLE_DOWNLOAD.
 * The activity lifecycle calls have no page to tell; after onActivityDestroy the listener hears nothing more.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public static final String ERROR_BUNDLE_DOWNLOAD = "wx_bundle_download_error";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * pageName, options, jsonInitData and flag are ignored in this stub; Weex passes them on to
     * the page it renders.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        // Weex falls back to its own default HTTP adapter when none was registered; this stub
        // reports an exception instead.
        IWXHttpAdapter httpAdapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (httpAdapter == null) {
            fail("No IWXHttpAdapter: WXSDKEngine.initialize was not called");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        try {
            httpAdapter.sendRequest(request, new BundleListener());
        } catch (RuntimeException e) {
            fail("Bundle request failed: " + e);
        }
    }

    private void fail(final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, ERROR_BUNDLE_DOWNLOAD, msg);
                }
            }
        });
    }

    private void render() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null) {
                    View view = new FrameLayout(mContext);
                    mRenderListener.onViewCreated(WXSDKInstance.this, view);
                    // The new view has not been laid out yet, so the width and height passed here
                    // are both 0, unlike the real size that a Weex render reports.
                    mRenderListener.onRenderSuccess(WXSDKInstance.this, view.getWidth(), view.getHeight());
                }
            }
        });
    }

    private class BundleListener implements IWXHttpAdapter.OnHttpListener {
        @Override
        public void onHttpStart() {
        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {
        }

        @Override
        public void onHttpResponseProgress(int loadedLength) {
        }

        @Override
        public void onHttpFinish(WXResponse response) {
            if (response.originalData != null && response.statusCode != null && response.statusCode.startsWith("2")) {
                render();
            } else {
                fail(response.errorMsg != null ? response.errorMsg : "Bundle download failed, status " + response.statusCode);
            }
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        mRenderListener = null;
    }
}
