/*
 * No-op callback that IpcClient.send puts in place of a null one, so a callback object is always
 * passed on.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.ipc.IPCCallback;

/**
 * 回调实现类
 *
 */
final class EmptyCallback extends IPCCallback {
  final IpcClient owner;

  EmptyCallback(IpcClient owner) {
    this.owner = owner;
  }
  @Override
  public void onCallback(Bundle result) {
    
  }
}
