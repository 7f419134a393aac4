// Stand-in for the Confluence host: a host service the plug-in imports but does not call.
package com.atlassian.confluence.core;

public class ContentPropertyManager {
}
