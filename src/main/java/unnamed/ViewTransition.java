/*
 * Contract for a View animation: attach it to a View, set its duration and listeners, start or
 * reset it, and read its progress as a float.
 */
package unnamed;

import android.view.View;

public abstract interface ViewTransition
{
  public abstract float getProgress();

  public abstract void setDuration(long duration);

  public abstract void addUpdateListener(AnimationUpdateListener listener);

  public abstract void setListener(AnimationListener listener);

  public abstract void reset();

  public abstract void attachTo(View view);

  public abstract void start();
}
