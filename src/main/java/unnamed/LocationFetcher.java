/*
 * Single shared fetcher that gets locations from the AMap LocationManagerProxy and hands them as
 * NGLocationInfo to queued LocationListener callbacks. fetchLocation and fetchLocationNow queue a
 * callback, may answer at once from UserLocationCache, and otherwise call requestLocation, which
 * registers this object for updates and schedules a FetchTimeoutTask. Whichever of
 * onLocationChanged and the timeout reaches notifyCallbacks first delivers the result and empties
 * the queue, so the other finds no one to notify. Successful fixes are written back to the cache;
 * an error code releases the proxy, which requestLocation recreates on the next request.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.location.model.NGLocationStatus;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 全局的<b>高德地图 </b>定位信息获取器；定位完成之后将location封装成语义化对象,方便程序其他部分使用
 * <p>
 * 使用者通过callback方法来接收定位完成的消息
 */
public class LocationFetcher implements AMapLocationListener {

    private static LocationFetcher instance;

    // 高德定位服务
    LocationManagerProxy locationManager = null;


    /*
    最后一次定位成功的结果
     */
    private NGLocationInfo lastInfo;


    //超时时间:默认为10s
    public long timeoutMs = 10000L;

    //强制请求 每次都回去请求一次定位数据
    boolean forceRefresh = false;

    //仅在一次请求过程中生效
    private ConcurrentLinkedQueue<LocationListener> pendingCallbacks;
    /**
     * Set by each fetch call and reset to 0 by notifyCallbacks; the time elapsed since it is sent
     * with every stat event.
     */
    private long requestStartTime;

    /**
     * 获得 <b>LocationFetcher</b> 的实例
     *
     * @return
     */
    public static LocationFetcher getInstance() {
        if (instance == null) {
            synchronized (LocationFetcher.class) {
                if (instance == null) {
                    instance = new LocationFetcher();
                }
            }
        }
        return instance;
    }

    public LocationFetcher() {

        pendingCallbacks = new ConcurrentLinkedQueue<LocationListener>();

        // Binds the proxy to the application context; release() can null it, and requestLocation
        // then rebuilds it the same way.
        locationManager = LocationManagerProxy.getInstance(BrivoViaClientApplication.getInstance());
    }

    /**
     * 获取定位信息，缓存可用时直接回调缓存数据
     *
     * @param provider      快速定位时启用的传感器
     * @param minTimeMs     回调时间间隔
     * @param minDistanceM  回调距离间隔
     * @param callback      定位回调
     */
    public final synchronized void fetchLocation(final String provider, final long minTimeMs, final float minDistanceM, LocationListener callback) {
        // Taken before the cache check so that answers from the cache also report an elapsed
        // interval.
        requestStartTime = System.currentTimeMillis();
        // Queued first because both the cache path and the live path deliver through
        // notifyCallbacks, which reaches only queued callbacks.
        addCallback(callback);

        Logger.info("FetchLocation>>>>IntervalMinTime=" + minTimeMs + ">>>IntervalMinDistance=" + minDistanceM + ">>>DefCacheTime=300000", new Object[0]);
        //尝试从缓存中取
        if (tryUseCache(UserLocationCache.isCacheExpired())) {
            return;
        }
        //尝试去获取定位数据
        lastInfo = null;
        //如果时间间隔为-1 强制刷新
        forceRefresh = (minTimeMs == -1L);
        // Clearing lastInfo just before this makes requestLocation schedule a timeout, and
        // forceRefresh tells that timeout to also remove updates, which happens only for minTimeMs
        // == -1 requests.
        requestLocation(provider, minTimeMs, minDistanceM);

    }

    /**
     * 获取当前位置信息
     *
     * @param provider
     * @param ignoreCache 是否使用缓存信息
     * @param callback
     */
    public final synchronized void fetchLocationNow(final String provider, boolean ignoreCache, LocationListener callback) {
        requestStartTime = System.currentTimeMillis();
        addCallback(callback);

        // ignoreCache false gives useCache true, so with network and GPS on the cache is skipped
        // and a live fix is requested; ignoreCache true defers to cache expiry, as fetchLocation
        // does.
        boolean useCache = ignoreCache ? UserLocationCache.isCacheExpired() : true;
        if (tryUseCache(useCache)) {
            return;
        }

        lastInfo = null;
        forceRefresh = true;
        // Uses the same -1 interval that fetchLocation treats as a one-shot request, matching
        // forceRefresh set above.
        requestLocation(provider, -1, 0);

    }

