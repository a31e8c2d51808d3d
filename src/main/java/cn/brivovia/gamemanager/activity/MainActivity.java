/*
 * Shows no UI of its own. When BrivoViaClientApplication.dexLoadOk is set, it forwards its
 * launching intent in a synchronous APP_START_INIT message, and in every case it finishes during
 * onCreate.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.Logger;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("#startup#");
        if (BrivoViaClientApplication.dexLoadOk) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent", getIntent());
            FrameworkFacade.getInstance().getEnvironment().sendMessageSync("APP_START_INIT", bundle);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("#startup#");
    }
}
