/*
 * Builds the nested JSON tree shown by FileListAdapter from parallel lists, where index i in each
 * list describes one file. For each file, the folder part of its path becomes a chain of nested
 * objects, and the entry made by FileUtils.putFileItem goes at the end of that chain. A file with
 * no folder goes straight into root. The same root is kept across calls and returned, so calling
 * buildTree again adds to the existing tree.
 */
package com.alleria.downloader.FileManager;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTreeBuilder {

	public final JSONObject root;

	public FileTreeBuilder(){
		this.root = new JSONObject();
	}

	@NonNull
	final public JSONObject buildTree(@NonNull ArrayList<String> fileNames, @NonNull ArrayList<String> absoluteFilePaths,
	                                  @NonNull ArrayList<String> fileSize, @NonNull ArrayList<Uri> fileUris, @NonNull ArrayList<String> date) throws JSONException {
		// Every list is read at the same index, so each must be at least as long as
		// absoluteFilePaths.
		for (int index = 0; index < absoluteFilePaths.size(); index++) {
			final String path = absoluteFilePaths.get(index);
			String fileName = fileNames.get(index);
			Uri uri = fileUris.get(index);
			String size = fileSize.get(index);
			JSONObject nestedObject;
			String StoreDate = date.get(index);
			// Only the trailing fileName is removed: "/a/b/c.txt" with "c.txt" gives "/a/b/", then
			// "a/b" and the folders ["a","b"].
			String directory = path.replaceFirst(Pattern.quote(fileName) + "$", "");
			if (directory.startsWith(File.separator)) {
				directory = directory.substring (FileManager.NO_FLAG+1);
			}
			if (directory.endsWith(File.separator)) {
				directory = directory.substring (FileManager.NO_FLAG, directory.length()-1);
			}
			final ArrayList<String> folders = new ArrayList<>(Arrays.asList(directory.split(File.separator)));
			// Works on a copy of root that already holds earlier files, so existing siblings
			// survive when the top folder is written back.
			JSONObject tempRoot = new JSONObject(root.toString());
			Log.d("LOG_ADD_FILE_GPF", tempRoot.toString(4));
			// True whenever directory is non-empty, since a string containing a separator is never
			// empty.
			if ((directory.contains(File.separator) | directory.length() > 0)) {
				// The file goes into the deepest folder only; each shorter path is then copied back into the root.
				int lengthBefore = folders.size();
				while (folders.size() != 0) {
					nestedObject = FileUtils.ensureNestedObject(folders, tempRoot);
					if (lengthBefore == folders.size()) {
						// The entry is added only on the first pass, while folders still has its
						// full length.
						nestedObject.put(fileName, FileUtils.putFileItem(new JSONObject(), fileName, uri, size, directory, StoreDate));
					}
					if (folders.size() == 1) {
						// With one name left, nestedObject is that top folder in the copy, holding
						// the new file plus all earlier content, and it replaces the folder in
						// root.
						this.root.put(folders.get(FileManager.NO_FLAG), nestedObject);
						Log.d("LOG_ADD_FILE_SEPE_FND", folders.toString() + " TempJSON : " + nestedObject.toString());
					}
					folders.remove(folders.size() - 1);
				}
			} else {
				Log.d("LOG_ADD_FILE_NO_SEPE", directory);
				this.root.put(fileName, FileUtils.putFileItem(new JSONObject(), fileName, uri, size, directory, StoreDate));
			}
			Log.d("LOGADD_PRIVATE_JS", root.toString());
		}
		return root;
	}

}
