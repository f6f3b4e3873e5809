package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.base.BaseListBean;

import java.util.List;

/**
 * The user's law quotient (法商) grade, with the points each grade needs as the list.
 */
public class LawQuotientGradeEntity implements BaseListBean<LawQuotientGradeEntity.LawQuotientConfig> {

    private String name;
    private String face;
    private String grade;
    private int points;
    private String url;
    private List<LawQuotientConfig> list;

    public String getName() {
        return name;
    }

    public String getFace() {
        return face;
    }

    public String getGrade() {
        return grade;
    }

    public String displayPoints() {
        return points + "分";
    }

    public String getUrl() {
        return url;
    }

    @Override
    public List<LawQuotientConfig> getList() {
        return list;
    }

    /**
     * A grade and the points it starts at.
     */
    public static class LawQuotientConfig {
        private String name;
        private int points;

        public String getName() {
            return name;
        }

        public String displayPoints() {
            return points + "分";
        }
    }
}
