/*
 * Keeps one session per app process for all activities and fragments, reached through
 * getApplication(). The login code sets the auth code, the profile screen fills user and orders,
 * and logout clears the code. Nothing here is saved to disk, so a new process starts signed out.
 */
package norsavia.medical.health;

import android.app.Application;

import java.util.ArrayList;

import norsavia.medical.health.models.Order;
import norsavia.medical.health.models.User;

/**
 * Holds the signed-in session for every screen: the auth code, and the user and orders that the
 * profile loaded. A null auth code means nobody is signed in.
 */
public class NorsaviaApplication extends Application {
    private String authCode;
    private User user;
    /**
     * Starts as an empty list so a screen that shows orders before the profile loads gets no
     * entries rather than null; setOrders swaps in whatever list the caller passes.
     */
    private ArrayList<Order> orders = new ArrayList<Order>();

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    /**
     * Read from string resources on each call, so it follows the device's resource configuration.
     */
    public String getNorsaviaPhoneNumber() {
        return getString(R.string.norsavia_phone_number);
    }
}
