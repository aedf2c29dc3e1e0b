// Stand-in for the AppLovin MAX SDK's MaxAd: a loaded ad (the app reads nothing from it).
package com.applovin.mediation;

public interface MaxAd {
}
