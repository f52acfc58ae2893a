// Stand-in for Alibaba Cloud HTTPDNS (HttpDnsService): no HTTPDNS server is reachable in this build,
// so no host is ever resolved; lookups return null and callers fall back to the system resolver.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    private boolean expiredIpEnabled;
    private final ArrayList<String> preResolveHosts = new ArrayList<>();

    HttpDnsService() {
    }

    public void setExpiredIPEnabled(boolean enabled) {
        this.expiredIpEnabled = enabled;
    }

    /**
     * The hosts are only stored here, while the library starts resolving them ahead of first use.
     */
    public void setPreResolveHosts(ArrayList<String> hosts) {
        preResolveHosts.clear();
        if (hosts != null) {
            preResolveHosts.addAll(hosts);
        }
    }

    /** Always null: nothing is resolved. */
    public String getIpByHostAsync(String host) {
        return null;
    }
}
