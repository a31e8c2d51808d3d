/*
 * Abstract scroller for fling animations: callers start a fling, poll for steps and read the
 * position; ScrollerWrapper implements it over android.widget.Scroller.
 */
package unnamed;

public abstract class ScrollerBase {
    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY);

    public abstract void forceFinished();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
