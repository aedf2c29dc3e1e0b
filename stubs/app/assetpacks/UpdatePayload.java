// Stand-in for the Play Core library's update payload.
package app.assetpacks;

public final class UpdatePayload {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
}
