/*
 * Adapts the ucid_game history to SyncBase. prepareSnapshot loads all entries from side 0 and,
 * when enabled, from side 1. isSameItem pairs entries by name and code, and compare ranks them by
 * time. applyChanges writes each insert or update action back through UcidGameDao. An actionType
 * of 0 writes with flag 1, and 1 writes with flag 0.
 */
package unnamed;

import java.util.ArrayList;

public final class UcidGameIdSync extends SyncBase {
	private UcidGameDao ucidGameIdDao;

	public UcidGameIdSync() {
		this.ucidGameIdDao = AccountHistoryManager.getUcidGameDao();
	}

	/**
	 * Compares only time. The result is 1 when first is later, -1 when it is earlier, and 0 when
	 * they are equal.
	 */
	@Override
	protected final int compare(Object first, Object second) {
		int ret;
		AccountLogEntry ucidItem1 = (AccountLogEntry) first;
		AccountLogEntry ucidItem2 = (AccountLogEntry) second;
		if (ucidItem1.time > ucidItem2.time) {
			ret = 1;
		} else if (ucidItem1.time < ucidItem2.time) {
			ret = -1;
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Entries match only when both are non-null, names are equal and non-null, and codes are
	 * equal. For example, the same name with codes 5 and 7 gives false.
	 */
	@Override
	protected final boolean isSameItem(Object first, Object second) {
		boolean ret = false;
		AccountLogEntry ucidItem1 = (AccountLogEntry) first;
		AccountLogEntry ucidItem2 = (AccountLogEntry) second;
		if (ucidItem1 != null && ucidItem2 != null && ucidItem1.name != null && ucidItem1.name.equals(ucidItem2.name)) {
			ret = ucidItem1.code == ucidItem2.code;
		}
		return ret;
	}

	@Override
	protected final void prepareSnapshot() {
		localItems = ucidGameIdDao.queryAll(0);
		if (UcidGameDao.isEnabled()) {
			remoteItems = ucidGameIdDao.queryAll(1);
		} else {
			this.remoteItems = null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void applyChanges(@SuppressWarnings("rawtypes") ArrayList operatorSet) {
		LogUtil.debug("Sync2xUcidGameid", "doSyncJob", "differ set size:" + operatorSet.size());
		for (int i = 0; i < operatorSet.size(); ++i) {
			SyncItem action = (SyncItem)operatorSet.get(i);
			String operator = action.operation;
			if (operator.equals("insert")) {
				if (action.actionType == 0) {
					ucidGameIdDao.insertHistory((AccountLogEntry)action.item, 1);
				} else if (action.actionType == 1) {
					ucidGameIdDao.insertHistory((AccountLogEntry)action.item, 0);
				}
			} else if (operator.equals("update")) {
				if (action.actionType == 0) {
					ucidGameIdDao.updateHistory((AccountLogEntry)action.item, 1);
				} else if (action.actionType == 1) {
					ucidGameIdDao.updateHistory((AccountLogEntry)action.item, 0);
				}
			}
		}
	}
}
