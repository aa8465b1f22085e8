/*
 * Gson target whose JSON "id" key fills orderLeadId, which is null if the key is absent.
 */
package norsavia.medical.health.models;

import com.google.gson.annotations.SerializedName;

public class OrderLeadResponse {
    @SerializedName("id")
    private String orderLeadId;

    public String getOrderLeadId() {
        return orderLeadId;
    }
}
