/*
 * Keeps play-time tracking records in the local database through LitePal and later sends them as
 * statistics events. addTrack merges a new record into the row with the same type, subId and
 * categoryId by summing the times, or saves it as a new row. trackAttempt loads every row, sends
 * each one through track, or only logs it in test mode, and then deletes the matching rows. The
 * static isTest flag is shared by all of these and also gates log output.
 */
package cn.zenrerix.lixin.model;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.task.RunnableTask;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayTimeTrackInfo extends DataSupport implements Serializable {
    static boolean isTest = false;
    public static final long PER_DURATION = 10000;//10秒的时间
    /**
     * Indexed by the type field, so TYPE_SUB through TYPE_VIDEO each map to one label; getType
     * turns any other value into an empty string.
     */
    static final String[] typeStrs = new String[]{"订阅详情", "课时详情", "文章详情", "问答", "直播", "回看"};
    static final String TAG = "PlayTimeTrackInfoTAG";
    public static final int TYPE_SUB = 0;
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_ARTICLE = 2;
    public static final int TYPE_QA = 3;
    public static final int TYPE_LIVE = 4;
    public static final int TYPE_VIDEO = 5;
    String subTitle;//子标题
    String categoryTitle;//父分类标题
    int type;//0订阅详情、1课时详情、2文章详情、3问答、4直播、5回看
    int subId;//子分类ID
    int categoryId;//父类别ID
    /**
     * track sends this value divided by 1000, so 15500 becomes 15.
     */
    long time;//观看的时长

    /**
     * 添加埋点
     */
    public static void addTrack(final PlayTimeTrackInfo info) {
        // The lookup and write run inside the Runnable handed to RunnableTask.execute; info is
        // captured by reference, so changes made to it before the Runnable runs are seen by it.
        RunnableTask.execute(new Runnable() {
            @Override
            public void run() {
                //当前id对象如果存在 更新时间，如果不存在则直接保存
                List<PlayTimeTrackInfo> playTimeTrackInfos = DataSupport.where("type= ? and subId = ? and categoryId = ?" , "" + info.type, "" + info.subId, "" + info.categoryId)
                        .find(PlayTimeTrackInfo.class);

                // A match adds the new time to the first matching row's time, for example 20000
                // stored plus 10000 new gives 30000, and writes that total to every row with the
                // same key; otherwise info itself is saved as a new row.
                if (playTimeTrackInfos != null && playTimeTrackInfos.size() > 0) {
                    PlayTimeTrackInfo oldInfo = playTimeTrackInfos.get(0);
                    long time = oldInfo.time + info.time;
                    ContentValues values = new ContentValues();
                    values.put("time", time);
                    DataSupport.updateAll(PlayTimeTrackInfo.class, values, "type= ? and subId = ? and categoryId = ?", "" + info.type, "" + info.subId, "" + info.categoryId);
                    log("更新埋点信息:" + info.toString());
                } else {
                    info.save();
                    log("新增埋点信息:" + info.toString());
                }
            }
        });
    }

    public static void trackAttempt() {
        List<PlayTimeTrackInfo> all = DataSupport.findAll(PlayTimeTrackInfo.class);
        // With no network nothing is sent or deleted, so the rows wait for a later call.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
            log("当前无网络");
            return;
        }
        if (all == null || all.size() == 0) {
            log("本次埋点动作无未完成的埋点对象");
            return;
        }
        // Each row is sent inside the filter, which runs on the io scheduler, calls track or
        // testTrack and always returns true; every row therefore reaches onNext, including rows
        // that track skipped.
        Observable.from(all).filter(new Func1<PlayTimeTrackInfo, Boolean>() {
            @Override
            public Boolean call(PlayTimeTrackInfo info) {
                if (isTest)
                    testTrack(info);
                else
                    track(info);
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(isTest ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(new Subscriber<PlayTimeTrackInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only printed and logged, and rows not yet deleted stay in
                        // the table for the next attempt.
                        e.printStackTrace();
                        log(e.toString());
                    }

                    // Deletes every row with this row's type, subId and categoryId, which after
                    // addTrack's merging is that one record; this runs on the io scheduler, or on
                    // the main thread when isTest is set.
                    @Override
                    public void onNext(PlayTimeTrackInfo info) {
                        //删除该对象
                        DataSupport.deleteAll(PlayTimeTrackInfo.class, "type= ? and subId = ? and categoryId = ?", "" + info.type, "" + info.subId, "" + info.categoryId);
                        log("删除埋点对象成功:" + info);
                    }
                });
    }

    private static void testTrack(PlayTimeTrackInfo info) {
        LogUtil.debug(TAG, "测试埋点：" + info);
    }

    private static void track(PlayTimeTrackInfo info) {
        // A null record, or a type outside the label table, returns without sending anything.
        if (info == null) return;
        String type = getType(info.type);
        if (TextUtils.isEmpty(type)) return;
        HashMap maps = new HashMap<>();
        maps.put("类别", type);
        maps.put("类别ID", info.subId);
        maps.put("父类别ID", info.categoryId);
        maps.put("类别标题", info.subTitle);
        maps.put("父类别标题", info.categoryTitle);
        maps.put("时长", info.time / 1000);
        // Sends every record under one event name; the map keeps the records apart.
        StatisticsUtil.onEvent("总播放时长", maps);
    }

    private static String getType(int type) {
        if (type >= 0 && type < typeStrs.length)
            return typeStrs[type];
        return "";
    }

    public PlayTimeTrackInfo(String subTitle, String categoryTitle, int type, int subId, int categoryId, long time) {
        this.subTitle = subTitle;
        this.categoryTitle = categoryTitle;
        this.type = type;
        this.subId = subId;
        this.categoryId = categoryId;
        this.time = time;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Shows the type as its label from getType rather than as a number.
        return "PlayTimeTrackInfo{" +
                "subTitle='" + subTitle + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", type=" + getType(type) +
                ", subId=" + subId +
                ", categoryId=" + categoryId +
                ", time=" + time +
                '}';
    }

    /**
     * Log output appears only when isTest is set.
     */
    private static void log(String msg) {
        if (isTest)
            LogUtil.debug(TAG, msg);
    }

    public static boolean isIsTest() {
        return isTest;
    }

    public static void setIsTest(boolean isTest) {
        PlayTimeTrackInfo.isTest = isTest;
    }
}
