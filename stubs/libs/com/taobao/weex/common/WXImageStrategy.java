/* Stand-in for Weex's image loading options (see IWXImgLoaderAdapter); the app's adapter reads none. */
package com.taobao.weex.common;

public class WXImageStrategy {
}
