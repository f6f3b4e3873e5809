/*
 * Holds the API's lesson list of one course. Each ListBean carries a lesson's flags, media URLs
 * and sizes, share text and group data, with nested teacher and image lists. isAudio and
 * getMediaUrl choose which media URL applies from resource_type; every other getter returns its
 * field unchanged. All types here are Serializable.
 */
package cn.zenrerix.lixin.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons (课时) of a course. day 0 = trial lesson; resource_type "audio" or "video".
 */
public class CoursePeriodListApiBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One lesson. Integer fields such as started, has_exercise, is_ask and favorited are kept as
     * the API's raw numbers, not booleans.
     */
    public static class ListBean implements Serializable {
        private int id;
        private String title;
        private String chapter_title;
        private int day;
        private int today;//1 = 当天日课
        private int started;
        private int study_type;//1 = 已完成
        private int has_exercise;
        private int is_ask;
        private int favorited;
        private int comment_count;
        /**
         * Matched exactly against "audio" by isAudio. Any other value, including null or a
         * different case, is treated as video.
         */
        private String resource_type;
        private String audio_url;
        private String video_url;
        private int audio_duration;
        private int audio_size;
        private int video_size;
        private String cover_url;
        private String detail_url;
        private String comment_url;
        private String share_title;
        private String share_summary;
        private int group_open;
        private String group_name;
        private String group_image;
        private String group_background;
        private List<TeachersBean> teachers;
        private List<ImagesBean> images;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public int getDay() {
            return day;
        }

        public int getToday() {
            return today;
        }

        public int getStarted() {
            return started;
        }

        public int getStudy_type() {
            return study_type;
        }

        public int getHas_exercise() {
            return has_exercise;
        }

        public int getIs_ask() {
            return is_ask;
        }

        public int getFavorited() {
            return favorited;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getResource_type() {
            return resource_type;
        }

        /**
         * Calling equals on the constant means a null resource_type gives false instead of
         * throwing.
         */
        public boolean isAudio() {
            return "audio".equals(resource_type);
        }

        public String getAudio_url() {
            return audio_url;
        }

        /**
         * Returns the same field as getAudio_url.
         */
        public String getAudioUrl() {
            return audio_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        /**
         * The audio URL for an audio lesson, else the video URL.
         */
        public String getMediaUrl() {
            // Example: resource_type "audio" returns audio_url. "video" or null returns video_url,
            // even when video_url itself is null and audio_url is set.
            return isAudio() ? audio_url : video_url;
        }

        public int getAudio_duration() {
            return audio_duration;
        }

        public int getAudio_size() {
            return audio_size;
        }

        public int getVideo_size() {
            return video_size;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getComment_url() {
            return comment_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_summary() {
            return share_summary;
        }

        public int getGroup_open() {
            return group_open;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_image() {
            return group_image;
        }

        public String getGroup_background() {
            return group_background;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * A lesson's teacher carries only a nick name and avatar, unlike the course-level teacher
         * type, which also has a title and summary.
         */
        public static class TeachersBean implements Serializable {
            private String nick_name;
            private String avatar_url;

            public String getNick_name() {
                return nick_name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }

        /**
         * One image of the lesson, given by its URL alone.
         */
        public static class ImagesBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
