/*
 * Adapts the ucid history to SyncBase. prepareSnapshot loads all records from side 0 and, when
 * enabled, from side 1. isSameItem pairs them by account, and compare ranks them by last login
 * time. applyChanges sends "insert" actions to updateRecord and "update" actions to
 * updateRecordByAccount. An actionType of 0 writes with flag 1, and 1 writes with flag 0.
 */
package unnamed;

import java.util.ArrayList;

public final class UcidSync extends SyncBase {
	private UcidHistoryDao ucidDao;

	public UcidSync() {
		this.ucidDao = AccountHistoryManager.getUcidHistoryDao();
	}

	@Override
	protected final int compare(Object first, Object second) {
		int ret;
		UcAccount ucidItem1 = (UcAccount) first;
		UcAccount ucidItem2 = (UcAccount) second;
		if (ucidItem1.lastLoginTime > ucidItem2.lastLoginTime) {
			ret = 1;
		} else if (ucidItem1.lastLoginTime < ucidItem2.lastLoginTime) {
			ret = -1;
		} else {
			ret = 0;
		}
		return ret;
	}

	@Override
	protected final boolean isSameItem(Object first, Object second) {
		UcAccount ucidItem1 = (UcAccount) first;
		UcAccount ucidItem2 = (UcAccount) second;
		return ucidItem1.account.equals(ucidItem2.account);
	}

	@Override
	protected final void prepareSnapshot() {
		localItems = ucidDao.getAll(0);
		if (UcidHistoryDao.isEnabled()) {
			remoteItems = ucidDao.getAll(1);
		} else {
			remoteItems = null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void applyChanges(@SuppressWarnings("rawtypes") ArrayList operatorSet) {
		LogUtil.debug("SyncBase<T>", "doSyncJob", "differ set size:" + operatorSet.size());
		for (int i = 0; i < operatorSet.size(); ++i) {
			SyncItem action = (SyncItem)operatorSet.get(i);
			String operator = action.operation;
			if (operator.equals("insert")) {
				if (action.actionType == 0) {
					ucidDao.updateRecord((UcAccount)action.item, 1);
				} else if (action.actionType == 1) {
					ucidDao.updateRecord((UcAccount)action.item, 0);
				}
			} else if (operator.equals("update")) {
				if (action.actionType == 0) {
					ucidDao.updateRecordByAccount((UcAccount)action.item, 1);
				} else if (action.actionType == 1) {
					ucidDao.updateRecordByAccount((UcAccount)action.item, 0);
				}
			}
		}
	}
}
