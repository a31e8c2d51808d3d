/*
 * Members a pick-game delegate must supply: list setup, the confirm dialog, the recommend and
 * submit requests, and category tips. BasePickGameDelegate covers the rest and leaves these to its
 * subclasses.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

public interface PickGameDelegate {
	void init(ListView listView);

	void showConfirmDialog(Context context, MessageBoxDialog.MessageBoxCallback callback,BaseSelectAdapter adapter);

	Request getRecommendListRequest();

	/**
	 * selectedJson is the JSON array of selected game ids that
	 * BasePickGameDelegate.executeSubmitRequest builds.
	 */
	Request getSubmitSelectedRequest(String selectedJson);

	HashMap<String, String> getCategoryTipsMap();
}
