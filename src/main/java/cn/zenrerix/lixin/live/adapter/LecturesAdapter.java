/*
 * Renders a list of MessageEntity items as chat rows in a RecyclerView. Every row uses the same
 * receiver layout, and parts of it are shown or hidden according to the message type. The base
 * adapter asks getOtherItemViewType for a type, which is the message's own msgType. The row is
 * built by onCreateItemView and onCreateItemViewHolder, then filled by onBindItemViewHolder: type
 * 0 shows plain text, an emoji image or the clap row; type 1 shows linked text; type 2 shows a
 * titled box that navigates on tap; types 3 and 4 show an image. hideTime compares each message
 * with the one before it, so a timestamp appears only after a gap. Image rows keep their pending
 * Glide request in the holder so it can be cancelled when the holder is reused.
 */
package cn.zenrerix.lixin.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import cn.zenrerix.lixin.common.manager.JumpManager;
import cn.zenrerix.lixin.model.MessageEntity;
import cn.zenrerix.lixin.ui.widget.TweetTextView;
import cn.zenrerix.lixin.util.BitmapDecoder;
import cn.zenrerix.lixin.util.DateUtils;
import cn.zenrerix.lixin.util.EmojiUtils;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TextStyleUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Date;

public class LecturesAdapter extends BaseRecyclerViewAdapter {

    public LecturesAdapter(Context context) {
        super(context);
    }

    /**
     * The message id serves as the item id. An empty list, or any position at or past the data
     * size, gives 0.
     */
    @Override
    public long getItemId(int position) {
        if (getDataSize() > 0 && position < getDataSize()) {
            MessageEntity entity = (MessageEntity) getItem(position);
            return entity.getMsgId();
        }
        return 0;
    }
    /**
     * The view type is the message's msgType, so rows of different types are pooled apart even
     * though they share one layout. A null item, or one that is not a MessageEntity, yields type
     * 0.
     */
    @Override
    protected int getOtherItemViewType(int position) {
        Object entity = getItem(position);

        if (entity != null && entity instanceof MessageEntity) {
            MessageEntity message = (MessageEntity) entity;
            return message.getMsgType();
        }
        return 0;
    }

