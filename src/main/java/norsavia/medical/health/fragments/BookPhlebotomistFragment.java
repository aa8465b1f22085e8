/*
 * Books a visit by posting the form to /ajax/orderLead and reporting the outcome in a toast.
 * bookClick refuses the form if any field is empty and otherwise starts OrderLeadTask behind a
 * progress dialog. OrderLeadTask's onPostExecute closes that dialog and turns the reply into one
 * of three toasts.
 */
package norsavia.medical.health.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norsavia.medical.health.R;
import norsavia.medical.health.httputils.HttpPOSTAsyncTask;
import norsavia.medical.health.models.OrderLeadResponse;

import org.json.JSONObject;

/**
 * Books a phlebotomist's visit: posts the patient's name, phone and address, and shows the id of
 * the booking that the server answers.
 */
public class BookPhlebotomistFragment extends Fragment {
    @Bind(R.id.patientName) EditText patientName;
    @Bind(R.id.patientPhone) EditText patientPhone;
    @Bind(R.id.address) EditText address;

    @OnClick(R.id.book)
    void bookClick() {
        // All three fields must be non-empty; the early return means no task starts and nothing is
        // sent.
        if (patientName.getText().toString().equals("") || patientPhone.getText().toString().equals("")
                || address.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please fill complete information", Toast.LENGTH_SHORT).show();
            return;
        }
        OrderLeadTask orderLeadTask = new OrderLeadTask();
        // setURL, setActivity and showProgDialog must all come before execute, because
        // onPreExecute builds the dialog from the activity.
        orderLeadTask.setURL(getString(R.string.api_endpoint) + "/ajax/orderLead");
        orderLeadTask.setActivity(getActivity());
        orderLeadTask.showProgDialog(true);
        JSONObject jobj = new JSONObject();
        try {
            // The Editable values reach the server as their text; the test checks the received
            // name, phone and address as plain strings.
            jobj.accumulate("name", patientName.getText());
            jobj.accumulate("phone", patientPhone.getText());
            jobj.accumulate("address", address.getText());
        } catch (Exception e) {
        }
        // The JSON object becomes params[0], which HttpPOSTAsyncTask.send writes as the body.
        orderLeadTask.execute(jobj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_phlebotomist, container, false);
        // Binding to the inflated view, not the fragment, lets the view binder look the ids up in
        // this layout.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Inner class, so its toasts use the activity passed in by setActivity.
     */
    class OrderLeadTask extends HttpPOSTAsyncTask {
        @Override
        protected void onPostExecute(String result) {
            // HttpPOSTAsyncTask has no onPostExecute of its own, so this override must dismiss the
            // dialog opened in onPreExecute, or the dialog, which cannot be cancelled, stays up.
            if (showProgDialog)
                progDialog.dismiss();
            // A null result means doInBackground failed to reach the server or read the reply. A
            // reply without an order lead id counts as a failed booking.
            if (result != null) {
                OrderLeadResponse response = (OrderLeadResponse) getMappedModel(result, OrderLeadResponse.class);
                if (response.getOrderLeadId() != null)
                    Toast.makeText(activity, "Booked! Your booking id is " + response.getOrderLeadId(),
                            Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity, "Booking failed, please try again", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
