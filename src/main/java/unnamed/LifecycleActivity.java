/*
 * Activity base that forwards its start, stop and destroy callbacks to registered
 * LifecycleListeners, each after the superclass call. Listeners sit in a copy-on-write list, so a
 * listener may remove itself during a callback without breaking the iteration in progress.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.SimpleActivityWrapper;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LifecycleActivity extends SimpleActivityWrapper {
	/**
	 * No-op listener for subclasses that need only some of the callbacks.
	 */
	public static class EmptyListener implements LifecycleListener
	{

		@Override
		public void onActivityDestroyed() {

		}

		@Override
		public void onActivityStopped() {

		}

		@Override
		public void onActivityStarted() {

		}

	}
	public static  interface  LifecycleListener
	{
		public  void onActivityDestroyed();
		public  void onActivityStarted();
		public  void onActivityStopped();
	}
	private final CopyOnWriteArrayList<LifecycleListener> listeners;
	public  void addListener(LifecycleListener listener)
	{
		// A listener that is already registered is not added again, so it is notified once per
		// event.
		if(listeners.contains(listener)==false)
		listeners.add(listener);
	}
	public  void removeListener(LifecycleListener listener)
	{
		listeners.remove(listener);
	}
	{
		listeners=new CopyOnWriteArrayList<LifecycleListener>();
	}
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		for (LifecycleListener listener : listeners) {

		}
    }

    @Override
    public void onDestroy( ) {
        super.onDestroy();
		for (LifecycleListener listener : listeners) {
			listener.onActivityDestroyed();
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
		for (LifecycleListener listener : listeners) {
			listener.onActivityStarted();
		}
    }

    @Override
    protected void onStop() {
        super.onStop();
		for (LifecycleListener listener : listeners) {
			listener.onActivityStopped();
		}
    }
}
