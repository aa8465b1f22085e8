/*
 * Shows the signed-in user's orders in a list that fills the whole fragment. The orders come from
 * NorsaviaApplication as they are when the view is created, so orders loaded later appear only
 * when the fragment builds its view again.
 */
package norsavia.medical.health.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import norsavia.medical.health.NorsaviaApplication;
import norsavia.medical.health.R;
import norsavia.medical.health.adapters.OrderListAdapter;

/**
 * Lists the orders that the profile stored on NorsaviaApplication.
 */
public class MyOrdersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the root view of fragment_my_orders to be a ListView.
        ListView ordersList = (ListView) inflater.inflate(R.layout.fragment_my_orders, container, false);
        ordersList.setAdapter(new OrderListAdapter(getActivity(),
                ((NorsaviaApplication) getActivity().getApplication()).getOrders()));
        return ordersList;
    }
}
