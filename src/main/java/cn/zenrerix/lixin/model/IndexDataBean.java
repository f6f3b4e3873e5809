/*
 * Carries the home page payload. index_layout lists the sections in display order, and each
 * section's items sit in their own list field, read through getters only. The three ad lists share
 * one banner type, TopadBean, which serves route and tracking data through RouteInf and ITrackInf.
 * CenteradBean and BottomadBean add nothing to it, so all three ad lists behave alike.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.model.inf.ITrackInf;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * The home page data: the layout (which sections in which order) and each section's items.
 */
public class IndexDataBean {

    /**
     * No list field has an initializer, so each one stays null until something fills it; callers
     * should check for null before iterating.
     */
    private List<IndexLayoutBean> index_layout;
    private List<TopadBean> topad;
    private List<CenteradBean> centerad;
    private List<BottomadBean> bottomad;
    private List<CategoryEntity> selected;//精选专栏
    private List<CategoryEntity> essence;
    private List<CategoryEntity> subscribe;
    private List<CourseListApiBean> master_lessons;//大师课
    private List<CourseListApiBean> boutique_lessons;//精品课
    private List<ReadingBean> readings;
    private List<EvaluationBean> reviews;
    private List<HomeNewsBean> article;
    private List<IndexDataSubBean> free_column;//0 = 每日, 1 = 问答
    private List<IndexDataSubBean> lesson_column;//0 = 大师课, 1 = 精品课

    public List<IndexLayoutBean> getIndex_layout() {
        return index_layout;
    }

    public List<TopadBean> getTopad() {
        return topad;
    }

    public List<CenteradBean> getCenterad() {
        return centerad;
    }

    public List<BottomadBean> getBottomad() {
        return bottomad;
    }

    public List<CategoryEntity> getSelected() {
        return selected;
    }

    public List<CategoryEntity> getEssence() {
        return essence;
    }

    public List<CategoryEntity> getSubscribe() {
        return subscribe;
    }

    public List<CourseListApiBean> getMaster_lessons() {
        return master_lessons;
    }

    public List<CourseListApiBean> getBoutique_lessons() {
        return boutique_lessons;
    }

    public List<ReadingBean> getReadings() {
        return readings;
    }

    public List<EvaluationBean> getReviews() {
        return reviews;
    }

    public List<HomeNewsBean> getArticle() {
        return article;
    }

    public List<IndexDataSubBean> getFree_column() {
        return free_column;
    }

    public List<IndexDataSubBean> getLesson_column() {
        return lesson_column;
    }

    /**
     * One home section: index names its style (e.g. "NAV", "books").
     */
    public static class IndexLayoutBean {
        /**
         * A plain string, not an enum, so an unknown style name passes through this class
         * unchecked.
         */
        private String index;
        private String title;
        private String subtitle;

        public String getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    /**
     * A banner image that routes where it links.
     */
    public static class TopadBean implements RouteInf, ITrackInf {
        private int id;
        private String title;
        private String image_url;
        private int link_type;
        private String link;
        private int category_id;
        private int in_app;
        /**
         * A raw map whose keys are not declared here; getExtras returns it unchanged for the route
         * and tracking interfaces.
         */
        private LinkedTreeMap extras;

        /**
         * Each overridden getter here backs RouteInf or ITrackInf, so changing its name or return
         * type breaks those interfaces.
         */
        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * Neither interface declares this getter, so only callers that hold the concrete type can
         * reach the image.
         */
        public String getImage_url() {
            return image_url;
        }

        @Override
        public int getLink_type() {
            return link_type;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public int getCategory_id() {
            return category_id;
        }

        @Override
        public int getIn_app() {
            return in_app;
        }

        @Override
        public LinkedTreeMap getExtras() {
            return extras;
        }
    }

    /**
     * An empty subclass with the same fields and getters as TopadBean, kept as a distinct type for
     * the centerad list.
     */
    public static class CenteradBean extends TopadBean {
    }

    /**
     * Also identical to TopadBean, typed for the bottomad list.
     */
    public static class BottomadBean extends TopadBean {
    }
}
