/*
 * Opens SharedPreferences that belong to the logged-in user. Each file name includes the id
 * returned by UserSession.getUcid, so each account gets its own file. Both methods log a warning
 * and return null when that id is zero or negative, so callers must check the result for null
 * before reading or writing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountPreferences {
    public static SharedPreferences getAccountPreferences(Context context) {
        AccountState.getInstance().getAccountInfo();
        long uid = UserSession.getUcid();
        SharedPreferences sp;
        if (uid <= 0L) {
            Logger.warn("Cannot get account relative preference without login on IM Service");
            sp = null;
        } else {
            sp = context.getSharedPreferences("brivovia_im_" + String.valueOf(uid), Context.MODE_MULTI_PROCESS);
        }

        return sp;
    }

    public static SharedPreferences getNamedAccountPreferences(Context context, String prefName) {
        AccountState.getInstance().getAccountInfo();
        long uid = UserSession.getUcid();
        SharedPreferences sp;
        if (uid <= 0L) {
            Logger.warn("Cannot get account relative preference without login on IM Service");
            sp = null;
        } else {
            // For example, prefName "draft" with id 42 opens the file "brivovia_im_draft_42".
            // MODE_MULTI_PROCESS lets several processes share that file.
            sp = context.getSharedPreferences("brivovia_im_" + prefName + "_" + String.valueOf(uid), Context.MODE_MULTI_PROCESS);
        }

        return sp;
    }
}
