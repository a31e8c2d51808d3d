/*
 * Click listener that asks the held PickGameFragment, through the static loadMoreSearchResults
 * helper, for more search results; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameActionClickListener implements View.OnClickListener
{
    final PickGameFragment pickFragment;
    
    public PickGameActionClickListener( PickGameFragment frag)
    {
        pickFragment = frag;
    }

    @Override
    public final void onClick(View view)
    {
    	PickGameFragment.loadMoreSearchResults(pickFragment);
    }
}
