/*
 * Builds the strategy screen for one game: on first creation it inflates the layout, wires the
 * toolbar's back action, and gives the NativeGameStrategy view the tag list, game id and starting
 * type read from the fragment's arguments. The fragment registers itself as the view's title
 * callback, so titles the view reports appear in the toolbar.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.BackPressAction;

// 游戏攻略Fragment
public class GameStrategyFragment extends BrivoviaBizFragment implements NativeGameStrategy.TitleCallback {

    NativeGameStrategy nativeGameStrategy;

    SubToolBar toolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once. When contentView already exists, all setup is skipped,
        // so arguments are read and tags are bound only on the first call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.game_stratery_fragment, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);//标题栏
            toolBar.listener = new BackPressAction(this);//加入点击返回

            nativeGameStrategy = (NativeGameStrategy) findViewSafe(R.id.native_game_strategy);

            final Bundle arguments = getBundleArguments();

            //传入所有的tab
            ArrayList<GameStrategyTagInfo> arguments1 = arguments.getParcelableArrayList("tabs");

            nativeGameStrategy.titleCallback = this;
            setStateView(nativeGameStrategy.webContainer);

            nativeGameStrategy.gameId = arguments.getInt("game_id");//游戏id

            nativeGameStrategy.bindTags(arguments1);//bindtag之后!!,才设置当前类型
            nativeGameStrategy.currentType = arguments.getInt("type");

            nativeGameStrategy.applySelection();//按当前类型显示选中的tag

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public final void onTitleChanged(String title) {
        // toolBar is assigned during the first onCreateView, so this callback depends on that
        // setup having run.
        toolBar.setTitle(title);
    }

}
