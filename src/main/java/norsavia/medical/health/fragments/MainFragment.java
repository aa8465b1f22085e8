/*
 * Home-screen fragment with four actions: dial the support number, start the prescription flow, or
 * switch to the phlebotomist-booking or orders screen. onCreateView inflates the layout and binds
 * it with ButterKnife, which attaches the annotated click methods. Three actions cast the host to
 * MainActivity, so the fragment must be hosted there.
 */
package norsavia.medical.health.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import norsavia.medical.health.NorsaviaApplication;
import norsavia.medical.health.MainActivity;
import norsavia.medical.health.R;

public class MainFragment extends Fragment {

    @OnClick(R.id.callNorsavia)
    void callNorsaviaClick() {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
        // The number comes from the application object, which must be a NorsaviaApplication, or
        // the cast fails.
        phoneCallIntent.setData(Uri.parse("tel:" + ((NorsaviaApplication) getActivity().getApplication()).
                getNorsaviaPhoneNumber()));
        getActivity().startActivity(phoneCallIntent);
    }

    @OnClick(R.id.sendPrescription)
    void sendPrescriptionClick() {
        ((MainActivity) getActivity()).startPrescriptionActivity();
    }

    @OnClick(R.id.bookPhlebotomist)
    void bookPhlebotomist() {
        ((MainActivity) getActivity()).changeFragment("bookPhlebotomistFragment");
    }

    @OnClick(R.id.myOrders)
    void myOrdersClick() {
        ((MainActivity) getActivity()).changeFragment("myOrdersFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come after inflation, because the listeners attach to views found in this
        // layout.
        ButterKnife.bind(this, view);
        return view;
    }
}
