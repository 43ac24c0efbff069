package com.obrabex.apps.rabbit.command;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Builds the intent that opens a local file in whatever app views its type.
 */
public class FileIntentHelper {

	/**
	 * Returns null when the file does not exist. The type comes from the file extension, any type
	 * when the extension is unknown.
	 */
	public static Intent createOpenIntent(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}
}
