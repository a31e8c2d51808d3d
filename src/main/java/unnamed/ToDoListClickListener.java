package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild to-do list from the test page.
 */
public final class ToDoListClickListener implements View.OnClickListener {
    final TestPage page;

    public ToDoListClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(ToDoListFragment.class);
    }
}
