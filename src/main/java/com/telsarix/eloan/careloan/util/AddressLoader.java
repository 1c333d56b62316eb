/*
 * Loads the province, city and district lists for address selection. Each list is read from
 * CacheManager first; on a miss, a signed API request runs and its result is saved under the same
 * RegionKeys key. Each load method reports through AddressCallback with the cached or fetched
 * AddressResponse, or with null when the request raises an exception or a result error.
 * loadDefaultAddress chains the three levels, taking the first province, then its first city, then
 * that city's districts, so the cache is warmed along the first entry at each level. The three
 * static counters limit retries in that chain.
 */
package com.telsarix.eloan.careloan.util;

import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.AddressInfo;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.AddressResponse;
import com.telsarix.eloan.frame.cache.CacheManager;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.functions.Action1;

public class AddressLoader {
    /**
     * Retry budgets for the chain started by loadDefaultAddress. They are static and nothing here
     * resets them, so once a level has used its two retries, later chains get no further retries
     * at that level for as long as the class stays loaded.
     */
    private static int rootRetryCount = 0;
    private static int provinceRetryCount = 0;
    private static int cityRetryCount = 0;

    /**
     * Receives the loaded list, or null when a request failed. A cache hit is delivered on the
     * Android main thread.
     */
    public interface AddressCallback {
        void onGetData(AddressResponse data);
    }

    public static void loadProvinces(AddressCallback callback) {
        final CacheManager cacheManager = CacheManager.getInstance(BaseApplication.appContext);
        cacheManager.load(RegionKeys.getProvinceKey(), AddressResponse.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressResponse>() {
                    @Override
                    public void call(AddressResponse cacheData) {
                        // The cache lookup runs on the io scheduler and its result is observed on
                        // the main thread. A null from the cache is what triggers the network
                        // request.
                        if (cacheData == null) {
                            Map<String, String> params = new HashMap<>();
                            // The province request carries only the user id read from UserStore.
                            // RequestSigner turns the map into the request body.
                            params.put("userId", UserStore.getUserId());
                            RequestBody body = RequestSigner.sign(params);
                            ApiManager.getInstance().getProvince2(body)
                                    .subscribe(new Action1<AddressResponse>() {
                                        @Override
                                        public void call(AddressResponse addressResponse) {
                                            // Saving before the callback means the next
                                            // loadProvinces call is served from the cache instead
                                            // of the network.
                                            cacheManager.save(RegionKeys.getProvinceKey(), addressResponse);
                                            callback.onGetData(addressResponse);
                                        }
                                    }, new ApiSubscriber() {
                                        @Override
                                        protected void onException(ApiException e) {
                                            // Both failure paths report null, so callers must
                                            // treat null as failure rather than as an empty list.
                                            callback.onGetData(null);
                                        }

                                        @Override
                                        protected void onResultError(ApiException error) {
                                            callback.onGetData(null);
                                        }
                                    });
                        } else {
                            callback.onGetData(cacheData);
                        }
                    }
                });
    }

    /**
     * Same cache-then-network flow as loadProvinces, but keyed per province, so each province's
     * cities are cached separately.
     */
    public static void loadCities(final String provinceId, AddressCallback callback) {
        final CacheManager cacheManager = CacheManager.getInstance(BaseApplication.appContext);
        cacheManager.load(RegionKeys.getCityKey(provinceId), AddressResponse.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressResponse>() {
                    @Override
                    public void call(AddressResponse cacheData) {
                        if (cacheData == null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("provinceId", provinceId);
                            RequestBody body = RequestSigner.sign(params);
                            ApiManager.getInstance().getCity2(body)
                                    .subscribe(new Action1<AddressResponse>() {
                                        @Override
                                        public void call(AddressResponse addressResponse) {
                                            cacheManager.save(RegionKeys.getCityKey(provinceId), addressResponse);
                                            callback.onGetData(addressResponse);
                                        }
                                    }, new ApiSubscriber() {
                                        @Override
                                        protected void onException(ApiException e) {
                                            callback.onGetData(null);
                                        }

                                        @Override
                                        protected void onResultError(ApiException error) {
                                            callback.onGetData(null);
                                        }
                                    });
                        } else {
                            callback.onGetData(cacheData);
                        }
                    }
                });
    }

    /**
     * Districts are keyed by the province and city pair, and both ids are sent in the request.
     */
    public static void loadDistricts(final String provinceId, final String cityId, AddressCallback callback) {
        final CacheManager cacheManager = CacheManager.getInstance(BaseApplication.appContext);
        cacheManager.load(RegionKeys.getZoneKey(provinceId, cityId), AddressResponse.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddressResponse>() {
                    @Override
                    public void call(AddressResponse cacheData) {
                        if (cacheData == null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("provinceId", provinceId);
                            params.put("cityId", cityId);
                            RequestBody body = RequestSigner.sign(params);
                            ApiManager.getInstance().getZone2(body)
                                    .subscribe(new Action1<AddressResponse>() {
                                        @Override
                                        public void call(AddressResponse addressResponse) {
                                            cacheManager.save(RegionKeys.getZoneKey(provinceId, cityId), addressResponse);
                                            callback.onGetData(addressResponse);
                                        }
                                    }, new ApiSubscriber() {
                                        @Override
                                        protected void onException(ApiException e) {
                                            callback.onGetData(null);
                                        }

                                        @Override
                                        protected void onResultError(ApiException error) {
                                            callback.onGetData(null);
                                        }
                                    });
                        } else {
                            callback.onGetData(cacheData);
                        }
                    }
                });
    }

    /**
     * 按顺序加载省市区
     */
    public static void loadDefaultAddress() {
        // Starts the chain. A null or empty province list retries the whole load while
        // rootRetryCount is below 2. The post-increment compares the old value: 0 and 1 retry and
        // 2 stops, so there are at most three attempts in total.
        loadProvinces(new AddressCallback() {
            @Override
            public void onGetData(AddressResponse data) {
                if (data != null && !ListUtils.isEmpty(data.getData())) {
                    // Only the first province is followed, so only its branch of cities and
                    // districts is preloaded.
                    loadCity(data.getData().get(0));
                } else if (rootRetryCount++ < 2) {
                    loadDefaultAddress();
                }
            }
        });
    }

    /**
     * Loads the cities of the given province and follows the first one. It retries the same
     * province while provinceRetryCount is below 2.
     */
    private static void loadCity(final AddressInfo address) {
        loadCities(address.getProvinceId(), new AddressCallback() {
            @Override
            public void onGetData(AddressResponse data) {
                if (data != null && !ListUtils.isEmpty(data.getData())) {
                    loadDistrict(data.getData().get(0));
                } else if (provinceRetryCount++ < 2) {
                    loadCity(address);
                }
            }
        });
    }

    /**
     * Last step of the chain. The district result is only checked for emptiness to decide on a
     * retry under cityRetryCount. On success nothing more happens, because loadDistricts has
     * already cached the data.
     */
    private static void loadDistrict(final AddressInfo address) {
        loadDistricts(address.getProvinceId(), address.getCityId(), new AddressCallback() {
            @Override
            public void onGetData(AddressResponse data) {
                if ((data == null || ListUtils.isEmpty(data.getData())) && cityRetryCount++ < 2) {
                    loadDistrict(address);
                }
            }
        });
    }
}
