/*
 * Shows the login form, posts the phone number and password to the login endpoint, and on success
 * stores the returned auth code in NorsaviaApplication and moves to MainActivity. onResume checks
 * the same stored code, so a user who is already signed in skips this screen; the links open the
 * signup and forgot-password screens on top of it.
 */
package norsavia.medical.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norsavia.medical.health.httputils.HttpPOSTAsyncTask;
import norsavia.medical.health.models.LoginResponse;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {
    @Bind(R.id.phone_number) EditText phone_number;
    @Bind(R.id.login_password) EditText login_password;

    @OnClick(R.id.goToSignup) void goToSignup() {
        Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.goToForgotPassword) void goToForgotPassword() {
        Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * The phone number is sent under the key username; a failure while building the body is
     * ignored and the task still runs.
     */
    @OnClick(R.id.login_button) void loginclick() {
        Toast.makeText(getApplicationContext(), "Authenticating...", Toast.LENGTH_SHORT).show();
        LoginTask loginTask = new LoginTask();
        loginTask.setURL(getString(R.string.api_endpoint) + "/ajax/login");
        loginTask.setActivity(this);
        loginTask.showProgDialog(true);
        JSONObject credentials = new JSONObject();
        try {
            credentials.accumulate("username", phone_number.getText());
            credentials.accumulate("password", login_password.getText());
        } catch (Exception ex) {

        }
        loginTask.execute(credentials);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getApplication is checked before the cast; MainActivity's logout sets the code back to
        // null, so returning here after logout leaves the form shown.
        if(getApplication() != null && ((NorsaviaApplication)getApplication()).getAuthCode() != null){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // finish() drops this screen, so Back from MainActivity does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    class LoginTask extends HttpPOSTAsyncTask {
        @Override
        protected void onPostExecute(String result) {
            if(showProgDialog)
                progDialog.dismiss();
            // A null result means no reply and gives the connection toast; parsing and success
            // handling sit inside try, so any exception there shows the generic retry message.
            if(result!=null)
                try {
                    LoginResponse loginResponse = (LoginResponse)getMappedModel(result,LoginResponse.class);
                    if(loginResponse.getResult().equals("success")){
                        Toast.makeText(getApplicationContext(), "Logged in Successfully!", Toast.LENGTH_SHORT).show();
                        ((NorsaviaApplication)getApplication()).setAuthCode(loginResponse.getAuthCode());
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // Once the code is saved, the screen leaves by the same route as onResume.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getBaseContext(), loginResponse.getReason(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            else
                Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
