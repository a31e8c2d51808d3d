/*
 * Android calls createFromParcel to rebuild ViewPanel.SavedState when the panel's state is
 * restored, and newArray to size typed arrays with null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.main.common.ViewPanel;

/**
 * Parcelable creator that rebuilds ViewPanel.SavedState objects from a parcel.
 */
public final class ViewPanelSavedStateCreator implements Parcelable.Creator<ViewPanel.SavedState> {
	@Override
	public final ViewPanel.SavedState createFromParcel(Parcel parcel) {
		return new ViewPanel.SavedState(parcel);
	}

	@Override
	public final ViewPanel.SavedState[] newArray(int size) {
		return new ViewPanel.SavedState[size];
	}
}
