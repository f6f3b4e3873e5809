/*
 * Builds player playlists (AudioPlaylist, backed by AudioList) from the app's course,
 * subscription, download and home-page beans. Each public static method maps its source beans to
 * AudioEntity items and wraps them in a new AudioList. It then fills in the list-level fields:
 * category id, cover image, category title, the URL to start on, and a numeric type. The
 * single-item builders return null on null input, and the download builders filter a full download
 * list down to one group. createFromIndexData merges two home-page sections through the private
 * addSubscriptionEntities helper, and no state is kept between calls.
 */
package cn.zenrerix.lixin.common.manager;

import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.subscription.player.inf.CategoryAudioItem;

import java.util.ArrayList;
import java.util.List;

public class AudioListFactory {

    public static AudioPlaylist createFromCoursePeriod(CoursePeriodListApiBean.ListBean periodBean, CourseListApiBean courseBean) {
        // Either bean missing yields null rather than a playlist, so callers must handle a null
        // result.
        if (periodBean == null || courseBean == null) {
            return null;
        }

        // The course title is passed twice, as the item's album name and as its last argument; the
        // duration comes straight from the period bean.
        AudioEntity audioEntity = new AudioEntity(periodBean.getId(), periodBean.getMediaUrl(), periodBean.getTitle(),
                courseBean.getTitle(), periodBean.getAudio_duration(), courseBean.getTitle());

        ArrayList<AudioEntity> entities = new ArrayList<>();
        entities.add(audioEntity);
        AudioList audioList = new AudioList(entities);
        audioList.setCategoryId(courseBean.getId());
        audioList.setType(2);
        audioList.setCoverImg(courseBean.getPlayer_poster_url());
        // The playlist holds only this one period, and its media URL is also marked as the one to
        // start on.
        audioList.setCurrentPlayUrl(periodBean.getMediaUrl());
        audioList.setCategoryTitle(courseBean.getTitle());

        return audioList;
    }

    public static AudioPlaylist createFromSubscription(SubscriptionEntity subscriptionEntity, CategoryEntity categoryEntity) {
        if (subscriptionEntity == null || categoryEntity == null) {
            return null;
        }

        // Same shape as createFromCoursePeriod but fed from a subscription item and its category;
        // unlike the course builder, no type is set here.
        AudioEntity audioEntity = new AudioEntity(subscriptionEntity.getId(), subscriptionEntity.getMidiaUrl(), subscriptionEntity.getTitle(),
                categoryEntity.getName(), subscriptionEntity.getAudio_duration(), categoryEntity.getName());
        ArrayList<AudioEntity> entities = new ArrayList<>();
        entities.add(audioEntity);
        AudioList audioList = new AudioList(entities);
        audioList.setCategoryId(categoryEntity.getId());
        audioList.setCoverImg(categoryEntity.getPlayer_poster_url());
        audioList.setCurrentPlayUrl(subscriptionEntity.getMidiaUrl());
        audioList.setCategoryTitle(categoryEntity.getName());

        return audioList;
    }


    /**
     * Wraps the caller-built list as is; the type is fixed at 2 and no current play URL is set.
     */
    public static AudioPlaylist createFromEntities(ArrayList<AudioEntity> entities, int categoryId, String coverImg, String categoryTitle) {
        AudioList audioList = new AudioList(entities);
        audioList.setCategoryId(categoryId);
        audioList.setCoverImg(coverImg);
        audioList.setType(2);
        audioList.setCategoryTitle(categoryTitle);

        return audioList;
    }

    public static AudioPlaylist createFromLessonDownloads(List<LessonDownload> downloads, LessonDownload lessonDownload) {
        ArrayList<AudioEntity> entities = new ArrayList<>();
        String lessonIconUrl = "";
        String lessonId = "";
        String lessonTitle = "";
        // Keeps only downloads whose lesson title equals the chosen one and whose status is 5. For
        // example, of A (same lesson, status 5), B (same lesson, status 3) and C (other lesson,
        // status 5), only A becomes an entry.
        for (LessonDownload download : downloads) {
            if (lessonDownload.getLessonTitle().equals(download.getLessonTitle())) {
                if (download.getStatus() == 5) {
                    // The content id string is parsed to int, and duration is passed as 0L rather
                    // than read from the record.
                    AudioEntity audioEntity = new AudioEntity(Integer.parseInt(download.getContentsId()), download.getPath(), download.getTitle(), download.getLessonTitle(), 0L, download.getLessonTitle());
                    // Icon, id and title are overwritten on every match, so the list-level
                    // metadata comes from the last matching download.
                    lessonIconUrl = download.getLessonIconUrl();
                    lessonId = download.getLessonId();
                    lessonTitle = download.getLessonTitle();
                    entities.add(audioEntity);
                }
            }
        }
        AudioList audioList = new AudioList(entities);
        // Needs at least one matching status-5 download: with none, lessonId keeps its initial
        // empty value and Integer.parseInt throws NumberFormatException.
        audioList.setCategoryId(Integer.parseInt(lessonId));
        audioList.setCoverImg(lessonIconUrl);
        audioList.setType(2);
        // The current URL is the chosen download's own file, so playback starts on it rather than
        // on the first entry.
        audioList.setCurrentPlayUrl(lessonDownload.getPath());
        audioList.setCategoryTitle(lessonTitle);

        return audioList;
    }

