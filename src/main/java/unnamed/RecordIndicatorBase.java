/*
 * Base for recording-status overlays. Subclasses attach their view to a container and then receive
 * start, volume, remaining-time and stop updates.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class RecordIndicatorBase {

    public boolean started = false;
    public ViewGroup container;

    public RecordIndicatorBase(ViewGroup container) {
        this.container = container;
    }

    public abstract void setVolume(int level);

    public abstract void setRemainTime(long remainMilliseconds);
    
    public abstract void start();

    public abstract void stop();

    public abstract void attach(ViewGroup container);
    public abstract void detach(ViewGroup container);
}
