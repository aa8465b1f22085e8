package norsavia.medical.health.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps "user_id" to userId. Missing keys leave the fields null.
 */
public class RequestOTPResponse {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("result")
    private String result;
    @SerializedName("reason")
    private String reason;

    public String getUserId() {
        return userId;
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
