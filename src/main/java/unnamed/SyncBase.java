/*
 * Reconciles two lists of items: subclasses fill localItems and remoteItems in prepareSnapshot,
 * sync pairs them up with isSameItem, and compare decides which side wins. The result is a list of
 * SyncItem change records. Each record holds the winning item, an actionType (1 when the remote
 * copy is taken, 0 when the local copy is taken) and an operation of "update" or "insert". The
 * whole list is handed to applyChanges in one call. One static lock serializes every sync run.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 同步数据库、sd卡中的账号列表
 */

public abstract class SyncBase<T> {
    /**
     * Static, so it is shared by every subclass and instance, and only one sync of any type can
     * run at a time.
     */
    private static byte[] syncLock = new byte[0];
    /**
     * Filled by prepareSnapshot before the diff is built; read only inside sync.
     */
    protected ArrayList<T> localItems;
    protected ArrayList<T> remoteItems;
    public final void sync() {
        synchronized (syncLock) {
             LogUtil.debug("SyncBase<T>","sync", "\u521d\u59cb\u5316\u83b7\u53d6\u767b\u5f55\u5386\u53f2");
             // Must run before the diff, because the loops below read only the lists this call
             // fills.
             prepareSnapshot();

             LogUtil.debug("SyncBase<T>","sync", "\u83b7\u53d6\u5dee\u96c6");
             ArrayList<SyncItem<T>> snapshot;
             try {
                 snapshot = new ArrayList<>();
                 ArrayList<Integer> matchedIndexes = new ArrayList();
                 // When remoteItems is null the snapshot stays empty and applyChanges is never
                 // called.
                 if(remoteItems!=null) {
                     for (int i = 0; i < localItems.size(); i++) {
                         SyncItem<T> diff=new SyncItem<>();
                         boolean exist = false;
                         for (int j = 0; j < remoteItems.size(); j++) {
                             T remoteItem = remoteItems.get(j);
                             T localItem = localItems.get(i);
                             // Every local item is checked against every remote item, so the cost
                             // is local size times remote size.
                             if (isSameItem(remoteItem, localItem)) {
                                 //若账号存在
                                 diff.operation="update";

                                 // A positive result takes the remote copy and a negative result
                                 // takes the local copy. When compare returns zero no record is
                                 // added, but the remote index is still marked as matched, so the
                                 // pair is treated as already in sync.
                                 if (compare(remoteItem, localItem) > 0) {
                                     diff.item= remoteItem;
                                     diff.actionType=1;
                                     LogUtil.debug("SyncBase<T>","genDifferSets", "\u5b58\u5728\u8d26\u53f7\uff0c\u8be5\u8bb0\u5f55\u4ecesd\u5361\u66f4\u65b0\u5230\u5185\u90e8\u5b58\u50a8");
                                     snapshot.add(diff);

                                 } else if (compare(remoteItem, localItem) < 0) {
                                     diff.item= localItem;
                                     diff.actionType=0;
                                     LogUtil.debug("SyncBase<T>","genDifferSets", "\u5b58\u5728\u8d26\u53f7\uff0c\u8be5\u8bb0\u5f55\u4ece\u5185\u90e8\u5b58\u50a8\u66f4\u65b0\u5230sd\u5361");
                                     snapshot.add(diff);
                                 }

                                 // Example: with local [A, B] and remote [A2, C], where A2 is the
                                 // same item as A and newer, the snapshot gets update A2
                                 // (actionType 1), insert B (actionType 0) and insert C
                                 // (actionType 1).
                                 matchedIndexes.add(j);//保存已匹配的索引，后面插入时跳过
                                 exist = true;
                             }
                         }
                         if (!exist) {//不存在账号，插入
                             LogUtil.debug("SyncBase<T>","genDifferSets", "\u4e0d\u5b58\u5728\u8d26\u53f7\uff0c\u8be5\u8bb0\u5f55\u4ece\u5185\u90e8\u5b58\u50a8\u63d2\u5165\u5230sd\u5361");
                             diff.item=localItems.get(i);
                             diff.actionType=0;
                             diff.operation="insert";
                             snapshot.add(diff);
                         }
                     }
                     StringBuilder sb=new StringBuilder();
                     for(Integer index :matchedIndexes){
                         sb.append(",").append(index);
                     }
                  // Remote items that matched no local item are queued as inserts taking the
                  // remote copy.
                  for (int j = 0; j < remoteItems.size(); j++){
                        if(!matchedIndexes.contains(j)){
                            SyncItem<T> insertion=new SyncItem<>();
                            insertion.actionType=1;
                            insertion.item=remoteItems.get(j);
                            insertion.operation="insert";
                            snapshot.add(insertion);
                            LogUtil.debug("SyncBase<T>","genDifferSets", "\u4e0d\u5b58\u5728\u8d26\u53f7\uff0c\u8be5\u8bb0\u5f55\u4ecesd\u5361\u66f4\u65b0\u5230\u5185\u90e8\u5b58\u50a8"+j);
                        }

                    }
                 }
             } catch (OutOfMemoryError ignored) {
                 // Any failure, including running out of memory, discards the whole snapshot, so a
                 // partly built list is never applied.
                 Logger.logError(ignored);
                 snapshot = null;
             } catch (Exception ignored) {
                 Logger.logError(ignored);
                 snapshot = null;
             }

             // applyChanges runs only when at least one change was found.
             if (snapshot != null && snapshot.size()>0) {
                 LogUtil.debug("SyncBase<T>","sync", "\u6267\u884c\u540c\u6b65\u64cd\u4f5c");
                 applyChanges(snapshot);
             }
         }
    }


    protected abstract void prepareSnapshot();

    protected abstract void applyChanges(ArrayList<SyncItem<T>> changes);

    protected abstract boolean isSameItem(T remoteItem, T localItem);

    /**
     * The remote item comes first, so a positive result means the remote item should win.
     */
    protected abstract int compare(T remoteItem, T localItem);

}
