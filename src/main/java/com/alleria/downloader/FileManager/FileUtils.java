/*
 * Static helpers shared by the tree builders and the file list: a date formatter, a walker that
 * creates missing folder objects, the writer of a file entry, and a directory string shared across
 * the package.
 */
package com.alleria.downloader.FileManager;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils {

	public static String formatDate(long theDate) {
		// From Android Q on, the input is taken as seconds and multiplied by 1000; earlier
		// versions take it as milliseconds. The output reads as abbreviated month, day, then year.
		long millis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? theDate * 1000 : theDate;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.getDefault());
		return simpleDateFormat.format(new Date(millis));
	}

	public interface FileManagerListener {

	}
	/**
	 * Follows path from node, adding an empty object for each missing name, and returns the
	 * deepest object; an empty path returns node itself. The tree passed in is changed in place,
	 * and a name already bound to a non-object makes getJSONObject throw.
	 */
	public static JSONObject ensureNestedObject(List<String> path, JSONObject node) throws JSONException {
		Log.d("LOG_ADD SPLITTEDFlD", "Array Size : " + path.size() + " Array : " + path.toString());
		for (int Index = 0; Index < path.size(); Index++) {
			if (!node.has(path.get(Index))) {
				node.put(path.get(Index), new JSONObject());
			}
			node = node.getJSONObject(path.get(Index));
		}
		return node;
	}

	/**
	 * Fills item in place and returns it. The "ItemFileName" key is what FileListAdapter uses
	 * to tell a file from a folder.
	 */
	public static JSONObject putFileItem(JSONObject item, String name, Uri uri, String fileSize, String Directory, String storeDate) throws JSONException {
		return item
				.put("ItemFileName", name)
				.put("ItemUri", uri)
				.put("ItemStoreDate", storeDate)
				.put("ItemFileSize", fileSize)
				.put("ItemDirectory", Directory);
	}
	/**
	 * FileManager fills this only while it is null, while SavedFileTreeBuilder overwrites it with
	 * the text after "WebsiteSaver".
	 */
	public static String directory = null;
	
}
