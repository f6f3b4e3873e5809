/*
 * Picks the API base URL and the remote-config URL from a single environment constant. The JVM
 * system properties lixin.api.base and lixin.api.config can override either URL.
 */
package cn.zenrerix.lixin.common.network.api;

public class ApiConfig {
    /**
     * Fixed at release, so both resolve methods take their release branch and isRelease returns
     * true; changing this one constant switches both URLs together.
     */
    final static Environment environment = Environment.release;
    /**
     * Static fields initialize in textual order, so environment is already set when resolveBaseUrl
     * reads it here.
     */
    public final static String baseUrl = System.getProperty("lixin.api.base", resolveBaseUrl());
    public final static String configUrl = System.getProperty("lixin.api.config", resolveConfigUrl());

    private static String resolveBaseUrl() {
        switch (currentEnvironment()) {
            case dev:
                return "https://devapi.app.example";
            case test:
                return "https://testapi.app.example";
            case pre:
                return "https://readyapi.app.example";
            case release:
                return "";
            default:
                return "https://devapi.app.example";
        }
    }

    private static String resolveConfigUrl() {
        switch (currentEnvironment()) {
            case pre:
                return "https://readybackend.app.example/config/";
            case release:
                return "https://backend.app.example/config/";
            default:
                return "https://testbackend.app.example/config/";
        }
    }

    private static Environment currentEnvironment() {
        return environment;
    }

    enum Environment {
        dev, test, pre, release
    }

    public static boolean isRelease() {
        return currentEnvironment() == Environment.release;
    }
}
