/*
 * A parcelable list of entrance items, plus a check that decides whether any entrance should
 * currently be shown, based on each item's optional start and end time strings.
 */
package cn.brivovia.gamemanager.home.main.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import unnamed.EntranceListInfoCreator;
import unnamed.TimeFormatter;

public class EntranceListInfo implements Parcelable
{
	public static final Creator<EntranceListInfo> CREATOR = new EntranceListInfoCreator();
	private List<EntranceItemInfo> list;

	public List<EntranceItemInfo> getList()
	{
		return list;
	}

	public void setList(List<EntranceItemInfo> list)
	{
		this.list = list;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeTypedList(list);
	}

	public EntranceListInfo()
	{
	}

	public EntranceListInfo(Parcel in)
	{
		// Reads the list in the same typed-list format that writeToParcel writes, using
		// EntranceItemInfo's creator.
		list = in.createTypedArrayList(EntranceItemInfo.CREATOR);
	}

	/**
	 * 是否至少有一个入口在显示时间范围内
	 *
	 * @return 数据是否合法
	 */
	public boolean checkValid()
	{
		// A null or empty list is invalid; otherwise the first item inside its display window
		// makes the whole list valid.
		if (list == null || list.size() == 0)
		{
			return false;
		}

		for (EntranceItemInfo entranceItemInfo : list)
		{
			// 只要有一个在显示时间范围内，则显示
			if (betweenDisplayTime(entranceItemInfo))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 入口数据是否在可显示时间范围内
	 *
	 * @return 是否在显示时间范围内
	 */
	private boolean betweenDisplayTime(EntranceItemInfo entranceItemInfo)
	{
		boolean isEmptyStartTime = TextUtils.isEmpty(entranceItemInfo.getStartTime());
		boolean isEmptyEndTime = TextUtils.isEmpty(entranceItemInfo.getEndTime());
		// A missing bound counts as open: no times means always shown, only a start time is
		// checked with isPast, only an end time is checked with isFuture, and both use
		// isWithinRange.
		if (isEmptyStartTime && isEmptyEndTime)
		{
			return true;
		}

		if (!isEmptyStartTime && isEmptyEndTime)
		{
			return TimeFormatter.isPast(entranceItemInfo.getStartTime());
		}

		if (isEmptyStartTime && !isEmptyEndTime)
		{
			return TimeFormatter.isFuture(entranceItemInfo.getEndTime());
		}

		return TimeFormatter.isWithinRange(entranceItemInfo.getStartTime(), entranceItemInfo.getEndTime());
	}
}
