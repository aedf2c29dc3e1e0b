/*
 * Builds a nested JSON file tree with the same copy-and-write-back steps as FileTreeBuilder, but
 * takes its lists in a different order. It splits the whole given path into folders, so every
 * segment, including the last, becomes a folder holding the entry under name. Along the way it
 * sets FileUtils.directory from paths that contain "WebsiteSaver". root persists across calls, so
 * repeated builds add to one tree.
 */
package com.alleria.downloader.FileManager;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedFileTreeBuilder {

	public final JSONObject root;

	public SavedFileTreeBuilder(){
		root  = new JSONObject();
	}

	@NonNull
	final public JSONObject buildTree(@NonNull ArrayList<String> absoluteFilePaths, @NonNull ArrayList<String> fileNames,
	                                  @NonNull ArrayList<Uri> fileUris,@NonNull ArrayList<String> fileSize, @NonNull ArrayList<String> date) throws JSONException {
		for (int index = 0; index < absoluteFilePaths.size(); index++) {
			String path = absoluteFilePaths.get(index);
			String name = fileNames.get(index);
			Uri uri = fileUris.get(index);
			String size = fileSize.get(index);
			JSONObject nestedObject;
			String StoreDate = date.get(index);
			// The split happens before trimming; each path that splits into exactly two parts
			// overwrites the value, so the last such path in the list wins.
			String [] directories = path.split("WebsiteSaver");
			if (2 == directories.length) {
				FileUtils.directory = directories[1];
			}
			if (path.startsWith(File.separator)) {
				path = path.substring(FileManager.NO_FLAG+1);
			}
			if (path.endsWith(File.separator)) {
				path = path.substring(FileManager.NO_FLAG, path.length()-1);
			}
			// For "/a/b" the folders are ["a","b"], and the entry lands in root.a.b under name.
			ArrayList<String> folders = new ArrayList<>(Arrays.asList(path.split(File.separator)));
			JSONObject tempRoot = new JSONObject(root.toString());
			if ((path.contains(File.separator) | path.length() > 0)) {
				// The file goes into the deepest folder only; each shorter path is then copied back into the root.
				int lengthBefore = folders.size();
				while (folders.size() != 0) {
					nestedObject = FileUtils.ensureNestedObject(folders, tempRoot);
					if (lengthBefore == folders.size()) {
						// The entry's ItemDirectory is the trimmed path, with no leading or
						// trailing separator.
						nestedObject.put(name, FileUtils.putFileItem(new JSONObject(), name, uri, size, path, StoreDate));
					}
					if (folders.size() == 1) {
						this.root.put(folders.get(FileManager.NO_FLAG), nestedObject);
					}
					folders.remove(folders.size() - 1);
				}
			} else {
				// Reached only when the trimmed path is empty, as for "/".
				this.root.put(name, FileUtils.putFileItem(new JSONObject(), name, uri, size, path, StoreDate));
			}
		}
		return root;
	}

}
