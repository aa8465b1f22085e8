/*
 * Gson target for a login reply. The "result", "auth_code" and "reason" keys fill the three
 * fields, and any key absent from the JSON leaves its field null.
 */
package norsavia.medical.health.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("auth_code")
    private String authCode;
    @SerializedName("reason")
    private String reason;

    public String getResult() {
        return result;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getReason() {
        return reason;
    }
}
