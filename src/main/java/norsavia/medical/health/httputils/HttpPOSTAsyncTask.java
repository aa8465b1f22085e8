/*
 * Runs one HTTP exchange in an AsyncTask and hands the reply body to onPostExecute as a string.
 * Callers set the URL, the activity and the dialog flag, then call execute with the JSON body.
 * onPreExecute may show a non-cancellable dialog on the main thread. doInBackground calls the
 * overridable send hook, reads the reply, and returns null on any failure. Subclasses close the
 * dialog and usually map the body with getMappedModel.
 */
package norsavia.medical.health.httputils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON object to a URL off the main thread, optionally behind a progress dialog on the
 * activity. doInBackground returns the reply's body, or null when the request fails; subclasses
 * read it in onPostExecute.
 */
public class HttpPOSTAsyncTask extends AsyncTask<JSONObject, Void, String> {
    /**
     * Read again in subclasses' onPostExecute to decide whether progDialog exists and needs
     * dismissing.
     */
    protected boolean showProgDialog;
    protected ProgressDialog progDialog;
    protected Activity activity;
    private String url;

    public void setURL(String url) {
        this.url = url;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showProgDialog(boolean showProgDialog) {
        this.showProgDialog = showProgDialog;
    }

    @Override
    protected void onPreExecute() {
        if (showProgDialog) {
            progDialog = new ProgressDialog(activity);
            progDialog.setMessage("Please wait...");
            // Cannot be cancelled, so the dialog stays up until a subclass's onPostExecute
            // dismisses it.
            progDialog.setCancelable(false);
            progDialog.show();
        }
    }

    @Override
    protected String doInBackground(JSONObject... params) {
        try {
            // Every exception inside this try is caught and becomes a null result: a bad URL, a
            // refused connection, an error status (HttpURLConnection's getInputStream throws for
            // those), or a missing params[0] in send.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            send(connection, params);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream; a reply of
            // 10000 bytes takes three reads.
            while ((read = in.read(buffer)) > 0) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The collected bytes are decoded once, as UTF-8, at the end, so no multi-byte
            // character is split between chunks.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpAsyncTask", "Request to " + url + " failed", e);
            return null;
        }
    }

    /**
     * Writes the first JSON object as the request's body.
     */
    protected void send(HttpURLConnection connection, JSONObject... params) throws Exception {
        // Only params[0] is sent; any further JSON objects passed to execute are ignored.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(params[0].toString().getBytes("UTF-8"));
        out.close();
    }

    /**
     * Returns Object, so callers cast it to the class they pass in; Gson matches JSON keys to
     * field names.
     */
    public Object getMappedModel(String json, Class<?> modelClass) {
        return new Gson().fromJson(json, modelClass);
    }
}