    public static AudioPlaylist createFromSubscriptionDownloads(List<SubscriptionDownload> downloads, SubscriptionDownload subscriptionDownload) {
        ArrayList<AudioEntity> entities = new ArrayList<>();
        String categoryIcon = "";
        String categoryId = "";
        String categoryTitle = "";

        // Same filtering as createFromLessonDownloads, grouped by category title instead of lesson
        // title, again keeping only status 5.
        for (int i = 0; i < downloads.size(); i++) {
            SubscriptionDownload download = downloads.get(i);
            if (download.getCategoryTitle().equals(subscriptionDownload.getCategoryTitle())) {
                if (download.getStatus() == 5) {
                    // The entity's album field gets the category title, while its last argument
                    // and the list title below use the category name, so the two can differ.
                    AudioEntity audioEntity = new AudioEntity(Integer.parseInt(download.getContentsId()), download.getPath(), download.getTitle(), download.getCategoryTitle(), 0L, download.getCategoryName());
                    categoryIcon = download.getIconUrl();
                    categoryId = download.getCategoryId();
                    categoryTitle = download.getCategoryName();
                    entities.add(audioEntity);
                }
            }
        }
        AudioList audioList = new AudioList(entities);
        // As with lessons, id, icon and title come from the last match, and no match leaves
        // categoryId empty so parseInt throws.
        audioList.setCategoryId(Integer.parseInt(categoryId));
        audioList.setCoverImg(categoryIcon);
        // Downloaded subscriptions use type 1, while the lesson and course builders use 2.
        audioList.setType(1);
        audioList.setCurrentPlayUrl(subscriptionDownload.getPath());
        audioList.setCategoryTitle(categoryTitle);

        return audioList;
    }

    public static AudioPlaylist createFromIndexData(IndexDataBean bean, CategoryEntity bottomCategory) {
        if (bean == null || bottomCategory == null) {
            return null;
        }

        ArrayList<CategoryAudioItem> entities = new ArrayList<>();

        //精选列表
        List<CategoryEntity> selected = bean.getSelected();
        // Selected items are appended first and essence items after them, which fixes the playlist
        // order.
        addSubscriptionEntities(selected, entities);

        List<CategoryEntity> essence = bean.getEssence();
        addSubscriptionEntities(essence, entities);

        // If both sections are null, empty, or have no items in their first category, there is
        // nothing to play and null is returned.
        if (entities.size() == 0) {
            return null;
        }

        AudioList audioList = new AudioList(entities);
        // 播放列表中的第1个
        if (bottomCategory != null) {
            // Playback starts on the first merged entry, and the list takes bottomCategory's id
            // and poster with type 16; no category title is set.
            audioList.setCurrentPlayUrl(entities.get(0).getUri());
            audioList.setType(16);
            audioList.setCategoryId(bottomCategory.getId());
            audioList.setCoverImg(bottomCategory.getPlayer_poster_url());
        }

        return audioList;
    }

    /**
     * Appends one AudioEntity per item of only the first CategoryEntity in list; later categories
     * are ignored, and a null or empty list adds nothing.
     */
    private static void addSubscriptionEntities(List<CategoryEntity> list, ArrayList<CategoryAudioItem> entities) {
        if (list != null && list.size() > 0) {
            CategoryEntity categoryEntity = list.get(0);
            List<SubscriptionEntity> listEntities = categoryEntity.getEntities();
            for (int i = 0; i < listEntities.size(); i++) {
                SubscriptionEntity subscriptionEntity = listEntities.get(i);
                // Uses the nine-argument constructor, which also carries the category id, a fixed
                // 1 and the item's own poster; the URL comes from getAudioUrl rather than the
                // media URL the single-item builders use.
                AudioEntity audioEntity = new AudioEntity(subscriptionEntity.getId(), subscriptionEntity.getAudioUrl(),
                        subscriptionEntity.getTitle(), categoryEntity.getName(), subscriptionEntity.getAudio_duration(),
                        categoryEntity.getId(), 1, subscriptionEntity.getPlayer_poster_url(), categoryEntity.getName());
                entities.add(audioEntity);
            }
        }
    }

    /**
     * Unlike the single-item builders there is no null check, so both arguments must be non-null.
     * Each item takes its path as URL and its subscribe name as album name; no type or current
     * play URL is set.
     */
    public static AudioPlaylist createFromSubscriptionList(List<SubscriptionEntity> subscriptionEntities, CategoryEntity categoryEntity) {
        ArrayList<AudioEntity> entities = new ArrayList<>();
        for (int i = 0; i < subscriptionEntities.size(); i++) {
            SubscriptionEntity subscriptionEntity = subscriptionEntities.get(i);
            AudioEntity audioEntity = new AudioEntity(subscriptionEntity.getId(),
                    subscriptionEntity.getPath(), subscriptionEntity.getTitle(), subscriptionEntity.getSubscribeName(),
                    subscriptionEntity.getAudio_duration(), subscriptionEntity.getSubscribeName());

            entities.add(audioEntity);
        }
        AudioList audioList = new AudioList(entities);
        audioList.setCategoryId(categoryEntity.getId());
        audioList.setCoverImg(categoryEntity.getPlayer_poster_url());
        audioList.setCategoryTitle(categoryEntity.getName());

        return audioList;
    }


}
