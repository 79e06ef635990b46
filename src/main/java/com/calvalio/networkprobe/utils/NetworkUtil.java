/*
 * Network helpers of the probe tasks: the name lookup, and the reachability check run on a failed
 * attempt to tell a dead address from a dead service.
 */
package com.calvalio.networkprobe.utils;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.net.InetAddress;

public class NetworkUtil {
    private static final int PING_TIMEOUT_MS = 1000;

    /**
     * The host's addresses, or null when the name cannot be resolved.
     */
    public static InetAddress[] dns(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            return InetAddress.getAllByName(host);
        } catch (Exception e) {
            LogUtil.d("NetstatCheck", "[dns]" + host + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks whether the failed address (the request's address, or else the host's first address)
     * answers at all, within PING_TIMEOUT_MS, and records that on the response.
     */
    public static void ping(ProbeRequest request, ProbeResponse response) {
        long start = System.currentTimeMillis();
        InetAddress address = request.inetAddress;
        if (address == null) {
            InetAddress[] addresses = dns(request.host);
            address = addresses != null && addresses.length != 0 ? addresses[0] : null;
        }
        boolean reachable = false;
        try {
            reachable = address != null && address.isReachable(PING_TIMEOUT_MS);
        } catch (Exception e) {
            LogUtil.d("NetstatCheck", "[ping]" + address + " " + e.getMessage());
        }
        response.pingReachable = reachable;
        response.pingCost = (int) (System.currentTimeMillis() - start);
    }
}
