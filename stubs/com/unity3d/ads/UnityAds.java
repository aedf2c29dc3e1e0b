// Stand-in for the Unity Ads SDK: initialisation completes, placements get "no fill" unless a test calls setTestReadyPlacement.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
	private static boolean initialized;
	private static String testPlacementId;
	private static final List<IUnityAdsListener> listeners = new ArrayList<>();
	private static final Set<String> readyPlacements = new HashSet<>();

	public enum FinishState {}

	public enum UnityAdsError { INTERNAL_ERROR }

	public enum PlacementState { READY, NO_FILL }

	public enum UnityAdsInitializationError {}

	public enum UnityAdsShowCompletionState { COMPLETED }

	public enum UnityAdsShowError { NOT_READY }

	/** Test hook (no app code calls it): each initialisation from now on fills this placement (null: none). */
	public static void setTestReadyPlacement(String placementId) {
		testPlacementId = placementId;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void addListener(IUnityAdsListener listener) {
		listeners.add(listener);
	}

	public static void initialize(Context context, String gameId, boolean testMode) {
		initialize(context, gameId, testMode, null);
	}

	/** Completes on the main looper, then tells every listener the result of the placement loads. */
	public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
		// The game id and test mode are ignored, and no ad server is contacted.
		new Handler(Looper.getMainLooper()).post(() -> {
			initialized = true;
			if (listener != null) listener.onInitializationComplete();
			if (testPlacementId != null) readyPlacements.add(testPlacementId);
			for (IUnityAdsListener l : new ArrayList<>(listeners)) {
				if (testPlacementId != null) l.onUnityAdsReady(testPlacementId);
				else l.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "No fill");
			}
		});
	}

	/**
	 * Any placement not made ready reads NO_FILL, while the real SDK also reports states such as
	 * WAITING or NOT_AVAILABLE.
	 */
	public static PlacementState getPlacementState(String placementId) {
		return readyPlacements.contains(placementId) ? PlacementState.READY : PlacementState.NO_FILL;
	}

	/** A ready placement is shown and closed at once; any other fails as not ready. */
	public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
		boolean ready = readyPlacements.remove(placementId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ready) listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
			else listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not ready");
		});
	}
}
