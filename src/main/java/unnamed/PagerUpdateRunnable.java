/*
 * Runnable that holds a ViewPager and, when run, calls the static method a on it and then its
 * instance method b, in that order.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public final class PagerUpdateRunnable implements Runnable
{
    final ViewPager pager; 
    
    public PagerUpdateRunnable(ViewPager viewPager)
    {
        pager = viewPager;
    }

    @Override
    public final void run()
    {
        ViewPager.a(pager);
        pager.b();
    }
}
