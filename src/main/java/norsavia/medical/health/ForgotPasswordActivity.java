package norsavia.medical.health;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import norsavia.medical.health.httputils.HttpPOSTAsyncTask;
import norsavia.medical.health.models.RequestOTPResponse;

/**
 * The three bound sections follow the flow: send an OTP to a phone number, verify that OTP, then
 * set a new password.
 */
public class ForgotPasswordActivity extends FragmentActivity {
    private String userId, tempCode;

    @Bind(R.id.forgotPasswordSendOTPSection)
    LinearLayout forgotPasswordSendOTPSection;
    @Bind(R.id.sendOTP)
    Button sendOTP;
    @Bind(R.id.phone)
    EditText phone;

    @Bind(R.id.forgotPasswordVerifyOTPSection)
    LinearLayout forgotPasswordVerifyOTPSection;
    @Bind(R.id.verifyOTP)
    Button verifyOTP;
    @Bind(R.id.otp)
    EditText otp;

    @Bind(R.id.forgotPasswordSetPasswordSection)
    LinearLayout forgotPasswordSetPasswordSection;
    @Bind(R.id.setPassword)
    Button setPassword;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.confirmpassword)
    EditText confirmpassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Binding must come after setContentView, because every @Bind view is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class RequestOTPTask extends HttpPOSTAsyncTask {

        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog only when this task was asked to show one.
            if(showProgDialog)
                progDialog.dismiss();
            // A null result is reported as a connectivity problem.
            if(result!=null) {
                RequestOTPResponse response = (RequestOTPResponse)getMappedModel(result,RequestOTPResponse.class);
                if(response.getResult().equals("success")){

                }
            } else
                Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
