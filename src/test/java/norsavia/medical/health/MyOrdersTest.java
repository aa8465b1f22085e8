/*
 * Tests the order list and report viewer against the in-process server. ordersOf stores three
 * orders under one phone, then opens the main screen for that phone and returns the order list.
 * The three orders are a complete one with a report link, a pending one with no link, and one
 * whose fields sit in a nested "order" object with tests and link outside it. row builds rows
 * straight from the list's adapter, and openReport clicks a row and replays the intent it started
 * in a new ViewReportActivity. The report tests cover a download that ends in a PDF viewer, a
 * report the server lacks, and a body cut off midway.
 */
package norsavia.medical.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrdersTest extends AppTestBase {
    /**
     * Served as order 42's report and compared byte for byte with the saved file; its length also
     * sets the cut-off server's declared length.
     */
    private static final byte[] PDF = "%PDF-1.4 report of order 42\n%%EOF\n".getBytes();

    private ListView ordersOf(String phone) throws Exception {
        // Positions 0, 1 and 2 in the tests follow this insertion order, since the server appends
        // each order to the phone's JSON array.
        server.addOrder(phone, "{\"id\":\"42\",\"customerName\":\"Kari Nordmann\",\"gender\":\"F\",\"age\":\"34\","
                + "\"totalPrice\":\"500\",\"reportStatus\":\"Complete\",\"tests\":\"Lipid profile\",\"reportLink\":\"/reports/42.pdf\"}");
        server.addOrder(phone, "{\"id\":\"43\",\"customerName\":\"Ola Nordmann\",\"gender\":\"M\",\"age\":\"40\","
                + "\"totalPrice\":\"300\",\"reportStatus\":\"Pending\",\"tests\":\"HbA1c\"}");
        server.addOrder(phone, "{\"tests\":\"Vitamin D\",\"reportLink\":\"/reports/44.pdf\",\"order\":{\"id\":\"44\","
                + "\"customerName\":\"Per Hansen\",\"gender\":\"M\",\"age\":\"61\",\"totalPrice\":\"800\",\"reportStatus\":\"Partial\"}}");
        // The orders must be under the same phone the main screen is opened for, because the
        // server lists orders by the logged-in user's phone.
        MainActivity main = mainScreenOf("Kari Nordmann", phone);
        click(main.findViewById(R.id.myOrders));
        // Lets work posted by the click run before the fragment's view is read.
        idle();
        // The fragment's root view is the list itself, hence the cast.
        return (ListView) main.myOrdersFragment.getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A null convertView makes the adapter build a fresh row on each call, so no row reuses
     * another's state.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The row's context must be the hosting Activity for the cast to hold. The intent the click
     * started is fed to a new ViewReportActivity, and setup runs it through create, start and
     * resume.
     */
    private static ViewReportActivity openReport(View row) {
        row.performClick();
        Intent open = shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(ViewReportActivity.class, open).setup().get();
    }

    @Test
    public void ordersListedWithReportIconOnlyWhenPartialOrComplete() throws Exception {
        ListView list = ordersOf(newPhone());
        assertEquals(3, list.getAdapter().getCount());

        View complete = row(list, 0);
        // Order id 42 and totalPrice 500 show as "QX42DT (Rs.500)"; the same QX42DT name is used
        // for the saved PDF below.
        assertEquals("QX42DT (Rs.500)", text(complete, R.id.orderIdAndPrice));
        assertEquals("Kari Nordmann", text(complete, R.id.customerName));
        // Age comes before gender: age 34 and gender F give "34 yrs. F".
        assertEquals("34 yrs. F", text(complete, R.id.genderAndAge));
        assertEquals("Lipid profile", text(complete, R.id.tests));
        assertNotNull(((ImageView) complete.findViewById(R.id.orderIcon)).getDrawable());

        View pending = row(list, 1);
        assertNull(((ImageView) pending.findViewById(R.id.orderIcon)).getDrawable());
        // performClick returns false only when no click listener is set, so a pending order's row
        // can't open a report.
        assertTrue(!pending.performClick());

        View nested = row(list, 2);
        // These values come from the nested "order" object, not from the top level of order 44.
        assertEquals("QX44DT (Rs.800)", text(nested, R.id.orderIdAndPrice));
        assertEquals("Per Hansen", text(nested, R.id.customerName));
        assertEquals("61 yrs. M", text(nested, R.id.genderAndAge));
        assertNotNull(((ImageView) nested.findViewById(R.id.orderIcon)).getDrawable());
    }

    @Test
    public void reportIsDownloadedAndHandedToPdfViewer() throws Exception {
        server.addReport("/reports/42.pdf", PDF);
        // Row 0 is order 42, whose reportLink matches the report just added.
        ViewReportActivity report = openReport(row(ordersOf(newPhone()), 0));

        // The viewer intent comes only after the download, so the test waits for it rather than
        // reading it at once.
        Intent view = waitForStartedActivity(report);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file lands in the root of external storage, named after the display id.
        File saved = new File(Environment.getExternalStorageDirectory(), "QX42DT.pdf");
        assertEquals(Uri.fromFile(saved), view.getData());
        assertArrayEquals(PDF, Files.readAllBytes(saved.toPath()));
        // Once the viewer is handed the file, the report screen finishes itself.
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportTheServerLacksShowsError() throws Exception {
        // Row 2 links /reports/44.pdf, which was never added, so the server answers 404 for it.
        ViewReportActivity report = openReport(row(ordersOf(newPhone()), 2));

        waitFor(() -> report.tv_loading.getCurrentTextColor() == Color.RED);
        assertEquals("Some error occured. Press try to download again.", report.tv_loading.getText().toString());
        // The pause and idle give a late background step time to post and then run it, so a viewer
        // started after the error would still be caught by the assertion below.
        Thread.sleep(200);
        idle();
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void reportCutOffMidwayShowsErrorAndOpensNoViewer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer cutOff = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        cutOff.createContext("/", exchange -> {
            // It declares twice the body it writes and then closes, so the client sees the stream
            // end early.
            exchange.sendResponseHeaders(200, PDF.length * 2);
            exchange.getResponseBody().write(PDF);
            exchange.close();
        });
        cutOff.start();
        try {
            // A hand-built intent points the activity at this server instead of the shared one,
            // with the same file name a row for order 42 would give.
            Intent open = new Intent().putExtra("reportPath", "QX42DT.pdf")
                    .putExtra("reportURL", "http://localhost:" + cutOff.getAddress().getPort() + "/reports/42.pdf");
            ViewReportActivity report = Robolectric.buildActivity(ViewReportActivity.class, open).setup().get();

            waitFor(() -> report.tv_loading.getCurrentTextColor() == Color.RED);
            Thread.sleep(200);
            idle();
            assertNull(shadowOf(report).getNextStartedActivity());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            cutOff.stop(0);
        }
    }
}
