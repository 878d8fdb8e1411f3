/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have. It
 * keeps the rows it is given; deleting rows by their "_data" path also deletes those files, as the
 * media provider does; a query by a row's Uri gives that row; scanning a file gives it a row.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaStoreProvider extends ContentProvider {
    /** The rows, each with its "_id". */
    public static final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        row.put(MediaStore.MediaColumns._ID, id);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Takes the selection "_data=?" with the path as its argument. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Ignores the uri and the selection and matches only selectionArgs[0] against each row's
        // path, whereas the real media provider applies the selection as given.
        int deleted = 0;
        for (ContentValues row : new ArrayList<>(rows)) {
            if (selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                rows.remove(row);
                new File(selectionArgs[0]).delete();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            if (row.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** "scan_file", which Intent asks for when it turns a file:// extra into a content Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the real media provider, which reports a MIME type for its
        // Uris.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
