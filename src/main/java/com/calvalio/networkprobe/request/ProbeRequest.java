/*
 * What to probe: the protocol code (1 http, 2 tcp, 3 udp, 5 websocket, 6 download), the host and
 * port, the URL of the http, websocket and download probes, and the address under probe, which
 * the TCP and UDP probes set for each resolved address in turn.
 */
package com.calvalio.networkprobe.request;

import java.net.InetAddress;

public class ProbeRequest {
    public int protocol;
    public String host;
    public int port;
    public String url;
    public InetAddress inetAddress;

    /**
     * The URL for http, websocket and download; the host for tcp and udp.
     */
    public String getPath() {
        return protocol == 2 || protocol == 3 ? host : url;
    }
}
