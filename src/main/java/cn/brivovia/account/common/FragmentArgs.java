/*
 * Parcelable argument holder for account pages: three integers that default to -1, plus a
 * free-form string.
 */
package cn.brivovia.account.common;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FragmentArgsCreator;

public class FragmentArgs implements Parcelable{

	public static final Parcelable.Creator<FragmentArgs> CREATOR = new FragmentArgsCreator();

	public int arg1 = -1;
	public int arg2 = -1;
	public int arg3 = -1;
	/**
	 * 存储任意的数据
	 */
	public String data = "";


	/**
	 * Lets the creator build instances through the private parcel constructor.
	 */
	public FragmentArgs(Parcel parcel, FragmentArgsCreator creator){
		this(parcel);
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing one side without
	 * the other misreads every later field.
	 */
	private FragmentArgs(Parcel parcel){
		arg1 = parcel.readInt();
		arg2 = parcel.readInt();
		arg3 = parcel.readInt();
		data = parcel.readString();
	}

	public FragmentArgs(){
		
	}
	
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(arg1);
		parcel.writeInt(arg2);
		parcel.writeInt(arg3);
		parcel.writeString(data);
	}
}