    /**
     * Returns true only when a stored location was found and delivered to every queued callback
     * with status 0 and provider from_loc_cache. The cache is read unless useCache, network and
     * GPS are all true.
     */
    private boolean tryUseCache(boolean useCache) {

        boolean isNetStatus = ConnectivityUtils.isNetworkAvailable(BrivoViaClientApplication.getInstance());

        boolean gpsOpen = ConnectivityUtils.isGpsEnabled(BrivoViaClientApplication.getInstance());

        boolean cacheAvailable = false;
        if (useCache && isNetStatus && gpsOpen) {
        } else {
            NGLocationInfo info = UserLocationCache.loadLocation();
            // With no stored entry the callbacks stay queued and false is returned, so the caller
            // goes on to a live request.
            if (info != null) {
                String statusMsg = NGLocationStatus.mappingStatusMsg(0);
                notifyCallbacks(info, 0, statusMsg, "from_loc_cache");
                cacheAvailable = true;
                Logger.info("FetchLocation>>>CacheData>>Latitude=" + info.latitude
                        + ">Longitude=" + info.longitude + ">Province=" + info.province
                        + ">StatusCode=" + info.mStatus.statusCode + ">StatusMsg=" + info.mStatus.statusMsg
                        + ">Provider=" + info.provider, new Object[0]);
            }
        }
        return cacheAvailable;
    }

