// Stand-in for the Play Core library's dialog wrapper activity.
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
