/*
 * A fix goes to onLocation; a failure goes to onLocationError with a status code.
 */
package unnamed;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

public interface LocationUpdateListener {
    void onLocation(LocationInfo locationInfo);

    /*定位失败*/
    void onLocationError(LocationInfo locationInfo, int statusCode);
}
