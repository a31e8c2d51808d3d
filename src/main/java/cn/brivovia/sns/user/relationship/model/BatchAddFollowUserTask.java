/*
 * Sends one batch follow request for a set of user ids and turns the reply into a Bundle of follow
 * statuses, one per user. execute builds a JSON body from the id array and the blacklist flag and
 * passes it to sendRequest. parseResponse checks that the reply succeeded, copies its code and
 * message, and converts the reply's list array into FollowStatus objects, which can travel inside
 * the Bundle as Parcelables.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.FollowStatusCreator;
import unnamed.LoginAwareRequest;
import unnamed.Logger;
import unnamed.NetworkException;
import unnamed.RequestException;
import unnamed.ResponseException;
import unnamed.ToastUtil;

/**
 * 批量添加关注
 */
public final class BatchAddFollowUserTask extends LoginAwareRequest {
    /**
     * Ids to follow, held by reference, so changes to the caller's array before execute runs
     * appear in the request; a null array is sent as an empty list.
     */
    private long[] targetUcids;
    /**
     * Sent as false in every request, because the constructor is the only code that assigns it.
     */
    private boolean ignoreBlacklist;

    public BatchAddFollowUserTask(long[] targetUcidList) {
        targetUcids = targetUcidList;
        ignoreBlacklist = false;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/relation.follow.batchAdd");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // put before it.
        try {
            JSONArray jsonArray = new JSONArray();
            // With a null array the body becomes {"targetUcidList":[],"ignoreBlacklist":false}.
            if (targetUcids != null) {
                for (int i = 0; i < targetUcids.length; i++) {
                    jsonArray.put(targetUcids[i]);
                }
            }
            jsonObject.put("targetUcidList", jsonArray);
            jsonObject.put("ignoreBlacklist", ignoreBlacklist);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return sendRequest(context, request, 5, jsonObject);
    }

    @Override
    public final Bundle parseResponse(ApiResponse apiResponse) throws RequestException, NetworkException {
        // The superclass check runs first, and any reply not marked successful becomes a
        // NetworkException with the server's message and code, so callers get a Bundle only on
        // success.
        super.parseResponse(apiResponse);
        if (!apiResponse.isSuccess()) {
            throw new NetworkException(apiResponse.getMessage(), apiResponse.getCode());
        }

        Bundle bundle = new Bundle();
        JSONObject apiData = (JSONObject) apiResponse.data;
        // optJSONArray gives null when list is absent or is not an array, and
        // parseFollowStatusList then returns null.
        JSONArray result_list = apiData.optJSONArray("list");

        bundle.putLong("code", apiResponse.getCode());
        bundle.putString("msg", apiResponse.getMessage());
        // The value under this key is null when the reply's list is missing or empty.
        bundle.putParcelableArrayList("batch_follow_result", parseFollowStatusList(result_list));
        return bundle;
    }

    /**
     * 将JSONArray转换成FollowStatus的列表
     *
     * @param dataArray JSONArray
     * @return ArrayList<FollowStatus>，List中元素是有序的；JSONArray为空时返回null
     */
    private static ArrayList<FollowStatus> parseFollowStatusList(JSONArray dataArray) {
        // A null array is treated the same as an empty one.
        if (dataArray == null || dataArray.length() == 0) {
            return null;
        }

        ArrayList<FollowStatus> dataList = new ArrayList<FollowStatus>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObject = ToastUtil.getJsonObject(dataArray, i);
            FollowStatus status;
            // Entries that yield no object stay in the list as null, so positions match the reply
            // array; a three-element reply whose second entry fails gives [status, null, status].
            if (jsonObject == null) {
                status = null;
            } else {
                status = new FollowStatus();
                // optLong and optInt give 0 for a missing key, so an entry without fields still
                // produces a status with zero values.
                status.targetUcid = jsonObject.optLong("targetUcid");
                status.followStatus = jsonObject.optInt("followStatus");
            }
            dataList.add(status);
        }

        return dataList;

    }

    /**
     * The Parcel constructor must read the fields in the order writeToParcel writes them: the long
     * id first, then the int status.
     */
    public static class FollowStatus implements Parcelable {
        public long targetUcid;
        public int followStatus;

        public FollowStatus() {
        }

        public static final Creator<FollowStatus> CREATOR = new FollowStatusCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(targetUcid);
            dest.writeInt(followStatus);
        }

        public FollowStatus(Parcel in) {
            targetUcid = in.readLong();
            followStatus = in.readInt();
        }
    }

}
