/*
 * Copies location fields from a result Bundle into a JSON object supplied at construction. Nothing
 * is returned, so the holder of that object reads the filled-in values afterwards.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationResultListener extends IResultListener {

    LocationResultListener(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public final void onResult(Bundle bundle) {
        NGLocationInfo ngLocationInfo = (NGLocationInfo) bundle.getParcelable("location_info");

        // Keys written are latitude, longitude, province, city_name and district. A JSONException
        // stops the copy at that key, keeping the keys already written.
        try {
            this.jsonObject.put("latitude", ngLocationInfo.latitude);
            this.jsonObject.put("longitude", ngLocationInfo.longitude);
            this.jsonObject.put("province", ngLocationInfo.province);
            this.jsonObject.put("city_name", ngLocationInfo.cityName);
            this.jsonObject.put("district", ngLocationInfo.district);
        } catch (JSONException e) {
        }
    }

    final JSONObject jsonObject;
}
