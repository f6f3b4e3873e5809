package cn.zenrerix.lixin.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.HttpUrl;

/**
 * A parsed http(s) address. A route link is one whose query carries link_type; its fields are
 * read with getParam.
 */
public class LinkUtil {
    private HttpUrl url;

    private LinkUtil(HttpUrl url) {
        this.url = url;
    }

    /**
     * Null when the address is not a valid http or https URL.
     */
    public static LinkUtil parse(String link) {
        if (link == null) return null;
        HttpUrl url = HttpUrl.parse(link);
        return url == null ? null : new LinkUtil(url);
    }

    public static LinkUtil matchLink(String link) {
        return parse(link);
    }

    /**
     * The decoded query value, or null when the name is absent.
     */
    public String getParam(String name) {
        return url.queryParameter(name);
    }

    public static boolean isRouteLink(String link) {
        LinkUtil u = parse(link);
        return u != null && u.getParam("link_type") != null;
    }

    public static boolean isPlainUrl(String link) {
        return !isRouteLink(link);
    }

    /**
     * An image address that parses as a web URL gets the play icon.
     */
    public static boolean isPlayable(String imageUrl) {
        return parse(imageUrl) != null;
    }

    /**
     * URL-decodes a link. With plusAsSpace false a '+' stays a '+'. A malformed escape leaves the
     * link as it was.
     */
    public static String decode(String link, boolean plusAsSpace) {
        if (link == null) return null;
        String s = plusAsSpace ? link : link.replace("+", "%2B");
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return link;
        }
    }
}
