/*
 * Dialog callback that carries the fragment, a position and a flag from the confirm prompt. Any
 * result runs checkAndCancelGame and then reapplies the fragment's current edit mode; the positive
 * click clears the fragment's selected position.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

public final class SettleGameConfirmCallback implements MessageBoxDialog.MessageBoxCallback 
{
	final SettleGameFragment fragment;
	final int position;
	final boolean flag;
	
	public SettleGameConfirmCallback(SettleGameFragment fragment, int position, boolean flag)
	{
		this.fragment = fragment;
		this.position = position;
		this.flag = flag;
	}

	@Override
	public final void onResult(boolean result)
	{
		// This runs whatever the result value is, and the edit mode is reapplied after the cancel
		// step so the grid matches the state left by it.
		SettleGameFragment.checkAndCancelGame(fragment, position, flag);
		SettleGameFragment.setEditModeFor(fragment, SettleGameFragment.isEditMode(fragment));
	}

	@Override
	public final void onPositiveClick()
	{
		// -1 leaves the fragment with no selected position.
		fragment.selectedPosition = -1;
	}
}
