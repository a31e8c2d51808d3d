/*
 * Two public counters, both starting at zero, that callers mutate directly.
 */
package unnamed;

public final class PageCounter
{
    public int pageCount  = 0;
    public int pageIndex = 0;
}
