/*
 * Turns an album name into a same-named folder under the shared public Pictures directory, without
 * creating it.
 */
package norsavia.medical.health;

import android.os.Environment;

import java.io.File;

/**
 * Keeps each album as a folder in the shared Pictures directory.
 */
class PicturesAlbumDirFactory extends AlbumStorageDirFactory {
	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
