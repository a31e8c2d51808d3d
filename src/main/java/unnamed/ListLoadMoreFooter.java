package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;

import jiuyou.gx.R;

/**
 * {@link android.widget.ListView} load more component.
 */
public final class ListLoadMoreFooter implements AbsListView.OnScrollListener
{
	private ListView listView;
    /**
	 * View displaying the loading animation.
	 */
	private View loadingView;
	/**
	 * View displaying the list footer.
	 */
	public  View footerView;

	private AnimationDrawable loadingAnimation;
	private Button footerButton;

	private Context context;
	private String defaultFooterText;
	private String loadingFooterText;
	public String noMoreFooterText;

	/**
	 * Last page data which loaded by the host.
	 */
	private PageInfo pageInfo;

	/**
	 * Whether load more data after scrolling to the bottom.
	 */
	public boolean canAutoLoad = false;

	private boolean loadingInProgress = false;
	private boolean hasNextPage = false;
	private boolean noMoreShown = false;
	/**
	 * Whether handle operation about load more.
	 * If false, will hide footer view.
	 */
	private boolean loadMoreEnabled = true;

	/**
	 * Whether show no more footer if no more data.
	 */
	public boolean showNoMoreFooter = true;

	/**
	 * Set when the no-more text is shown. The next time the end is reached, the footer is hidden
	 * after 1 s.
	 */
	private boolean noMoreTriggerPending = false;

	/**
	 * Scroll listener that receives the scroll events forwarded by this component.
	 */
	public AbsListView.OnScrollListener externalScrollListener;

	/**
	 * Create a load more component with a empty footer view and add to the {@link #listView}.
	 * @param listView Target list view.
	 */
	public ListLoadMoreFooter(ListView listView)
	{
		this(listView, true);
	}

	/**
	 * Create a load more component with a empty footer view and add to the {@link #listView}.
	 * @param listView             Target list view.
	 * @param bindScrollListener   Whether to register this component as the scroll listener of the listView.
	 */
	public ListLoadMoreFooter(ListView listView, boolean bindScrollListener)
	{
		this.listView = listView;
		this.context = listView.getContext();
		this.defaultFooterText = context.getString(R.string.drop_down_list_footer_default_text);
		this.loadingFooterText = context.getString(R.string.drop_down_list_footer_loading_text);
		this.noMoreFooterText = context.getString(R.string.drop_down_list_footer_no_more_text);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.drop_down_list_footer, this.listView, false);
		footerView = rootView.findViewById(R.id.list_footer);
		// Must run before the adapter is set on older ListView versions. The footer counts as an
		// item in onScroll.
		this.listView.addFooterView(rootView);

		footerButton = (Button) rootView.findViewById(R.id.drop_down_list_footer_button);
		footerButton.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		footerButton.setEnabled(true);

		loadingView = rootView.findViewById(R.id.bottom_loading_animation_view);
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();

