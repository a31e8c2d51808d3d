/*
 * Lets paged loaders feed rows to an adapter: append adds rows, otherwise they are replaced.
 */
package unnamed;

import java.util.List;

public interface ApproveDataSource<T> {
   void setData(List<T> data, boolean append);

   boolean hasData();
}
