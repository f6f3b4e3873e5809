/*
 * A share payload that the constructor sets once; only getters follow, so the code shown never
 * changes it. The nested ZhugeConfigBean carries the event key and its props. Every nested type is
 * Serializable as well, so the whole object can go into an Intent or Bundle as one Serializable
 * value.
 */
package cn.zenrerix.lixin.model;

import java.io.Serializable;

/**
 * What a page shares (title, desc, cover, link) and the statistics event to record with it.
 */
public class ShareInfBean implements Serializable {

    private String title;
    private String desc;
    private String cover;
    private String link;
    /**
     * May be null: the constructor stores whatever is passed in, and nothing here checks it.
     */
    private ZhugeConfigBean zhugeConfig;

    public ShareInfBean(String title, String desc, String cover, String link, ZhugeConfigBean zhugeConfig) {
        this.title = title;
        this.desc = desc;
        this.cover = cover;
        this.link = link;
        this.zhugeConfig = zhugeConfig;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public ZhugeConfigBean getZhugeConfig() {
        return zhugeConfig;
    }

    /**
     * A statistics event: its key and its ID and 标题 properties.
     */
    public static class ZhugeConfigBean implements Serializable {
        private String key;
        private PropsBean props;

        public String getKey() {
            return key;
        }

        public PropsBean getProps() {
            return props;
        }

        public static class PropsBean implements Serializable {
            private String ID;
            /**
             * A non-ASCII identifier, which is legal in Java; its getter get标题 uses the same
             * spelling.
             */
            private String 标题;

            public String getID() {
                return ID;
            }

            public String get标题() {
                return 标题;
            }
        }
    }
}
