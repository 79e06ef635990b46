/*
 * The newest game version as the SDK server's version check gives it: version code, description,
 * store (native) and web (h5) download links and package size, all as text.
 */
package com.calvalio.force_update.mvp;

public class ForceUpBean {
    public String android_game_version;
    public String version_description;
    public String native_link;
    public String h5_link;
    public String android_pkg_size;
}