		if (bindScrollListener)
		{
			this.listView.setOnScrollListener(this);
		}
	}

	/**
	 * Hide footer view.
	 */
	public final void hideFooter()
	{
		if (footerView != null)
		{
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Show or hide the {@link #footerView} when the enable state changes.
	 */
	public final void setLoadMoreEnabled(boolean enable)
	{
		if (loadMoreEnabled != enable)
		{
			loadMoreEnabled = enable;

			if (footerView != null)
			{
				if (loadMoreEnabled)
				{
					if (footerView != null)
					{
						footerView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					hideFooter();
				}
			}
		}
	}

	/**
	 * Change the state of {@link #footerButton} after received a new data page from the host.
	 * @param pageInfo New data page.
	 */
	public final void onPageLoaded(PageInfo pageInfo)
	{
		if (pageInfo != null)
		{
			boolean isNewPage = isNewerPage(pageInfo);

			if (!PageInfo.hasNext(pageInfo))
			{
				// no More Data
				hasNextPage = false;
				noMoreShown = showNoMoreFooter;
				setLoadMoreEnabled(showNoMoreFooter); // available no more

				// A page that is not newer, such as a first load or a refresh, scrolls back to the
				// top.
				if (!isNewPage)
				{
					listView.setSelection(0);
				}
			}
			else
			{
				// has next page, show footer
				hasNextPage = true;
				canAutoLoad = true;

				if (!isNewPage)
				{
					noMoreShown = true;
					setLoadMoreEnabled(true); // load more
				}
			}

			this.pageInfo = pageInfo;
		}

		// When disabled, the button text and the loading flag are left as they are.
		if (loadMoreEnabled)
		{
			if (!hasNextPage)
			{
				footerButton.setText(noMoreFooterText);
				footerButton.setEnabled(false);
				loadingView.setVisibility(View.GONE);// no more result
				if (showNoMoreFooter)
				{
					noMoreTriggerPending = true;
				}
			}
			else
			{
				footerButton.setText(defaultFooterText);
				loadingView.setVisibility(View.VISIBLE);
				footerButton.setEnabled(true);
			}

			loadingInProgress = false;
			loadingAnimation.stop();
		}
	}

	/**
	 * Update button state after load data failed.
	 */
	public final void onLoadFailed()
	{
		// Stops auto loading, so the user must tap to retry.
		canAutoLoad = false;
		loadingInProgress = false;
		footerButton.setText(context.getString(R.string.load_more_fail_and_retry));
		loadingView.setVisibility(View.VISIBLE);
		footerButton.setEnabled(true);
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int discussVisibleItemCount, int discussItemCount)
	{
		if (loadMoreEnabled && canAutoLoad && hasNextPage)
		{
			int headerViewsCount = 0;
			int footerViewsCount = 0;
			if (absListView instanceof ListView)
			{
				ListView listView = (ListView) absListView;

				headerViewsCount = listView.getHeaderViewsCount();
				footerViewsCount = listView.getFooterViewsCount();
			}

			// Triggers only when the last item is visible and the list holds more than headers and
			// footers. An empty list never loads.
			if (footerViewsCount + headerViewsCount != discussItemCount && discussItemCount > 0 && firstVisibleItem + discussVisibleItemCount == discussItemCount && loadMoreEnabled)
			{
				// loadingInProgress blocks repeated loads during continuous scroll events until
				// onPageLoaded or onLoadFailed.
				if (!loadingInProgress)
				{
					loadingInProgress = true;
					loadingAnimation.start();
					if (loadMoreEnabled)
					{
						footerButton.setText(loadingFooterText);
						footerButton.setEnabled(false);
					}
					// The click listener set by setRetryListener does the actual loading.
					footerButton.performClick(); // load next page
				}
			}
		}
		else
		{
			if (discussItemCount > 0 && firstVisibleItem + discussVisibleItemCount == discussItemCount && noMoreTriggerPending)
			{
				noMoreTriggerPending = false;
				// hide the footer shortly after the end of the list is reached
				listView.postDelayed(new ListFooterHideTask(this), 1000);
			}
		}

		if (externalScrollListener != null)
		{
			externalScrollListener.onScroll(absListView, firstVisibleItem, discussVisibleItemCount, discussItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		if (externalScrollListener != null)
		{
			externalScrollListener.onScrollStateChanged(absListView, scrollState);
		}
	}

	/**
	 * Set OnClickListener of {@link #footerButton}
	 */
	public final void setRetryListener(View.OnClickListener listener)
	{
		footerButton.setOnClickListener(listener);
	}

	/**
	 * Check whether the param data page entity is new or not by checking the {@link #pageInfo}
	 * @param pageInfo Check target of newly comming data page entity.
	 * @return Return <b>true</b> while if the currPage of param is bigger than {@link #pageInfo}.
	 */
	public final boolean isNewerPage(PageInfo pageInfo)
	{
		// False when either page is null. Example: currPage 3 after 2 is newer.
		return pageInfo != null && this.pageInfo != null && pageInfo.currPage > this.pageInfo.currPage;
	}

	/**
	 * Reset state of this component.
	 */
	public final void reset()
	{
		loadMoreEnabled = true;
		canAutoLoad = false;
		loadingInProgress = false;
		hasNextPage = false;
		noMoreShown = false;
		showNoMoreFooter = true;
		noMoreTriggerPending = false;

		if (footerView != null)
		{
			footerView.setVisibility(View.VISIBLE);
		}
	}
}
