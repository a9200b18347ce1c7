/*
 * Replacement for aFileChooser's FileUtils, which no registry here serves: turns a Uri into the
 * path of the file that it names.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

	/**
	 * The path of a file:// Uri or of a plain path with no scheme, the MediaStore _data column of
	 * a content:// Uri, or null for a null Uri or where nothing is found.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		// Unlike aFileChooser, document-provider Uris get no special handling here.
		if ("content".equalsIgnoreCase(scheme)) {
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return null;
	}
}
