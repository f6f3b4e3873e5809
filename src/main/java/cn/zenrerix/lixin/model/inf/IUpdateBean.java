/*
 * Read-only contract describing an update: version, download link, description, force flag.
 */
package cn.zenrerix.lixin.model.inf;

public interface IUpdateBean {
    String getVersionName();
    int getVersionCode();
    String getDownloadUrl();
    String getDescription();
    boolean isForce();
}
