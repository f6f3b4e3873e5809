/*
 * Mirrors the global config: each top-level field holds one section, and the nested types model
 * those sections. Apart from AreaBean.setI the types expose only getters, so config values are
 * read as loaded, and the one mutable field stores the user's pick in the area list.
 * MineBalanceActivity builds its recharge grid from the pay list, and Boot supplies its link
 * fields through RouteInf.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.search.model.HotWordList;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

/**
 * The app's global config (global.json): app version, options, boot screens, popups, areas,
 * about info, hot words and member welfare.
 */
public class GlobalConfigBean implements Serializable {

    private AppBean app;
    private OptionBean option;
    private AboutBean about;
    private MiniBean miniprogram;
    private MemberWelfareBean member_welfare;
    private HotWordList hotWordList;
    private List<Boot> boot;
    private List<Popup> popup;
    private List<AreaBean> area;
    private List<AdviceBean> advice;//反馈类型
    /**
     * MineBalanceActivity builds its grid from this list and shows no options when it is null.
     */
    private List<PayBean> pay;//充值金额

    public AppBean getApp() {
        return app;
    }

    public OptionBean getOption() {
        return option;
    }

    public AboutBean getAbout() {
        return about;
    }

    public MiniBean getMiniprogram() {
        return miniprogram;
    }

    public MemberWelfareBean getMember_welfare() {
        return member_welfare;
    }

    public HotWordList getHotWordList() {
        return hotWordList;
    }

    public List<Boot> getBoot() {
        return boot;
    }

    public List<Popup> getPopup() {
        return popup;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public List<AdviceBean> getAdvice() {
        return advice;
    }

    public List<PayBean> getPay() {
        return pay;
    }

    public static class AppBean implements Serializable {
        /**
         * A string, so comparing it with the installed version needs a conversion first.
         */
        private String android_version;//版本号
        private String android_version_name;
        private String android_release;//更新说明
        private String android_url;
        private int android_force;//1 = 强制更新
        private String exchange;
        private int share;

        public String getAndroid_version() {
            return android_version;
        }

        public String getAndroid_version_name() {
            return android_version_name;
        }

        public String getAndroid_release() {
            return android_release;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public int getAndroid_force() {
            return android_force;
        }

        public String getExchange() {
            return exchange;
        }

        public int getShare() {
            return share;
        }
    }

    public static class OptionBean implements Serializable {
        /**
         * Every option value is a string, even numeric-looking ones such as question_free_hour, so
         * callers parse them before use.
         */
        private String question_look_price;
        private String question_free_hour;
        /**
         * Compared as the string "1", not as a number.
         */
        private String push_popup_weekly;//"1" = 每周提醒打开推送
        private String push_popup_monthly;
        private String push_setting_tips;
        private String service_term;

        public String getQuestion_look_price() {
            return question_look_price;
        }

        public String getQuestion_free_hour() {
            return question_free_hour;
        }

        public String getPush_popup_weekly() {
            return push_popup_weekly;
        }

        public String getPush_popup_monthly() {
            return push_popup_monthly;
        }

        public String getPush_setting_tips() {
            return push_setting_tips;
        }

        public String getService_term() {
            return service_term;
        }
    }

    public static class AboutBean implements Serializable {
        private String tel;
        private String email;
        private String wechat;

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getWechat() {
            return wechat;
        }
    }

    public static class AdviceBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * price is a whole amount: MineBalanceActivity shows it with ".00" appended and passes it
     * unchanged to the pay window, and it shows name as the option's description.
     */
    public static class PayBean implements Serializable {
        private String name;
        private int price;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }

    /**
     * A country calling code; i is the position the user picked.
     */
    public static class AreaBean implements Serializable {
        private String name;
        private String code;
        private String prefix;
        private int i;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPrefix() {
            return prefix;
        }

        public int getI() {
            return i;
        }

        /**
         * The only setter among the config types, so the picked position is stored on the bean
         * itself and every holder of this AreaBean sees it.
         */
        public void setI(int i) {
            this.i = i;
        }
    }

    /**
     * A boot (splash) image that routes where it links.
     */
    public static class Boot implements RouteInf {
        /**
         * image_url is the only field outside RouteInf; the overriding getters below supply the
         * link data for routing.
         */
        private String image_url;
        private int link_type;
        private String link;
        private int category_id;
        private int in_app;
        /**
         * A raw LinkedTreeMap from Gson's internal package, so its values come back untyped and
         * must be cast when read.
         */
        private LinkedTreeMap extras;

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
     * A popup shown once per unique key.
     */
    public static class Popup implements Serializable {
        /**
         * Popup carries the same link fields as Boot but does not implement RouteInf, so it cannot
         * be passed where a RouteInf is expected.
         */
        private String unique;
        private String image_url;
        private int link_type;
        private String link;
        private int category_id;
        private int in_app;

        public String getUnique() {
            return unique;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getLink_type() {
            return link_type;
        }

        public String getLink() {
            return link;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getIn_app() {
            return in_app;
        }
    }

    public static class MiniBean implements Serializable {
        private String survey_home_path;

        public String getSurvey_home_path() {
            return survey_home_path;
        }
    }

    /**
     * Products free for each member level (v, r, x).
     */
    public static class MemberWelfareBean implements Serializable {
        /**
         * Each level holds the products free at that level; a level absent from the config stays
         * null.
         */
        private LevelBean v;
        private LevelBean r;
        private LevelBean x;

        public LevelBean getV() {
            return v;
        }

        public LevelBean getR() {
            return r;
        }

        public LevelBean getX() {
            return x;
        }

        public static class LevelBean implements Serializable {
            /**
             * Products are plain strings, so matching a product against this list compares
             * strings.
             */
            private List<String> free_products;

            public List<String> getFree_products() {
                return free_products;
            }
        }
    }
}
