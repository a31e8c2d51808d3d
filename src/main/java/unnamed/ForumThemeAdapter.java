/*
 * Shows a list of forum threads, turning each Theme in the public themes list into a row, and
 * forwards taps on parts of a row to a ThemeActionCallback. getView picks a row type with
 * getItemViewType. Pinned threads use a one-line top layout; every other thread uses a shared
 * common layout, whose holder fills in the title badge, author, counters, vote widgets, images, up
 * to two latest replies and a page-header label. Each bound subview carries its Theme as a tag so
 * onClick can find it, and each holder owns click listeners that bind rebinds every time.
 * updateTheme and addReply change the list in place and return the row's position with list
 * headers counted, while onTouch shows a one-time tip after a downward swipe.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class ForumThemeAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, SectionIndexer
{

	/**
	 * Row view types; ListView requires each value to fall in the range 0 to getViewTypeCount()-1,
	 * so the five constants must stay 0..4.
	 */
	private final static int TOPTITLE_TYPE = 0;
	private final static int DEFAULT_TYPE = 1;
	private final static int EXISTSPICTURE_TYPE = 2;
	private final static int EXISTSVOTE_TYPE = 3;
	private final static int EXISTSVOTE_ANDPIC_TYPE = 4;

	/**
	 * Returned by getViewTypeCount; it must cover every value getItemViewType can return, or
	 * recycled views of the wrong layout would be handed back.
	 */
	private final static int TOTAL_TYPE_AMOUNT = 5;

	protected LayoutInflater inflater;
	protected Context context = null;
	protected ThemeActionCallback themeActionListener = null;
	protected ListView listView = null;
	/**
	 * Square thumbnail options for the three-image grid, sized from
	 * forum_native_theme_list_image_size; picOptions below is for a thread with one image.
	 */
	private ImageLoader.DisplayOptions topicImageOptions;
	private ImageLoader.DisplayOptions avatarOptions;
	private ImageLoader.DisplayOptions picOptions;
	private Resources resources;
	private String headerText; // 加载 R.string.forum_header_view_text
	private Drawable admireIcon; // "赏" 标识的图标
	private Drawable hotIcon; // "火"标识的图标
	private Drawable fineIcon; // "精" 标识的图标
	private Drawable recommendedIcon; // "荐"标识的图标
	private Drawable robIcon; // "抢"标识的图标
	// "投" 标识的图标
	private Drawable voteIcon;
	private Drawable lockIcon;
	/**
	 * Cached left padding for pinned titles; 0 means the dimension has not been read yet, so
	 * TopThemeViewHolder.bind loads it on first use.
	 */
	private int topPaddingPx = 0;

	private Drawable voteEndIcon;

	private Drawable voteingIcon;
	private int authorColor;
	private int contentColor;

	/**
	 * Set from the return value of ForumUtils.showForumTipOnce; once it is true, onTouch stops
	 * calling that method.
	 */
	private boolean loadTriggered;
	/**
	 * Y of the last ACTION_DOWN, compared against the Y of the matching up or cancel event to
	 * detect a downward drag.
	 */
	private float lastTouchY;

	/**
	 * Backing data, indexed the same way as adapter positions (list headers excluded); after
	 * changing it directly, notifyDataSetChanged must be called.
	 */
	public List<Theme> themes = new ArrayList<Theme>();

	/**
	 * Stays null until assigned from outside; it must be set before any non-pinned row is bound,
	 * because bind reads urlList.avatar to build avatar URLs.
	 */
	public UrlList urlList = null;

	/**
	 * Loads every badge icon, color and image option once, so binding rows only reuses them.
	 * context must be an Activity, because onTouch casts it.
	 */
	public ForumThemeAdapter(Context context, ListView listView)
	{
		this.context = context;
		resources = BrivoViaClientApplication.getInstance().getResources();
		this.listView = listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int sideLengthPx = resources.getDimensionPixelSize(R.dimen.forum_native_theme_list_image_size);
		topicImageOptions = ImageOptionsRegistry.getCustomSizeOptions(sideLengthPx, sideLengthPx, R.drawable.default_img_130);
		avatarOptions = ImageOptionsRegistry.getDefaultAvatarOptions();
		headerText = context.getResources().getString(R.string.forum_header_view_text);
		lockIcon =context.getResources().getDrawable(R.drawable.bbs_icon_lock);
		fineIcon = context.getResources().getDrawable(R.drawable.bbs_icon_fine);
		hotIcon = context.getResources().getDrawable(R.drawable.bbs_icon_hot);
		voteIcon = context.getResources().getDrawable(R.drawable.bbs_icon_vote);
		recommendedIcon = context.getResources().getDrawable(R.drawable.bbs_icon_recommended);
		admireIcon = context.getResources().getDrawable(R.drawable.bbs_icon_admire);
		robIcon = context.getResources().getDrawable(R.drawable.bbs_icon_rob);

		picOptions = ImageOptionsRegistry.getSizedOptions(context.getResources()
				.getDimensionPixelSize(R.dimen.size_180), context.getResources()
				.getDimensionPixelSize(R.dimen.size_180));

		authorColor = resources.getColor(R.color.forum_list_reply_author_color);
		contentColor = resources.getColor(R.color.forum_list_reply_context_color);

		voteEndIcon = resources.getDrawable(R.drawable.bbs_icon_voteend);
		voteingIcon = resources.getDrawable(R.drawable.bbs_icon_voteing);

		// A View holds one OnTouchListener, so this replaces any listener set on the list before;
		// onTouch returns false, so scrolling still works.
		listView.setOnTouchListener(this);
	}

	/**
	 * Line height for the text view's size, computed as ceil(bottom - top) of the font metrics; a
	 * span of 18.2 px gives 19. Used as the emoticon size in reply text.
	 */
	private static int measureLineHeight(TextView view)
	{
		Paint p = new Paint();
		p.setTextSize(view.getTextSize());
		Paint.FontMetrics fm = p.getFontMetrics();
		int height = (int) Math.ceil(fm.bottom - fm.top);
		return height;
	}

	/**
	 * Swaps in a thread that has the same tid, in place. Otherwise it inserts the thread before
	 * the first non-pinned entry (displayOrder <= 0), so it lands just under the pinned block.
	 */
	public final int updateTheme(Theme theme)
	{
		int position = -1;
		for (int i = 0; i < themes.size(); i++)
		{
			if (themes.get(i).tid == theme.tid)
			{
				themes.remove(i);
				themes.add(i, theme);
				position = i;
				break;
			}
		}
		// If every entry is pinned, or the list is empty, nothing is inserted and position stays
		// -1.
		if (position == -1)
		{
			for (int i = 0; i < themes.size(); i++)
			{
				if (themes.get(i).displayOrder <= 0)
				{
					position = i;
					themes.add(i, theme);
					break;
				}
			}
		}

		notifyDataSetChanged();

		// Converts the index to a ListView position. With one header, index 2 returns 3; a thread
		// that was not inserted returns header count - 1.
		return position + listView.getHeaderViewsCount();
	}

	/**
	 * Finds the thread by tid, puts the post at the front of its latest replies and increments its
	 * reply count; if no tid matches, nothing changes and index 0 is reported.
	 */
	public final int addReply(Post post)
	{
		int position = 0;
		for (int i = 0; i < themes.size(); i++)
		{
			Theme theme = themes.get(i);
			if (theme.tid == post.tid)
			{
				position = i;
				if (theme.lastPostList == null)
				{
					theme.lastPostList = new ArrayList<Post>(1);
				}
				// Newest first; bindImages shows indexes 0 and 1, so this post shows up as the top
				// reply line.
				theme.lastPostList.add(0, post);
				theme.replies++;
				break;
			}
		}
		notifyDataSetChanged();
		// Adds the header count, so the result can be passed straight to ListView positioning
		// calls.
		return position + listView.getHeaderViewsCount();
	}

	@Override
	public final int getCount()
	{
		return themes.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns null for an out-of-range position rather than throwing; getView skips binding
		// when this is null.
		return (null!=themes && position >= 0 && position < themes.size()) ? themes
				.get(position) : null;
	}

	@Override
	public final long getItemId(int position)
	{
		// The id is just the index, so ids shift when updateTheme inserts a thread.
		return position;
	}

	@Override
	public final int getViewTypeCount()
	{
		return TOTAL_TYPE_AMOUNT;
	}

	@Override
	public final int getItemViewType(int position)
	{
		// Pinned threads (displayOrder > 0) take the top layout. Otherwise a thread with vote data
		// (voteDetail with non-null voteInfos) and no images gets EXISTSVOTE_TYPE, one with images
		// and no vote gets EXISTSPICTURE_TYPE, and one with both or neither keeps DEFAULT_TYPE.
		int type = DEFAULT_TYPE;
		Theme theme = (Theme) getItem(position);
		if (theme.displayOrder > 0)
		{
			// 置顶, 最新 等
			type = TOPTITLE_TYPE;
		}
		else
		{
			// Vote data counts as present only when both voteDetail and its voteInfos are
			// non-null; imageList must be non-null here.
			if ((theme.voteDetail != null && theme.voteDetail.voteInfos != null)
					|| theme.imageList.size() != 0)
			{
				if ((theme.voteDetail == null || theme.voteDetail.voteInfos == null)
						&& theme.imageList.size() > 0)
				{
					// 存在图片
					type = EXISTSPICTURE_TYPE;
				}
				else if ((theme.voteDetail != null && theme.voteDetail.voteInfos != null)
						&& theme.imageList.size() == 0)
				{
					// 存在投票
					type = EXISTSVOTE_TYPE;
				}
				else if ((theme.voteDetail != null && theme.voteDetail.voteInfos != null)
						&& theme.imageList.size() == 0)
				{
					type = EXISTSVOTE_ANDPIC_TYPE;
				}
			}
		}

		return type;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Type is computed first, so a recycled convertView always belongs to the same type and
		// its tag holds the matching holder class.
		int type = getItemViewType(position);
		ThemeViewHolder holder;
		Theme theme = (Theme) getItem(position);
		if (convertView == null)
		{
			// Every non-pinned type shares the common layout and holder; they differ only in what
			// bind shows or hides.
			switch (type)
			{
				case TOPTITLE_TYPE:
					convertView = inflater.inflate(R.layout.forum_native_theme_list_top_item, null);
					holder = new TopThemeViewHolder();
					holder.initViews(convertView);
					break;
				default:
					convertView = inflater
								.inflate(R.layout.forum_native_theme_list_common_item, null);
					holder = new CommonThemeViewHolder();
					holder.initViews(convertView);
					break;
			}

		}
		else
		{
			// The holder was stored as the tag by an earlier pass through this method.
			holder =(ThemeViewHolder)convertView.getTag();
		}

		// Tags the clickable subviews with the current thread. onClick reads the thread back from
		// v.getTag(), so this must run on every bind, or a recycled row would report its old
		// thread.
		if (type != TOPTITLE_TYPE && holder instanceof CommonThemeViewHolder)
		{
			CommonThemeViewHolder viewHolder = (CommonThemeViewHolder) holder;
			viewHolder.avatarImage.setTag(theme);
			viewHolder.titleText.setTag(theme);
			viewHolder.summaryText.setTag(theme);
			viewHolder.commentText.setTag(theme);
			viewHolder.authorLayout.setTag(theme);
			viewHolder.authorNameText.setTag(theme);
		}

		// The holder is stored on the row only after a successful bind.
		if (null != theme)
		{
			holder.bind(theme, position);
			convertView.setTag(holder);
		}
		return convertView;
	}

	public final void setThemeActionListener(ThemeActionCallback themeActionListener)
	{
		this.themeActionListener = themeActionListener;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Masking out the pointer index lets multi-touch events map to their base action.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastTouchY = event.getY();
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				if (!loadTriggered)
				{
					// Event Y grows downward, so a larger Y on release means the finger moved down
					// the screen. Example: down at 200 and up at 350 triggers the tip check.
					if (lastTouchY < event.getY())
					{
						loadTriggered = ForumUtils.showForumTipOnce((Activity) context);
					}
				}
				break;
			}
		}
		// Never consumes the event, so the ListView still scrolls and handles clicks.
		return false;
	}
	
	/**
	 * 按钮点击回调
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		// Goes by the id of the tapped view; views whose tag is not a Theme, or null, are ignored.
		// Tags are set in getView.
		if (themeActionListener != null)
		{
			Theme theme = (Theme) v.getTag();
			if (theme != null)
			{
				switch (v.getId())
				{
					// Tapping the avatar or the author name reports the author's id through
					// onThemeRemoved.
					case R.id.forum_native_theme_image_logo:
					case R.id.forum_native_theme_text_author_name:
						themeActionListener.onThemeRemoved(theme.authorId);
						break;
					case R.id.forum_native_theme_main:
						themeActionListener.onThemeClicked(theme);
						break;
					case R.id.forum_native_theme_text_content:
						themeActionListener.onThemeReplyClicked(theme);
						break;
					case R.id.forum_native_theme_text_title:
						themeActionListener.onThemeLongClicked(theme);
						break;
					case R.id.forum_native_theme_text_comment:
						themeActionListener.onThemeShareClicked(theme);
						break;
				}
			}
		}

	}

	protected final void setReplyText(JellyBeanSpanFixTextView textView, Post post, String authorName)
	{
		// Builds "name [badge] : message". The badge comes only when the reply's author equals the
		// thread author. Names are colored with authorColor and the message with contentColor.
		// post.authorName must be non-null, because equals is called on it.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(post.authorName);

		int landlordStart = 0;
		int landlordEnd = 0;
		// For a matching author "A": "A" then a space makes landlordStart 2, the 19-char
		// placeholder makes landlordEnd 21, and the trailing space makes authorTextLength 22.
		if (post.authorName.equals(authorName))
		{
			builder.append(" ");
			landlordStart = builder.length();
			builder.append(imageReplacementPlaceholder);
			landlordEnd = builder.length();
			builder.append(" ");
		}

		// Everything before this index (name, badge and spaces) takes the author color; ": " and
		// the message take the content color.
		int authorTextLength = builder.length();

		// Side effect: the cleaned message is stored on the post as messageSpan, then turned into
		// emoticons using the measured line height for both size arguments.
		post.messageSpan = Spannable.Factory.getInstance().newSpannable(
				ForumUtils.cleanText(post.message));
		SpannableString messageSpannable = createSpannableText(post.messageSpan.toString(),
				measureLineHeight(textView), measureLineHeight(textView));
		builder.append(": ").append(messageSpannable);

		builder.setSpan(new ForegroundColorSpan(authorColor), 0, authorTextLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(contentColor), authorTextLength, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// One ImageSpan is created lazily and reused for every reply row rather than built for
		// each call.
		if (landlordSpan == null)
		{
			Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_text_louzhu);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			landlordSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		}
		
		// landlordStart stays 0 unless the author matched, so zero means no badge; the span
		// replaces the placeholder text with the drawable.
		if (landlordStart > 0)
		{
			builder.setSpan(landlordSpan, landlordStart, landlordEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		textView.ellipsizeEnd = true;
		textView.setText(builder);
	}

	/**
	 * 单击了列表项
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (null != themeActionListener)
		{
			// ListView positions include header rows, so those are subtracted. Example: with one
			// header, tapping position 1 opens themes.get(0); taps on headers fall out of range
			// and are ignored.
			int realPosition = position - listView.getHeaderViewsCount();

			if (realPosition >= 0 && realPosition < getCount())
			{
				Theme theme = (Theme) getItem(realPosition);
				if (theme != null)
				{
					themeActionListener.onThemeReplyClicked(theme);
				}
			}
		}
	}

	@Override
	public final Object[] getSections()
	{
		// No section labels are supplied; sections here are only the page numbers from
		// getSectionForPosition.
		return new Object[0];
	}

	@Override
	public final int getPositionForSection(int section)
	{
		// Linear scan for the first row of a page; it returns -1 if no row has that page. bind
		// calls this for each row whose page is 2 or more.
		for (int i = 0; i < getCount(); i++)
		{
			if (getSectionForPosition(i) == section)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public final int getSectionForPosition(int position)
	{
		int page = -1;
		// Position 0 is never given a section, and pageNum <= 0 also yields -1. Example: a row at
		// index 5 with pageNum 3 returns 3.
		if (position > 0 && themes.size() > 0)
		{
			page = themes.get(position).pageNum;
		}
		if (page <= 0)
		{
			return -1;
		}
		return page;
	}

	/**
	 * Lazily built badge span shared by every reply line; see setReplyText.
	 */
	private ImageSpan landlordSpan;
	/**
	 * Its first three characters ("tag") are covered by the title badge ImageSpan, which leaves
	 * the space as a gap before the subject.
	 */
	private String tagPrefix = "tag ";
	/**
	 * Inserted text that the badge ImageSpan draws over. Its length sets landlordEnd, so changing
	 * it moves the author/content color boundary.
	 */
	public String imageReplacementPlaceholder = "imageReplacement123";

	public final SpannableString createSpannableText(String text, int avatarWidth, int drawablesHeight)
	{
		SpannableString spannableString = new SpannableString(text);
		// The cast needs the spanner to return a SpannableString; any other Spannable type would
		// throw ClassCastException.
		return (SpannableString) EmoticonSpanner.replaceDefaultEmoticonsInRange(context,
				spannableString, avatarWidth, drawablesHeight);
	}

	/**
	 * initViews runs once for each inflated row; bind runs on every getView that has a non-null
	 * thread.
	 */
	interface ThemeViewHolder
	{
		public void initViews(View convertView);

		public void bind(Theme theme, int position);
	}

	final class TopThemeViewHolder implements ThemeViewHolder
	{
		RelativeLayout topLayout;
		JellyBeanSpanFixTextView topTitle;

		@Override
		public void initViews(View convertView)
		{
			topLayout = (RelativeLayout) convertView.findViewById(R.id.forum_native_top_layout);
			topTitle = (JellyBeanSpanFixTextView) convertView
					.findViewById(R.id.forum_native_theme_text_top_title);
			topTitle.ellipsizeEnd = true;
		}

		public void bind(Theme theme, int position)
		{
			topTitle.setText(theme.subject);
			// topPaddingPx is an adapter field shared by every top holder, so the dimension is
			// read only once.
			if (topPaddingPx == 0)
			{
				topPaddingPx = resources.getDimensionPixelOffset(R.dimen.margin_10dp);
			}
			topTitle.setPadding(topPaddingPx, 0, 0, 0);
		}
	}

	final class CommonThemeViewHolder implements ThemeViewHolder
	{
		RelativeLayout mainLayout;
		View dividerLine;

		NGImageView avatarImage;

		TextView authorNameText;
		TextView authorJobText;
		TextView timeText;
		TextView titleText;
		JellyBeanSpanFixTextView summaryText;

		TextView picsAmountText;

		ImageView pic1Image;
		ImageView pic2Image;
		ImageView pic3Image;
		NGImageView singlePicImage;

		JellyBeanSpanFixTextView commentText;
		JellyBeanSpanFixTextView viewText;

		View replyTriangle;

		LinearLayout replyLayout;
		JellyBeanSpanFixTextView replyText1;
		JellyBeanSpanFixTextView replyText2;

		ThemeClickListener replyClickListener1;
		ThemeClickListener replyClickListener2;

		LinearLayout authorLayout;
		View authorView;

		LinearLayout picsLayout;
		RelativeLayout picLayout;

		TextView catalogText;
		TextView fromText;

		TextView voteStateText;
		LinearLayout voteItemsLayout;

		TextView viewAllText;

		PicClickListener picClickListener;

		public void initViews(View convertView)
		{
			mainLayout = (RelativeLayout) convertView.findViewById(R.id.forum_native_theme_main);
			dividerLine = convertView.findViewById(R.id.forum_native_theme_line);
			avatarImage = (NGImageView) convertView
					.findViewById(R.id.forum_native_theme_image_logo);

			authorNameText = (TextView) convertView
					.findViewById(R.id.forum_native_theme_text_author_name);
			authorJobText = (TextView) convertView
					.findViewById(R.id.forum_native_theme_text_author_job);
			timeText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_time);
			titleText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_title);
			summaryText = (JellyBeanSpanFixTextView) convertView.findViewById(R.id.forum_native_theme_text_content);
			summaryText.ellipsizeEnd = true;
			picsAmountText = (TextView) convertView
					.findViewById(R.id.forum_native_theme_text_pics_amount);

			commentText = (JellyBeanSpanFixTextView) convertView
					.findViewById(R.id.forum_native_theme_text_comment);
			replyTriangle = convertView.findViewById(R.id.forum_native_theme_image_reply_triangle);

			replyLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_reply);
			replyText1 = (JellyBeanSpanFixTextView) convertView.findViewById(R.id.forum_native_theme_reply_item_text_all_1);
			replyText2 = (JellyBeanSpanFixTextView) convertView.findViewById(R.id.forum_native_theme_reply_item_text_all_2);
			replyClickListener1 = new ThemeClickListener();
			replyClickListener2 = new ThemeClickListener();
			replyText1.setOnClickListener(replyClickListener1);
			replyText2.setOnClickListener(replyClickListener2);
			authorLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_author);

			authorView = convertView.findViewById(R.id.forum_native_theme_author);
			catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);

			picsLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_pics);

			pic1Image = (ImageView) convertView.findViewById(R.id.pic1);
			// Integer tags are grid indexes that PicClickListener passes as the viewer's start
			// index; the single picture uses 0.
			pic1Image.setTag(0);
			pic2Image = (ImageView) convertView.findViewById(R.id.pic2);
			pic2Image.setTag(1);
			pic3Image = (ImageView) convertView.findViewById(R.id.pic3);
			pic3Image.setTag(2);

			picClickListener = new PicClickListener();

			pic1Image.setOnClickListener(picClickListener);
			pic2Image.setOnClickListener(picClickListener);
			pic3Image.setOnClickListener(picClickListener);

			singlePicImage = (NGImageView) convertView.findViewById(R.id.forum_native_theme_single_pic);
			singlePicImage.setOnClickListener(picClickListener);
			singlePicImage.setTag(0);

			// These five views route to the adapter's onClick, which looks up the thread from each
			// view's tag.
			avatarImage.setOnClickListener(ForumThemeAdapter.this);
			titleText.setOnClickListener(ForumThemeAdapter.this);
			summaryText.setOnClickListener(ForumThemeAdapter.this);
			commentText.setOnClickListener(ForumThemeAdapter.this);
			authorNameText.setOnClickListener(ForumThemeAdapter.this);

			picLayout = (RelativeLayout) convertView.findViewById(R.id.forum_native_theme_pic_layout);
			viewText = (JellyBeanSpanFixTextView) convertView.findViewById(R.id.forum_native_theme_text_view);
			fromText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_from);
			voteStateText = (TextView) convertView.findViewById(R.id.iv_vote_state);
			voteItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_vote_item);
			viewAllText = (TextView) convertView.findViewById(R.id.tv_view_all);
		}

		public void bind(Theme theme, int position)
		{
			
			// Picks at most one title badge in fixed priority: locked, digest, hot, vote,
			// recommended, admire, then rob. A thread that is both locked and hot shows only the
			// lock. Bounds are set on the shared drawable each time.
			Drawable drawable = null;
			
			if (theme.closed == 1)
			{
				// 锁帖
				drawable = lockIcon;
			}
			else if (theme.digest)
			{
				// 被推荐为精帖
				drawable = fineIcon;
			}
			else if ("火".equals(theme.tag))
			{
				// 火爆帖子
				drawable = hotIcon;
			}
			else if ("投".equals(theme.tag)
					|| (theme.voteDetail != null && theme.voteDetail.voteInfos != null))
			{
				// 投票帖子
				drawable = voteIcon;
			}
			else if ("荐".equals(theme.tag))
			{
				drawable = recommendedIcon;
			}
			else if ("赏".equals(theme.tag))
			{
				drawable = admireIcon;
			}
			else if ("抢".equals(theme.tag))
			{
				drawable = robIcon;
			}
			
			SpannableString spannableString;
			// With a badge the title reads "tag " + subject, and the first three characters are
			// drawn as the icon; without one, a null subject shows as empty text.
			if (drawable != null)
			{
				int drawSize = (int) resources.getDimension(R.dimen.forum_native_theme_title_identifying_size);
				drawable.setBounds(0, 0, drawSize,drawSize);
				spannableString = new SpannableString(
						tagPrefix + theme.subject);
				// ALIGN_BASELINE sits the icon on the text baseline; indexes 0..3 match the "tag"
				// part of tagPrefix.
				spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableString = new SpannableString(theme.subject==null?"":theme.subject);
			}
			titleText.setText(spannableString);
			authorNameText.setText(theme.authorName);
			if (!TextUtils.isEmpty(theme.authorTitle))
			{
				authorJobText.setText(BrivoViaClientApplication.getInstance().getString(R.string.forum_author_group_title, theme.authorTitle));
			}
			else
			{
				authorJobText.setText("");
			}
			timeText.setText(TimeFormatter.formatTimeAgoFull(
					Long.valueOf(theme.lastPostTime),
					theme.nowTime));
			if (!TextUtils.isEmpty(theme.summary))
			{
				summaryText.setVisibility(View.VISIBLE);
				// Only plain space characters are stripped before emoticons are replaced; both
				// size arguments are 0 here, unlike reply text.
				summaryText.setText(createSpannableText(theme.summary.replaceAll(" ", ""), 0, 0));
			}
			else
			{
				summaryText.setVisibility(View.GONE);
			}

			// A count of zero or below shows the posts_reply_text string instead of a number.
			commentText.setText(theme.replies > 0 ? String.valueOf(theme.replies) : resources
					.getString(R.string.posts_reply_text));
			if (theme.views == 0)
			{
				viewText.setVisibility(View.GONE);
			}
			else
			{
				viewText.setVisibility(View.VISIBLE);
				// Counts above 9999 are capped by a resource string, so 12000 shows
				// forum_view_9999_plus, while 9999 shows "9999".
				viewText.setText(theme.views > 9999 ? context
						.getString(R.string.forum_view_9999_plus) : theme.views + "");
			}
			if (!TextUtils.isEmpty(theme.themeGuild.name))
			{
				fromText.setVisibility(View.VISIBLE);
				fromText.setText(context.getString(R.string.forum_guild_from, theme.themeGuild.name));
			}
			else
			{
				fromText.setVisibility(View.GONE);
			}

			bindVote(theme);

			bindImages(theme);

			// The avatar URL is urlList.avatar with the author id appended; see urlList for why it
			// must be set first.
			avatarImage.setImageUrlWithOptions(urlList.avatar + theme.authorId, avatarOptions);


			// 索引
			int section = getSectionForPosition(position);
			// Pages 2 and up get a header label, and only on the first row of that page, so page 1
			// and rows without a page never show one. The text comes from headerText formatted
			// with the page number.
			if (section >= 2)
			{
				if (position == getPositionForSection(section))
				{
					catalogText.setVisibility(View.VISIBLE);
				}
				else
				{
					catalogText.setVisibility(View.GONE);
				}
				String catalog = String.format(headerText, section);
				catalogText.setText(catalog);
				catalogText.setTag(catalog);
			}
			else
			{
				catalogText.setVisibility(View.GONE);
				catalogText.setTag(null);
			}
		}

		/**
		 * Draws up to three options into the first three children of voteItemsLayout, which must
		 * be VoteWidget instances, and hides the rest. viewAllText appears when there are more
		 * than three.
		 */
		private void bindVote(Theme theme)
		{
			// 添加投票
			if (theme.voteDetail != null && theme.voteDetail.voteInfos != null)
			{
				boolean hasVote = theme.voteDetail.hasVote;
				int total = theme.voteDetail.voteTotal;
				int size = theme.voteDetail.voteInfos.size();
				if (size == 0)
				{
					voteItemsLayout.setVisibility(View.GONE);
				}
				else
				{
					voteItemsLayout.setVisibility(View.VISIBLE);
					// Fixed at three slots, so options beyond the third are counted but not drawn.
					for (int i = 0; i < 3; i++)
					{
						if (i < size)
						{
							VoteWidget voteWidget = (VoteWidget) voteItemsLayout.getChildAt(i);
							final String label = theme.voteDetail.voteInfos.get(i).option;
							// Share of total votes as a float: 3 of 12 gives 0.25. Float division
							// means a total of 0 yields NaN or infinity rather than an exception.
							final float progress = (theme.voteDetail.voteInfos.get(i).voteNum * 1.0f)
									/ total;
							boolean isMyVote = theme.voteDetail.voteInfos.get(i).isMine;
							voteWidget.setVisibility(View.VISIBLE);
							voteWidget.setLabel(label);
							int margin = BrivoViaClientApplication.getInstance().getResources()
									.getDimensionPixelOffset(R.dimen.margin_15dp);
							// hasVote switches both the choice type passed to the widget and
							// whether the label gets a right margin as well as a left one.
							if (hasVote)
							{
								voteWidget.setChoiceType(1);
								voteWidget.setLabelMargins(margin, 0);
							}
							else
							{
								voteWidget.setChoiceType(4);
								voteWidget.setLabelMargins(margin, margin);
							}
							voteWidget.setProgress(progress);
							if (isMyVote)
							{
								voteWidget.setProgressColor(R.color.color_88caf0);
							}
							else
							{
								voteWidget.setProgressColor(R.color.color_c8e4f4);
							}
							voteWidget.setIconVisibility(View.GONE);
							voteWidget.postInvalidate();
						}
						else
						{
							voteItemsLayout.getChildAt(i).setVisibility(View.GONE);
						}

					}
					// Four or more options show the view-all text.
					if (size > 3)
					{
						viewAllText.setVisibility(View.VISIBLE);
					}
					else
					{
						viewAllText.setVisibility(View.GONE);
					}
				}

				if (size > 0)
				{
					voteStateText.setVisibility(View.VISIBLE);
					// endTime is in seconds and is scaled to milliseconds before comparing with
					// the clock. The L suffix keeps the product a long, so 100 becomes 100000 ms.
					if (System.currentTimeMillis() > theme.voteDetail.endTime * 1000L)
					{
						voteStateText.setBackgroundDrawable(voteEndIcon);
						voteStateText.setText(context.getString(R.string.forum_vote_end));
					}
					else
					{
						voteStateText.setBackgroundDrawable(voteingIcon);
						voteStateText.setText(context.getString(R.string.forum_voteing));
					}
				}
				else
				{
					voteStateText.setVisibility(View.GONE);
				}

			}
			else
			{
				voteItemsLayout.setVisibility(View.GONE);
				voteStateText.setVisibility(View.GONE);
			}
		}

		/**
		 * With zero images, all picture views are hidden. With one, the full-size asurl is shown
		 * in singlePicImage. With more, the first three aurl thumbnails fill the grid and a count
		 * appears above three. It then lays out the latest replies as well.
		 */
		private void bindImages(Theme theme)
		{

			// 添加图片处理
			int imageSize = theme.imageList.size();
			if (imageSize == 0)
			{
				picLayout.setVisibility(View.GONE);
				picsLayout.setVisibility(View.GONE);
				singlePicImage.setVisibility(View.GONE);
			}
			else if (imageSize == 1)
			{
				picLayout.setVisibility(View.VISIBLE);
				picsLayout.setVisibility(View.GONE);
				singlePicImage.setVisibility(View.VISIBLE);

				// The viewer gets every image's asurl, not only the visible ones, so swiping can
				// reach images that have no grid cell.
				final int pictureCount = imageSize;
				final String[] imageUrls = new String[pictureCount];
				for (int i = 0; i < pictureCount; i++)
				{
					imageUrls[i] = theme.imageList.get(i).asurl;
				}
				picClickListener.imageUrls = imageUrls;

				singlePicImage.setAdjustViewBounds(true);

				picsAmountText.setVisibility(View.GONE);

				singlePicImage.setImageUrlWithOptions(theme.imageList.get(0).asurl, picOptions);

			}
			else
			{
				picLayout.setVisibility(View.VISIBLE);
				picsLayout.setVisibility(View.VISIBLE);
				singlePicImage.setVisibility(View.GONE);

				// 显示图片数量
				if (imageSize > 3)
				{
					picsAmountText.setVisibility(View.VISIBLE);
					picsAmountText.setText(BrivoViaClientApplication.getInstance().getString(
							R.string.pic_total_count_tips, imageSize));
				}
				else
				{
					picsAmountText.setVisibility(View.GONE);
				}

				// 多张图片
				final int pictureCount = imageSize;
				final String[] imageUrls = new String[pictureCount];
				for (int i = 0; i < pictureCount; i++)
				{
					imageUrls[i] = theme.imageList.get(i).asurl;
				}
				picClickListener.imageUrls = imageUrls;

				// Example: 5 images show the count text, cells 0-2 show thumbnails, and all 5 URLs
				// go to the viewer. With 2 images, cell 2 is hidden.
				for (int i = 0; i < 3; i++)
				{
					NGImageView imageView = (NGImageView) picsLayout.getChildAt(i);
					if (i < pictureCount)
					{
						imageView.setImageUrlWithOptions(theme.imageList.get(i).aurl, topicImageOptions);
						imageView.setVisibility(View.VISIBLE);
					}
					else
					{
						// INVISIBLE keeps the empty cell's space, so the remaining thumbnails keep
						// their size and position.
						imageView.setVisibility(View.INVISIBLE);
					}
				}
			}

			// 添加最新回复 处理
			if (theme.lastPostList == null || theme.lastPostList.size() == 0)
			{
				replyLayout.setVisibility(View.GONE);
				replyTriangle.setVisibility(View.GONE);
			}
			else
			{
				replyLayout.setVisibility(View.VISIBLE);
				replyTriangle.setVisibility(View.VISIBLE);
				// Only the first two replies are shown, newest first because addReply inserts at
				// index 0. Each line's listener is rebound to this thread and that reply's pid.
				if (theme.lastPostList.size() == 1)
				{
					setReplyText(replyText1, theme.lastPostList.get(0), theme.authorName);
					replyClickListener1.bind(theme, theme.lastPostList.get(0).pid);
					replyText1.setVisibility(View.VISIBLE);
					replyText2.setVisibility(View.GONE);
				}
				else
				{
					setReplyText(replyText1, theme.lastPostList.get(0), theme.authorName);
					setReplyText(replyText2, theme.lastPostList.get(1), theme.authorName);
					replyClickListener1.bind(theme, theme.lastPostList.get(0).pid);
					replyClickListener2.bind(theme, theme.lastPostList.get(1).pid);
					replyText1.setVisibility(View.VISIBLE);
					replyText2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * One instance per reply line, created in initViews and rebound by bind, so a recycled row
	 * always reports its current thread.
	 */
	public final class ThemeClickListener implements View.OnClickListener
	{
		Theme theme;
		int position;

		/**
		 * The second value is stored in the field named position; bindImages passes a reply's pid
		 * here.
		 */
		public void bind(Theme post, int position)
		{
			this.theme = post;
			this.position = position;
		}

		public void onClick(View v)
		{
			if (null != themeActionListener)
			{
				// Passes whatever bind last stored; until bind runs, the thread is null and the
				// number is 0.
				themeActionListener.onThemeItemClicked(theme, position);
			}
		}
	}

	public final class PicClickListener implements View.OnClickListener
	{
		String[] imageUrls;

		public void onClick(View v)
		{
			// The tag must be an Integer set in initViews; unboxing a missing tag would throw.
			int position = (Integer) v.getTag();
			if (imageUrls != null)
			{
				// Opens the viewer at the tapped index over this row's URL list, then tells the
				// callback the list changed.
				ViewUtils.openImageViewer(imageUrls, position);
				if (themeActionListener != null)
				{
					themeActionListener.onListChanged();
				}
			}
		}
	}

}
