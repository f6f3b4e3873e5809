/*
 * Maps a home-page section key to a HomeStyle subclass, builds and caches one instance per key,
 * and returns a freshly inflated view for that key. createView is the entry point: it resets the
 * cache when the context changes, then looks up or instantiates the style through getStyle and
 * findStyleType. It hands that style the shared index data and lets the style inflate and refresh.
 * All state is static, so setIndexData must be called before createView for the data to reach the
 * style.
 */
package cn.zenrerix.lixin.home.factory;

import android.content.Context;
import android.view.View;

import cn.zenrerix.lixin.home.factory.style.Bottomad;
import cn.zenrerix.lixin.home.factory.style.Centerad;
import cn.zenrerix.lixin.home.factory.style.Course;
import cn.zenrerix.lixin.home.factory.style.Evaluation;
import cn.zenrerix.lixin.home.factory.style.News;
import cn.zenrerix.lixin.home.factory.style.Reading;
import cn.zenrerix.lixin.home.factory.style.Topad;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 首页风格工厂,缓存构造
 */
public class StyleFactory {

    /**
     * Shared data handed to the style on each createView call; it is null until setIndexData is
     * called.
     */
    static IndexDataBean indexData;
    /**
     * Keyed by the string passed in, so one style instance per key while createView keeps getting
     * the same context. A cached instance is reused, and each createView call builds a new view on it.
     */
    static HashMap<String, HomeStyle> styleCache = new HashMap<>();
    /**
     * Context of the last createView call. The cache is cleared when a different context arrives.
     */
    static WeakReference<Context> cacheContext;

    public static void setIndexData(IndexDataBean indexData) {
        StyleFactory.indexData = indexData;
    }

    public static View createView(Context context, String key) {
        // Compares contexts by identity. A collected context also makes get return null, so the
        // cache is cleared in that case too.
        if (cacheContext == null || cacheContext.get() != context) {
            styleCache.clear();
            cacheContext = new WeakReference<>(context);
        }
        HomeStyle style = getStyle(key);
        if (style != null) {
            style.setIndexData(indexData);
            return style.createView(context);
        } else {
            return null;
        }
    }

    /**
     * On a cache hit the stored instance is returned. If newInstance fails, the exception is
     * printed and null is stored and returned. The hit check treats null as absent, so the next
     * call tries to instantiate again.
     */
    public static HomeStyle getStyle(String key) {
        if (styleCache.get(key) != null) {
            return styleCache.get(key);
        }

        StyleType styleType = findStyleType(key);
        if (styleType != null) {
            Class<? extends HomeStyle> styleClass = styleType.getStyleClass();
            HomeStyle style = null;
            try {
                style = styleClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            styleCache.put(key, style);
            return style;
        }
        return null;
    }

    /**
     * Linear scan over the enum; a null or empty key, or one with no match, returns null. For
     * example "books" yields reading while "reading" yields null, since matching is on the key
     * string, not the constant name.
     */
    public static StyleType findStyleType(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        StyleType[] styleTypes = StyleType.values();
        for (StyleType type : styleTypes) {
            if (key.equals(type.key)) {
                return type;
            }
        }
        return null;
    }

    enum StyleType {
        topad("topad", Topad.class),
        centerad("centerad", Centerad.class),
        bottomad("bottomad", Bottomad.class),
        reading("books", Reading.class),
        course("lesson", Course.class),
        evaluation("evaluation", Evaluation.class),
        news("article", News.class);

        String key;
        Class<? extends HomeStyle> styleClass;

        StyleType(String key, Class<? extends HomeStyle> styleClass) {
            this.key = key;
            this.styleClass = styleClass;
        }

        public Class<? extends HomeStyle> getStyleClass() {
            return styleClass;
        }
    }
}
