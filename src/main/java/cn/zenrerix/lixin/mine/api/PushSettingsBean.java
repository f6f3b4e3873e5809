/*
 * Lists the push settings. Each ListBean pairs a type and a display name with an on/off flag, and
 * setSwitch_enable changes that flag in place on the existing entry.
 */
package cn.zenrerix.lixin.mine.api;

import java.util.List;

/**
 * 消息推送 - 设置列表
 */
public class PushSettingsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String type;
        private String name;
        private int switch_enable;//1 on, 0 off

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getSwitch_enable() {
            return switch_enable;
        }

        public void setSwitch_enable(int switch_enable) {
            this.switch_enable = switch_enable;
        }
    }
}
