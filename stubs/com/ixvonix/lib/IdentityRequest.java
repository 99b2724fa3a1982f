// Stand-in for Firebase Instance ID's request types (not served): the result of an identity request.
package com.ixvonix.lib;

public class IdentityRequest {
    public static class Result {
        public final String id;
        public final String token;

        public Result(String id, String token) {
            this.id = id;
            this.token = token;
        }
    }
}
