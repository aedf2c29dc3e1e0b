// Stand-in for the device's media store (authority "media"), which Robolectric lacks: one SQLite table and real files.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaStoreProvider extends ContentProvider
{
    private SQLiteDatabase db;

    @Override
    public boolean onCreate()
    {
        db = getContext().openOrCreateDatabase("media.db", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS files (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _display_name TEXT, mime_type TEXT, date_added INTEGER, _data TEXT, relative_path TEXT, _size INTEGER)");
        return true;
    }

    // content://media/external/<collection>/<id> names one row; the collection uri names them all.
    private static String idOf(Uri uri)
    {
        return uri.getPathSegments().size() > 2 ? uri.getLastPathSegment() : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        final ContentValues row = new ContentValues(values);
        // As on a device, relative_path always ends with "/" and the file lives at
        // <external storage>/<relative_path><display_name>.
        String dir = row.getAsString("relative_path");
        // Without relative_path this throws, while a device falls back to the collection's default
        // folder, such as Pictures/ for images.
        if (!dir.endsWith("/")) row.put("relative_path", dir += "/");
        final File file = new File(Environment.getExternalStorageDirectory(), dir + row.getAsString("_display_name"));
        file.getParentFile().mkdirs();
        try
        {
            // An existing file of the same name is reused here, while a device picks a new name,
            // for example by adding " (1)".
            file.createNewFile();
        }
        catch (IOException e)
        {
            return null;
        }
        row.put("_data", file.getAbsolutePath());
        row.put("_size", file.length());
        // The media store sets date_added itself, in seconds; an app's value is ignored.
        row.put("date_added", System.currentTimeMillis() / 1000);
        final long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        final String id = idOf(uri);
        if (id != null)
        {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{id});
        }
        // _size follows the file's current length.
        try (Cursor c = db.query("files", new String[]{"_id", "_data"}, null, null, null, null, null))
        {
            while (c.moveToNext())
            {
                final ContentValues size = new ContentValues();
                size.put("_size", new File(c.getString(1)).length());
                db.update("files", size, "_id = ?", new String[]{c.getString(0)});
            }
        }
        // Rows of every collection come back, whatever collection the uri names, while a device's
        // images collection returns only images.
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private String column(Uri uri, String column)
    {
        final String id = idOf(uri);
        if (id == null) return null;
        try (Cursor c = db.query("files", new String[]{column}, "_id = ?", new String[]{id}, null, null, null))
        {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public String getType(Uri uri)
    {
        return column(uri, "mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        final String path = column(uri, "_data");
        if (path == null) throw new FileNotFoundException("No media row for " + uri);
        final int flags = ParcelFileDescriptor.parseMode(mode);
        // "w" (which parseMode no longer marks MODE_TRUNCATE) and "wt"/"rwt" start from an empty file.
        if ("w".equals(mode) || (flags & ParcelFileDescriptor.MODE_TRUNCATE) != 0)
        {
            try (FileOutputStream empty = new FileOutputStream(path))
            {
            }
            catch (IOException e)
            {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(new File(path), flags);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // The device's media store supports updates, but this one always throws.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // On a device, delete removes the row and its file, but here it always throws.
        throw new UnsupportedOperationException("delete");
    }
}
