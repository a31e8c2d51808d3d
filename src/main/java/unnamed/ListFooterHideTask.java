/*
 * Runnable that hides a ListLoadMoreFooter's footer view when run after its delay.
 */
package unnamed;

final class ListFooterHideTask implements Runnable
{
	final ListLoadMoreFooter footer;

	ListFooterHideTask(ListLoadMoreFooter footer)
	{
		this.footer = footer;
	}

	@Override
	public final void run()
	{
		footer.hideFooter();
	}
}
