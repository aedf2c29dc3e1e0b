/*
 * Opens a per-row overflow menu. Each tap builds a new PopupMenu anchored to the row holder's
 * menuHolder view. It adds share and open-with items and hands selections to a new MenuItemHandler
 * for the same adapter and position.
 */
package app.filemenu;

import android.view.View;
import android.widget.PopupMenu;

import com.alleria.downloader.FileManager.FileListAdapter;
import com.alleria.downloader.R;

import java.util.Objects;

public final class MoreMenuListener implements View.OnClickListener {
    public final FileListAdapter owner;
    public final FileListAdapter.ItemViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        FileListAdapter adapter = owner;
        FileListAdapter.ItemViewHolder itemHolder = holder;
        int position = this.position;
        Objects.requireNonNull(adapter);
        // The anchor view decides where the popup appears on screen.
        PopupMenu popupMenu = new PopupMenu(adapter.activity, itemHolder.menuHolder);
        // These titles must match the strings MenuItemHandler compares against, or a choice does
        // nothing.
        popupMenu.getMenu().add(adapter.activity.getString(R.string.share));
        popupMenu.getMenu().add(adapter.activity.getString(R.string.open_with));
        popupMenu.setOnMenuItemClickListener(new MenuItemHandler(adapter, position));
        popupMenu.show();
    }

    public MoreMenuListener(FileListAdapter adapter, FileListAdapter.ItemViewHolder itemHolder, int position) {
        this.owner = adapter;
        this.holder = itemHolder;
        this.position = position;
    }
}
