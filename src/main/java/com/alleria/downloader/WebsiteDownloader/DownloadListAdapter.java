/*
 * Binds the crawler's saved-file lists to rows of item_download. The crawler appends to names,
 * paths and uris; the adapter only reads them and writes prefixes, which it extends while binding.
 * The row count follows uris. Each row shows a name and a folder with the storage prefix removed,
 * and a tap goes to FileClickListener with this adapter and the row's position.
 */
package com.alleria.downloader.WebsiteDownloader;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.filemenu.FileClickListener;

import com.alleria.downloader.R;

import java.util.ArrayList;

/**
 * The files a crawl has saved. The crawler appends to names, paths and uris (a null entry in all
 * three is a placeholder row, shown as loading); prefixes follows paths as rows are bound.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ItemViewHolder> implements DownloadHelper.ItemListHost
{
    public final Activity activity;
    /**
     * names, paths and uris are parallel: index i of each describes the same saved file or the
     * same placeholder.
     */
    public final ArrayList<String> names = new ArrayList<>(), paths = new ArrayList<>();
    /**
     * For each row, the storage part of its folder path before "WebsiteSaver". The row shows its
     * folder without it, and FileClickListener strips it before opening the file list there.
     */
    public final ArrayList<String> prefixes = new ArrayList<>();
    public final ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Read by FileClickListener: true opens the file list at the row's folder, false opens the
     * row's own file. This list holds single saved files, so it stays false.
     */
    public boolean opensFileList = false;

    public DownloadListAdapter(@NonNull final Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Asked by the crawler before each saved file is added at position. The list holds only the
     * saved files, so no row is held back as a placeholder.
     */
    public boolean shouldAddPlaceholder(final int position)
    {
        return false;
    }

    @Override
    public int getItemCount()
    {
        // The crawler fills uris last, so a row counts once all three lists hold it.
        return uris.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position)
    {
        // Brings prefixes up to the length of paths before any row is read, so each prefix is
        // computed once and never redone. "/storage/emulated/0/WebsiteSaver/site/" gives
        // "/storage/emulated/0/". A path without "WebsiteSaver" makes indexOf return -1, which is
        // clamped to 0 and gives "".
        for (int i = prefixes.size(); i < paths.size(); i++)
        {
            final String path = paths.get(i);
            // A placeholder's null path stores a null prefix, which the placeholder branch never
            // reads.
            prefixes.add(path == null ? null : path.substring(0, Math.max(path.indexOf("WebsiteSaver"), 0)));
        }
        final String name = names.get(position);
        final boolean placeholder = name == null;
        // All three visibilities are set on every bind because a holder can move between
        // placeholder rows and file rows.
        holder.loadingView.setVisibility(placeholder ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        holder.folderView.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        if (placeholder)
        {
            holder.nameView.setText(R.string.downloader_loading);
            // Clears any listener left over from a file row this holder showed before.
            holder.rootView.setOnClickListener(null);
            return;
        }
        holder.nameView.setText(name);
        // replace removes every occurrence of the prefix, and an empty prefix leaves the path
        // unchanged.
        holder.folderView.setText(paths.get(position).replace(prefixes.get(position), ""));
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_file_svg));
        // A new listener is made on each bind so that it captures this row's position.
        holder.rootView.setOnClickListener(new FileClickListener(this, position));
    }

    /**
     * Looks up the row's views once when the holder is made, so binding only sets their content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;
        public final ImageView iconView;
        public final ProgressBar loadingView;
        public final TextView nameView, folderView;

        public ItemViewHolder(@NonNull View itemView)
        {
            super(itemView);
            rootView = itemView.findViewById(R.id.download_item_root);
            iconView = itemView.findViewById(R.id.download_item_icon);
            loadingView = itemView.findViewById(R.id.download_item_loading);
            nameView = itemView.findViewById(R.id.download_item_name);
            folderView = itemView.findViewById(R.id.download_item_folder);
        }
    }
}
