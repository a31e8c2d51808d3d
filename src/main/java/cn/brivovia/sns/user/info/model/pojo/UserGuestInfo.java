/*
 * Holds one page of profile visitors: a list of UserGuest entries plus the paging data of the
 * reply. parseUserGuestInfo unwraps the reply with ApiResponse and parses each element of the
 * data's "list" array with UserGuest.parseUserGuest. It then builds pageInfo from the reply's page
 * part. Only the guest list is written to and read from a Parcel.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserGuestInfoCreator;

public class UserGuestInfo implements Parcelable {
	public ArrayList<UserGuest> userGuestsList;
	public PageInfo pageInfo;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(userGuestsList);
	}

	public static final Parcelable.Creator<UserGuestInfo> CREATOR = new UserGuestInfoCreator();

    public UserGuestInfo() {

    }

    /** Used by the creator, which lives outside this class. */
    public UserGuestInfo(Parcel source, UserGuestInfoCreator creator) {
        this(source);
    }

    /**
     * Rebuilds only the list, so pageInfo stays null on an instance read from a Parcel.
     */
    private UserGuestInfo(Parcel source) {
        userGuestsList = new ArrayList<UserGuest>();
        source.readTypedList(userGuestsList, UserGuest.CREATOR);
    }

	/**
	 * Returns null only when data is null or the reply is not a success. getJSONArray throws when
	 * "list" is absent; the exception is logged and a non-null object comes back with both fields
	 * null, because pageInfo is set after the list. An empty "list" leaves userGuestsList null,
	 * but pageInfo is still parsed.
	 */
	public static UserGuestInfo parseUserGuestInfo(JSONObject data) {
		UserGuestInfo userGuestInfo = null;
		if (data != null) {
			ApiResponse apiResponse = new ApiResponse(data.toString());
			if (apiResponse.isSuccess()) {
				try {
					userGuestInfo = new UserGuestInfo();
					JSONObject json = new JSONObject(apiResponse.data.toString());

					JSONArray array = json.getJSONArray("list");
					if (array != null && array.length() > 0) {
						userGuestInfo.userGuestsList = new ArrayList<UserGuest>();

						for (int i = 0; i < array.length(); i++) {
							UserGuest user = UserGuest.parseUserGuest(array.getJSONObject(i));
							if (user != null) {
								userGuestInfo.userGuestsList.add(user);
							}
						}
					}
				    userGuestInfo.pageInfo = PageInfo.parse(apiResponse.page);

				} catch (JSONException e) {
					Logger.error(e);
				}
			}
		}
		return userGuestInfo;
	}

	/**
	 * List equality delegates to UserGuest.equals element by element, in order.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		UserGuestInfo that = (UserGuestInfo) o;

		if (userGuestsList != null ? !userGuestsList.equals(that.userGuestsList) : that.userGuestsList != null)
			return false;
		return !(pageInfo != null ? !pageInfo.equals(that.pageInfo) : that.pageInfo != null);

	}

	@Override
	public int hashCode() {
		int result = userGuestsList != null ? userGuestsList.hashCode() : 0;
		result = 31 * result + (pageInfo != null ? pageInfo.hashCode() : 0);
		return result;
	}
}
