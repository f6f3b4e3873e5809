/*
 * Supplies chat rows to a list widget from its own list of messages; each row shows the avatar,
 * the name, the time as HH:mm and the text. setMessages replaces the contents and notifies the
 * widget, and getView reuses convertView together with the holder stored in its tag. Names that
 * ClickGuard.isPhoneNumber accepts are shown with their middle digits masked.
 */
package cn.zenrerix.lixin.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.model.MessageEntity;
import cn.zenrerix.lixin.model.MessageUserEntity;
import cn.zenrerix.lixin.ui.widget.CircleImageView;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends BaseAdapter {
    /**
     * Owned list; setMessages copies into it, so later changes to the caller's list appear only
     * after another setMessages.
     */
    private List<MessageEntity> messages = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public LiveChatAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMessages(List<MessageEntity> messages) {
        // Null or empty input is ignored, so this method cannot clear the list; the previous
        // messages stay shown.
        if (messages == null || messages.size() == 0)
            return;
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list contents change.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created once per inflated view and stored in its tag; reused views skip the
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_chat, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.live_iv);
            holder.name = (TextView) convertView.findViewById(R.id.live_name);
            holder.time = (TextView) convertView.findViewById(R.id.live_time);
            holder.chat = (TextView) convertView.findViewById(R.id.live_chat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageUserEntity user = messages.get(position).getUser();
        if (user != null) {
            ImageLoader.loadImage(context, user.getFace(), holder.avatar);

            // Keeps the first three characters and everything from index 7: "12345678901" is shown
            // as "123****8901".
            if(ClickGuard.isPhoneNumber(user.getName())){//手机号加密
                String prefix = user.getName().substring(0, 3);
                String suffix = user.getName().substring(7);
                holder.name.setText(prefix+"****"+suffix);
            }else {
                holder.name.setText(user.getName());
            }
        }
        // The timestamp is formatted as hours and minutes only.
        holder.time.setText(DateUtils.formatTime(messages.get(position).getTime(), "HH:mm"));
        holder.chat.setText(messages.get(position).getContent());
        return convertView;
    }


    static class ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView chat;
    }

}
