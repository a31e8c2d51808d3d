package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Opening a game's detail page shows the game the server knows. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailPageTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailPageShowsTheGameFromTheServer() throws Exception {
        ApiSeed.post("game.basic.save", "{\"gameId\":7,\"list\":[{\"base\":{\"gameId\":7,\"name\":\"Star Trail\",\"category\":\"RPG\"},"
                + "\"detail\":{\"description\":\"a long road\"},\"evaluation\":{\"instruction\":\"fine\"},\"time\":{\"modifyTime\":\"2026-12-01\"}}]}");
        Bundle args = new Bundle();
        args.putInt("gameId", 7);

        BrivoviaBizActivity host = PageHost.open(GameDetailNativePage.class.getName(), args);
        TextView name = host.findViewById(R.id.game_detail_text_game_name);
        assertNotNull(name);
        PageHost.idleUntil(() -> name.getText().length() > 0);

        assertEquals("Star Trail", name.getText().toString());
        assertEquals("RPG", ((TextView) host.findViewById(R.id.game_detail_text_game_info_1)).getText().toString());
    }

    @Test
    public void aGameTheServerDoesNotKnowShowsTheErrorState() throws Exception {
        Bundle args = new Bundle();
        args.putInt("gameId", 8);

        BrivoviaBizActivity host = PageHost.open(GameDetailNativePage.class.getName(), args);
        NGStateView state = host.findViewById(R.id.special_container);
        PageHost.idleUntil(() -> state.getState() != NGStateView.ViewState.LOADING);

        assertEquals(NGStateView.ViewState.ERROR, state.getState());
    }
}
