package cn.zenrerix.lixin.common.route;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;

/**
 * A route to a screen, as RouteNavigator reads it. Serializable so it can travel as the "route"
 * extra.
 */
public interface RouteInf extends Serializable {

    int getLink_type();

    String getLink();

    int getCategory_id();

    int getIn_app();

    LinkedTreeMap getExtras();
}
