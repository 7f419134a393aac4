// Stand-in for the Confluence host: users keep no preferences of their own here, so each one has
// the server's time zone and locale.
package com.atlassian.confluence.user;

import java.util.Locale;
import java.util.TimeZone;

public class UserAccessor {

    public ConfluenceUserPreferences getConfluenceUserPreferences(ConfluenceUser user) {
        return new ConfluenceUserPreferences(TimeZone.getDefault(), Locale.getDefault());
    }
}
