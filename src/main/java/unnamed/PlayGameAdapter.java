/*
 * Pages a user's played games for a ViewPager, four to a page. The constructor keeps only visible
 * games. instantiateItem builds each page once as a horizontal row of icon-and-name items and
 * caches it by position. Clicking an icon records a stat event for the source type and opens that
 * game's detail page. Cached pages are reused as built and are not rebuilt from the game list.
 */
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

public final class PlayGameAdapter extends BasePagerAdapter
  implements View.OnClickListener
{
  /**
   * Holds only the visible games from the constructor's list; nothing changes it afterwards.
   */
  private List<UserPlayGame> games = new ArrayList<>();
  private int gamesPerPage = 4;
  private int sourceType;
  /**
   * Page views by position; instantiateItem adds entries, and nothing here removes them,
   * destroyItem included.
   */
  private SparseArray<View> viewCache = new SparseArray<>();
  private ImageLoaderSingleton imageOptions = ImageLoaderSingleton.getInstance();
  private ImageLoader.DisplayOptions displayOptions;
  private Context context;

  public PlayGameAdapter(Context context, List<UserPlayGame> playGames, int sourceType)
  {
    this.sourceType = sourceType;
    this.displayOptions = ImageOptionsRegistry.getRoundIcon10Options();
    // A null list leaves the adapter with no games and zero pages.
    if (playGames != null)
    {
      Iterator<UserPlayGame> iterator = playGames.iterator();
      while (iterator.hasNext())
      {
        UserPlayGame game = iterator.next();
        if (game.isVisible)
          this.games.add(game);
      }
    }
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
    default:
      break;
    // Only icons get this listener, and each icon's tag is its game, set in instantiateItem.
    case R.id.game_icon_iv:
      String gameId = String.valueOf(((UserPlayGame)view.getTag()).gameId);
      // Source types 0 and 1 each record a different label; any other type records nothing but
      // still opens the page.
      if (this.sourceType == 0)
        StatManager.getInstance().recordEventFull("detail_game", "grzy_tzw", gameId, "");
      
      if (this.sourceType == 1)
        StatManager.getInstance().recordEventFull("detail_game", "wdzy_wzw", gameId, "");
      
      // The id went through String.valueOf above, so parseInt gets back the same number.
      FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createGameBundle(Integer.parseInt(gameId)));
    }
  }

  @Override
  public final int getCount()
  {
    return getPageCount();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key object, so identity is the match.
    return view == object;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    View pageView;
    // A cached page is added back as it is, so a page removed in destroyItem returns without being
    // inflated again.
    if (this.viewCache.get(position) != null) {
      pageView = this.viewCache.get(position);
    } else if (position < getPageCount()) {
      // Items inflate from the application context, not from the context stored by the
      // constructor.
      LayoutInflater inflater = LayoutInflater.from(BrivoViaClientApplication.getInstance());
      LinearLayout pageLayout = new LinearLayout(BrivoViaClientApplication.getInstance());
      for (int i = 0; i < this.gamesPerPage; i++) {
        // Slot i on page p shows game i + 4p; e.g. with 10 games, page 2 holds games 8 and 9 plus
        // two empty slots.
        int gameIndex = i + this.gamesPerPage * position;
        GameViewHolder holder = new GameViewHolder();
        View itemView = inflater.inflate(R.layout.play_game_item, null);
        holder.icon = ((NGImageView)itemView.findViewById(R.id.game_icon_iv));
        holder.nameView = ((TextView)itemView.findViewById(R.id.game_name_tv));
        itemView.setTag(holder);
        if (gameIndex < this.games.size()) {
          UserPlayGame game = this.games.get(gameIndex);
          holder.nameView.setText(game.shortName);
          holder.icon.setImageUrlWithOptions(game.iconUrl, this.displayOptions);
          holder.icon.setTag(game);
          holder.icon.setOnClickListener(this);

        }
        else
        {
          // Empty slots are kept INVISIBLE, not removed, so items on the last page keep the
          // same width as on full pages.
          itemView.setVisibility(View.INVISIBLE);
        }
        // Weight 1 on every slot shares the row's leftover width among the slots.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0F;
        layoutParams.gravity = Gravity.CENTER;
        pageLayout.addView(itemView, layoutParams);

      }
      this.viewCache.put(position, pageLayout);
      pageView = pageLayout;
    } else {
      // A position at or past the page count yields null and adds nothing to the container.
      pageView = null;
    }
    if (pageView != null) {
      pageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      container.addView(pageView);
    }
    return pageView;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    try {
      // A failed removal is logged rather than thrown.
      container.removeView((View)object);
    } catch (Exception e) {
      Logger.logError(e);
    }
  }

  private int getPageCount() {
    // Rounds up so a partial last page counts: 10 games give 10 / 4 = 2.5, which becomes 3 pages;
    // no games give 0.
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
