// Stand-in for the crash reporting SDK: writes messages and exceptions to android.util.Log.
package reporting;

import android.util.Log;

public class ErrorReporter {
	private static final String TAG = "ErrorReporter";
	private static ErrorReporter instance;

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) instance = new ErrorReporter();
		return instance;
	}

	public void log(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public void recordException(Throwable throwable) {
		Log.e(TAG, "Recorded exception", throwable);
	}
}
