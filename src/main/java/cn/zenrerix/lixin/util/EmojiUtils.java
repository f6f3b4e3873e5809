package cn.zenrerix.lixin.util;

import android.content.Context;

public class EmojiUtils {

    // the drawable named like the emoji, 0 when there is none
    public static int getResourceId(Context context, String emojiName) {
        return context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
    }

    public static int getEmojiResource(Context context, String emojiName) {
        return getResourceId(context, emojiName);
    }
}
