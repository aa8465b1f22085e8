package norsavia.medical.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Tests the main screen. It checks that the profile reply fills the drawer header and the
 * application's user and orders. It also checks the home buttons and drawer items, the fragment
 * back stack, and logout. Most tests sign up a user and wait for the profile with mainScreenOf
 * before acting.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void profileFillsDrawerHeaderAndStoresUserAndOrders() throws Exception {
        String phone = newPhone();
        // Added before the main screen opens, so the profile reply already includes this order.
        server.addOrder(phone, "{\"id\":\"7\",\"customerName\":\"Kari Nordmann\"}");

        MainActivity main = mainScreenOf("Kari Nordmann", phone);

        assertEquals("Kari Nordmann", ((TextView) main.findViewById(R.id.customerName)).getText().toString());
        assertEquals(1, app().getOrders().size());
        assertEquals("7", app().getOrders().get(0).getId());
    }

    @Test
    public void refusedProfileAsksToLogInAgain() throws Exception {
        // The server knows no such code and refuses the profile.
        app().setAuthCode("unknown");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("Please logout and login again");
    }

    @Test
    public void homeButtonsDrawerItemsAndBack() throws Exception {
        MainActivity main = mainScreenOf("Kari Nordmann", newPhone());

        click(main.findViewById(R.id.callNorsavia));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only fills in the number; it does not place the call.
        assertEquals("tel:" + main.getString(R.string.norsavia_phone_number), dial.getDataString());

        click(main.findViewById(R.id.sendPrescription));
        assertEquals(PrescriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.findViewById(R.id.bookPhlebotomist));
        // Lets the fragment transaction commit before checking which fragment is shown.
        idle();
        assertSame(main.bookPhlebotomistFragment, main.getFragmentManager().findFragmentById(R.id.main_content_frame));
        // Drawer items are chosen by calling the handler directly with a menu item, so the drawer
        // does not have to be opened.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_orders));
        idle();
        assertSame(main.myOrdersFragment, main.getFragmentManager().findFragmentById(R.id.main_content_frame));
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_telephone));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_prescription));
        assertEquals(PrescriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.drawer.openDrawer(GravityCompat.START, false);
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only starts closing it (Robolectric draws no frames to finish
        // the slide), and leaves the fragments as they are.
        int[] drawerState = {-1};
        main.drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        main.onBackPressed();
        idle();
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        // The back press went to the drawer, so the orders fragment is still shown.
        assertSame(main.myOrdersFragment, main.getFragmentManager().findFragmentById(R.id.main_content_frame));
        main.drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, each back press pops one fragment: first orders, then booking,
        // which brings back the main fragment. The last press finishes the activity.
        main.onBackPressed();
        idle();
        assertSame(main.bookPhlebotomistFragment, main.getFragmentManager().findFragmentById(R.id.main_content_frame));
        main.onBackPressed();
        idle();
        assertSame(main.mainFragment, main.getFragmentManager().findFragmentById(R.id.main_content_frame));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsAuthCodeAndReturnsToLogin() throws Exception {
        MainActivity main = mainScreenOf("Kari Nordmann", newPhone());

        // Choosing logout clears the stored code, starts the login screen and finishes this one,
        // all without a server call.
        shadowOf(main).clickMenuItem(R.id.action_logout);

        assertNull(app().getAuthCode());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
