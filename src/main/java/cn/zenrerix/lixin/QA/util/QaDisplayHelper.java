/*
 * Static helpers that bind strings to views. An emoji marker string becomes a drawable shown
 * through Glide in one of two image views, and a VIP level string becomes a badge image. Counts
 * are capped for display or tested for emptiness. The methods share no state and can be called in
 * any order.
 */
package cn.zenrerix.lixin.QA.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

import com.bumptech.glide.Glide;

public class QaDisplayHelper {
    public static void showEmoji(Context context, ImageView imgEmojiPng, ImageView imgEmojiGif, TextView textView, View layoutEmoji, String content) {
        if (content.startsWith("#表情")) {
            // For content such as "#表情[smile.gif]", emojiName is "smile.gif" and nameNoSuffix is
            // "smile", which is looked up as a drawable in the app package. The content must hold
            // both brackets with a dot between them, or substring throws.
            String emojiName = content.substring(content.indexOf("[") + 1, content.indexOf("]"));
            String nameNoSuffix = emojiName.substring(0, emojiName.lastIndexOf('.'));
            int emojiId = context.getResources().getIdentifier(nameNoSuffix, "drawable", context.getPackageName());

            // Only the .gif and .jpg suffixes load an image. Any other suffix loads nothing, and
            // the lines below hide both image views.
            if (emojiName.endsWith(".gif"))
                Glide.with(context).load(Integer.valueOf(emojiId)).into(imgEmojiGif);
            else if (emojiName.endsWith(".jpg"))
                Glide.with(context).load(Integer.valueOf(emojiId)).into(imgEmojiPng);

            imgEmojiPng.setVisibility(emojiName.endsWith(".jpg") ? View.VISIBLE : View.GONE);
            imgEmojiGif.setVisibility(emojiName.endsWith(".gif") ? View.VISIBLE : View.GONE);
        } else {
            textView.setText(content);
        }

        // Both visibilities are set after either branch, so a reused view switches fully between
        // the text and emoji layouts.
        textView.setVisibility(content.startsWith("#表情") ? View.GONE : View.VISIBLE);
        layoutEmoji.setVisibility(content.startsWith("#表情") ? View.VISIBLE : View.GONE);
    }

    public static void showVipLevel(Context context, ImageView imgVip, String vipLevel) {
        imgVip.setVisibility(TextUtils.isEmpty(vipLevel) || vipLevel.equals("0") ? View.GONE : View.VISIBLE);
        // A null level is switched as "" and matches no case. A level other than 1 to 3 leaves the
        // image as it was, yet it stays visible unless the level is empty or "0".
        switch (vipLevel == null ? "" : vipLevel) {
            case "1":
                Glide.with(context).load((Integer) R.drawable.user_vip_level_v).into(imgVip);
                break;
            case "2":
                Glide.with(context).load((Integer) R.drawable.user_vip_level_r).into(imgVip);
                break;
            case "3":
                Glide.with(context).load((Integer) R.drawable.user_vip_level_x).into(imgVip);
                break;
        }
    }

    public static String formatCount(long count) {
        // For example, 9999 shows as "9999" and 10000 as "9999+".
        return count > 9999 ? "9999+" : String.valueOf(count);
    }

    public static boolean isEmptyOrZero(String count) {
        return TextUtils.isEmpty(count) || count.equals("0");
    }
}
