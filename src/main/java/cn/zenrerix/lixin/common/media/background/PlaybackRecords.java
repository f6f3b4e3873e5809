/*
 * Stores a per-user last position for each audio URL in a LitePal table, keyed by URL and a user
 * id that defaults to "-1", and stores the last play list and URL in preferences. saveRecord
 * inserts or updates that row on a background RunnableTask. restoreLastPlay needs all the pieces:
 * a saved URL, a list that parses, a stored row for that URL and a matching list item. It copies
 * the row's total length onto the item, resets the AudioPlayerManager controller, then hands it
 * the saved position followed by the list. Any missing piece ends the restore silently.
 */
package cn.zenrerix.lixin.common.media.background;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.task.RunnableTask;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.media.bean.AudioRecordBean;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PlaybackRecords {

    public static boolean isRecorded(String url){
        return queryRecord(url,getUserId(appContext()))!=null;
    }
    private static String getUserId(Context context) {
        return LoginManager.getUserIdOrDefault(context, "-1");
    }

    private static Context appContext() {
        return MyApplication.getContext();
    }

    /**
     * An empty URL returns null without a query; when several rows match, the first one is
     * returned.
     */
    private static AudioRecordBean queryRecord(String url, String userId) {
        if (TextUtils.isEmpty(url))
            return null;
        List<AudioRecordBean> records = DataSupport.where("url=? and userId=?", url, userId).find(AudioRecordBean.class);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }





    public static boolean isRecordedFor(Context context, String url) {
        return queryRecord(url, getUserId(appContext()))!=null;
    }


    /**
     * Returns -1 when no row exists for this URL and user, which callers can tell apart from
     * position 0.
     */
    public static long getLastPosition(String url) {
        AudioRecordBean bean = queryRecord(url,getUserId(appContext()));
        if(bean!=null){
            return bean.getLastPosition();
        }
        return -1;
    }

    /**
     * The URL is checked on the calling thread, while the lookup and write run inside the task;
     * the user id is read again when the task runs.
     */
    public static void saveRecord(final String url, final long pos, final long tootalLength) {
        if (TextUtils.isEmpty(url))
            return;
        new RunnableTask(new Runnable() {
            @Override
            public void run() {
                String userId = getUserId(appContext());
                // isRecorded looks up the user id again, so the existence check and the insert or
                // update both use the current login.
                if (!isRecorded(url)) {
                    AudioRecordBean record = new AudioRecordBean();
                    record.setLastPosition(pos);
                    record.setUserId(userId);
                    record.setTotalLength(tootalLength);
                    record.setUrl(url);
                    record.save();
                }else {
                    ContentValues values = new ContentValues();
                    values.put("lastPosition",pos);
                    values.put("totalLength",tootalLength);
                    // The ContentValues keys must match the AudioRecordBean column names; only the
                    // position and length change, and URL and user stay as the key.
                    DataSupport.updateAll(AudioRecordBean.class,values,"url=? and userId=?",url,userId);
                }
            }
        }).execute();

    }

    /**
     * The player is ready once the PlayService is bound, so the last play is restored then.
     */
    public static void onServiceConnected() {
        restoreLastPlay();
    }

    /**
     * 记录播放列表
     */
    public static void saveLastList(AudioList list) {
        if (list == null)
            return;

        Gson gson = new Gson();
        // The whole list is stored as JSON under one key, so each save overwrites the previous
        // list.
        String record = gson.toJson(list);
        PrefsUtil.putString(appContext(), "PLAY_LAST_LIST_RECORD", record);
    }

    /**
     * 记录播放地址
     */
    public static void saveLastUrl(String url) {
        if (StringUtils.isEmpty(url))
            return;
        PrefsUtil.putString(appContext(), "PLAY_LAST_URL_RECORD", url);
    }


    public static void clearLastPlay() {
        // Both keys are cleared together, because restoreLastPlay returns early unless both the
        // URL and the list are present.
        PrefsUtil.remove(appContext(), "PLAY_LAST_LIST_RECORD");
        PrefsUtil.remove(appContext(), "PLAY_LAST_URL_RECORD");
    }

    private static String getLastUrl() {
        return PrefsUtil.getString(appContext(), "PLAY_LAST_URL_RECORD", "");
    }

    private static AudioList getLastList() {
        String recordList = PrefsUtil.getString(appContext(), "PLAY_LAST_LIST_RECORD", "");
        if (StringUtils.isNotEmpty(recordList)) {
            try {
                // The TypeToken fixes the element type to AudioEntity so the items come back as
                // that class; malformed JSON is caught and treated as no list.
                TypeToken<AudioList<AudioEntity>> list = new TypeToken<AudioList<AudioEntity>>() {
                };
                return new Gson().fromJson(recordList, list.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void restoreLastPlay() {
        String url = getLastUrl();
        if (StringUtils.isEmpty(url))
            return;
        AudioList list = getLastList();
        if (list == null)
            return;
        // A URL with no stored row is not restored, even if it is in the list.
        AudioRecordBean record = queryRecord(url, getUserId(appContext()));
        if (record == null)
            return;
        AudioItem entity = findPlayEntity(url, list);
        if (entity == null)
            return;
        entity.setTotalLength(record.getTotalLength());
        list.setCurrentPlayUrl(url);
        AudioPlayController controller = AudioPlayerManager.getInstance().getController();
        if (controller == null)
            return;
        // The controller is reset before the saved position is set and before the list is handed
        // over.
        controller.reset();
        //设置播放位置
        AudioPlayerManager.getInstance().setPlayPosition(record.getLastPosition());
        AudioPlayerManager.getInstance().setPlayList(list);
    }

    /**
     * A linear scan that returns the index of the first item whose getUri equals the URL, or -1
     * for a null list, an empty URL or no match.
     */
    private static int indexOfUri(ArrayList<AudioItem> playList, String url) {
        if (playList == null || TextUtils.isEmpty(url))
            return -1;
        for (int i = 0; i < playList.size(); i++) {
            if (url.equals(playList.get(i).getUri())) {
                return i;
            }
        }
        return -1;
    }

    private static AudioItem findPlayEntity(String url, AudioList<AudioItem> list) {
        if (list == null || TextUtils.isEmpty(url))
            return null;
        int i = indexOfUri(list.getPlayList(), url);
        if (i != -1) {
            return list.getPlayList().get(i);
        }
        return null;
    }
}
