/*
 * Holds the default provider key, which LocationProvider.toString() resolves to "lbs".
 */
package unnamed;

/**
 * 关于定位模块的常量数据
 */
public interface LocationConstants {
    final static String DEFAULT_PROVIDER = LocationFetcher.LocationProvider.LBS_PROVIDER.toString();
}
