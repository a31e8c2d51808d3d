/*
 * Routes inter-process commands to framework messages. It reads the int "cmd" from params: 8
 * forwards params as "msg_update_coin_notification", and 9 sends
 * "msg_check_coin_notification_immediately" with no payload. Any other value sends nothing. An
 * empty Bundle is returned every time.
 */
package cn.brivovia.gamemanager.home.usercenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.BusinessHandler;
import unnamed.IpcCallback;

public class CoinBackIPCHandler implements BusinessHandler {
	public final static int COMMAND_CHECK_COIN_NOTIFICATION = 8;
	public final static int COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY = 9;
	
	public BusinessHandler getBusiness() {
		return this;
	}

	@Override
	public Bundle handleBusiness(Bundle params, IpcCallback callback) {
		Bundle result = new Bundle();
		
		// A missing "cmd" key reads as 0, which matches no case.
		int cmd = params.getInt("cmd");
		switch(cmd) {
		case COMMAND_CHECK_COIN_NOTIFICATION:
            FrameworkFacade.getInstance().getEnvironment().sendMessage("msg_update_coin_notification", params);
			break;
		case COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY:
            FrameworkFacade.getInstance().getEnvironment().sendMessage("msg_check_coin_notification_immediately");
			break;
		}
		return result;
	}

}
