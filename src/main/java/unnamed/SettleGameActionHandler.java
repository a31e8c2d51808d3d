package unnamed;

import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

public final class SettleGameActionHandler extends BaseBackListener
{
	final SettleGameFragment settleFragment;
	
	public SettleGameActionHandler(SettleGameFragment frag)
	{
		settleFragment = frag;
	}

	@Override
	public final void onBackClick()
	{
		settleFragment.onBackPressed();
	}

	@Override
	public final void onTitleClick()
	{
		settleFragment.reloadPage();
	}

	@Override
	public final void onTextRightClick()
	{
		// Confirm shares the page, anchored to the fragment's toolbar, with its share title and
		// items.
		ShareHelper.getInstance().show(settleFragment.getActivity(), SettleGameFragment.getToolBar(settleFragment),
				settleFragment.getPageParams(), settleFragment.getShareItems());
	}
}
