/*
 * Tracks cursor paging for one RequestParams. After a page arrives, recordPageFlags reads the
 * pageFlag field of its first and last items. withCursor then writes a cursor flag, such as the
 * last id, back into the request for the next load.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class PageCursor {

    private String firstId;
    private String lastId;
    public RequestParams request;

    public PageCursor() {
    }
    
    public PageCursor(RequestParams request) {
        Check.checkNotNull(request);
        this.request = request;
    }

    public final RequestParams withCursor(String flag) {
        Check.checkNotNull(request);
        request.pageFlag = (RequestParams.PageFlag) RequestParams.CursorPageFactory.INSTANCE.apply("cursor", flag);
        return request;
    }

    public final void recordPageFlags(Object result) {
        // Results that are not an ArrayList, or are empty, leave the stored ids unchanged.
        if (result instanceof ArrayList) {
            ArrayList<?> list = (ArrayList<?>) result;
            int size = list.size();
            if (size > 0) {
                Object fist = list.get(0);
                Object last = list.get(size - 1);
                if (fist != null) {
                    firstId = readPageFlag(fist);
                }
                if (last != null) {
                    lastId = readPageFlag(last);
                }
            }
        }
    }

    public final String getLastId() {
        return TextUtils.isEmpty(lastId) ? "" : lastId;
    }

    private static String readPageFlag(Object o) {
        String flag = null;
        try {
            // getDeclaredField sees only fields declared on the item's own class, not inherited
            // ones; any failure logs a warning and yields null.
            Field field = o.getClass().getDeclaredField("pageFlag");
            field.setAccessible(true);
            flag = field.get(o).toString();
        } catch (Exception e) {
            Logger.warn("PageCursorPaging#getId  pageFlag == null");
        }
        return flag;
    }
    
    @Override
    public final int hashCode() {
        return request.hashCode();
    }
}
