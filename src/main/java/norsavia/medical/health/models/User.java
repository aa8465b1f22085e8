package norsavia.medical.health.models;

/**
 * User details that Gson fills from a reply; the app only reads them.
 */
public class User {
    private String fullname;
    private String phone;

    public String getFullname() {
        return fullname;
    }

    public String getPhone() {
        return phone;
    }
}
