/*
 * Deferred call of the fragment's submitReply. The six values given at construction are stored and
 * passed unchanged, in the same order, each time run executes, so the call can be posted now and
 * run later.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailLoadTask implements Runnable {
    final PostsDetailFragment fragment;
    final int type;
    final int page;
    final int sort;
    final String keyword;
    final int start;
    final int count;

    public PostsDetailLoadTask(PostsDetailFragment fragment, int type,
                               int page, int sort, String keyword, int start, int count) {
        this.fragment = fragment;
        this.type = type;
        this.page = page;
        this.sort = sort;
        this.keyword = keyword;
        this.start = start;
        this.count = count;
    }

    @Override
    public final void run() {
        PostsDetailFragment.submitReply(fragment, type, page, sort, keyword, start, count);
    }
}
