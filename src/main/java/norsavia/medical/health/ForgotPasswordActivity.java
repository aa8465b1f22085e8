/*
 * Runs a three-step password reset against the API: the phone number requests an OTP, the OTP is
 * checked, then a new password is sent. Each button builds a JSON body and hands it to post, and
 * the task's callback parses the reply and, on success, hides the current section and shows the
 * next one. userId from the first reply and tempCode from the second are kept in fields and sent
 * with later steps, so the steps must succeed in that order.
 */
package norsavia.medical.health;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norsavia.medical.health.httputils.HttpPOSTAsyncTask;
import norsavia.medical.health.models.RequestOTPResponse;
import norsavia.medical.health.models.VerifyOTPResponse;

import org.json.JSONObject;

public class ForgotPasswordActivity extends FragmentActivity {
    /**
     * userId is set by RequestOTPTask and tempCode by VerifyOTPTask.onSuccess; both stay null
     * until those replies arrive.
     */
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

    @OnClick(R.id.sendOTP)
    void sendOTPClick() {
        JSONObject jobj = new JSONObject();
        // A failure while adding the key is swallowed, so the request is still posted with
        // whatever body was built.
        try {
            jobj.accumulate("phone", phone.getText());
        } catch (Exception e) {
        }
        post(new RequestOTPTask(), "/ajax/requestOTP", jobj);
    }

    @OnClick(R.id.verifyOTP)
    void verifyOTPClick() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.accumulate("userId", userId);
            jobj.accumulate("otp", otp.getText());
        } catch (Exception e) {
        }
        post(new VerifyOTPTask(), "/ajax/verifyOTP", jobj);
    }

    @OnClick(R.id.setPassword)
    void setPasswordClick() {
        // Compares the two entries as strings and stops with a toast on a mismatch, before any
        // request is made.
        if(!password.getText().toString().equals(confirmpassword.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Passwords don't match!", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.accumulate("userId", userId);
            jobj.accumulate("tempCode", tempCode);
            jobj.accumulate("password", password.getText());
        } catch (Exception e) {
        }
        post(new SetPasswordTask(), "/ajax/setPassword", jobj);
    }

    /**
     * Each step supplies a fresh task; the URL is the api_endpoint string resource followed by the
     * path, and the task gets this activity and a progress dialog before execute receives the
     * body.
     */
    private void post(HttpPOSTAsyncTask task, String path, JSONObject jobj) {
        task.setURL(getString(R.string.api_endpoint) + path);
        task.setActivity(this);
        task.showProgDialog(true);
        task.execute(jobj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class RequestOTPTask extends HttpPOSTAsyncTask {

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only when the task was asked to show one.
            if(showProgDialog)
                progDialog.dismiss();
            if(result!=null) {
                RequestOTPResponse response = (RequestOTPResponse)getMappedModel(result,RequestOTPResponse.class);
                // On success the returned userId is kept for the verify and set-password calls;
                // any other result shows the server's reason, and a null result is treated as no
                // connection.
                if(response.getResult().equals("success")){
                    userId = response.getUserId();
                    forgotPasswordSendOTPSection.setVisibility(View.GONE);
                    forgotPasswordVerifyOTPSection.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(getBaseContext(), response.getReason(), Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    class VerifyOTPTask extends HttpPOSTAsyncTask {

        @Override
        protected void onPostExecute(String result) {
            if(showProgDialog)
                progDialog.dismiss();
            if(result!=null) {
                VerifyOTPResponse response = (VerifyOTPResponse)getMappedModel(result,VerifyOTPResponse.class);
                // Branches the same way as RequestOTPTask but hands success to onSuccess, which
                // SetPasswordTask overrides while reusing this parsing and error handling.
                if(response.getResult().equals("success"))
                    onSuccess(response);
                else
                    Toast.makeText(getBaseContext(), response.getReason(), Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

        /**
         * The server answers a right OTP with a one-time code that allows the new password.
         */
        void onSuccess(VerifyOTPResponse response) {
            // Saving the code here is what lets setPasswordClick send it as tempCode.
            tempCode = response.getAuthCode();
            forgotPasswordVerifyOTPSection.setVisibility(View.GONE);
            forgotPasswordSetPasswordSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its reply has the same keys as the OTP check's.
     */
    class SetPasswordTask extends VerifyOTPTask {

        @Override
        void onSuccess(VerifyOTPResponse response) {
            Toast.makeText(getApplicationContext(), "Password changed! Please log in.", Toast.LENGTH_LONG).show();
            // Back to the login screen that opened this one.
            finish();
        }
    }
}
