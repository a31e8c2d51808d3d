/*
 * Adapts account_history to the SyncBase reconciliation. prepareSnapshot loads all rows from side
 * 0 and, when enabled, from side 1. isSameItem pairs rows by account, and compare ranks them by
 * last login time. applyChanges writes the resulting insert and update actions back through
 * AccountHistoryDao. An actionType of 0 writes with flag 1, and 1 writes with flag 0.
 */
package unnamed;

import java.util.ArrayList;

public final class AccountSync extends SyncBase {
	/**
	 * Obtained once in the constructor from AccountHistoryManager; every snapshot and write goes
	 * through it.
	 */
	private AccountHistoryDao accountDao;

	public AccountSync() {
		this.accountDao = AccountHistoryManager.getAccountHistoryDao();
	}

	/**
	 * Compares only lastLoginTime. The result is 1 when first is newer, -1 when it is older, and 0
	 * on a tie.
	 */
	@Override
	protected final int compare(Object first, Object second) {
		int ret;
		AccountTicket firstAccount = (AccountTicket) first;
		AccountTicket secondAccount = (AccountTicket) second;
		if (firstAccount.lastLoginTime > secondAccount.lastLoginTime) {
			ret = 1;
		} else if (firstAccount.lastLoginTime < secondAccount.lastLoginTime) {
			ret = -1;
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Two tickets are the same item when their account strings are equal. If either ticket is
	 * null, the result is false.
	 */
	@Override
	protected final boolean isSameItem(Object first, Object second) {
		boolean ret = false;
		AccountTicket firstAccount = (AccountTicket) first;
		AccountTicket secondAccount = (AccountTicket) second;
		if ((firstAccount) != null && (secondAccount) != null) {
			ret = firstAccount.account.equals(secondAccount.account);
		}
		return ret;
	}

	@Override
	protected final void prepareSnapshot() {
		this.localItems = accountDao.queryAllAccounts(0);
		if (AccountHistoryDao.isEnabled()) {
			this.remoteItems = accountDao.queryAllAccounts(1);
		} else {
			this.remoteItems = null;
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
					accountDao.insertAccount((AccountTicket)action.item, 1);
				} else if (action.actionType == 1) {
					accountDao.insertAccount((AccountTicket)action.item, 0);
				}
			} else if (operator.equals("update")) {
				if (action.actionType == 0) {
					accountDao.updateAccount((AccountTicket)action.item, 1);
				} else if (action.actionType == 1) {
					accountDao.updateAccount((AccountTicket)action.item, 0);
				}
			}
		}
	}
}
