/*
 * Carries the paging metadata of one list query: page size, current page, page and record totals,
 * records returned and the next page. parse fills it from a JSON object, hasNext uses those fields
 * to decide whether another page should be requested, and the Parcelable methods move it between
 * Android components as six ints. equals and hashCode both cover all six fields, so two instances
 * with the same numbers compare and hash alike.
 */
package cn.brivovia.framework.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.PageInfoCreator;

/**
 * 分页信息
 */
public class PageInfo implements Parcelable {

    public static final int FIRST_PAGE = 1;

    /**
     * 每页记录数
     * int型
     */
    public int size;
    /**
     * 当前页
     * int型
     */
    public int currPage;
    /**
     * 总页数
     * int型
     */
    public int totalPage;
    /**
     * 总记录数
     * int型
     */
    public int total;
    /**
     * 当前记录数
     * int型
     */
    public int pageCount;
    /**
     * 下一页
     * int型
     */
    public int nextPage;

    public PageInfo() {
    }

    /**
     * Returns null for a null object. Any key that is absent or not numeric becomes 0 through
     * optInt, so a partial response yields zeros instead of an error.
     */
    public static PageInfo parse(JSONObject pageInfoObj) {
        PageInfo pageInfoVO = null;
        if (pageInfoObj != null) {
            pageInfoVO = new PageInfo();
            pageInfoVO.size = pageInfoObj.optInt("size");
            pageInfoVO.currPage = pageInfoObj.optInt("currPage");
            pageInfoVO.totalPage = pageInfoObj.optInt("totalPage");
            pageInfoVO.total = pageInfoObj.optInt("total");
            pageInfoVO.pageCount = pageInfoObj.optInt("pageCount");
            pageInfoVO.nextPage = pageInfoObj.optInt("nextPage");
        }
        return pageInfoVO;
    }

    /**
     * 判断分页查询是否还有下一页，有下一页返回true，否则返回false
     */
    public static boolean hasNext(PageInfo pageInfo) {
        // There is more only when nextPage is not -1, size is positive and the page came back
        // full. Example: size 20 and pageCount 20 gives true, while pageCount 13 means a short
        // last page and gives false.
        return pageInfo != null && pageInfo.nextPage != -1 && pageInfo.pageCount >= pageInfo.size && pageInfo.size > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written in the order size, currPage, totalPage, total, pageCount, nextPage; the creator
        // must read them back in exactly this order.
        parcel.writeInt(this.size);
        parcel.writeInt(this.currPage);
        parcel.writeInt(this.totalPage);
        parcel.writeInt(this.total);
        parcel.writeInt(this.pageCount);
        parcel.writeInt(this.nextPage);
    }

    public static final Parcelable.Creator<PageInfo> CREATOR = new PageInfoCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageInfo pageInfo = (PageInfo) o;

        if (currPage != pageInfo.currPage) return false;
        if (totalPage != pageInfo.totalPage) return false;
        if (total != pageInfo.total) return false;
        if (pageCount != pageInfo.pageCount) return false;
        if (size != pageInfo.size) return false;
        if (nextPage != pageInfo.nextPage) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = currPage;
        result = 31 * result + totalPage;
        result = 31 * result + total;
        result = 31 * result + pageCount;
        result = 31 * result + size;
        result = 31 * result + nextPage;
        return result;
    }
}
