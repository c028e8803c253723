/*
 * Implements the shop model as a lazily created singleton that sends its requests through a
 * Retrofit ShopService and keeps two in-memory caches. The shop list is reused until it reports
 * itself outdated, while the region tree is kept for the life of the instance once built. Region
 * data goes from the network through handleProvinceList, which builds index-aligned province, city
 * and district lists off the main thread before they are stored. getShopDetail depends on that
 * region cache to turn a shop's region ids into indices, loading it first when it is absent.
 * Successful list and submit calls also update and save the login user's status.
 */
package com.eldedor.business.model.shop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.base.BaseLogic;
import com.eldedor.business.model.base.ServerResponseCallback;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.model.shop.api.ShopService;
import com.eldedor.business.model.shop.bean.CityBean;
import com.eldedor.business.model.shop.bean.ProvinceBean;
import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.business.model.shop.storage.RegionListStorage;
import com.eldedor.business.model.shop.storage.ShopListStorage;
import com.eldedor.business.page.helper.Statistics;
import com.eldedor.business.page.helper.presenter.Empty;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 店铺model的实现类
 *
 */
public class ShopLogic extends BaseLogic implements ShopInterface {

    /**
     * volatile so that a thread seeing a non-null instance in the unsynchronized check also sees
     * it fully constructed.
     */
    private static volatile ShopLogic instance = null;

