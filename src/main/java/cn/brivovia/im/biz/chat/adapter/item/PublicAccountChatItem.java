/*
 * Renders an official-account message as one of three cards chosen from its JSON content: a single
 * article with a large image, a multi-article card with a top image and an inner list, or a plain
 * text card. The constructor fixes the image options and image size once per item, and the holder
 * applies that height when it is created. bind parses the content, fills the chosen card and hides
 * the others. Clicks and long clicks on the cards go to the inherited item listener, with the
 * message stored as each view's tag so it can be found again.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.BaseChatItem;
import unnamed.ImageLoader;
import unnamed.ImageUrlBuilder;
import unnamed.ItemLayout;
import unnamed.ItemLayouts;
import unnamed.MultiInnerItemAdapter;
import unnamed.PublicAccountItemLongClickListener;
import unnamed.PublicAccountLongClickListener;
import unnamed.PublicAccountMessageParser;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

@ItemLayouts(
        value = {@ItemLayout(
                layoutId = R.layout.im_chat_list_item_public_account,
                theme = "cn.brivovia.im.THEME_DEFAULT"
        )}
)
public class PublicAccountChatItem extends BaseChatItem
        implements View.OnClickListener, View.OnLongClickListener {
    // Static, so every item formats dates with this one month-day formatter.
    private static DateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    // Made again on every createHolder; ChatItemFactory makes one item, so one holder, per row.
    private MultiInnerItemAdapter summaryAdapter;

    // Built once in the constructor and reused for every image load of this item.
    ImageLoader.DisplayOptions imageOptions;
    private int imageWidth;
    private int imageHeight;

    public PublicAccountChatItem() {
        // Images are cached in memory, cleared from the view before loading, decoded as RGB_565
        // and downsampled by powers of two. bg_lg_s is shown while loading and when the url is
        // empty.
        ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
        displayOptions.cacheInMemory = true;
        displayOptions.resetViewBeforeLoading = true;
        ImageLoader.DisplayOptions bitmapConfig = displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        bitmapConfig.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        bitmapConfig.imageResOnLoading = R.drawable.bg_lg_s;
        bitmapConfig.imageResEmpty = R.drawable.bg_lg_s;
        this.imageOptions = bitmapConfig;
        // The width is the screen width minus 45dp, and the height keeps a 1.8 to 1 ratio. On a
        // 1080px screen at density 3, 45dp is 135px, so the image is 945px wide and 945 / 1.8 =
        // 525px high.
        this.imageWidth = ScreenUtil.getScreenWidth() - ToastUtil.dpToPx(BrivoViaClientApplication.getInstance().getApplicationContext(), 45.0F);
        this.imageHeight = (int)((double)this.imageWidth / 1.8D);
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage chatMessage) {
        // bind fills this adapter for multi cards, so createHolder must run before the first bind.
        this.summaryAdapter = new MultiInnerItemAdapter(BrivoViaClientApplication.getInstance());
        return new PublicAccountViewHolder(itemView);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage chatMessage) {
        PublicAccountViewHolder viewHolder = (PublicAccountViewHolder)holder;

        try {
            // Each listener target is null-checked because findViewById may have found nothing.
            // The message is set as each view's tag, so the view that onClick and onLongClick pass
            // on carries its message.
            if(viewHolder.simpleLayout!= null){
                viewHolder.simpleLayout.setOnClickListener(this);
                viewHolder.simpleLayout.setOnLongClickListener(this);
                viewHolder.simpleLayout.setTag(chatMessage);
            }
            if(viewHolder.multiTopFrame!=null){
                viewHolder.multiTopFrame.setOnClickListener(this);
                viewHolder.multiTopFrame.setTag(chatMessage);
            }
            if(viewHolder.multiLayout!=null) {
                viewHolder.multiLayout.setOnLongClickListener(this);
                viewHolder.multiLayout.setTag(chatMessage);
            }

            if(viewHolder.singleLayout!=null) {
                viewHolder.singleLayout.setOnClickListener(this);
                viewHolder.singleLayout.setOnLongClickListener(this);
                viewHolder.singleLayout.setTag(chatMessage);
            }
            if(viewHolder.multiTopFrame!=null) {
                // The multi card's top frame and the inner list rows get their own long-click
                // listeners instead of this item.
                viewHolder.multiTopFrame.setOnLongClickListener(new PublicAccountLongClickListener(this));
            }
            if(viewHolder.summaryList!=null) {
                viewHolder.summaryList.setOnItemLongClickListener(new PublicAccountItemLongClickListener(this));
            }

            // A body that is not valid JSON makes this constructor throw. The catch below then
            // ends bind with the listeners already set but the card views unchanged.
            JSONObject json = new JSONObject(chatMessage.getContent());
            PublicAccountMessageParser.PublicAccountParseResult parseResult = new PublicAccountMessageParser().parse(json);
            // Type 1 is the single-article card, type 2 the multi-article card, and any other
            // value the plain card.
            switch (parseResult.type) {
                case 1: {
                    // If the single payload is missing, the texts and image keep whatever an
                    // earlier bind put there, but the visibility switch below still runs.
                    if (parseResult.single != null) {
                        if (viewHolder.singleSummary != null) {
                            viewHolder.singleSummary.setText(parseResult.single.summary);
                        }
                        if(viewHolder.singleTitle!=null) {
                            viewHolder.singleTitle.setText(parseResult.single.title);
                        }
                        if(viewHolder.timeText!=null) {
                            viewHolder.timeText.setText(dateFormat.format(chatMessage.getTimestamp()));
                        }
                        // The image url is built for the item's fixed width and height by
                        // ImageUrlBuilder.toCustomSize before loading.
                        viewHolder.singleImage.setImageUrlWithOptions(ImageUrlBuilder.toCustomSize(parseResult.single.imageUrl, this.imageWidth, this.imageHeight) , this.imageOptions);
                    }
                    // Every card container gets an explicit visibility because holders are reused
                    // across messages of different types.
                    viewHolder.multiLayout.setVisibility(View.GONE);
                    viewHolder.singleLayout.setVisibility(View.VISIBLE);
                    viewHolder.singleTitle.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                    viewHolder.simpleLayout.setVisibility(View.GONE);
                    viewHolder.summaryList.setVisibility(View.GONE);
                    if(viewHolder.multiTopSummary!=null) {
                        viewHolder.multiTopSummary.setVisibility(View.GONE);
                    }
                    break;
                }

                case 2: {
                    if (parseResult.multi != null) {
                        if (viewHolder.multiTopSummary != null) {
                            viewHolder.multiTopSummary.setText(parseResult.multi.summary);
                        }
                        viewHolder.topImage.setImageUrlWithOptions(ImageUrlBuilder.toCustomSize(parseResult.multi.imageUrl, this.imageWidth, this.imageHeight), this.imageOptions);
                        // A missing item list becomes an empty list, so the inner list shows no
                        // rows rather than the rows of an earlier message.
                        if (parseResult.multi.items != null) {
                            this.summaryAdapter.items = parseResult.multi.items;
                        } else {
                            this.summaryAdapter.items = Collections.emptyList();
                        }
                        this.summaryAdapter.notifyDataSetChanged();
                    }
                    viewHolder.multiLayout.setVisibility(View.VISIBLE);
                    viewHolder.simpleLayout.setVisibility(View.GONE);
                    // setAdapter must come before fitListHeight, which reads the adapter back from
                    // the list to measure its rows.
                    viewHolder.summaryList.setAdapter(this.summaryAdapter);
                    fitListHeight(viewHolder.summaryList);
                    viewHolder.summaryList.setVisibility(View.VISIBLE);
                    viewHolder.singleLayout.setVisibility(View.GONE);
                    if(viewHolder.singleTitle!=null) {
                        viewHolder.singleTitle.setVisibility(View.GONE);
                    }
                    if(viewHolder.timeText!=null) {
                        viewHolder.timeText.setVisibility(View.GONE);
                    }
                    viewHolder.multiTopSummary.setVisibility(View.VISIBLE);
                    break;
                }

                // The plain card takes its title and summary from the simple payload and its time
                // from the message timestamp in month-day form.
                default: {
                    if (parseResult.simple != null) {
                        if(viewHolder.simpleTitle!=null) {
                            viewHolder.simpleTitle.setText(parseResult.simple.title);
                        }
                        if (viewHolder.simpleTime != null) {
                            viewHolder.simpleTime.setText(dateFormat.format(chatMessage.getTimestamp()));
                        }
                        if(viewHolder.simpleSummary!=null) {
                            viewHolder.simpleSummary.setText(parseResult.simple.summary);
                        }
                    }
                    viewHolder.multiLayout.setVisibility(View.GONE);
                    viewHolder.simpleLayout.setVisibility(View.VISIBLE);
                    viewHolder.singleLayout.setVisibility(View.GONE);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateSelection(ViewHolder holder, boolean selection, ChatMessage chatMessage) {
    }

    @Override
    public final void release() {
    }

    // Sets the list's height to the sum of its rows, so every row is laid out at once without
    // scrolling inside the card. Each row is built through the adapter and measured with
    // unspecified width and height, then the dividers between rows are added. For example, three
    // rows of 120px with a 2px divider give 360 + 2 × 2 = 364px. Nothing changes when the list has
    // no adapter.
    private static void fitListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    // Returning true marks the long press as consumed, so no click follows. With no listener set
    // it returns false and the press is handled as usual.
    @Override
    public boolean onLongClick(View view) {
        if (this.listener != null) {
            this.listener.onItemLongClick(view);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no item listener is attached.
        if (this.listener != null) {
            this.listener.onItemClick(view);
        }
    }

    // A non-static inner class, so its constructor can read the enclosing item's imageHeight.
    final class PublicAccountViewHolder extends BaseChatItem.ViewHolder {
        View notificationLayout;
        TextView notificationText;
        NGImageView topImage;
        NGImageView singleImage;
        TextView singleTitle;
        TextView singleSummary;
        TextView singleLink;
        TextView multiTopSummary;
        ListView summaryList;
        TextView timeText;
        LinearLayout multiLayout;
        LinearLayout singleLayout;
        LinearLayout simpleLayout;
        TextView simpleTitle;
        TextView simpleSummary;
        TextView simpleLink;
        TextView simpleTime;
        FrameLayout multiTopFrame;

        PublicAccountViewHolder(View view) {
            this.notificationLayout = view.findViewById(R.id.layout_notification);
            this.notificationText = (TextView)view.findViewById(R.id.tv_notification);
            this.topImage = (NGImageView)view.findViewById(R.id.iv_multi_top_img);
            ViewGroup.LayoutParams params = this.topImage.getLayoutParams();
            // Both images take the item's computed height, so each card reserves its image space
            // before the picture arrives.
            params.height = imageHeight;
            this.topImage.setLayoutParams(params);
            this.singleImage = (NGImageView)view.findViewById(R.id.iv_single_img);
            LinearLayout.LayoutParams singleImgParams = (LinearLayout.LayoutParams)this.singleImage.getLayoutParams();
            singleImgParams.height = imageHeight;
            this.singleImage.setLayoutParams(singleImgParams);
            this.timeText = (TextView)view.findViewById(R.id.tv_time);
            this.singleTitle = (TextView)view.findViewById(R.id.tv_pa_single_title);
            this.multiTopSummary = (TextView)view.findViewById(R.id.tv_pa_multi_top_summary);
            // 153 out of 255 makes the summary background about 60 percent opaque.
            this.multiTopSummary.getBackground().setAlpha(153);
            this.summaryList = (ListView)view.findViewById(R.id.lv_summary);
            this.singleSummary = (TextView)view.findViewById(R.id.tv_pa_single_summary);
            this.singleLink = (TextView)view.findViewById(R.id.tv_pa_single_link);
            this.multiLayout = (LinearLayout)view.findViewById(R.id.ll_pa_multi);
            this.singleLayout = (LinearLayout)view.findViewById(R.id.ll_pa_single);
            this.simpleLayout = (LinearLayout)view.findViewById(R.id.ll_pa_simple);
            this.simpleTitle =(TextView)view.findViewById(R.id.tv_simple_title);
            this.simpleTime = (TextView)view.findViewById(R.id.tv_simple_time);
            this.simpleSummary= (TextView)view.findViewById(R.id.tv_simple_summary);
            this.simpleLink = (TextView)view.findViewById(R.id.tv_simple_link);
            this.multiTopFrame = (FrameLayout)view.findViewById(R.id.fl_multi_top);
        }
    }
}
