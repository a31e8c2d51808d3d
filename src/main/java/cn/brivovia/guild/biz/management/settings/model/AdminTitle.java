/*
 * Plain Parcelable value pairing a level number with its title text. The Parcel constructor and
 * writeToParcel form the round trip, and AdminTitleCreator is registered as CREATOR.
 */
package cn.brivovia.guild.biz.management.settings.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AdminTitleCreator;

/**
 * Parcelable title of one guild position or member level: the level number and its title text.
 */
public class AdminTitle implements Parcelable {
	public static final Parcelable.Creator<AdminTitle> CREATOR = new AdminTitleCreator();

	private int level;
	private String name;

	/**
	 * The empty constructor leaves level at 0 and name null.
	 */
	public AdminTitle() {
	}

	public AdminTitle(int level, String name) {
		this.level = level;
		this.name = name;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; a name written as null reads back
	 * as null.
	 */
	public AdminTitle(Parcel p) {
		level = p.readInt();
		name = p.readString();
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The write order (level, then name) must match the read order in the Parcel constructor.
		p.writeInt(level);
		p.writeString(name);
	}
}
