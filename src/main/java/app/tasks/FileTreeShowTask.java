/*
 * Turns the JSON tree built from the saved files into the FileManager's visible list. run() builds
 * a new FileListAdapter, stores it on the FileManager and attaches it to the recycler view, so
 * each run replaces the adapter shown before.
 */
package app.tasks;

import androidx.constraintlayout.core.state.FileManagerDirectoryListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alleria.downloader.FileManager.FileListAdapter;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.R;

import org.json.JSONObject;

/**
 * Runs on the UI thread once the saved files are read: shows the tree in the file list, starting
 * at the "Directory" extra when the list was opened for a folder.
 */
public final class FileTreeShowTask implements Runnable {
    public final FileManager fileManager;
    public final JSONObject tree;

    public FileTreeShowTask(FileManager fileManager, JSONObject tree) {
        this.fileManager = fileManager;
        this.tree = tree;
    }

    @Override
    public final void run() {
        FileManager fm = this.fileManager;
        // getStringExtra gives null when there is no Directory extra, and that null is passed to
        // the adapter as is.
        fm.adapter = new FileListAdapter(tree, fm, fm.getIntent().getStringExtra("Directory"), fm.getSupportActionBar(), new FileManagerDirectoryListener(fm));
        RecyclerView recyclerView = fm.findViewById(R.id.recyclerview);
        // The layout manager is set before the adapter, since RecyclerView needs one to lay out
        // its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(fm));
        recyclerView.setAdapter(fm.adapter);
    }
}