    /**
     * Every view type inflates the same list_item_receiver layout. onBindItemViewHolder then hides
     * whichever parts a type does not use.
     */
    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.list_item_receiver, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new ReceiverViewHolder(itemView);
    }

    /**
     * Returns true when the message at position came shortly after the previous one. If
     * minutesBetween reports 4 the time row is hidden, and if it reports 6 the time is shown.
     * Position 0, and any position not below getDataSize, always show the time.
     */
    private boolean hideTime(int position) {
        // 第一条消息总是显示时间
        if (position == 0) return false;

        if (position < getDataSize()) {
            MessageEntity entity = (MessageEntity) getItem(position);
            MessageEntity prevEntity = (MessageEntity) getItem(position - 1);

            // The stored times are passed straight to Date, so they are read as milliseconds since
            // the epoch.
            Date date = new Date(entity.getTime());
            Date prevDate = new Date(prevEntity.getTime());
            // 如果当前消息和前一条消息的间隔不超过 5
            if (DateUtils.minutesBetween(prevDate, date) <= 5) {
                // 不显示当前消息的时间
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // This changes the shared entity itself. Carriage returns in content become newlines and
        // are stored back, so later binds see text that is already converted. replaceAll takes a
        // regex, and "\\r" matches the carriage-return character.
        final MessageEntity entity = (MessageEntity) getItem(position);

        // 消息内容替换 \r 为换行
        String message = entity.getContent();
        if (StringUtils.hasText(message))
            entity.setContent(message.replaceAll("\\r", "\n"));

        // Holders are reused, so each case sets the visibility of every part it relies on. For
        // example, a holder last bound to a type 3 row must have container shown again and image
        // hidden. A msgType outside 0 to 4 matches no case and leaves the holder as it was last
        // bound.
        switch (entity.getMsgType()) {
            case 0: {
                ReceiverViewHolder _holder = (ReceiverViewHolder) holder;
                cn.zenrerix.lixin.common.glide.ImageLoader.loadImage(mContext, entity.getUser().getFace(), _holder.face);
                _holder.container.setVisibility(View.VISIBLE);
                _holder.image.setVisibility(View.GONE);
                _holder.name.setText(entity.getUser().getName());
                _holder.time.setText(entity.getDateTime());
                _holder.llTime.setVisibility(hideTime(position) ? View.GONE : View.VISIBLE);

                _holder.rlBox.setVisibility(View.GONE);
                // Type 0 checks the emoji flag before the clap flag. Only when neither flag is set
                // is the text bubble shown with the content.
                if (entity.isEmoji()) {
                    _holder.message.setVisibility(View.GONE);
                    _holder.gif.setVisibility(View.VISIBLE);
                    _holder.llClap.setVisibility(View.GONE);
                    // The text before the last dot is looked up as a resource name, and the
                    // extension picks the loader. For "abc.gif", resource "abc" goes through
                    // Glide; any other extension is set directly on the ImageView.
                    String text = entity.getEmojiText();
                    String emojiName = text.substring(0, text.lastIndexOf('.'));
                    int emojiResId = EmojiUtils.getResourceId(mContext, emojiName);
                    if (text.endsWith(".gif")) {
                        cn.zenrerix.lixin.common.glide.ImageLoader.loadResourceImage(mContext, emojiResId, _holder.gif);
                    } else {
                        _holder.gif.setImageResource(emojiResId);
                    }
                } else {
                    if (entity.isPap()) {
                        _holder.llClap.setVisibility(View.VISIBLE);
                        _holder.message.setVisibility(View.GONE);
                        _holder.gif.setVisibility(View.GONE);
                    } else {
                        _holder.llClap.setVisibility(View.GONE);
                        _holder.gif.setVisibility(View.GONE);
                        _holder.message.setVisibility(View.VISIBLE);
                        _holder.message.setText(entity.getContent());
                    }
                }
                break;
            }
            // Type 1 shows the entity's spannable text. LinkMovementMethod is needed so clickable
            // spans inside it react to taps.
            case 1: {
                ReceiverViewHolder _holder = (ReceiverViewHolder) holder;
                cn.zenrerix.lixin.common.glide.ImageLoader.loadImage(mContext, entity.getUser().getFace(), _holder.face);
                _holder.name.setText(entity.getUser().getName());
                _holder.time.setText(entity.getDateTime());
                _holder.llTime.setVisibility(hideTime(position) ? View.GONE : View.VISIBLE);
                _holder.container.setVisibility(View.VISIBLE);
                _holder.image.setVisibility(View.GONE);
                _holder.gif.setVisibility(View.GONE);
                _holder.llClap.setVisibility(View.GONE);

                _holder.rlBox.setVisibility(View.GONE);
                _holder.message.setVisibility(View.VISIBLE);
                _holder.message.setText(entity.getSpannable());
                _holder.message.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }
            // Type 2 swaps the bubble for the title and content box. The click listener captures
            // this entity and is replaced on each bind, so a reused holder always navigates to its
            // current message's jump target.
            case 2: {
                ReceiverViewHolder _holder = (ReceiverViewHolder) holder;
                cn.zenrerix.lixin.common.glide.ImageLoader.loadImage(mContext, entity.getUser().getFace(), _holder.face);
                _holder.name.setText(entity.getUser().getName());
                _holder.time.setText(entity.getDateTime());
                _holder.llTime.setVisibility(hideTime(position) ? View.GONE : View.VISIBLE);
                _holder.container.setVisibility(View.VISIBLE);
                _holder.image.setVisibility(View.GONE);
                _holder.gif.setVisibility(View.GONE);
                _holder.llClap.setVisibility(View.GONE);

                _holder.message.setVisibility(View.GONE);
                _holder.rlBox.setVisibility(View.VISIBLE);
                TextStyleUtil.applyStyle(_holder.title, 1);
                _holder.title.setText(entity.getTitle());
                _holder.content.setText(entity.getContent());
                _holder.rlBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpManager.navigate(v.getContext(), entity.getJump());
                    }
                });
                break;
            }
            case 3: {
                ReceiverViewHolder _holder = (ReceiverViewHolder) holder;
                cn.zenrerix.lixin.common.glide.ImageLoader.loadImage(mContext, entity.getUser().getFace(), _holder.face);
                _holder.container.setVisibility(View.GONE);
                _holder.image.setVisibility(View.VISIBLE);

                _holder.name.setText(entity.getUser().getName());
                _holder.time.setText(entity.getDateTime());
                _holder.llTime.setVisibility(hideTime(position) ? View.GONE : View.VISIBLE);

                // Any earlier request on this holder is cancelled first. Otherwise a slow load
                // started for a previous message could finish later and overwrite this row's
                // image.
                clearImageTarget(_holder);
                if (entity.getContent().startsWith("file://")) {
                    // SIZE_ORIGINAL requests the bitmap at full size, which compressBitmap then
                    // reduces before display. The returned target is kept so the next bind can
                    // cancel it.
                    _holder.imageTarget = Glide.with(mContext).load(entity.getContent()).asBitmap().into(new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            _holder.image.setImageBitmap(ImageLoader.compressBitmap(mContext, bitmap));
                        }
                    });
                } else {
                    Bitmap bitmap = BitmapDecoder.decodeFile(entity.getContent());
                    _holder.image.setImageBitmap(ImageLoader.compressBitmap(mContext, bitmap));
                }

                // A tap opens the image viewer with getImageUrl, not the local content path used
                // for display.
                _holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageWatcherActivity.launch(v.getContext(), entity.getImageUrl());
                    }
                });
                break;
            }
            // Type 4 prefers the remote imageUrl through Glide. It falls back to decoding content
            // as a file when the URL is null or empty. A tap follows the entity's jump target
            // instead of opening the viewer.
            case 4: {
                ReceiverViewHolder _holder = (ReceiverViewHolder) holder;
                cn.zenrerix.lixin.common.glide.ImageLoader.loadImage(mContext, entity.getUser().getFace(), _holder.face);
                _holder.container.setVisibility(View.GONE);
                _holder.image.setVisibility(View.VISIBLE);

                _holder.name.setText(entity.getUser().getName());
                _holder.time.setText(entity.getDateTime());
                _holder.llTime.setVisibility(hideTime(position) ? View.GONE : View.VISIBLE);

                clearImageTarget(_holder);
                if (TextUtils.isEmpty(entity.getImageUrl())) {
                    Bitmap bitmap = BitmapDecoder.decodeFile(entity.getContent());
                    _holder.image.setImageBitmap(ImageLoader.compressBitmap(mContext, bitmap));
                } else {
                    _holder.imageTarget = Glide.with(mContext).load(entity.getImageUrl()).asBitmap().into(new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            _holder.image.setImageBitmap(ImageLoader.compressBitmap(mContext, bitmap));
                        }
                    });
                }

                _holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpManager.navigate(v.getContext(), entity.getJump());
                    }
                });
                break;
            }
        }
    }

    /**
     * Stops the holder's pending Glide load and forgets it. When nothing is stored it does
     * nothing, so it may be called on a fresh holder.
     */
    private static void clearImageTarget(ReceiverViewHolder holder) {
        if (holder.imageTarget != null) {
            Glide.clear(holder.imageTarget);
            holder.imageTarget = null;
        }
    }

    /**
     * One holder class serves every message type. ButterKnife.bind fills the annotated views from
     * itemView through the matching binding class.
     */
    static class ReceiverViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name) TextView name;
        @BindView(R.id.iv_face) RoundedImageView face;
        @BindView(R.id.tv_time) TextView time;
        @BindView(R.id.tv_message) TweetTextView message;
        @BindView(R.id.iv_image) ImageView image;
        @BindView(R.id.iv_gif) ImageView gif;
        @BindView(R.id.rl_container) View container;
        @BindView(R.id.ll_clap) LinearLayout llClap;
        @BindView(R.id.ll_time) LinearLayout llTime;

        @BindView(R.id.rl_multi_box) RelativeLayout rlBox;
        @BindView(R.id.tv_title) TextView title;
        @BindView(R.id.tv_content) TextView content;

        /**
         * Glide request for the row's current image load. Only types 3 and 4 set it, and
         * clearImageTarget cancels and nulls it.
         */
        Target imageTarget;

        private ReceiverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
