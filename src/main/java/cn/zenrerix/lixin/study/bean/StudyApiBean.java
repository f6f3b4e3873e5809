/*
 * Maps the study-centre response onto two nested holders with getters only. The presence checks
 * look past the object to its id, so callers can test isTutorialNotEmpty or isNextNotEmpty before
 * reading the nested getters, and a holder with a missing id counts as absent.
 */
package cn.zenrerix.lixin.study.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * The study centre: the lesson studied last (tutorial) and the one recommended next.
 */
public class StudyApiBean {

    private TutorialBean tutorial;
    private TutorialNextBean tutorial_next;

    public TutorialBean getTutorial() {
        return tutorial;
    }

    public TutorialNextBean getTutorial_next() {
        return tutorial_next;
    }

    /**
     * False when tutorial is null or its id is null or empty; e.g. a tutorial object whose id is
     * "" still counts as empty.
     */
    public boolean isTutorialNotEmpty() {
        return tutorial != null && !TextUtils.isEmpty(tutorial.getId());
    }

    /**
     * Same rule as isTutorialNotEmpty, applied to tutorial_next.
     */
    public boolean isNextNotEmpty() {
        return tutorial_next != null && !TextUtils.isEmpty(tutorial_next.getId());
    }

    /**
     * Ids are kept as strings, while own and is_read are ints; the presence check reads only id.
     */
    public static class TutorialBean {
        private String id;
        private String tutorial_id;
        private String lesson_id;
        private String lesson_title;
        private String t_title;
        private String day;
        private int own;
        private int is_read;
        private long audio_duration;
        private List<TeachersBean> teachers;

        public String getId() {
            return id;
        }

        public String getTutorial_id() {
            return tutorial_id;
        }

        public String getLesson_id() {
            return lesson_id;
        }

        public String getLesson_title() {
            return lesson_title;
        }

        public String getT_title() {
            return t_title;
        }

        public String getDay() {
            return day;
        }

        public int getOwn() {
            return own;
        }

        public int getIs_read() {
            return is_read;
        }

        public long getAudio_duration() {
            return audio_duration;
        }

        /**
         * Returns the list itself; each teacher entry carries only an avatar URL.
         */
        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public static class TeachersBean {
            private String avatar_url;

            public String getAvatar_url() {
                return avatar_url;
            }
        }
    }

    /**
     * Unlike the last lesson, the next one has content and a lesson cover URL but no teachers,
     * plus the is_rec flag.
     */
    public static class TutorialNextBean {
        private String id;
        private String lesson_id;
        private String t_title;
        private String content;
        private String lesson_cover_url;
        private String day;
        private int own;
        private int is_read;
        private int is_rec;//0 = 下一期
        private long audio_duration;

        public String getId() {
            return id;
        }

        public String getLesson_id() {
            return lesson_id;
        }

        public String getT_title() {
            return t_title;
        }

        public String getContent() {
            return content;
        }

        public String getLesson_cover_url() {
            return lesson_cover_url;
        }

        public String getDay() {
            return day;
        }

        public int getOwn() {
            return own;
        }

        public int getIs_read() {
            return is_read;
        }

        public int getIs_rec() {
            return is_rec;
        }

        public long getAudio_duration() {
            return audio_duration;
        }
    }
}
