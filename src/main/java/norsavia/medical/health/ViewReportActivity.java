/*
 * Downloads a report from the URL in the launching intent, saves it at the given relative path
 * under external storage, and then opens it in an app that views PDFs. onCreate shows a status
 * TextView and starts downloadAndOpenPDF, which runs downloadFile on a background thread.
 * downloadFile streams the response to disk, reports progress through setText and setTextError,
 * and returns the saved file or null. The activity finishes once a viewer is launched; otherwise
 * it stays open showing the message.
 */
package norsavia.medical.health;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ViewReportActivity extends Activity {
    TextView tv_loading;

    //DOWNLOAD PDF VARIABLES
    int totalsize;
    public String dest_file_path = "";
    /**
     * Running byte count, compared with totalsize both for progress and for the cut-off check
     * after the loop.
     */
    int downloadedSize = 0;
    public String download_file_url = "";
    float per = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_loading = new TextView(this);
        tv_loading.setText("The server is preparing your report. Please wait...");
        setContentView(tv_loading);
        tv_loading.setGravity(Gravity.CENTER);
        tv_loading.setTypeface(null, Typeface.BOLD);

        //DOWNLOAD PDF ON START
        Intent intent = getIntent();

        if(intent.getExtras()!= null) {
            download_file_url = intent.getExtras().getString("reportURL");
            dest_file_path = intent.getExtras().getString("reportPath");
        }

        downloadAndOpenPDF();
    }

    //DOWNLOAD PDF AND OPEN WITH A PDF VIEWER
    void downloadAndOpenPDF(){
        // The network and file work runs off the main thread, and every view update from it goes
        // through runOnUiThread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                File downloaded = downloadFile(download_file_url);
                // download failed, the error is already shown
                if (downloaded == null) {
                    return;
                }
                Uri path = Uri.fromFile(downloaded);
                try {
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    objIntent.setDataAndType(path,"application/pdf");
                    startActivity(objIntent);
                    ViewReportActivity.this.finish();
                }
                catch (ActivityNotFoundException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            tv_loading.setError("PDF Reader application is not installed in your device");
                        }
                    });
                }

            }
        });
        thread.start();
    }

    //DOWNLOAD FILE
    File downloadFile(String dwnload_file_path) {
        File file = null;
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(dwnload_file_path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            //file path to save
            File SDCardRoot = Environment.getExternalStorageDirectory();
            // A path that escapes external storage throws here, and any failure below happens
            // before file is assigned, so downloadFile returns null.
            File target = resolveInside(SDCardRoot, dest_file_path);
            fileOutput = new FileOutputStream(target);

            inputStream = urlConnection.getInputStream();

            // getContentLength returns -1 when the server sends no length, which turns off both
            // the progress text and the cut-off check.
            totalsize = urlConnection.getContentLength();
            setText("Starting report download...");

            byte[] buffer = new byte[1024*1024];
            int bufferLength = 0;

            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;

                // Example: 524288 of 1048576 bytes gives 50.0, shown as "50% complete". A server
                // that sends no length gives -1, and then no size or percentage is shown.
                if (totalsize > 0) {
                    per = ( (float)downloadedSize/totalsize ) * 100;
                    // Math.ceil rounds the size up to whole megabytes: 1572864 bytes is 1.5, shown
                    // as "2.0MB" because ceil returns a double.
                    setText("Report Size: "+ Math.ceil((totalsize / (1024.0*1024))) + "MB\n\n"+ "" +(int)per + "% complete");
                }
            }
            // A body shorter than its stated length was cut off midway.
            if (totalsize > 0 && downloadedSize < totalsize) {
                throw new IOException("Report download was cut off");
            }
            //close the output stream when complete
            fileOutput.close();
            file = target;
            setText("Report Downloaded Successfully. Please open any PDF Reader installed on your phone.");
        } catch (final MalformedURLException e) {
            setTextError("Some error occured. Please try to download again.", Color.RED);

        } catch (final IOException e) {
            setTextError("Some error occured. Press try to download again.", Color.RED);

        } catch (final Exception e) {
            setTextError("Failed to download report. Please check your internet connection.", Color.RED);
        } finally {
            try {
                // On success the stream is already closed; closing a FileOutputStream a second
                // time has no effect.
                if (fileOutput != null) fileOutput.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return file;
    }



    /**
     * Rejects names that resolve outside base once ".." and links are resolved. Example: base
     * /storage/emulated/0 with name ../x.pdf resolves to /storage/emulated/x.pdf, which lacks the
     * prefix /storage/emulated/0/, so it throws. The trailing separator also stops a sibling such
     * as /storage/emulated/0x from passing.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File candidate = new File(base, name);
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!candidate.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Report path is outside external storage");
        }
        return candidate;
    }

    /**
     * Posts to the UI thread so downloadFile can call it from the worker thread. The color stays
     * set for any later setText message.
     */
    void setTextError(final String message, final int color){
        runOnUiThread(new Runnable() {
            public void run() {
                tv_loading.setTextColor(color);
                tv_loading.setText(message);

            }
        });
    }

    void setText(final String txt){
        runOnUiThread(new Runnable() {
            public void run() {
                tv_loading.setText(txt);
            }
        });
    }
}
