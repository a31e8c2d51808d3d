package unnamed;

import android.view.View;

/**
 * Contract for a view animation: attach it to a view, configure it, start it, and read its
 * progress.
 */
public abstract interface ViewTransition
{
  public abstract float getProgress();

  public abstract void setDuration(long paramLong);

  public abstract void addUpdateListener(AnimationUpdateListener paramAnimationUpdateListener);

  public abstract void setListener(AnimationListener paramAnimationListener);

  public abstract void reset();

  public abstract void attachTo(View paramView);

  public abstract void start();
}
