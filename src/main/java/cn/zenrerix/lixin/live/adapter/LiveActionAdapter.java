/*
 * Shows message entities as chat rows, with a sender layout for messages marked as sent and a
 * receiver layout for the rest. The base adapter asks getOtherItemViewType for each position,
 * onCreateItemView inflates the matching layout, and onBindItemViewHolder fills it. A bound row
 * gets a time header, hidden when the previous message is close in time, then the author, then one
 * body: an image, an emoji picture, a clap row or plain text. Each holder remembers its pending
 * image load, so a reused row cancels the old request before a new one starts.
 */
package cn.zenrerix.lixin.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.activity.ImageWatcherActivity;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.model.MessageEntity;
import cn.zenrerix.lixin.ui.widget.TweetTextView;
import cn.zenrerix.lixin.util.BitmapUtils;
import cn.zenrerix.lixin.util.DateUtils;
import cn.zenrerix.lixin.util.EmojiUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Date;

public class LiveActionAdapter extends BaseRecyclerViewAdapter {
    /**
     * View type ids for received and sent messages; getOtherItemViewType picks one per row, and
     * onCreateItemView maps it to a layout.
     */
    private static final int MSG_TYPE_RECEIVER = 100;
    private static final int MSG_TYPE_SENDER = 101;

    public LiveActionAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position){
        // Uses the message id as the item id; positions at or beyond the data size return 0.
        if (getDataSize() > 0 && position < getDataSize() ) {
            return ((MessageEntity) getItem(position)).getMsgId();
        }
        return 0;
    }

    @Override
    protected int getOtherItemViewType(int position) {

        // Positions at or beyond the data size fall back to the receiver type.
        if (getDataSize() > 0 && position < getDataSize() ) {
            boolean sender = ((MessageEntity) getItem(position)).isSendMsg();
            return sender ? MSG_TYPE_SENDER : MSG_TYPE_RECEIVER;
        } else {
            return MSG_TYPE_RECEIVER;
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == MSG_TYPE_SENDER) {
            // Inflated without a parent, so the layout_ attributes on the layout's root element
            // are not applied.
            return getLayoutInflater(mContext).inflate(R.layout.list_item_send, null);
        } else {
            return getLayoutInflater(mContext).inflate(R.layout.list_item_receiver, null);
        }
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Decides whether to hide the time header. The first row always shows it, and so does any
     * position at or beyond the data size. Another row hides it when minutesBetween of the
     * previous and current message times is 5.0 or less: a gap of 4 minutes hides it, a gap of 6
     * shows it.
     */
    private boolean hideTime(int position) {
        if (position == 0) {
            return false;
        } else if(position < getDataSize()) {
            MessageEntity lastMsg = (MessageEntity) getItem(position - 1);
            MessageEntity currentMsg = (MessageEntity) getItem(position);
            double minutes = DateUtils.minutesBetween(new Date(lastMsg.getTime()), new Date(currentMsg.getTime()));
            return minutes <= 5.0;
        }

        return false;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder1, int position) {

        final ViewHolder holder = (ViewHolder) holder1;

        Object entity = getItem(position);
        // Rows whose item is null or not a MessageEntity are left unchanged.
        if(entity == null || !(entity instanceof MessageEntity))
            return;

        final MessageEntity temp = (MessageEntity) entity;

        holder.time.setText(temp.getDateTime());

        holder.llTime.setVisibility(hideTime(position) ? View.GONE : View.VISIBLE);

        if (temp.getUser() != null) {
            ImageLoader.loadImage(mContext, temp.getUser().getFace(), holder.face);
            holder.name.setText(temp.getUser().displayName());
        }

        // Cancels the load this holder started the last time it showed an image, so a late result
        // cannot land on a row that now shows another message.
        if (holder.imageTarget != null) {
            Glide.clear(holder.imageTarget);
        }

        if (!TextUtils.isEmpty(temp.getImageUrl())) {
            holder.container.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);

            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the full bitmap
            // arrives and goes through BitmapUtils.processBitmap before display. The returned
            // target is kept so the next bind can clear it.
            holder.imageTarget = Glide.with(mContext)
                    .load(temp.getImageUrl())
                    .asBitmap()
                    .into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        public void showBitmap(Bitmap resource, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.image.setImageBitmap(BitmapUtils.processBitmap(mContext, resource));
                        }

                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            showBitmap((Bitmap) resource, glideAnimation);
                        }
                    });

            // The listener is set again on every bind and captures this row's message, so a reused
            // row opens its current image URL.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageWatcherActivity.start(v.getContext(), temp.getImageUrl());
                }
            });
        } else {
            if (temp.isEmoji()) {
                holder.image.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                holder.llClap.setVisibility(View.GONE);
                holder.message.setVisibility(View.GONE);
                holder.gif.setVisibility(View.VISIBLE);
                // Strips the extension so the name can be looked up as a drawable, for example
                // "smile.gif" becomes "smile". Emoji text without a dot makes lastIndexOf return
                // -1, and substring then throws.
                String emojiName = temp.getEmojiText().substring(0, temp.getEmojiText().lastIndexOf('.'));
                int resource = EmojiUtils.getEmojiResource(mContext, emojiName);
                holder.gif.setImageResource(resource);
            } else if (temp.isPap()) {// 输出pap
                holder.image.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                holder.llClap.setVisibility(View.VISIBLE);
                holder.message.setVisibility(View.GONE);
                holder.gif.setVisibility(View.GONE);
            }else {
                // Plain text row: the message view shows the content, and every other body view is
                // hidden.
                holder.image.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                holder.message.setVisibility(View.VISIBLE);
                holder.gif.setVisibility(View.GONE);
                holder.llClap.setVisibility(View.GONE);
                holder.message.setText(temp.getContent());
            }
        }
        // multiBox is absent from some layouts, so it can be null; when present it is hidden on
        // every bind.
        if (holder.multiBox != null) {
            holder.multiBox.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.iv_face)
        RoundedImageView face;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_message)
        TweetTextView message;
        @BindView(R.id.iv_image)
        ImageView image;
        @BindView(R.id.iv_gif)
        ImageView gif;
        @BindView(R.id.rl_container)
        View container;
        @BindView(R.id.ll_clap)
        LinearLayout llClap;
        @BindView(R.id.ll_time)
        LinearLayout llTime;
        RelativeLayout multiBox;
        /**
         * Last Glide target started by this holder, kept so the next bind can clear it before
         * loading again.
         */
        SimpleTarget imageTarget;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Found with findViewById rather than @BindView, so a layout without rl_multi_box
            // leaves the field null instead of failing the bind.
            multiBox = (RelativeLayout) view.findViewById(R.id.rl_multi_box);
        }
    }
}
