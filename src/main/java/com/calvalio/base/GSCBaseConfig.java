/*
 * SDK base settings read from the app's manifest: getApiHosts() gives the API hosts listed,
 * comma-separated, in meta-data gsc_api_hosts.
 */
package com.calvalio.base;

import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GSCBaseConfig {
    private static final GSCBaseConfig INSTANCE = new GSCBaseConfig();

    public static GSCBaseConfig getInstance() {
        return INSTANCE;
    }

    public List<String> getApiHosts() {
        List<String> hosts = new ArrayList<>();
        Object value = CommonTools.readApplicationMeta(CommonUtils.getApplication(), "gsc_api_hosts");
        if (value != null) {
            for (String host : value.toString().split(",")) {
                if (!host.trim().isEmpty()) {
                    hosts.add(host.trim());
                }
            }
        }
        return hosts;
    }
}
