// Stand-in for the Confluence host: allows the hosts that the setting acb.allowlist lists,
// comma-separated; none when it is unset.
package com.atlassian.plugins.whitelist;

import java.net.URI;
import java.util.Arrays;

public class OutboundWhitelist {

    public boolean isAllowed(URI uri) {
        String host = uri.getHost();
        return host != null && Arrays.stream(System.getProperty("acb.allowlist", "").split(","))
                .map(String::trim)
                .anyMatch(host::equalsIgnoreCase);
    }
}
