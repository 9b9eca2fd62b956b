/*
 * Callback base for file progress: subclasses must implement onProgress, while onError is an empty
 * default to override only where errors are handled.
 */
package io.progress;

import java.io.File;

public abstract class FileProgressListener {

	/**
	 * Called on progress update.
	 * */
	public abstract void onProgress(File file, int count, int current);

	public void onError(Exception e, int value) {
	}

}
