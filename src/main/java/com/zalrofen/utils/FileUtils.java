package com.zalrofen.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked document's Uri into a path of a readable local file.
 */
public class FileUtils {

    /**
     * A file:// Uri gives its own path. A content:// Uri is copied into the app's cache directory
     * under its display name (or its last path segment) and that copy's path is returned. Gives
     * null when the document cannot be read.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Any other scheme is refused, not read.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        String name = getDisplayName(context, uri);
        if (name == null || name.trim().isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.trim().isEmpty()) {
            name = "document";
        }
        // Keeps only the last part, so a name holding '/' cannot leave the cache directory.
        name = new File(name).getName();

        // All copies share this directory. A second document with the same name overwrites the
        // first, since FileOutputStream truncates.
        File dir = new File(context.getCacheDir(), "picked_documents");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, name);

        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream gives null or throws SecurityException once read access has gone;
            // both end in null.
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
            try {
                if (os != null) os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Asks the provider for the display name only. A thrown error or a missing row or column gives
     * null, and the caller then falls back.
     */
    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getColumnIndex gives -1 when the provider has no such column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
