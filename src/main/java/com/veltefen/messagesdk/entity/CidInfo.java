/*
 * A cloud-game instance's id, screen resolution and file system, as ApkInfoReader reads them.
 */
package com.veltefen.messagesdk.entity;

public class CidInfo {
    private final String cid;
    private final String resolution;
    private final String filesystem;

    public CidInfo(String cid, String resolution, String filesystem) {
        this.cid = cid;
        this.resolution = resolution;
        this.filesystem = filesystem;
    }

    public String getCid() {
        return cid;
    }

    public String getResolution() {
        return resolution;
    }

    public String getFilesystem() {
        return filesystem;
    }
}
