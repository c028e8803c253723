/*
 * Builds the table of handlers that a WebView JS bridge dispatches by method name, so page scripts
 * can read app and login data or ask the native side to log in or open a URL. getBridgeHandler
 * fills one shared static map on its first call and returns that same map afterwards, but it
 * stores the caller's JsBridgeCallBack on every call. The data handlers query ModelFactory's
 * profile and web sources, wrap the results in a JsBridgeResponse and answer through the
 * CallBackFunction as JSON text. Some handlers fetch the profile source once when the class loads,
 * and the others fetch it on each call. The login and location handlers send no data reply and
 * instead forward to whichever JsBridgeCallBack was stored last.
 */
package com.eldedor.business.page.web.jsbridge;

import android.support.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.profile.ProfileDataSource;
import com.eldedor.business.model.web.WebInterface;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {

    /**
     * These keys must match the method names the page scripts call, so renaming one stops the
     * matching script call from reaching its handler.
     */
    private static final String METHOD_NAME_GET_HTTP_HEADER = "getHTTPHeader";
    private static final String METHOD_NAME_LOGIN = "login";
    private static final String METHOD_NAME_LOCATION = "location";
    private static final String METHOD_NAME_GET_APP_INFO = "getAppInfo";
    private static final String METHOD_NAME_IS_LOGIN = "isLogin";
    private static final String METHOD_NAME_GET_MERCHANT_ID = "getMerchantId";
    private static final String METHOD_NAME_GET_SKEY = "getSkey";
    private static final String METHOD_NAME_GET_SHOP_ID = "getShopID";
    private static final String METHOD_NAME_GET_LOGIN_USER = "getLoginUser";

    /**
     * Shared by every caller of getBridgeHandler, and null until the first call builds it.
     */
    private static Map<String, BridgeHandler> mBridgeHandlerMap;
    /**
     * The login and location handlers read this when they run, not when the map is built, so
     * replacing it redirects events from a map that was handed out earlier.
     */
    private static JsBridgeCallBack mJsBridgeCallBack;

    /**
     * Receives the two requests that need native UI work rather than a data reply.
     */
    public interface JsBridgeCallBack {
        void onLogin();
        void onLocation(String returnUrl);
    }

    /**
     * Stores the callback before the cache check, so a later caller gets back the same map
     * instance and still becomes the target of login and location events. The handler constants
     * are set while the class loads, so they are already non-null by the time this static method
     * can run.
     */
    public static Map<String, BridgeHandler> getBridgeHandler(@NonNull JsBridgeCallBack jsBridgeCallBack) {
        mJsBridgeCallBack = jsBridgeCallBack;
        if (mBridgeHandlerMap != null) {
            return mBridgeHandlerMap;
        }
        // Nine entries, one for each METHOD_NAME constant above.
        mBridgeHandlerMap = new HashMap<>();
        mBridgeHandlerMap.put(METHOD_NAME_GET_HTTP_HEADER, HANDLER_GET_HTTP_HEADER);
        mBridgeHandlerMap.put(METHOD_NAME_GET_APP_INFO, HANDLER_GET_APP_INFO);
        mBridgeHandlerMap.put(METHOD_NAME_IS_LOGIN, HANDLER_IS_LOGIN);
        mBridgeHandlerMap.put(METHOD_NAME_GET_MERCHANT_ID, HANDLER_GET_MERCHANT_ID);
        mBridgeHandlerMap.put(METHOD_NAME_GET_SKEY, HANDLER_GET_SKEY);
        mBridgeHandlerMap.put(METHOD_NAME_LOGIN, HANDLER_LOGIN);
        mBridgeHandlerMap.put(METHOD_NAME_LOCATION, HANDLER_LOCATION);
        mBridgeHandlerMap.put(METHOD_NAME_GET_SHOP_ID, HANDLER_GET_SHOP_ID);
        mBridgeHandlerMap.put(METHOD_NAME_GET_LOGIN_USER, HANDLER_GET_LOGIN_USER);
        return mBridgeHandlerMap;
    }

    /**
     * Always replies with error 0. The uuid is sent whether or not a user is logged in. The four
     * account fields are added only when someone is logged in, so a logged-out page gets an object
     * that holds uuid alone.
     */
    private static final BridgeHandler HANDLER_GET_HTTP_HEADER = (data, function) -> {
        ProfileDataSource profileInterface = ModelFactory.getProfileDataSource();
        WebInterface webInterface = ModelFactory.getWebInterface();
        // An anonymous HashMap subclass that fills itself in its instance initializer. The
        // capacity of 3 is only a sizing hint, and the map grows to hold all five entries.
        HashMap responseData = new HashMap(3) {
            {
                put("uuid", webInterface.getUUID());
                if (profileInterface.isUserLogin()) {
                    // String.valueOf turns the merchant id into text, and account_type is
                    // concatenated with an empty string for the same effect, so the page sees
                    // strings for both.
                    put("merchant_id", String.valueOf(profileInterface.getLoginUserBean().getMerchantId()));
                    put("staff_id", profileInterface.getLoginUserBean().getStaffId());
                    put("skey", profileInterface.getLoginUserBean().getSkey());
                    put("account_type", "" + profileInterface.getLoginUserBean().getAccountType());
                }
            }
        };
        JsBridgeResponse bridgeResponse = new JsBridgeResponse(0, "数据正常", responseData);
        function.onCallBack(bridgeResponse.stringValue());
    };

    /**
     * Sends the same account fields as the header handler, but without uuid. When nobody is logged
     * in, each key is still present with an empty string, so scripts can read the keys without
     * checking whether they exist.
     */
    private static final BridgeHandler HANDLER_GET_LOGIN_USER = (data, function) -> {
        ProfileDataSource profileInterface = ModelFactory.getProfileDataSource();
        ModelFactory.getWebInterface();
        HashMap responseData = new HashMap(3) {
            {
                if (profileInterface.isUserLogin()) {
                    put("merchant_id", "" + profileInterface.getLoginUserBean().getMerchantId());
                    put("staff_id", profileInterface.getLoginUserBean().getStaffId());
                    put("skey", profileInterface.getLoginUserBean().getSkey());
                    put("account_type", "" + profileInterface.getLoginUserBean().getAccountType());
                } else {
                    put("merchant_id", "");
                    put("staff_id", "");
                    put("skey", "");
                    put("account_type", "");
                }
            }
        };
        JsBridgeResponse bridgeResponse = new JsBridgeResponse(0, "数据正常", responseData);
        function.onCallBack(bridgeResponse.stringValue());
    };

    /**
     * The reply does not depend on login state, and its message is null. The version string is
     * written into the code here and does not come from the build.
     */
    private static final BridgeHandler HANDLER_GET_APP_INFO = (data, function) -> {
        HashMap responseData = new HashMap(3) {
            {
                put("app_version", "1.13.2");
                put("app_name", "shang");
                put("app_os", "android");
            }
        };
        JsBridgeResponse bridgeResponse = new JsBridgeResponse(0, null, responseData);
        function.onCallBack(bridgeResponse.stringValue());
    };

    /**
     * An anonymous class, so the profile source can live in a field that is fetched once when
     * JsBridge initializes, rather than on each call.
     */
    private static final BridgeHandler HANDLER_IS_LOGIN = new BridgeHandler() {

        private final ProfileDataSource profileInterface = ModelFactory.getProfileDataSource();

        @Override
        public void handler(String data, CallBackFunction function) {
            HashMap responseData = new HashMap(1) {
                {
                    // The boolean is autoboxed, so the JSON value is true or false, not a string.
                    put("isLogin", profileInterface.isUserLogin());
                }
            };
            JsBridgeResponse bridgeResponse = new JsBridgeResponse(0, null, responseData);
            function.onCallBack(bridgeResponse.stringValue());
        }
    };

    /**
     * When logged in, the reply uses the default response: error 0, a null message, and data
     * holding merchant_id as text. When logged out, it sends error 1, the not-logged-in message
     * and null data.
     */
    private static final BridgeHandler HANDLER_GET_MERCHANT_ID = new BridgeHandler() {

        private final ProfileDataSource profileInterface = ModelFactory.getProfileDataSource();

        @Override
        public void handler(String data, CallBackFunction function) {
            JsBridgeResponse bridgeResponse = new JsBridgeResponse();
            if (profileInterface.isUserLogin()) {
                bridgeResponse.setData(new HashMap(1) {
                    {
                        put("merchant_id", String.valueOf(profileInterface.getLoginUserBean().getMerchantId()));
                    }
                });
            } else {
                bridgeResponse.setError(1);
                bridgeResponse.setMessage("未登录");
            }
            function.onCallBack(bridgeResponse.stringValue());
        }
    };

    /**
     * Has the same shape as the merchant id handler, returning the login bean's skey under "skey",
     * or error 1 when logged out.
     */
    private static final BridgeHandler HANDLER_GET_SKEY = new BridgeHandler() {

        private final ProfileDataSource mProfileDataSource = ModelFactory.getProfileDataSource();

        @Override
        public void handler(String data, CallBackFunction function) {
            JsBridgeResponse bridgeResponse = new JsBridgeResponse();
            if (mProfileDataSource.isUserLogin()) {
                bridgeResponse.setData(new HashMap(1) {
                    {
                        put("skey", mProfileDataSource.getLoginUserBean().getSkey());
                    }
                });
            } else {
                bridgeResponse.setError(1);
                bridgeResponse.setMessage("未登录");
            }
            function.onCallBack(bridgeResponse.stringValue());
        }
    };

    /**
     * The shop id comes from the profile source itself rather than from the login user bean, and
     * concatenation turns it into text.
     */
    private static final BridgeHandler HANDLER_GET_SHOP_ID = new BridgeHandler() {

        private final ProfileDataSource profileInterface = ModelFactory.getProfileDataSource();

        @Override
        public void handler(String data, CallBackFunction function) {
            JsBridgeResponse bridgeResponse = new JsBridgeResponse();
            if (profileInterface.isUserLogin()) {
                bridgeResponse.setData(new HashMap(1) {
                    {
                        put("shop_id", "" + profileInterface.getShopId());
                    }
                });
            } else {
                bridgeResponse.setError(1);
                bridgeResponse.setMessage("未登录");
            }
            function.onCallBack(bridgeResponse.stringValue());
        }
    };

    /**
     * Ignores the script's data and never invokes function, so the page gets no reply. The stored
     * callback does the login work, and nothing happens if no callback is set.
     */
    private static final BridgeHandler HANDLER_LOGIN = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (mJsBridgeCallBack != null) {
                mJsBridgeCallBack.onLogin();
            }
        }
    };

    /**
     * Parses data such as {"url":"..."} into Location and passes its url to the stored callback.
     * Malformed or empty input gets the parameter-error text back as a plain string, not as a
     * JsBridgeResponse object. A valid object without url passes null to onLocation. When no
     * callback is stored, nothing is parsed and no reply is sent.
     */
    private static final BridgeHandler HANDLER_LOCATION = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (mJsBridgeCallBack != null) {
                Gson gson = new Gson();
                Location location;
                try {
                    location = gson.fromJson(data, Location.class);
                } catch (JsonSyntaxException e) {
                    function.onCallBack("参数错误");
                    return;
                }
                // Gson yields null for empty or missing input
                if (location == null) {
                    function.onCallBack("参数错误");
                    return;
                }
                mJsBridgeCallBack.onLocation(location.getUrl());
            }
        }

        // Gson fills the field named url from the JSON key of the same name, so renaming the field
        // changes the key that scripts must send.
        class Location {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    };
}
