/*
 * Long-press handler that copies either the current page's cookies or the activity's console text
 * to the clipboard and confirms with a toast. A flag fixed at construction picks which of the two
 * is copied.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.alleria.downloader.MainActivity;
import com.alleria.downloader.R;

public final class CopyLongClickListener implements View.OnLongClickListener
{
	public final MainActivity activity;
	public final Boolean useCookies;
	
	public CopyLongClickListener(MainActivity activity, Boolean useCookies)
	{
		this.activity = activity;
		this.useCookies = useCookies;
	}
	
	@Override
	public final boolean onLongClick(View view)
	{
		MainActivity activity = this.activity;
		Boolean useCookies = this.useCookies;

		// useCookies is a boxed Boolean, so a null value throws NullPointerException when it is
		// unboxed here.
		if (useCookies)
		{
			String cookies = CookieManager.getInstance().getCookie(activity.webView.getUrl());
			// CookieManager gives null when the current URL has no cookies; then nothing is copied
			// and no toast appears.
			if (cookies != null)
			{
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(
					activity.getString(R.string.copied_text), cookies));
				Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.copied_text), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(
				activity.getString(R.string.copied_text), activity.consoleText));
			Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.copied_console_log), Toast.LENGTH_SHORT).show();
		}
		
		// Returning false leaves the long click unconsumed, so the view's other long-click
		// handling can still run.
		return false;
	}
}
