/*
 * A Parcelable.Creator for HtmlTemplateResult: createFromParcel hands the parcel and this creator
 * to the HtmlTemplateResult constructor, and newArray allocates a typed array of null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.startup.init.HtmlTemplateResult;

/**
 * Parcelable creator that rebuilds HtmlTemplateResult objects from a Parcel.
 */
public final class HtmlTemplateResultCreator implements Parcelable.Creator<HtmlTemplateResult> {

    @Override
    public final HtmlTemplateResult createFromParcel(Parcel parcel) {
        return new HtmlTemplateResult(parcel, this);
    }

    @Override
    public final HtmlTemplateResult[] newArray(int size) {
        return new HtmlTemplateResult[size];
    }
}