    /**
     * Double-checked locking: the second null check inside the lock keeps two threads that both
     * passed the first check from creating two instances.
     */
    public static ShopLogic getInstance() {
        if (instance == null) {
            synchronized (ShopLogic.class) {
                if (instance == null) {
                    instance = new ShopLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Set by getProvinceList and never cleared; null means the region tree has not been loaded
     * yet.
     */
    @Nullable
    private RegionListStorage mRegionStorage;
    /**
     * Holds the last non-empty shop list; it stays null until getShopList receives data, and an
     * empty response leaves it unchanged.
     */
    @Nullable
    private ShopListStorage mShopListStorage;

    /**
     * Returns null before the first non-empty getShopList response.
     */
    public ShopListStorage getShopListStorage() {
        return mShopListStorage;
    }

    private ShopService mShopService;

    /**
     * The constructor is private, so instances come only from getInstance; mRetrofit is inherited
     * from BaseLogic.
     */
    private ShopLogic() {
        mShopService = mRetrofit.create(ShopService.class);
    }

    /**
     * Fetches the region tree, so later getProvinceList calls are served from the storage without
     * a request.
     */
    @Override
    public void preload() {
        getProvinceList(null);
    }

    /**
     * Without a logged-in user, only onAuthFailed is called, with no onFinally. A cached list that
     * is not outdated is delivered synchronously; otherwise the callbacks fire when the response
     * arrives.
     */
    @Override
    public void getShopList(@NonNull final GetShopListCallBack callback) {
        final UserBean userBean = getLoginUser();
        if(userBean == null) {
            callback.onAuthFailed();
            return;
        }

        if (mShopListStorage != null && !mShopListStorage.isOutdate()) {
            callback.onSuccess(mShopListStorage.getShopList());
            callback.onFinally();
            return;
        }

        Statistics statistics = new Statistics();
        statistics.networkStart(mShopService.getShopList()).enqueue(new ServerResponseCallback<ServerResponse<List<ShopBean>>>(false,statistics) {
            @Override
            public void onSuccess(@NonNull ServerResponse<List<ShopBean>> response) {
                // An empty list sets the user's status to 6 and saves it. It caches nothing, so
                // the next call asks the server again.
                if(Empty.isEmpty(response.getData())){
                    userBean.setStatus(6);
                    savePassport(userBean);
                    callback.onEmpty();
                    callback.onFinally();
                    return;
                }

                mShopListStorage = new ShopListStorage(response.getData());
                callback.onSuccess(response.getData());
                callback.onFinally();
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                // On failure, onFinally runs before onFailed or onAuthFailed, the reverse of the
                // order on the success paths.
                callback.onFinally();
                callback.onFailed(code, msg);
            }

            @Override
            public void onAuthFailed() {
                callback.onFinally();
                callback.onAuthFailed();
            }
        });
    }

    /**
     * The flattening runs on the computation scheduler and the result is delivered on the main
     * thread. Example: for two provinces where the first has three cities, cityList.get(0) has
     * three entries and districtList.get(0) holds three district lists, one per city in the same
     * order.
     */
    @Override
    public void handleProvinceList(final List<ProvinceBean> provinceBeans, @NonNull SingleObserver<RegionListStorage> observer){
        Single.create(new SingleOnSubscribe<RegionListStorage>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<RegionListStorage> e) throws Exception {
                RegionListStorage result = new RegionListStorage();
                // Each pass appends exactly once to all three result lists, which keeps them the
                // same length and aligned by province index.
                for (ProvinceBean provinceBean : provinceBeans) {
                    List<RegionBean> cities = new ArrayList<>();
                    List<List<RegionBean>> districts = new ArrayList<>();
                    for (CityBean city : provinceBean.getCity()) {
                        cities.add(city);
                        // Copied, so each district entry is its own ArrayList even when
                        // getDistrict returns the shared empty list.
                        districts.add(new ArrayList<RegionBean>(city.getDistrict()));
                    }
                    result.getProvinceList().add(provinceBean);
                    result.getCityList().add(cities);
                    result.getDistrictList().add(districts);
                }

                e.onSuccess(result);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * A null callback, as passed by preload, only fills the cache. When the cache exists, the
     * callback runs synchronously. Calls made before the first load finishes each start their own
     * request, and the last one to finish replaces mRegionStorage.
     */
    @Override
    public void getProvinceList(final GetProvinceListCallback callback) {
        if (mRegionStorage != null) {
            if (callback != null) {
                callback.onSuccess(mRegionStorage.getProvinceList(), mRegionStorage.getCityList(), mRegionStorage.getDistrictList());
            }
        } else {
            mShopService.getProvinceList().enqueue(new ServerResponseCallback<ServerResponse<List<ProvinceBean>>>() {
                @Override
                public void onSuccess(@NonNull ServerResponse<List<ProvinceBean>> response) {
                    handleProvinceList(response.getData(), new SingleObserver<RegionListStorage>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(RegionListStorage regionListStorage) {
                            // The cache is stored before the callback runs, so getShopDetail's
                            // callback can read mRegionStorage directly.
                            mRegionStorage = regionListStorage;

                            if (callback != null) {
                                callback.onSuccess(regionListStorage.getProvinceList(), regionListStorage.getCityList(),
                                        regionListStorage.getDistrictList());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                // Errors while building the storage reach the callback as code 255
                                // with an empty message.
                                callback.onFailed(255, "");
                            }
                        }
                    });


                }

                @Override
                public void onFailed(int code, @NonNull String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }

                // Auth failures are dropped here, so the callback receives neither onSuccess nor
                // onFailed.
                @Override
                public void onAuthFailed() {

                }
            });
        }
    }

    /**
     * params must hold a "photo" entry whose string form is a comma-separated list of images.
     * These are uploaded first, and in the caller's own map the entry is replaced by the uploaded
     * URLs, joined with commas, before the form is posted. Example: "a.jpg,b.jpg" uploads two
     * images and posts their two returned URLs joined by a comma.
     */
    @Override
    public void submitShopInfo(final Map<String, Object> params, final SubmitShopInfoCallback callback) {
        ModelFactory.getSystemService().uploadImages(Arrays.asList(params.get("photo").toString().split(",")))
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<String> urls) {
                        params.put("photo", TextUtils.join(",", urls));

                        mShopService.submitShopInfo(params).enqueue(new ServerResponseCallback<ServerResponse>(false) {

                            @Override
                            public void onSuccess(@NonNull ServerResponse response) {
                                UserBean user = getLoginUser();
                                if (user != null) {
                                    // After a successful save, the login user's status is set to 5
                                    // and saved.
                                    user.setStatus(5);
                                    savePassport(user);
                                }

                                callback.onSuccess();
                            }

                            @Override
                            public void onFailed(int code, @NonNull String msg) {
                                callback.onFailed(code, msg);
                            }

                            @Override
                            public void onAuthFailed() {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload errors are reported as code 255 with the exception's message.
                        callback.onFailed(255, e.getMessage());
                    }
                });
    }

    /**
     * The shop's region must hold at least three comma-separated integers. They are looked up in
     * the region cache, which is loaded first if needed, and the resulting index map is attached
     * to the bean before onSuccess. Example: region "1,2,3" calls getIndex(1, 2, 3).
     */
    @Override
    public void getShopDetail(final int shopId, final GetShopDetailCallback callback) {
        mShopService.getShopDetail(shopId).enqueue(new ServerResponseCallback<ServerResponse<ShopDetailsBean>>() {
            @Override
            public void onSuccess(@NonNull ServerResponse<ShopDetailsBean> response) {

                final ShopDetailsBean shopDetailsBean = response.getData();

                final List<String> regionIds = Arrays.asList(shopDetailsBean.getRegion().split(","));

                if (mRegionStorage == null) {
                    getProvinceList(new GetProvinceListCallback() {
                        @Override
                        public void onSuccess(@Nullable List<RegionBean> provinceBeans, @Nullable List<List<RegionBean>> cityBeans, @Nullable List<List<List<RegionBean>>> districtBeans) {

                            // mRegionStorage is non-null here because getProvinceList assigns it
                            // before invoking this callback.
                            Map<String, Integer> indexMap = mRegionStorage.getIndex(Integer.parseInt(regionIds.get(0)),
                                    Integer.parseInt(regionIds.get(1)),
                                    Integer.parseInt(regionIds.get(2)));
                            shopDetailsBean.setIndexMap(indexMap);

                            callback.onSuccess(shopDetailsBean);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            callback.onFailed(code, message);
                        }
                    });
                } else {
                    Map<String, Integer> indexMap = mRegionStorage.getIndex(Integer.parseInt(regionIds.get(0)),
                            Integer.parseInt(regionIds.get(1)), Integer.parseInt(regionIds.get(2)));

                    shopDetailsBean.setIndexMap(indexMap);
                    callback.onSuccess(shopDetailsBean);
                }
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                callback.onFailed(code, msg);
            }

            // Auth failures call nothing on the callback.
            @Override
            public void onAuthFailed() {

            }
        });
    }
}
