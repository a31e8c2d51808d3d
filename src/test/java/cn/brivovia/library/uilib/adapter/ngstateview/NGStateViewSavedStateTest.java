package cn.brivovia.library.uilib.adapter.ngstateview;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The state view's saved state goes through a parcel (its CREATOR) and back into a new view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NGStateViewSavedStateTest {

    @Test
    public void errorTitleSurvivesParcel() {
        NGStateView view = new NGStateView(RuntimeEnvironment.getApplication());
        view.updateErrorTitle("No network");
        Parcelable saved = view.onSaveInstanceState();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(saved, 0);
        parcel.setDataPosition(0);
        Parcelable restored = parcel.readParcelable(NGStateView.SavedState.class.getClassLoader());
        parcel.recycle();

        NGStateView other = new NGStateView(RuntimeEnvironment.getApplication());
        other.onRestoreInstanceState(restored);
        assertEquals("No network", other.stateData.errorTitleString);
    }
}
