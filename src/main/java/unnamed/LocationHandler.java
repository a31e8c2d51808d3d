/*
 * Message handler for LocationBizFragment. Message 1 installs the loaded province list, shows the
 * content and location container, and starts a location request with the shared timeout. Message 2
 * only refreshes the fragment's views.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;

public final class LocationHandler extends Handler {
    final LocationBizFragment fragment;

    public LocationHandler(LocationBizFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Case 1 has no break, so message 1 also runs the case 2 view refresh.
        switch (message.what) {
            case 1:
                // Builds a new adapter for the loaded provinces and sets it, replacing the previous
                // one.
                this.fragment.setProvinceListAdapter(this.fragment, this.fragment.new CityAdapter(this.fragment.getActivity(), this.fragment.getProvinces(this.fragment)));
                fragment.getProvinceListView(this.fragment).setAdapter(fragment.getProvinceListAdapter(this.fragment));
                fragment.getProvinceListAdapter(fragment).notifyDataSetChanged();
                this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                fragment.getLocationContainer(this.fragment).setVisibility(View.VISIBLE);
                // Locating starts only after the province list is on screen, using
                // LocationHelper's shared timeout value.
                fragment.getLocator(this.fragment).requestLocation(LocationHelper.timeoutMillis);
                StatManager.getInstance().recordEvent("arearequest", "bjzl_szd");
            case 2:
                LocationBizFragment.updateViews(this.fragment);
        }
        // Any other message value only reaches the base Handler.
        super.handleMessage(message);
    }
}
