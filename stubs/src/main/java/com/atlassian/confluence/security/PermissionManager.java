// Stand-in for the Confluence host: a logged-in user may view existing content, nobody else.
package com.atlassian.confluence.security;

import com.atlassian.confluence.user.ConfluenceUser;

public class PermissionManager {

    public boolean hasPermission(ConfluenceUser user, Permission permission, Object target) {
        return user != null && target != null && permission == Permission.VIEW;
    }
}
