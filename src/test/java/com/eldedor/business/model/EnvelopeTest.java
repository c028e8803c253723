/*
 * Feeds hand-built ServerResponse envelopes, parsed with Gson, through three ways of unwrapping
 * them: the ModelExt conversions, RxComposer transformers and the Retrofit callback classes. Each
 * case pins how an error code and a data value turn into a value, a default, or a particular
 * exception, error code and message. An expiry listener is registered on the default EventBus
 * around each test, so the 8001 cases can check that the ExpiredException is posted as well as
 * thrown. TestBackend.await subscribes and idles the main looper until each Single settles.
 */
package com.eldedor.business.model;

import static com.eldedor.business.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.eldedor.business.ext.ModelExtKt;
import com.eldedor.business.model.base.GenericResponseCallback;
import com.eldedor.business.model.base.RxComposer;
import com.eldedor.business.model.base.ServerResponseCallback;
import com.eldedor.business.model.base.api.ServerException;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.base.exceptions.ExpiredException;
import com.eldedor.business.model.base.exceptions.NullDataException;
import com.eldedor.business.model.base.exceptions.ServerResponseException;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoStep2Bean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import retrofit2.Response;

/**
 * The envelope rules every logic rests on (model.md 6.2): code 0 with data or null data, unavailable
 * (CheckNullable) data, 8001 posted as ExpiredException, server codes, and transport failures.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    /**
     * Receives the ExpiredException posted on the bus; the 8001 cases compare it by identity with
     * the exception that was thrown.
     */
    private final ProfileModelTest.ExpiryListener listener = new ProfileModelTest.ExpiryListener();

    @Before
    public void setUp() {
        // Registration must come before the 8001 calls, or the posted event would be missed.
        // tearDown unregisters so listeners do not pile up on the shared bus.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * The data type parameter of a generic envelope survives only through a TypeToken, so Gson can
     * build typed data.
     */
    private static <T> ServerResponse<T> envelope(String json, TypeToken<ServerResponse<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Builds errorCode, a message of msg plus the code, and data. For example, code 1004 gives
     * msg1004, and null data is written as JSON null rather than a quoted string.
     */
    private static ServerResponse<String> envelope(int code, String data) {
        return envelope("{\"errorCode\":" + code + ",\"message\":\"msg" + code + "\",\"data\":"
                + (data == null ? "null" : "\"" + data + "\"") + "}", new TypeToken<ServerResponse<String>>() { });
    }

    private static Single<ServerResponse<String>> just(int code, String data) {
        return Single.just(envelope(code, data));
    }

    @Test
    public void modelExtSinglesAndCompletables() {
        // In ModelExt, code 0 returns the data, and null data throws NullDataException unless a
        // default is given. A Completable accepts null data.
        assertEquals("x", await(ModelExtKt.toHttpSingle(just(0, "x"))));
        assertThrows(NullDataException.class, () -> await(ModelExtKt.toHttpSingle(just(0, null))));
        assertEquals("d", await(ModelExtKt.toHttpSingleWithDefaultValue(just(0, null), "d")));
        await(ModelExtKt.toHttpCompletable(just(0, null)));

        // A non-zero code other than 8001 becomes a ServerResponseException that keeps the
        // envelope's code and message.
        ServerResponseException server = assertThrows(ServerResponseException.class,
                () -> await(ModelExtKt.toHttpSingle(just(1004, "x"))));
        assertEquals(1004, server.getErrorCode());
        assertEquals("msg1004", server.getMessage());
        assertEquals(1002, assertThrows(ServerResponseException.class,
                () -> await(ModelExtKt.toHttpCompletable(just(1002, null)))).getErrorCode());

        // Code 8001 becomes an ExpiredException with code 8001, and the same instance is posted to
        // EventBus.
        ExpiredException expired = assertThrows(ExpiredException.class,
                () -> await(ModelExtKt.toHttpSingle(just(8001, null))));
        assertEquals(8001, expired.getErrorCode());
        assertSame(expired, listener.expired.get());
        assertThrows(ExpiredException.class, () -> await(ModelExtKt.toHttpCompletable(just(8001, null))));

        // A transport failure comes back as a RuntimeException with a fixed message; the
        // IOException's own text is not kept.
        Single<ServerResponse<String>> broken = Single.error(new IOException("connection reset"));
        assertEquals("网络繁忙", assertThrows(RuntimeException.class, () -> await(ModelExtKt.toHttpSingle(broken))).getMessage());
    }

    @Test
    public void rxComposerSingles() {
        // RxComposer fails with ServerException. Null data on code 0 gives code 255, unless
        // handleSingle(false, default) is used, in which case the default is returned.
        assertEquals("x", await(just(0, "x").compose(RxComposer.handleSingle())));
        assertEquals(255, assertThrows(ServerException.class,
                () -> await(just(0, null).compose(RxComposer.handleSingle()))).getErrorCode());
        assertEquals("d", await(just(0, null).compose(RxComposer.handleSingle(false, "d"))));
        assertEquals(1003, assertThrows(ServerException.class,
                () -> await(just(1003, null).compose(RxComposer.handleSingle()))).getErrorCode());
        // Even with a default supplied, 8001 still fails with ExpiredException and is posted to
        // the bus.
        ExpiredException expired = assertThrows(ExpiredException.class,
                () -> await(just(8001, null).compose(RxComposer.handleSingle(false, "d"))));
        assertSame(expired, listener.expired.get());

        // dispenseException passes a ServerException's code and message to the failure callback
        // unchanged. Any other throwable arrives as code 65535 with its own message, so the
        // timeout case yields 65535timeout.
        AtomicReference<String> failed = new AtomicReference<>();
        RxComposer.dispenseException(new ServerException(1003, "子账号无权进行此操作"),
                (code, msg) -> failed.set(code + msg), null);
        assertEquals("1003子账号无权进行此操作", failed.get());
        RxComposer.dispenseException(new IOException("timeout"), (code, msg) -> failed.set(code + msg), null);
        assertEquals("65535timeout", failed.get());
    }

    /**
     * Runs one envelope or one failure through a ServerResponseCallback and returns what the
     * invoked hook recorded: success plus the data, auth, or the code followed by the message.
     */
    private static String viaServerCallback(boolean needCheck, ServerResponse<List<BrandBean>> response, Throwable failure) {
        AtomicReference<String> out = new AtomicReference<>();
        ServerResponseCallback<ServerResponse<List<BrandBean>>> callback =
                new ServerResponseCallback<ServerResponse<List<BrandBean>>>(needCheck) {
                    public void onSuccess(ServerResponse<List<BrandBean>> r) { out.set("success " + r.getData()); }
                    public void onAuthFailed() { out.set("auth"); }
                    public void onFailed(int code, String msg) { out.set(code + msg); }
                };
        if (failure != null) {
            // A null Call is passed, so the callback's checks run without any real Retrofit
            // request.
            callback.onFailure(null, failure);
        } else {
            callback.onResponse(null, Response.success(response));
        }
        return out.get();
    }

    private static ServerResponse<List<BrandBean>> brands(String json) {
        return envelope(json, new TypeToken<ServerResponse<List<BrandBean>>>() { });
    }

    @Test
    public void callbackChecks() {
        // An empty list passes the check. Even with needCheck false, a brand with id 0 and an
        // empty name fails as code 221.
        assertEquals("success []", viaServerCallback(true, brands("{\"errorCode\":0,\"data\":[]}"), null));
        assertEquals("221数据出错，请联系客服处理", viaServerCallback(false,
                brands("{\"errorCode\":0,\"data\":[{\"id\":101,\"name\":\"森语家居\"},{\"id\":0,\"name\":\"\"}]}"), null));
        // Null data fails with 4095 only when needCheck is true; with false it reaches onSuccess
        // as null.
        assertEquals("4095数据出错，请联系客服处理", viaServerCallback(true, brands("{\"errorCode\":0,\"data\":null}"), null));
        assertEquals("success null", viaServerCallback(false, brands("{\"errorCode\":0,\"data\":null}"), null));
        // 8001 calls onAuthFailed, and other codes pass on the envelope's code and message. A null
        // body gives 65535, and a transport failure gives 255 whatever the exception text.
        assertEquals("auth", viaServerCallback(true, brands("{\"errorCode\":8001,\"data\":null}"), null));
        assertEquals("1001请选择门店", viaServerCallback(true, brands("{\"errorCode\":1001,\"message\":\"请选择门店\"}"), null));
        assertEquals("65535网络不给力", viaServerCallback(true, null, null));
        assertEquals("255网络繁忙", viaServerCallback(true, null, new IOException("connection refused")));

        AtomicReference<String> out = new AtomicReference<>();
        // GenericResponseCallback checks the data itself. Null data gives 4095, and a step-2 bean
        // carrying only legal_name fails as 255 before it reaches onSuccess.
        GenericResponseCallback<BusinessInfoStep2Bean> generic = new GenericResponseCallback<BusinessInfoStep2Bean>() {
            public void onSuccess(BusinessInfoStep2Bean data) { out.set("success " + data.getLegalName()); }
            public void onAuthFailed() { out.set("auth"); }
            public void onFailed(int code, String msg) { out.set(code + msg); }
        };
        TypeToken<ServerResponse<BusinessInfoStep2Bean>> step2 = new TypeToken<ServerResponse<BusinessInfoStep2Bean>>() { };
        generic.onResponse(null, Response.success(envelope("{\"errorCode\":0,\"data\":null}", step2)));
        assertEquals("4095服务器出错，请联系客服处理", out.get());
        generic.onResponse(null, Response.success(envelope("{\"errorCode\":0,\"data\":{\"legal_name\":\"张三\"}}", step2)));
        assertEquals("255数据出错，请联系客服处理", out.get());
    }
}
