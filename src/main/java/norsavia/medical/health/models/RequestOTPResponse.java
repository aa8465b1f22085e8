package norsavia.medical.health.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps "user_id" to userId. Missing keys leave both fields null.
 */
public class RequestOTPResponse {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("result")
    private String result;

    public String getUserId() {
        return userId;
    }

    public String getResult() {
        return result;
    }
}
