/* Stand-in for Weex's HTTP response (see IWXHttpAdapter): originalData is the body of a successful response. */
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
