package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Share模块，广播分享处理类。
 */
public abstract class ShareIntentHandler {

	/**
	 * 处理分享Intent
	 * 
	 * @param context
	 *            Context
	 * @param intent
	 *            Intent
	 * 
	 * @return 是否处理了这个广播
	 */
	public abstract boolean handleIntent(Context context, Intent intent);

}
