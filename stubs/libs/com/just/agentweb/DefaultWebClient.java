/*
 * Stand-in for AgentWeb's web client options (see AgentWeb): how links to other apps are opened. The stand-in's plain
 * WebView never opens another app, which is what DISALLOW asks for.
 */
package com.just.agentweb;

public class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        DISALLOW
    }
}
