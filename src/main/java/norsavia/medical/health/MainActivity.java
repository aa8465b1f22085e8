/*
 * Builds the signed-in home screen: onCreate inflates the layout, binds the views, sets up the
 * toolbar's drawer toggle and header, shows the main fragment and then fetches the profile with
 * the stored auth code. Drawer selections switch fragments through changeFragment or open the
 * prescription screen or the dialer, and the options menu's logout clears the auth code and
 * returns to LoginActivity. GetProfileTask saves the user and orders into NorsaviaApplication and
 * fills the header's name and number.
 */
package norsavia.medical.health;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import norsavia.medical.health.fragments.BookPhlebotomistFragment;
import norsavia.medical.health.fragments.MainFragment;
import norsavia.medical.health.fragments.MyOrdersFragment;
import norsavia.medical.health.httputils.HttpGETAsyncTask;
import norsavia.medical.health.models.GetProfileResponse;

import org.json.JSONObject;

/**
 * Hosts the navigation drawer and swaps the three reused fragments into main_content_frame. It
 * expects an auth code in NorsaviaApplication, because onCreate loads the profile with it.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created once per activity instance, so each menu choice reuses the same fragment object
     * rather than building a new one.
     */
    MainFragment mainFragment = new MainFragment();
    BookPhlebotomistFragment bookPhlebotomistFragment = new BookPhlebotomistFragment();
    MyOrdersFragment myOrdersFragment = new MyOrdersFragment();

    private View headerView;
    private TextView customerNumber;
    private TextView customerName;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;
    @Bind(R.id.nav_view)
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // The header must be inflated and its two TextViews found before loadProfile, because the
        // profile callback writes into customerName and customerNumber.
        headerView = navigationView.inflateHeaderView(R.layout.nav_header_main_content);
        customerName = (TextView)headerView.findViewById(R.id.customerName);
        customerNumber = (TextView)headerView.findViewById(R.id.customerNumber);
        // The first fragment is passed without a name, so it is not added to the back stack; Back
        // on it therefore falls through to the activity's own handling.
        changeFragment(mainFragment, null);
        loadProfile();
    }

    public void startPrescriptionActivity(){
        Intent intent = new Intent(getApplicationContext(), PrescriptionActivity.class);
        startActivity(intent);
    }

    /**
     * A non-null name puts the replacement on the back stack under that name, so onBackPressed can
     * pop back to the previous fragment.
     */
    public void changeFragment(Fragment fragment, String fragmentName){
        if(fragmentName != null)
            getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).addToBackStack(fragmentName).commit();
        else
            getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
    }

    /**
     * Each check is independent; a name matching none of the three does nothing.
     */
    public void changeFragment(String fragmentName){
        if(fragmentName.equals("mainFragment"))
            changeFragment(mainFragment, "mainFragment");
        if(fragmentName.equals("bookPhlebotomistFragment"))
            changeFragment(bookPhlebotomistFragment, "bookPhlebotomistFragment");
        if(fragmentName.equals("myOrdersFragment"))
            changeFragment(myOrdersFragment, "myOrdersFragment");
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer closes first, then a pushed fragment is popped,
        // and only with an empty back stack does the activity itself go back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // result stays true when logout handles the item; any other item takes the value returned
        // by the default handling.
        boolean result=true;

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
            logout();
        } else {
            result=super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Unmatched ids fall through to closing the drawer, and true is returned for every item.
        if (id == R.id.nav_orders) {
            changeFragment("myOrdersFragment");
        } else if (id == R.id.nav_phlebotomist) {
            changeFragment("bookPhlebotomistFragment");
        } else if (id == R.id.nav_prescription) {
            startPrescriptionActivity();
        } else if (id == R.id.nav_telephone) {
            // ACTION_DIAL opens the dialer with the application's phone number filled in after
            // tel: and does not place the call.
            Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
            phoneCallIntent.setData(Uri.parse("tel:" + ((NorsaviaApplication)getApplication()).getNorsaviaPhoneNumber()));
            startActivity(phoneCallIntent);
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clearing the auth code first matters, because LoginActivity.onResume forwards to this screen
     * while a code is set. NO_HISTORY keeps the login screen out of history once the user leaves
     * it.
     */
    private void logout(){
        ((NorsaviaApplication)getApplication()).setAuthCode(null);
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    private void loadProfile(){
        GetProfileTask getProfileTask = new GetProfileTask();
        getProfileTask.setURL(getString(R.string.api_endpoint) + "/ajax/profile");
        getProfileTask.setAuthCode(((NorsaviaApplication)getApplication()).getAuthCode());
        getProfileTask.setActivity(this);
        getProfileTask.showProgDialog(true);
        // The GET takes no JSON body, so execute gets an empty array.
        getProfileTask.execute(new JSONObject[0]);
    }

    class GetProfileTask extends HttpGETAsyncTask {
        @Override
        protected void onPostExecute(String result) {
            if(showProgDialog)
                progDialog.dismiss();
            if(result!=null)
                try {
                    GetProfileResponse getProfileResponse = (GetProfileResponse)getMappedModel(result,GetProfileResponse.class);
                    // On success the user and orders are stored in the application first, and the
                    // header reads the name and phone back from that stored user; a non-success
                    // result or any exception asks the user to log in again.
                    if(getProfileResponse.getResult().equals("success")){
                        ((NorsaviaApplication)getApplication()).setUser(getProfileResponse.getUser());
                        ((NorsaviaApplication)getApplication()).setOrders(getProfileResponse.getOrders());
                        customerName.setText(((NorsaviaApplication)(getApplication())).getUser().getFullname());
                        customerNumber.setText(((NorsaviaApplication)(getApplication())).getUser().getPhone());
                    } else {
                        Toast.makeText(getBaseContext(), "Please logout and login again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Please logout and login again", Toast.LENGTH_LONG).show();
                }
            else
                Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
