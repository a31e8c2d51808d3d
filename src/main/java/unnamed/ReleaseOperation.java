/*
 * Makes no network request: execute releases the account helper held by the AccountCenter
 * singleton and returns an empty Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class ReleaseOperation implements OperationService.OperationHandler {

    @Override
    public final Bundle execute(Context context, Request request) {
        AccountCenter.getInstance().getAccountHelper().release();
        return new Bundle();
    }
}
