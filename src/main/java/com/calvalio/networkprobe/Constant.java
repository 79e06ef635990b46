/*
 * Constants of the network probe.
 */
package com.calvalio.networkprobe;

import java.nio.charset.StandardCharsets;

public class Constant {
    /**
     * The bytes a TCP or UDP probe sends and expects back from an echo peer.
     */
    public static final byte[] TEST_DATA_BYTES = "network probe test data".getBytes(StandardCharsets.UTF_8);
}
