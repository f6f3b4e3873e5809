// Stand-in for MagicWindow's MagicWindowSDK: keeps the configuration it is started with.
package cn.magicwindow;

public class MagicWindowSDK {
    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
