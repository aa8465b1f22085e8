/*
 * Gson model of an order that arrives either flat or with its details nested under "order". Six
 * getters return the top-level value when it is set and otherwise read OrderChild. tests and
 * reportLink come only from the top level and may be null.
 */
package norsavia.medical.health.models;

import com.google.gson.annotations.SerializedName;

/**
 * Most getters fall back to the nested "order" object when the top-level field is absent.
 */
public class Order {
    private String id;
    private String customerName;
    private String gender;
    private String age;
    private String totalPrice;
    private String reportStatus;
    private String tests;
    private String reportLink;

    /**
     * This is null when the JSON has no "order" key, and then every fallback getter needs its
     * top-level field to be present.
     */
    @SerializedName("order")
    private OrderChild orderChild;

    public String getId() {
        // If id is null and there is no nested object, orderChild is null and this call throws
        // NullPointerException. The same holds for the five getters below.
        return id != null ? id : orderChild.getId();
    }

    public String getCustomerName() {
        return customerName != null ? customerName : orderChild.getCustomerName();
    }

    public String getGender() {
        return gender != null ? gender : orderChild.getGender();
    }

    public String getAge() {
        return age != null ? age : orderChild.getAge();
    }

    public String getTotalPrice() {
        return totalPrice != null ? totalPrice : orderChild.getTotalPrice();
    }

    public String getReportStatus() {
        return reportStatus != null ? reportStatus : orderChild.getReportStatus();
    }

    public String getTests() {
        return tests;
    }

    public String getReportLink() {
        return reportLink;
    }
}
