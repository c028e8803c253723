/* Stand-in for Weex's image quality (see IWXImgLoaderAdapter); the app's adapter reads none. */
package com.taobao.weex.dom;

public enum WXImageQuality {
    AUTO
}
