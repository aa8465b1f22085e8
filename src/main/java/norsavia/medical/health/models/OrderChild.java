package norsavia.medical.health.models;

/**
 * Holds the nested order details that Order reads when its own fields are null. It carries the six
 * shared fields but no tests or report link, and any field absent from the JSON is null.
 */
public class OrderChild {
    private String id;
    private String customerName;
    private String gender;
    private String age;
    private String totalPrice;
    private String reportStatus;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getReportStatus() {
        return reportStatus;
    }
}
