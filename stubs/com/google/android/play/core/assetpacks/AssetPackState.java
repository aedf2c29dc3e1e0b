// Stand-in for the Play Core library's AssetPackState: a state update listeners get.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackState {
}
