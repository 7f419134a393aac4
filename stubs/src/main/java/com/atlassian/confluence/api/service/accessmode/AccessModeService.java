// Stand-in for the Confluence host: READ_WRITE unless the setting acb.readOnly is "true".
package com.atlassian.confluence.api.service.accessmode;

import com.atlassian.confluence.api.model.accessmode.AccessMode;

public class AccessModeService {

    public AccessMode getAccessMode() {
        return Boolean.getBoolean("acb.readOnly") ? AccessMode.READ_ONLY : AccessMode.READ_WRITE;
    }
}
