/* Stand-in for Weex's HTTP request (see IWXHttpAdapter). timeoutMs 0: the adapter's own default. */
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    /** Request headers. */
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs;
}
