// Stand-in for the Play services SDK's BaseGmsClient: only the connection state the callers set.
package com.google.android.gms.common.internal;

public class BaseGmsClient {
    public int state;
    public Object service;

    public static void zzi(BaseGmsClient client, int state, Object service) {
        client.state = state;
        client.service = service;
    }
}
