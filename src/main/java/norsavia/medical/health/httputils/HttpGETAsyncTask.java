/*
 * Makes the shared task send a GET by replacing its send hook. doInBackground still opens the
 * connection and reads the reply. The JSON params are ignored and nothing is written to the body.
 */
package norsavia.medical.health.httputils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * A GET with no body that sends the auth code in the "auth_code" header.
 */
public class HttpGETAsyncTask extends HttpPOSTAsyncTask {
    private String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    protected void send(HttpURLConnection connection, JSONObject... params) throws Exception {
        connection.setRequestMethod("GET");
        // Without an auth code the request goes out with no auth_code header.
        if (authCode != null)
            connection.setRequestProperty("auth_code", authCode);
    }
}
