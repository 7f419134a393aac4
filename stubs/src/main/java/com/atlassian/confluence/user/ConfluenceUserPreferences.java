// Stand-in for the Confluence host: a user's time zone and locale.
package com.atlassian.confluence.user;

import java.util.Locale;
import java.util.TimeZone;

public class ConfluenceUserPreferences {

    private final TimeZone timeZone;
    private final Locale locale;

    public ConfluenceUserPreferences(TimeZone timeZone, Locale locale) {
        this.timeZone = timeZone;
        this.locale = locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Locale getLocale() {
        return locale;
    }
}
