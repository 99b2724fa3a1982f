// Stand-in for Firebase Instance ID's token store, which the code names InstanceIdStore: no token is stored,
// as no Instance ID server is here.
package com.ixvonix.lib;

public final class InstanceIdStore {
}
