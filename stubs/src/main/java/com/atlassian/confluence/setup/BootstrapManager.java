// Stand-in for the Confluence host: a host service the macros take but do not call.
package com.atlassian.confluence.setup;

public class BootstrapManager {
}
