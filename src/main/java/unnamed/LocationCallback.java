/*
 * Receives the LocationInfo produced when a location request answers.
 */
package unnamed;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

public interface LocationCallback {
    void onLocationReceived(LocationInfo locationInfo);
}
