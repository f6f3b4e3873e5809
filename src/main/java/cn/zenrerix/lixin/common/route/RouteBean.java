/*
 * Holds the fields of one route, named exactly like the JSON keys so Gson fills them directly, and
 * exposes them through the RouteInf getters.
 */
package cn.zenrerix.lixin.common.route;

import com.google.gson.internal.LinkedTreeMap;

/**
 * A route built in code or read by Gson from a push message.
 */
public class RouteBean implements RouteInf {
    /**
     * Gson leaves a numeric field at 0 when its key is absent, so 0 stands for any missing type,
     * category, in_app or event value.
     */
    private int link_type;
    private String link;
    private int category_id;
    private String image_url;
    private int in_app;
    private int event_type;
    /**
     * Raw LinkedTreeMap is what Gson builds for a JSON object, so extra keys of any shape pass
     * through untyped.
     */
    private LinkedTreeMap extras;

    @Override
    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public int getIn_app() {
        return in_app;
    }

    public void setIn_app(int in_app) {
        this.in_app = in_app;
    }

    /**
     * Not part of RouteInf, so this value is reachable only through a RouteBean reference.
     */
    public int getEvent_type() {
        return event_type;
    }

    @Override
    public LinkedTreeMap getExtras() {
        return extras;
    }
}
