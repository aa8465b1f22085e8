/*
 * Captures a full-size prescription photo through the system camera and uploads it with the
 * patient's name and phone. takePhotoClick picks a target file and hands it to the camera.
 * onActivityResult then decodes that same file into photo, so the photoFile field links the two
 * calls. sendPrescriptionClick will not upload until photo is set and both text fields are
 * non-empty.
 */
package norsavia.medical.health;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import norsavia.medical.health.httputils.ImageUploadTask;

/**
 * Takes a photo of a prescription with the camera app and sends it with the patient's name and
 * phone. ImageUploadTask thanks the user and goes back once it is sent.
 */
public class PrescriptionActivity extends FragmentActivity {
	/**
	 * Request code that onActivityResult checks to tell the camera's reply apart from other
	 * results.
	 */
	static final int REQUEST_TAKE_PHOTO = 1;

	@Bind(R.id.prescriptionPhoto) ImageView prescriptionPhoto;
	@Bind(R.id.patientName) EditText patientName;
	@Bind(R.id.patientPhone) EditText patientPhone;

	/**
	 * Places photos under Pictures/<app name>.
	 */
	private AlbumStorageDirFactory albumStorageDirFactory = new PicturesAlbumDirFactory();
	private File photoFile;
	private Bitmap photo;

	@OnClick(R.id.takePhoto)
	void takePhotoClick() {
		// The folder may not exist yet, so mkdirs creates it and any missing parents before the
		// camera is asked to write into it.
		File albumDir = albumStorageDirFactory.getAlbumStorageDir(getString(R.string.app_name));
		albumDir.mkdirs();
		// The current time in milliseconds gives each capture its own name, IMG_<millis>.jpg, so
		// an earlier photo is not overwritten.
		photoFile = new File(albumDir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
		// thumbnail in the result intent; onActivityResult reads it back from photoFile.
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
	}

	@OnClick(R.id.sendPrescription)
	void sendPrescriptionClick() {
		// The checks run in this order, so a missing photo is reported before empty fields.
		if (photo == null) {
			Toast.makeText(getApplicationContext(), "Please take a photo of the prescription", Toast.LENGTH_SHORT).show();
		} else if (patientName.getText().toString().equals("") || patientPhone.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Please fill complete information", Toast.LENGTH_SHORT).show();
		} else {
			new ImageUploadTask(this, this, getString(R.string.api_endpoint) + "/ajax/uploadPrescription", photo,
					patientName.getText().toString(), patientPhone.getText().toString()).execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescription);
		ButterKnife.bind(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			// Runs only when the request code is ours and the camera reported success; if the user
			// cancels, photo keeps its earlier value, which may be null.
			photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			prescriptionPhoto.setImageBitmap(photo);
		}
	}
}
