/*
 * Click listener that updates the held PickGameFragment's empty state first and then loads the
 * recommended list again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameSubmitClickListener implements View.OnClickListener
{
    final PickGameFragment pickFragment;
    
    public PickGameSubmitClickListener( PickGameFragment frag)
    {
        pickFragment = frag;
    }

    @Override
    public final void onClick(View view)
    {
    	PickGameFragment.callUpdateEmptyState(pickFragment);
    	PickGameFragment.callLoadRecommend(pickFragment);
        
    }
}
