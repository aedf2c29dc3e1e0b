// Stand-in for the AppLovin MAX SDK's MaxError: why a load or display failed.
package com.applovin.mediation;

public interface MaxError {
	String getMessage();
}
