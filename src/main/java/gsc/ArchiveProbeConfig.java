/*
 * Where the cloud-storage requests probe a host before retrying on it.
 */
package gsc;

public class ArchiveProbeConfig {
    public static final String PROBE_PATH = "/storage/probe";
}
