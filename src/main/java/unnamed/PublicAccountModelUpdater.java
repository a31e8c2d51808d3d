/*
 * Persists one public account through PublicAccountTable off the caller's thread, then may notify
 * the model's observers. If hasAccount finds an existing row, it is updated; otherwise a row is
 * inserted. The pair holds whether the SQL step succeeded (first) and whether the update branch
 * ran (second); first is only logged.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

final class PublicAccountModelUpdater implements Runnable {

    final PublicAccountModel model;
    final PublicAccountInfo info;
    final String cacheKey;

    PublicAccountModelUpdater(PublicAccountModel model, PublicAccountInfo info, String cacheKey) {
        this.model = model;
        this.info = info;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        PublicAccountTable dao = SingletonRegistry.getInstance(PublicAccountTable.class);
        PublicAccountInfo model = info;
        Pair<Boolean, Boolean> execPair;
        if (dao.hasAccount(model)) {
            if (dao.updateAccount(model) <= 0) {
                execPair = new Pair<>(false, true);
            } else {
                execPair = new Pair<>(true, true);
            }
        } else {
            if (dao.insertAccount(model) == -1) {
                execPair = new Pair<>(false, false);
            } else {
                execPair = new Pair<>(true, false);
            }
        }

        if (this.model.debug) {
            Log.d(this.model.tag, "updatePaModel > sqlite exec status: " + execPair.first);
        }

        // Notification follows the update branch even when it changed no rows or threw, since both
        // give second = true. Inserts do not notify here.
        if (execPair.second) {
            if (this.model.debug) {
                Log.d(this.model.tag, "updatePaModel > notifyUpdateObserver");
            }
            this.model.notifyDataChanged(cacheKey, info);
        }
    }
}
