// Stand-in for the ads SDK's source caller: what a playlist registers with each source.
package app.media.bridge;

public final class SourceCaller {
    public SourceCaller(PlaylistManager playlist) {
    }
}
