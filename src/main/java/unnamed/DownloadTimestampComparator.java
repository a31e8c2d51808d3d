package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.Comparator;

/**
 * Orders download items by record timestamp, older first. Equal timestamps compare as 0 and
 * items without a record sort after those with one.
 */
final class DownloadTimestampComparator implements Comparator {
  final DownloadManagerAdapter adapter;
  
  DownloadTimestampComparator(DownloadManagerAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final int compare(Object lfs, Object rhs) {
	  
	    DownLoadItemDataWrapper lhs = (DownLoadItemDataWrapper) lfs;
        DownLoadItemDataWrapper rhs2 = (DownLoadItemDataWrapper) rhs;
        
        DownloadRecord lhsRecord = lhs.getDownloadRecord();
        DownloadRecord rhsRecord = rhs2.getDownloadRecord();
	   
    if (lhsRecord != null && rhsRecord != null)
      return (lhsRecord.timestamp > rhsRecord.timestamp) ? 1
          : (lhsRecord.timestamp < rhsRecord.timestamp) ? -1 : 0;
    if (lhsRecord != null)
      return -1;
    if (rhsRecord != null)
      return 1;
    return 0;
  }
}
