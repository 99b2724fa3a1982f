// Stand-in for Firebase components' UserAgentPublisher, which the code names UserAgentSource (not served).
package com.ixvonix.lib;

public interface UserAgentSource {
    String getUserAgent();
}
