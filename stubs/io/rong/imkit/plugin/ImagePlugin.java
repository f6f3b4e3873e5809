// Stand-in for RongCloud IMKit's ImagePlugin: the plugin that sends pictures.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
