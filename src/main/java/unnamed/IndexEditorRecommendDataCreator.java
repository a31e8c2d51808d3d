package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexEditorRecommendData;

/**
 * Parcelable creator that rebuilds IndexEditorRecommendData objects from a parcel.
 */
public final class IndexEditorRecommendDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IndexEditorRecommendData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IndexEditorRecommendData[size];
	}
}
