// Stand-in for the Play Core library's call payload.
package app.assetpacks;

public final class CallPayload {
    public Object first;
    public Object second;
    public Object third;
}
