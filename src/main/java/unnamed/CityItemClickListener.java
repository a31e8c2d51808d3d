/*
 * Handles a tap in the city list. It copies the tapped city's name and id into the fragment's
 * address info, asks the fragment to update and redraws the list. It then records a statistics
 * event with the current area and the combined province and city.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;

public final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final LocationBizFragment fragment;

    public CityItemClickListener(LocationBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
    {
        final CityInfo cityInfo = fragment.getCityListAdapter(fragment).getCity(paramAnonymousInt);
        fragment.getAddressInfo(fragment).city = cityInfo.cityName;
        // The id is parsed into an Integer, so a non-numeric id throws NumberFormatException here
        // before the update runs.
        fragment.getAddressInfo(fragment).cityId = Integer.valueOf(cityInfo.id);
        LocationBizFragment.requestUpdate(fragment);
        fragment.getCityListAdapter(fragment).notifyDataSetChanged();
        // The event value joins province and city with no separator, using the city just assigned.
        StatManager.getInstance().recordEventFull("btn_manuallyarea", "bjzl_jbzl", fragment.getCurrentArea(fragment), fragment.getAddressInfo(fragment).province + fragment.getAddressInfo(fragment).city);
    }
}
