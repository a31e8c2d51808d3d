/*
 * Holds a label paired with a value of any type and carries the pair through Android Parcels,
 * writing and reading the two fields in the same order.
 */
package cn.brivovia.guild.biz.management.settings.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.OptionEntityCreator;

public class OptionEntity implements Parcelable {
	public static final Parcelable.Creator<OptionEntity> CREATOR = new OptionEntityCreator();
	
	String mLabel;
	Object mValue;
	
	public OptionEntity(String label, Object value) {
		mLabel = label;
		mValue = value;
	}
	
	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public Object getValue() {
		return mValue;
	}

	public void setValue(Object value) {
		mValue = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(mLabel);
		p.writeValue(mValue);
	}
	
	/**
	 * Must read in the order writeToParcel writes: label first, then value. The value is rebuilt
	 * with this class's loader, so its type must be one Parcel.readValue can restore.
	 */
	public OptionEntity(Parcel p) {
		mLabel = p.readString();
		mValue = p.readValue(OptionEntity.class.getClassLoader());
	}
}
