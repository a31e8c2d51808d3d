/*
 * Login callback tied to a FlowerDisplayPresenter; its onResult ignores the outcome, so a finished
 * login triggers nothing here.
 */
package unnamed;

import org.json.JSONObject;

public final class SimpleTask extends ViewCallbackBase {
    final FlowerDisplayPresenter outer;

    public SimpleTask(FlowerDisplayPresenter outer, LoginInfo info) {
        super(info);
        this.outer = outer;
    }

    @Override
    public final void onResult(boolean success, String ticket, JSONObject result) {
    }
}
