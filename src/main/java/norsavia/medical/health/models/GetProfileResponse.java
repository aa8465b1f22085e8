/*
 * Reply to the profile request, filled by Gson: a result status, the user and the user's orders.
 */
package norsavia.medical.health.models;

import java.util.ArrayList;

public class GetProfileResponse {
    private String result;
    private User user;
    private ArrayList<Order> orders;

    public String getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }
}
