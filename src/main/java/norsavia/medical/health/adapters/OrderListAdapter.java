/*
 * Binds each Order to a newly inflated list row that shows its id and price, customer, age with
 * gender, and tests. The adapter reads from the same list it hands to ArrayAdapter, so row
 * positions match the superclass's count. Orders whose report status is "Partial" or "Complete"
 * get a report icon and a click handler. Tapping one of those rows opens ViewReportActivity with
 * the full report URL and a PDF file name built from the order id.
 */
package norsavia.medical.health.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import norsavia.medical.health.R;
import norsavia.medical.health.ViewReportActivity;
import norsavia.medical.health.models.Order;

public class OrderListAdapter extends ArrayAdapter<Order> {
    private final Activity activity;
    private final ArrayList<Order> orders;

    public OrderListAdapter(Activity activity, ArrayList<Order> orders) {
        // The resource id is -1 because getView inflates its own layout, so ArrayAdapter's default
        // row view is not used.
        super(activity, -1, orders);
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Order order = orders.get(position);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so a row never carries
        // an icon or click listener over from another order.
        View rowView = inflater.inflate(R.layout.listitem_order, parent, false);
        TextView orderIdAndPrice = (TextView) rowView.findViewById(R.id.orderIdAndPrice);
        TextView customerName = (TextView) rowView.findViewById(R.id.customerName);
        TextView genderAndAge = (TextView) rowView.findViewById(R.id.genderAndAge);
        TextView tests = (TextView) rowView.findViewById(R.id.tests);
        ImageView orderIcon = (ImageView) rowView.findViewById(R.id.orderIcon);

        // For id 42 and price 500 this shows "QX42DT (Rs.500)".
        orderIdAndPrice.setText("QX" + order.getId() + "DT (Rs." + order.getTotalPrice() + ")");
        customerName.setText(order.getCustomerName());
        genderAndAge.setText(order.getAge() + " yrs. " + order.getGender());
        tests.setText(order.getTests());

        // The null check runs first, so an order with no status shows without the icon and is not
        // clickable, and so does any status other than these two.
        if (order.getReportStatus() != null && (order.getReportStatus().equals("Partial") || order.getReportStatus().equals("Complete"))) {
            orderIcon.setImageResource(R.drawable.icon_report);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent viewReportIntent = new Intent(activity.getApplicationContext(), ViewReportActivity.class);
                    // One host serves the API and the reports. The report link is appended straight
                    // after it with no separator, so it must carry its own leading slash.
                    viewReportIntent.putExtra("reportURL", activity.getString(R.string.api_endpoint) + order.getReportLink());
                    // The file name follows the same pattern as the row label, for example
                    // QX42DT.pdf for id 42.
                    viewReportIntent.putExtra("reportPath", "QX" + order.getId() + "DT.pdf");
                    activity.startActivity(viewReportIntent);
                }
            });
        }
        return rowView;
    }
}
