/*
 * Groups a user's downloads into four sections: videos, templates, subscriptions and lessons. Each
 * section holds its own list and an unfold flag. Every section object is created along with the
 * outer bean and starts expanded with an empty list. Getters therefore return a usable section and
 * list unless a setter has stored something else, such as null. The four public TYPE_ constants
 * give callers numeric tags 1–4, but no field of the bean records which tag applies.
 */
package cn.zenrerix.lixin.study.bean;

import cn.zenrerix.lixin.download.bean.LessonDisplay;
import cn.zenrerix.lixin.download.bean.SubscriptionDisplay;
import cn.zenrerix.lixin.download.bean.TemplateDownload;
import cn.zenrerix.lixin.download.bean.VideoDownload;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载-实体类
 */

public class DownloadNewBean {
    public static final int TYPE_SUB = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_COURSE = 3;
    public static final int TYPE_TEMPLATE = 4;

    /**
     * Each section is a fresh instance, so a new DownloadNewBean can be filled through the getters
     * without calling any setter.
     */
    private VideoBean videoBean = new VideoBean();
    private TemplateBean templateBean = new TemplateBean();
    private SubBean subBean = new SubBean();
    private LessonBean lessonBean = new LessonBean();


    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public TemplateBean getTemplateBean() {
        return templateBean;
    }

    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
    }

    public SubBean getSubBean() {
        return subBean;
    }

    public void setSubBean(SubBean subBean) {
        this.subBean = subBean;
    }

    public LessonBean getLessonBean() {
        return lessonBean;
    }

    public void setLessonBean(LessonBean lessonBean) {
        this.lessonBean = lessonBean;
    }

    /**
     * VideoBean is an inner, non-static class, so each instance holds a reference to the enclosing
     * DownloadNewBean. It can only be created through an outer instance, as the field initializers
     * do.
     */
    public class VideoBean {
        private boolean isUnfold;
        private List<VideoDownload> mVideoList;

        public VideoBean() {
            // Sections start unfolded; only setUnfold changes that.
            isUnfold = true;
            mVideoList = new ArrayList<>();
        }

        public boolean isUnfold() {
            return isUnfold;
        }

        public void setUnfold(boolean unfold) {
            isUnfold = unfold;
        }

        public List<VideoDownload> getVideoList() {
            // Returns the stored list itself, so adding to the result changes this section
            // directly.
            return mVideoList;
        }

        public void setVideoList(List<VideoDownload> mVideoList) {
            // Stores the given reference as is, null included, and the old list is dropped.
            this.mVideoList = mVideoList;
        }
    }

    /**
     * Same structure and defaults as VideoBean, holding TemplateDownload entries.
     */
    public class TemplateBean {
        private boolean isUnfold;
        private List<TemplateDownload> mTemplateList;

        public TemplateBean() {
            isUnfold = true;
            mTemplateList = new ArrayList<>();
        }

        public boolean isUnfold() {
            return isUnfold;
        }

        public void setUnfold(boolean unfold) {
            isUnfold = unfold;
        }

        public List<TemplateDownload> getTemplateList() {
            return mTemplateList;
        }

        public void setTemplateList(List<TemplateDownload> mTemplateList) {
            this.mTemplateList = mTemplateList;
        }
    }

    /**
     * Same structure and defaults as VideoBean, holding SubscriptionDisplay entries.
     */
    public class SubBean {
        private boolean isUnfold;
        private List<SubscriptionDisplay> mSubList;

        public SubBean() {
            isUnfold = true;
            mSubList = new ArrayList<>();
        }

        public boolean isUnfold() {
            return isUnfold;
        }

        public void setUnfold(boolean unfold) {
            isUnfold = unfold;
        }

        public List<SubscriptionDisplay> getSubList() {
            return mSubList;
        }

        public void setSubList(List<SubscriptionDisplay> mSubList) {
            this.mSubList = mSubList;
        }
    }

    /**
     * Same structure and defaults as VideoBean, holding LessonDisplay entries.
     */
    public class LessonBean {
        private boolean isUnfold;
        private List<LessonDisplay> mLessonList;

        public LessonBean() {
            isUnfold = true;
            mLessonList = new ArrayList<>();
        }

        public boolean isUnfold() {
            return isUnfold;
        }

        public void setUnfold(boolean unfold) {
            isUnfold = unfold;
        }

        public List<LessonDisplay> getLessonList() {
            return mLessonList;
        }

        public void setLessonList(List<LessonDisplay> mLessonList) {
            this.mLessonList = mLessonList;
        }
    }

}
