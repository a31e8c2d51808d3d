/*
 * Holds one page of parsed items together with the PageInfo describing that page.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

public final class PageResult<T extends Parcelable> {

    public PageResult(ArrayList<T> list, PageInfo pageInfo) {
        this.list = list;
        this.pageInfo = pageInfo;
    }

    public ArrayList<T> list;

    public PageInfo pageInfo;
}
