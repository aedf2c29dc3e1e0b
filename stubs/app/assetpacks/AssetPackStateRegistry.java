// Stand-in for the Play Core library's asset pack listener registry.
package app.assetpacks;

import java.util.HashSet;
import java.util.Set;

import app.receiver.StateListener;

public final class AssetPackStateRegistry {
    public final Set<StateListener> listeners = new HashSet<>();
}
