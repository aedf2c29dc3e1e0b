/*
 * Shows one folder level of a JSON file tree in a RecyclerView. In the tree, an object with an
 * "ItemFileName" key is a file, and any other object is a folder whose keys are its children.
 * DirectoryLoader runs from the constructor and again from FileManager.onBackPressed: it walks the
 * tree to the folder named by currentPath and refills six parallel row lists that share one index
 * per row. onBindViewHolder reads those lists by position and hands the adapter and the position
 * to the click and more-menu listeners. animationDirection picks the slide direction used by the
 * next binds.
 */
package com.alleria.downloader.FileManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.filemenu.FileClickListener;
import app.filemenu.MoreMenuListener;

import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Whole file tree; every folder shown is a subtree of it, reached through
	 * DirectoryLoader.findDirectory.
	 */
	public final JSONObject root;
	public final Activity activity;
	public final DirectoryListener listener;
	/**
	 * Folder shown, relative to the tree root, starting with a separator and, after the
	 * constructor, ending with one; File.separator alone means the root, where
	 * FileManager.onBackPressed finishes the activity.
	 */
	public String currentPath = File.separator;
	/**
	 * 1 slides rows in from right to left; any other value, such as the 0 set when going back,
	 * slides them from left to right.
	 */
	public int animationDirection = 1;
	/**
	 * The six row lists are filled together by addItems, so index i in each describes row i;
	 * folder rows hold null in uris, fileSizes, dates and itemDirectories.
	 */
	public ArrayList<String> names = new ArrayList<>();
	public ArrayList<String> itemDirectories = new ArrayList<>();
	public ArrayList<String> fileSizes = new ArrayList<>();
	public ArrayList<Uri> uris = new ArrayList<>();
	public ArrayList<String> dates = new ArrayList<>();
	public ArrayList<Boolean> isFileFlags = new ArrayList<>();
	public final ActionBar actionBar;

	public FileListAdapter(@NonNull JSONObject root, @NonNull Activity activity, String path, @NonNull ActionBar actionBar, @NonNull DirectoryListener listener){
		this.activity = activity;
		this.root = root;
		this.actionBar = actionBar;
		this.listener = listener;
		if ( null != path) {
			// FileClickListener appends folder names, so the path must end with a separator.
			currentPath = path.endsWith(File.separator) ? path : path + File.separator;
		}
		// Fills the row lists for the starting folder; the loader object itself is not kept.
		new DirectoryLoader(currentPath);
	}

	@Override
	public int getItemCount() {
		return names.size();
	}

	/**
	 * The dismiss cast needs listener to be a FileManagerDirectoryListener; otherwise the first bind
	 * throws ClassCastException.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		// The loading dialog is closed once the first item is shown.
		if (loadingPending){
			((androidx.constraintlayout.core.state.FileManagerDirectoryListener) listener).fileManager.loadingDialog.dismiss();
			loadingPending = false;
		}
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder simpleHolder = (ItemViewHolder) holder;
			simpleHolder.fileNameView.setText(this.names.get(position));
			// Files show their date, size, folder and more menu; folders hide these and show the
			// directory label instead.
			if (isFileFlags.get(position)) {
				simpleHolder.dateView.setVisibility(View.VISIBLE);
				simpleHolder.fileSizeView.setVisibility(View.VISIBLE);
				simpleHolder.menuHolder.setVisibility(View.VISIBLE);
				simpleHolder.dateView.setText(dates.get(position));
				simpleHolder.fileSizeView.setText(fileSizes.get(position));
				simpleHolder.directoryView.setText(itemDirectories.get(position));
				simpleHolder.iconView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_file_svg));
				// A new menu listener is built on each bind with the current position, so it acts
				// on this row's entry.
				MoreMenuListener moreMenuListener = new MoreMenuListener(this,simpleHolder, position);
				simpleHolder.menuHolder.setOnClickListener(moreMenuListener);
				simpleHolder.menuIcon.setOnClickListener(moreMenuListener);
				Log.d("_LOG_DATE", String.valueOf(dates.get(position)));
			} else {
				simpleHolder.dateView.setVisibility(View.GONE);
				simpleHolder.fileSizeView.setVisibility(View.GONE);
				simpleHolder.menuHolder.setVisibility(View.GONE);
				simpleHolder.directoryView.setText(this.activity.getString(R.string.directory));
				simpleHolder.iconView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_folder_svg));
			}
			// Each bind replaces the click listener, so a recycled holder does not keep an earlier
			// row's position.
			simpleHolder.rootView.setOnClickListener(new FileClickListener(this, position));
			Animation LoadedAnimation;
			if (1 == animationDirection) {
				LoadedAnimation = AnimationUtils.loadAnimation(activity, R.anim.recyclerview_slide_from_right_to_left);
			} else {
				LoadedAnimation = AnimationUtils.loadAnimation(activity, R.anim.recyclerview_slide_from_left_to_right);
			}
			simpleHolder.rootView.setAnimation(LoadedAnimation);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_manager_item_recyclerview, parent, false));
	}

	/**
	 * Does all its work in the constructor: it clears every row list, refills them from the folder
	 * at path, then reports the old rows as removed and the new ones as inserted.
	 */
	public class DirectoryLoader {
		public DirectoryLoader (String path) {
			Log.d("_LOG_ADAPTER" , "JSONToArrayList "+ path);
			// The old count is read before clearing so that the removal notice covers the rows
			// that were on screen.
			int lengthBefore = names.size();
			names.clear();
			itemDirectories.clear();
			fileSizes.clear();
			uris.clear();
			dates.clear();
			isFileFlags.clear();
			try {
				this.addItems(findDirectory(path, root));
				// For example, a folder of 3 rows replaced by one of 5 reports 3 removed at 0,
				// then 5 inserted at 0.
				notifyItemRangeRemoved(0, lengthBefore);
				notifyItemRangeInserted(0, names.size());
				if ( null != actionBar) {
					// The subtitle is built from currentPath, not from the path argument;
					// onBackPressed passes currentPath itself, so the two match there.
					actionBar.setSubtitle(Environment.DIRECTORY_DOWNLOADS + File.separator + "WebsiteSaver" + currentPath);
				}
			}catch (JSONException exception) {

				// On a JSON error the lists stay cleared or partly filled, and no change is
				// reported to the RecyclerView.
				exception.printStackTrace();
			}
		}
		/**
		 * Adds one row per key of the given folder, in the order keys() yields them; a key whose
		 * value is not a JSON object makes getJSONObject throw, which stops the loop.
		 */
		public final void addItems(@NonNull JSONObject directoryToAdd) throws JSONException{
			Iterator<String> iterator = directoryToAdd.keys();
			while (iterator.hasNext()) {
				String name = iterator.next();
				JSONObject fileData = directoryToAdd.getJSONObject(name);
				boolean isFile = fileData.has("ItemFileName");
				names.add(name);
				isFileFlags.add(isFile);
				if (isFile) {
					// Files must have "ItemUri", or getString throws; the size, date and folder
					// keys fall back to null when absent.
					uris.add(Uri.parse(fileData.getString("ItemUri")));
					if (fileData.has("ItemFileSize")) {
						fileSizes.add(fileData.getString("ItemFileSize"));
					} else {
						fileSizes.add(null);
					}
					if (fileData.has("ItemStoreDate")) {
						dates.add(fileData.getString("ItemStoreDate"));
					} else {
						dates.add(null);
					}
					if (fileData.has("ItemDirectory")) {
						itemDirectories.add(fileData.getString("ItemDirectory"));
					} else {
						itemDirectories.add(null);
					}
				} else {
					// Keep the per-position lists aligned with names for folders.
					uris.add(null);
					fileSizes.add(null);
					dates.add(null);
					itemDirectories.add(null);
				}
			}
		}
		/**
		 * Trims one leading and one trailing separator, then walks directoryJSON one name at a
		 * time: "/a/b/" gives ["a","b"] and returns root.a.b. "/" trims to an empty string and
		 * returns the root unchanged.
		 */
		@NonNull
		public final JSONObject findDirectory(@NonNull String directory, @NonNull JSONObject directoryJSON) throws JSONException {
			if (directory.startsWith(File.separator)) {
				directory = directory.substring(FileManager.NO_FLAG+1);
			}
			if (directory.endsWith(File.separator)) {
				directory = directory.substring(FileManager.NO_FLAG, directory.length()-1);
			}
			directory = directory.trim();
			ArrayList<String> folders = new ArrayList<>(Arrays.asList(directory.split(File.separator)));
			JSONObject currentObject = directoryJSON;
			if (!directory.isEmpty() && folders.size() >0) {
				for (int index = 0; index < folders.size(); index++) {
					if (currentObject.has(folders.get(index))) {
						currentObject = currentObject.getJSONObject(folders.get(index));
					} else {
						Log.e("_LOG_DEV_ERROR", "Directory : " + directory + " TotalSplit : " + folders + " CurrentSplit : " + folders.get(index));
						// A missing folder name makes the walk fall back to the whole root instead
						// of throwing.
						return directoryJSON;
					}
				}
				directoryJSON = currentObject;
			}
			return directoryJSON;
		}

	}
	/**
	 * True until the first bind dismisses the loading dialog, after which it stays false.
	 */
	public boolean loadingPending = true;

	public interface DirectoryListener {

	}

	/**
	 * Delegates to DownloadHelper.createOpenIntent, passing null as the middle argument.
	 */
	public static Intent createOpenFileIntent(@NonNull Uri uri, @NonNull Activity activity) {
		return DownloadHelper.createOpenIntent(uri, null, activity);
	}

	/**
	 * Holds the views of one inflated file_manager_item_recyclerview row, looked up once when the
	 * holder is created.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {

		public final View rootView;
		public final TextView fileNameView;
		public final TextView directoryView;
		public final TextView dateView;
		public final ImageView iconView;
		public final TextView fileSizeView;
		public final LinearLayout menuHolder;
		public final ImageView menuIcon;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.fileNameView = itemView.findViewById(R.id.recyclerview_filename);
			this.directoryView = itemView.findViewById(R.id.recyclerview_directory);
			this.iconView = itemView.findViewById(R.id.recyclerview_imageView);
			this.fileSizeView = itemView.findViewById(R.id.FileSize);
			this.rootView = itemView;
			menuHolder = itemView.findViewById(R.id.menu_holder);
			menuIcon = itemView.findViewById(R.id.menu_item_image);
			dateView = itemView.findViewById(R.id.Date);
		}
	}
}
