// Stand-in for RongCloud IMKit's IPluginModule: an entry of the chat input's plugin board.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
