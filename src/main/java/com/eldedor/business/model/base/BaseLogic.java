package com.eldedor.business.model.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.eldedor.business.model.profile.bean.UserBean;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every logic: the shared Retrofit, the application context and the passport (the logged-in
 * UserBean, kept as plain Gson JSON in the SharedPreferences "passport", so index_url stays).
 */
public class BaseLogic {

    private static final String PREFS_PASSPORT = "passport";
    private static final String KEY_USER = "user";
    private static final String PREFS_DEVICE = "device";
    private static final String KEY_UUID = "uuid";

    private static Context sContext;
    private static Retrofit sRetrofit;

    protected Retrofit mRetrofit;

    public BaseLogic() {
        mRetrofit = sRetrofit;
    }

    /**
     * Must run before the first logic is built (ModelFactory.initialize). Every request carries the
     * session headers uuid, merchant_id, staff_id, skey and account_type (empty when logged out).
     */
    public static void initialize(Context context, String baseUrl) {
        sContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                UserBean user = readPassport();
                Request request = chain.request().newBuilder()
                        .header("uuid", readDeviceID())
                        .header("merchant_id", user == null ? "" : String.valueOf(user.getMerchantId()))
                        .header("staff_id", user == null || user.getStaffId() == null ? "" : user.getStaffId())
                        .header("skey", user == null || user.getSkey() == null ? "" : user.getSkey())
                        .header("account_type", user == null ? "" : String.valueOf(user.getAccountType()))
                        .build();
                return chain.proceed(request);
            }
        }).build();
        sRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call callbacks touch views: Retrofit posts them to the main thread by itself only on Dalvik
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    private static SharedPreferences passport() {
        return sContext.getSharedPreferences(PREFS_PASSPORT, Context.MODE_PRIVATE);
    }

    private static UserBean readPassport() {
        String json = passport().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    private static String readDeviceID() {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public UserBean getLoginUser() {
        return readPassport();
    }

    public void savePassport(UserBean user) {
        passport().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Empties the passport file: the user and what was kept for it (the selected issue).
     */
    public void clearPassport() {
        passport().edit().clear().apply();
    }

    public void removeCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * The selected shop of the stored user; 0 (none) when logged out.
     */
    public int getSelectShopId() {
        UserBean user = getLoginUser();
        return user == null ? 0 : user.getShopId();
    }

    /**
     * A random id made on the first call and kept across starts (not cleared by logout).
     */
    public String getDeviceID() {
        return readDeviceID();
    }

    public Context getContext() {
        return sContext;
    }

    public boolean isLogin() {
        return getLoginUser() != null;
    }
}
