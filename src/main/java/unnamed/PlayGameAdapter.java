package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

/**
 * Pager adapter that shows visible played games four per page. Each page view is cached by its
 * position.
 */
public final class PlayGameAdapter extends BasePagerAdapter
  implements View.OnClickListener
{
  private List<UserPlayGame> games = new ArrayList<>();
  private int gamesPerPage = 4;
  private int sourceType;
  private SparseArray<View> viewCache = new SparseArray<>();
  private ImageLoaderSingleton imageOptions = ImageLoaderSingleton.getInstance();
  private ImageLoader.DisplayOptions displayOptions;
  private Context context;

  public PlayGameAdapter(Context paramContext, List<UserPlayGame> paramList, int paramInt)
  {
    this.sourceType = paramInt;
    this.displayOptions = ImageOptionsRegistry.getRoundIcon10Options();
    // Only games marked visible are kept. A null list gives zero pages.
    if (paramList != null)
    {
      Iterator<UserPlayGame> localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        UserPlayGame localUserPlayGame = localIterator.next();
        if (localUserPlayGame.isVisible)
          this.games.add(localUserPlayGame);
      }
    }
    this.context = paramContext;
  }

  @Override
  public final void onClick(View paramView) {
    switch (paramView.getId()) {
    default:
      break;
    case R.id.game_icon_iv:
      // The stat event depends on sourceType 0 or 1; other values open the game page without one.
      // The id passes through a string before parseInt.
      String str = String.valueOf(((UserPlayGame)paramView.getTag()).gameId);
      if (this.sourceType == 0)
        StatManager.getInstance().recordEventFull("detail_game", "grzy_tzw", str, "");
      
      if (this.sourceType == 1)
        StatManager.getInstance().recordEventFull("detail_game", "wdzy_wzw", str, "");
      
      FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createGameBundle(Integer.parseInt(str)));
    }
  }

  @Override
  public final int getCount()
  {
    return getPageCount();
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject) {
    return paramView == paramObject;
  }

  @Override
  public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
    View localView;
    // A cached page is reused and added again. Positions at or past the page count get null and
    // nothing is added.
    if (this.viewCache.get(paramInt) != null) {
      localView = this.viewCache.get(paramInt);
    } else if (paramInt < getPageCount()) {
      LayoutInflater localLayoutInflater = LayoutInflater.from(BrivoViaClientApplication.getInstance());
      LinearLayout localLinearLayout = new LinearLayout(BrivoViaClientApplication.getInstance());
      for (int i = 0; i < this.gamesPerPage; i++) {
        // Slot index across all games. Example: page 2, slot 1 gives 1 + 4*2 = 9.
        int j = i + this.gamesPerPage * paramInt;
        GameViewHolder localGameViewHolder = new GameViewHolder();
        View localItemView = localLayoutInflater.inflate(R.layout.play_game_item, null);
        localGameViewHolder.icon = ((NGImageView)localItemView.findViewById(R.id.game_icon_iv));
        localGameViewHolder.nameView = ((TextView)localItemView.findViewById(R.id.game_name_tv));
        localItemView.setTag(localGameViewHolder);
        if (j < this.games.size()) {
          UserPlayGame localUserPlayGame = this.games.get(j);
          localGameViewHolder.nameView.setText(localUserPlayGame.shortName);
          localGameViewHolder.icon.setImageUrlWithOptions(localUserPlayGame.iconUrl, this.displayOptions);
          localGameViewHolder.icon.setTag(localUserPlayGame);
          localGameViewHolder.icon.setOnClickListener(this);

        }
        else
        {
          // Empty slots are kept INVISIBLE, not removed, so items on the last page keep the
          // same width as on full pages.
          localItemView.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.weight = 1.0F;
        localLayoutParams.gravity = Gravity.CENTER;
        localLinearLayout.addView(localItemView, localLayoutParams);

      }
      this.viewCache.put(paramInt, localLinearLayout);
      localView = localLinearLayout;
    } else {
      localView = null;
    }
    if (localView != null) {
      // Every returned page is given match-parent width and wrap-content height before it is
      // added.
      localView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      paramViewGroup.addView(localView);
    }
    return localView;
  }

  @Override
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
    try {
      // Removal failures are logged, not thrown. The view stays in the cache for later reuse.
      paramViewGroup.removeView((View)paramObject);
    } catch (Exception localException) {
      Logger.logError(localException);
    }
  }

  private int getPageCount() {
    // Ceiling division: 9 games at 4 per page give 3 pages, and 0 games give 0.
    return (int)Math.ceil((double) this.games.size() / this.gamesPerPage);
  }

  public final class GameViewHolder
  {
    public NGImageView icon;
    public TextView nameView;

    public GameViewHolder()
    {
    }
  }
}
