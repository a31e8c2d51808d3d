/*
 * Holds the threads of one forum list, along with the filters, paging and forum details used to
 * load them, on top of ListDataModel. Each mutator finds a thread by tid in the backing list and
 * changes or moves it in place. It then calls notifyObservers, even when no thread matched, so
 * observers refresh after every call. setThemeTop keeps pinned threads (displayOrder above 0) at
 * the head of the list, and getItemViewType reports them as type 0.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 帖子列表的数据结构
 */
public final class ThemeListModel extends ListDataModel<Theme> {
    /**
     * Public, static and not final, so any code can change this one value for every model.
     */
    public static int NO_TID = -99999;
    public String typeFilter = "TYPE_TYPE_DEFAULT";
    public ArrayList<Type> types;
    public Forum forum;
    public int gameId;
    public int fid;
    public int typeId;
    public String starUserName;
    //版面名称
    public String customForumName;

    public int pageSize = 8;
    //翻页信息
    public PageInfo pageInfo;
    public UrlList urlList = new UrlList();
    /**
     * The constructor overwrites this, so callers never see the 1.
     */
    public int listType = 1;
    public int filterType = 0;
    public int sortOrder = 0;
    public int previewLimit = 3;

    public ThemeListModel(int listType) {
        this.listType = listType;
    }

    /**
     * Falls back from the custom name to the forum's own name, and to an empty string when there
     * is neither.
     */
    public final String getForumName() {
        if (!TextUtils.isEmpty(customForumName)) {
            return customForumName;
        } else if (forum != null) {
            return forum.forumName;
        }
        return "";
    }

    public final int getItemViewType(int position) {
        Theme theme = getItem(position);
        // A missing item and an unpinned one both give type 1, so adapters need just two view
        // types.
        if (theme != null && theme.displayOrder > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    //删除本地数据
    public final boolean removeTheme(int tid) {
        // The break right after the removal stops the for-each loop from going on over a changed
        // list, which would throw ConcurrentModificationException.
        List<Theme> datas = getDataList();
        for (Theme theme : datas) {
            if (theme.tid == tid) {
                datas.remove(theme);
                break;
            }
        }
        notifyObservers();
        // True when the list is empty afterwards, even if no thread had this tid.
        return datas.size() == 0;
    }

    //删除回复
    public final void removePost(int tid, int pid) {
        List<Theme> datas = getDataList();
        for (Theme theme : datas) {
            if (theme.tid == tid) {
                List<Post> lastPosts = theme.lastPostList;
                // Only the first thread with this tid is examined; if it has no last posts, there
                // is nothing to remove.
                if (lastPosts == null || lastPosts.size() == 0) {
                    break;
                }
                for (Post lastPost : lastPosts) {
                    if (lastPost.pid == pid) {
                        lastPosts.remove(lastPost);
                        break;
                    }
                }
                break;
            }
        }
        notifyObservers();
    }

    //设置投票帖
    public final void setVoteDetail(int tid, VoteDetail voteDetail) {
        List<Theme> datas = getDataList();
        for (Theme theme : datas) {
            if (theme.tid == tid) {
                theme.voteDetail = voteDetail;
                break;
            }
        }
        notifyObservers();
    }

    //设置帖子置顶
    public final void setThemeTop(int tid, boolean top) {
        List<Theme> datas = getDataList();
        for (Theme theme : datas) {
            if (theme.tid == tid) {
                if (top) {
                    // Pinning moves the thread to index 0, so the most recently pinned thread
                    // comes first.
                    getDataList().remove(theme);
                    theme.displayOrder = 1;
                    getDataList().add(0, theme);
                } else {
                    getDataList().remove(theme);
                    // Unpinning also clears the tag, then reinserts the thread just before the
                    // first unpinned one; for example [P1, P2, A, B] with P1 unpinned becomes [P2,
                    // P1, A, B].
                    theme.displayOrder = 0;
                    theme.tag = "";
                    // If every remaining theme is pinned, the loop finds no place and the unpinned
                    // theme is appended to the end of the list.
                    boolean added = false;
                    for (int i = 0; i < getDataList().size(); i++) {
                        Theme listTheme = getDataList().get(i);
                        if (listTheme.displayOrder == 0) {
                            getDataList().add(i, theme);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        getDataList().add(theme);
                    }
                }
                // The list was changed structurally above, so leaving the loop here is required to
                // avoid ConcurrentModificationException.
                break;
            }
        }
        notifyObservers();
    }

    public final void setThemeDigest(int tid, boolean digest) {
        List<Theme> datas = getDataList();
        for (Theme theme : datas) {
            if (theme.tid == tid) {
                theme.digest=digest;
                break;
            }
        }
        notifyObservers();


    }

    public final void setThemeClosed(int tid, boolean closed) {
        List<Theme> datas = getDataList();
        for (Theme theme : datas) {
            if (theme.tid == tid) {
                if (closed) {
                    // closed is stored as 1 or 0 rather than as a boolean.
                    theme.closed = 1;
                } else {
                    theme.closed = 0;
                }
                break;
            }
        }
        notifyObservers();
    }

    public final void removeThemesByAuthor(int userId) {
        // The explicit iterator can remove every matching thread in one pass, which the for-each
        // loops above cannot do.
        for (Iterator<Theme> iterator = getDataList().iterator(); iterator.hasNext(); ) {
            if (iterator.next().authorId == userId) {
                iterator.remove();
            }
        }
        notifyObservers();
    }
}
