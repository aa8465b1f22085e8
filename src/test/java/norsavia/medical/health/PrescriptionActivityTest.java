package norsavia.medical.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes Bitmap compress and decode work on real pixels, so the JPEG written and
 * the size decoded on the server side are genuine.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrescriptionActivityTest extends AppTestBase {

    /**
     * Stands in for the device's media store, to which Android hands a camera's file:// output
     * (for apps that target an old SDK); it gives the same file back.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        /**
         * Only call does anything; the other operations return true, null or 0 without touching
         * data.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void installMediaStore() {
        // Runs before every test, so each fresh screen reaches this provider under the real media
        // store authority.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Stands in for the camera app: writes a photo at EXTRA_OUTPUT and returns RESULT_OK. */
    private static void takePhoto(PrescriptionActivity prescription, int width, int height) throws Exception {
        click(prescription.findViewById(R.id.takePhoto));
        // The capture must be started for a result; otherwise this returns null and reading intent
        // throws.
        Intent capture = shadowOf(prescription).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must be a file URI with a writable path, since its path is opened
        // directly.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A blank bitmap of the given size, compressed at quality 90; only its dimensions are
            // checked later.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Replaying the same intent delivers the result under the request code the screen used;
        // data is null because the photo sits at EXTRA_OUTPUT.
        shadowOf(prescription).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** A prescription screen with a 64x48 photo taken and the patient's name and phone typed in. */
    private static PrescriptionActivity filledPrescription() throws Exception {
        PrescriptionActivity prescription = Robolectric.buildActivity(PrescriptionActivity.class).setup().get();
        takePhoto(prescription, 64, 48);
        prescription.patientName.setText("Kari Nordmann");
        prescription.patientPhone.setText("+4791234567");
        return prescription;
    }

    @Test
    public void photoIsSentWithNameAndPhoneThenUserIsThankedAndSentBack() throws Exception {
        PrescriptionActivity prescription = filledPrescription();
        click(prescription.findViewById(R.id.sendPrescription));

        // Finishing marks the end of a successful send.
        waitFor(prescription::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for placing the request!"));
        // The server takes name and phone from request headers and the image from the multipart
        // part named uploadfile.
        ApiServer.Prescription sent = server.prescriptions.get(0);
        assertEquals("Kari Nordmann", sent.name);
        assertEquals("+4791234567", sent.phone);
        // Decoding back to 64x48 shows the part was cut exactly at the boundary, with no bytes
        // lost or added.
        Bitmap image = BitmapFactory.decodeByteArray(sent.image, 0, sent.image.length);
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
    }

    @Test
    public void failedSendSaysSoAndStaysOnScreen() throws Exception {
        PrescriptionActivity prescription = filledPrescription();
        // With the server stopped, the request cannot connect, which drives the error path.
        server.stop();
        click(prescription.findViewById(R.id.sendPrescription));

        waitForToast("Please check your internet connection");
        assertFalse(prescription.isFinishing());
    }

    @Test
    public void sendWithoutPhotoOrWithEmptyFieldIsRefused() throws Exception {
        PrescriptionActivity prescription = Robolectric.buildActivity(PrescriptionActivity.class).setup().get();
        prescription.patientName.setText("Kari Nordmann");
        prescription.patientPhone.setText("+4791234567");
        click(prescription.findViewById(R.id.sendPrescription));
        // Read without waiting: the refusal happens at once on click.
        assertEquals("Please take a photo of the prescription", ShadowToast.getTextOfLatestToast());

        takePhoto(prescription, 64, 48);
        // A photo is now present, so only the empty phone can cause the refusal.
        prescription.patientPhone.setText("");
        click(prescription.findViewById(R.id.sendPrescription));
        assertEquals("Please fill complete information", ShadowToast.getTextOfLatestToast());
        // The pause and idle let any stray request land before the server's list is checked for
        // emptiness.
        Thread.sleep(200);
        idle();
        assertEquals(0, server.prescriptions.size());
    }
}
