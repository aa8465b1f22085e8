/*
 * Runs the upload in three stages. onPreExecute shows a spinner on the main thread. doInBackground
 * encodes the bitmap and posts it, sending the patient's name and phone as request headers.
 * onPostExecute dismisses the spinner and reports the outcome. A null result from the background
 * stage stands for any failure: an exception, an unreadable body, or a status of 400 or above.
 * generateString turns the response body into text.
 */
package norsavia.medical.health.httputils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends a bitmap as a JPEG in a multipart POST, off the main thread, behind a spinner. Once it is
 * sent it thanks the user and goes back one screen; if it fails the user stays to send it again.
 */
public class ImageUploadTask extends AsyncTask<Void, Void, String> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, and both run on the main thread.
     */
    private ProgressDialog progDialog;
    /**
     * Used only to build the dialog, while toasts and navigation go through activity.
     */
    private Context mContext;
    private String mImageUploadUrl;
    private Bitmap mBitmapToUpload;
    private Activity activity;
    /**
     * Sent as the "name" and "phone" headers, not as multipart form fields.
     */
    private String patientName, phoneNumber;

    public ImageUploadTask(Context context, Activity activity, String mImageUploadUrl, Bitmap
            bitmapToUpload, String patientName, String phoneNumber) {
        super();
        this.mImageUploadUrl = mImageUploadUrl;
        mBitmapToUpload = bitmapToUpload;
        mContext = context;
        this.activity = activity;
        this.patientName = patientName;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected String doInBackground(Void... params) {
        String response = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(mImageUploadUrl);

            // The same boundary must go into both the header and the builder, or the server could
            // not split the parts. The timestamp makes a collision with the JPEG bytes unlikely.
            String boundary = "-------------" + System.currentTimeMillis();

            httpPost.setHeader("Content-type", "multipart/form-data; boundary=" + boundary);
            httpPost.addHeader("name", patientName);
            httpPost.addHeader("phone", phoneNumber);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole JPEG is encoded into memory at quality 100 before anything is sent.
            mBitmapToUpload.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();

            // The image goes out as one part named "uploadfile" with the file name
            // prescription.jpg.
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                    .setBoundary(boundary)
                    .addPart("uploadfile", new ByteArrayBody(data, "prescription.jpg"));

            HttpEntity entity = multipartEntityBuilder.build();
            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost, localContext);

            // The body is read before the status is checked, so it is consumed even when the
            // result is then discarded.
            response = generateString(httpResponse);
            // An error status means the server did not take the prescription.
            if (httpResponse.getStatusLine().getStatusCode() >= 400)
                return null;
        } catch (Exception e) {
            Log.e(e.getClass().getName(), e.getMessage(), e);
            // Any exception, including a network failure or a response with no entity, gives null,
            // which onPostExecute reports as a connection problem.
            return null;
        }
        return response;
    }

    /**
     * Reads the whole body as text, line by line, and decompresses it first when Content-Encoding
     * is gzip. It returns null if reading or closing fails.
     */
    public String generateString(HttpResponse httpResponse) {
        StringBuilder sb = new StringBuilder();
        InputStream instream = null;
        try {
            instream = httpResponse.getEntity().getContent();

            // The match ignores case, so both "GZIP" and "gzip" trigger decompression, while a
            // missing header leaves the stream as is.
            Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue()
                    .equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }

            InputStreamReader reader = new InputStreamReader(instream);
            BufferedReader buffer = new BufferedReader(reader);
            String cur;
            while ((cur = buffer.readLine()) != null) {
                // readLine strips CR LF or LF, and each line is given "\n" back, so the text
                // always ends with a newline when the body is not empty.
                sb.append(cur + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the stream is closed quietly and null is returned, and
            // doInBackground passes that null on as a failure.
            try {
                if (instream != null) instream.close();
            } catch (IOException closeFailure) {
            }
            return null;
        }
        try {
            instream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // An empty body is logged as "null" but is still returned as an empty string, which
        // onPostExecute treats as success.
        if (!TextUtils.isEmpty(sb)) {
            Log.v("Test", " ======= " + sb.toString());
        } else {
            Log.v("Test", " ======= Response is null");
        }
        return sb.toString();
    }


    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mContext);
        progDialog.setMessage("Sending...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot dismiss the spinner while the upload runs.
        progDialog.setCancelable(false);
        progDialog.show();
    }

    @Override
    protected void onPostExecute(String jsonData) {
        // Dismissed before either branch, so no spinner is left showing on failure.
        progDialog.dismiss();
        // Any null result, including an HTTP error status, shows this message and keeps the user
        // on the screen to retry.
        if (jsonData == null) {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        // Any non-null result, even an empty one, counts as success here.
        Toast.makeText(activity, "Thanks for placing the request! You will " +
                "receive a confirmation call from our support staff " +
                "in a short while.", Toast.LENGTH_LONG).show();
        activity.onBackPressed();
    }
}
