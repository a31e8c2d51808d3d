/*
 * Key listener on the pick page's search input. When Enter is released, it hides the soft keyboard
 * for the input's window and starts a game search on the fragment.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameKeyListener implements View.OnKeyListener
{
    final PickGameFragment pickFragment;
    
    public PickGameKeyListener(PickGameFragment fragment)
    {
        pickFragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean flag;
        // Only ACTION_UP is handled, so one Enter press searches once rather than on both down and
        // up. Returning true consumes that event, and every other key returns false so it reaches
        // the input.
        if(KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction())
        {
            flag = true;
            ToastUtil.hideKeyboard(pickFragment.getActivity(), PickGameFragment.getSearchInput(pickFragment).getWindowToken());
            PickGameFragment.callSearchGames(pickFragment);
        } else
        {
            flag = false;
        }
        return flag;
    }
    
}