    /**
     * 释放资源
     */
    public final void release() {
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            pendingCallbacks.clear();
        }
        // 移除定位请求
        if (locationManager != null) {
            // Updates are removed before destroy, and the field is nulled so that requestLocation
            // builds a new proxy later; the fetcher stays usable after release.
            locationManager.removeUpdates(this);
            locationManager.destroy();
            locationManager = null;
        }
    }


    /**
     * 增加定位完成之后的回调,如果一直存在当前的回调则什么也不做
     *
     * @param callback
     */
    private void addCallback(LocationListener callback) {
        // contains() filters duplicates, so registering the same listener twice during one request
        // still gives one callback; the queue rejects null, so callback must not be null.
        if (pendingCallbacks != null && !pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * 定位请求
     * 加入请求超时
     *
     * @param provider      定位类型
     * @param minTimeMs     回调间隔
     * @param minDistanceM  回调距离
     */
    private void requestLocation(String provider, long minTimeMs, float minDistanceM) {
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(BrivoViaClientApplication.getInstance());
        }
        // Enables GPS use on the proxy before each registration of this object as the listener.
        locationManager.setGpsEnable(true);
        locationManager.requestLocationData(provider, minTimeMs, minDistanceM, this);
        //加入超时
        if (lastInfo == null) {
            // A timeoutMs of 0 falls back to 10000 ms. The timeout fires once per request even
            // when a fix arrives first, and in that case it finds no pending callbacks.
            long timeoutMsTmp = (timeoutMs == 0) ? 10000 : timeoutMs;
            ThreadPools.schedule(timeoutMsTmp, new FetchTimeoutTask(this));
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored here; pending callbacks wait for the timeout task.
        if (location == null) {
            return;
        }
        Logger.info("FetchLocation>>>FetchData>>Latitude=" + location.getLatitude()
                + ">Longitude=" + location.getLongitude() + ">Province=" + location.getProvince()
                + ">StatusCode=" + location.getAMapException().getErrorCode()
                + ">StatusMsg=" + location.getAMapException().getErrorMessage()
                + ">Provider=" + location.getProvider(), new Object[0]);


        NGLocationInfo result = null;

        if (location == null) {
            result = new NGLocationInfo();
        } else {
            result = new NGLocationInfo();
            // 经度
            result.longitude = location.getLongitude();
            // 纬度
            result.latitude = location.getLatitude();

            result.altitude = location.getAltitude();

            // 半径
            result.accuracy = location.getAccuracy();

            result.province = location.getProvince();

            // 地址
            result.address = location.getAddress();

            // 方向
            result.bearing = location.getBearing();

            // 城市编码
            result.cityCode = location.getCityCode();

            // 城市名
            result.cityName = location.getCity();

            // 国家名
            result.country = location.getCountry();

            // 获取城镇
            result.district = location.getDistrict();


            result.lastModifyTime = location.getTime();

            result.poiId = location.getPoiId();

            result.poiName = location.getPoiName();

            // 定位方式
            result.provider = location.getProvider();

            //状态码
            NGLocationStatus status = new NGLocationStatus();
            // AMap reports success as error code 0; any other code is treated as a failure below.
            status.statusCode = location.getAMapException().getErrorCode();
            status.statusMsg = location.getAMapException().getErrorMessage();
            result.mStatus = status;
        }

        //last complete info
        lastInfo = result;
        // The stored time is the receive time, not the fix time from 251; cache expiry in
        // UserLocationCache is measured from this value.
        lastInfo.lastModifyTime = System.currentTimeMillis();
        //高德返回的错误码
        String statusMsg = location.getAMapException().getErrorMessage();
        int gms = location.getAMapException().getErrorCode();
        // Code 0 notifies with the filled result and caches it. Any other code notifies with null
        // info and then releases the proxy, so a later timeout finds no callbacks and a null
        // locationManager.
        if (gms == 0) {

            notifyCallbacks(result, gms, statusMsg, location.getProvider());
            //缓存
            UserLocationCache.saveLocation(result);
        } else {
            notifyCallbacks(null, gms, statusMsg, location.getProvider());
            //释放资源
            release();
        }


    }

    /**
     * 回调所有的监听者
     *
     * @param info
     * @param gmsStatCode 业务状态码
     * @param statusMsg
     * @param provider
     */
    void notifyCallbacks(NGLocationInfo info, int gmsStatCode, String statusMsg, String provider) {

        // Example: a request started at 1000 ms and notified at 3500 ms reports an interval of
        // 2500.
        long interval = System.currentTimeMillis() - requestStartTime;
        //回调所有的listener 先要判断当前pendingCallbacks是否为空
        if (pendingCallbacks == null || pendingCallbacks.size() <= 0)
            return;

        // Each callback gets its own stat event, so three queued listeners produce three reports
        // for one fix.
        for (LocationListener cb : pendingCallbacks) {
            if (cb != null) {
                if (gmsStatCode == 0) {// success
                    //上报
                    StatEvent event = StatEvent.create("act_fetch_loc_success");
                    event.put("fetch_location_from_loc_data", provider);
                    event.put("fetch_location_interval", String.valueOf(interval));
                    WaStatReporter.report("ctGuild", event);

                    cb.onLocationUpdate(info);
                } else {
                    // Network and GPS state are read again at failure time and sent along with the
                    // code, message, provider and interval.
                    boolean isNetwork = ConnectivityUtils.isNetworkAvailable(BrivoViaClientApplication.getInstance());
                    boolean isGpsOpen = ConnectivityUtils.isGpsEnabled(BrivoViaClientApplication.getInstance());
                    // 失败
                    StatEvent event = StatEvent.create("act_fetch_loc_failed");
                    event.put("fetch_location_state_code", String.valueOf(gmsStatCode));
                    event.put("fetch_location_state_msg", statusMsg);
                    event.put("fetch_location_from_loc_data", provider);
                    event.put("fetch_location_interval", String.valueOf(interval));
                    event.put("fetch_location_is_network_available", String.valueOf(isNetwork));
                    event.put("fetch_location_is_gps_open", String.valueOf(isGpsOpen));
                    WaStatReporter.report("ctGuild", event);
                    cb.onLocationFailed(info, gmsStatCode, statusMsg);
                }
            }
        }
        // Clearing after the loop means each request is delivered once; a later timeout or fix
        // then returns early on the empty queue.
        pendingCallbacks.clear();
        requestStartTime = 0;

    }

    public static NGLocationInfo getCachedLocation() {
        // Reads UserLocationCache without starting a request or touching the callback queue.
        return UserLocationCache.loadLocation();
    }

    /**
     * 指明获取位置的来源
     *
     */
    public static enum LocationProvider {

        /**
         * GPS定位
         */
        GPS_PROVIDER("gps"),
        /**
         * 网络定位
         */
        NETWORK_PROVIDER("network"),
        /**
         * LBS定位
         */
        LBS_PROVIDER("lbs");

        private String value;

        private LocationProvider(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            // Returns the short key, so LBS_PROVIDER gives "lbs", the provider FetchTimeoutTask
            // reports and LocationConstants uses as default.
            return value;
        }
    }
}
