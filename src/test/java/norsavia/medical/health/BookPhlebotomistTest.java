/*
 * Checks the phlebotomist booking form end to end against the local server. Each test signs a user
 * up, opens the main screen and switches to the booking fragment. It then fills in and submits the
 * form, and checks both the toast and the leads the server recorded.
 */
package norsavia.medical.health;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookPhlebotomistTest extends AppTestBase {

    /**
     * Fills in all three fields and clicks book; it does not wait for the server's reply.
     */
    private static void book(MainActivity main, String name, String phone, String address) {
        ((EditText) main.findViewById(R.id.patientName)).setText(name);
        ((EditText) main.findViewById(R.id.patientPhone)).setText(phone);
        ((EditText) main.findViewById(R.id.address)).setText(address);
        click(main.findViewById(R.id.book));
    }

    private MainActivity bookingScreen() throws Exception {
        MainActivity main = mainScreenOf("Kari Nordmann", newPhone());
        // idle lets the fragment transaction commit, so the booking form's views can be found on
        // the activity.
        click(main.findViewById(R.id.bookPhlebotomist));
        idle();
        return main;
    }

    @Test
    public void bookingShowsTheIdTheServerGave() throws Exception {
        MainActivity main = bookingScreen();

        book(main, "Kari Nordmann", "+4791234567", "Storgata 1, Oslo");
        // Lead ids start at 1 because the server is new for this test, so the second booking gets
        // 2.
        waitForToast("Booked! Your booking id is 1");
        book(main, "Ola Nordmann", "+4797654321", "Kongens gate 2, Trondheim");
        waitForToast("Booked! Your booking id is 2");

        assertEquals(2, server.leads.size());
        assertEquals("Ola Nordmann", server.leads.get(1).get("name").getAsString());
        assertEquals("+4797654321", server.leads.get(1).get("phone").getAsString());
        assertEquals("Kongens gate 2, Trondheim", server.leads.get(1).get("address").getAsString());
    }

    @Test
    public void emptyFieldIsRefusedAndNothingSent() throws Exception {
        MainActivity main = bookingScreen();

        book(main, "Kari Nordmann", "+4791234567", "");

        // Validation happens before any task starts, so the toast is already there without
        // waiting.
        assertEquals("Please fill complete information", ShadowToast.getTextOfLatestToast());
        // Gives any request that might have slipped out time to reach the server and be handled
        // before the lead count is checked.
        Thread.sleep(200);
        idle();
        assertEquals(0, server.leads.size());
    }
}
