/*
 * Runs a two-step phone signup. signupclick checks the form and posts the details to the signup
 * endpoint; on success, SignupTask stores the returned userId and replaces the form section with
 * the OTP section. verifyOTPClick then posts that userId with the entered code.
 * SignupVerifyOTPTask saves the returned auth code on the application object and opens
 * MainActivity. ButterKnife.bind in onCreate must run before any click handler, since every
 * handler reads the bound fields.
 */
package norsavia.medical.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norsavia.medical.health.httputils.HttpPOSTAsyncTask;
import norsavia.medical.health.models.SignupResponse;
import norsavia.medical.health.models.VerifyOTPResponse;

import org.json.JSONObject;

public class SignupActivity extends FragmentActivity {

	@Bind(R.id.signupMainSection) LinearLayout signupMainSection;
	@Bind(R.id.fullname) EditText fullname;
	@Bind(R.id.phone) EditText phone;
	@Bind(R.id.email) EditText email;
	@Bind(R.id.password) EditText password;
	@Bind(R.id.confirmpassword) EditText confirmpassword;

	@Bind(R.id.signupVerifySection) LinearLayout signupVerifySection;
	@Bind(R.id.otp) EditText otp;

	/**
	 * Set only when a signup response reports success; until then verifyOTPClick builds its
	 * request with a null userId.
	 */
	private String userId;

	@OnClick(R.id.goToLogin)
	void goToLogin() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.signup)
	void signupclick() {
		// Both checks always run, so an incomplete form with mismatched passwords shows two
		// toasts. Email is not one of the required fields.
		Boolean flag = true;

		if(fullname.getText().toString().equals("") || phone.getText().toString().equals("") || password.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Please fill complete information", Toast.LENGTH_SHORT).show();
			flag = false;
		}

		// Two empty passwords count as matching here; the empty case is caught by the check above.
		if(!password.getText().toString().equals(confirmpassword.getText().toString())) {
			Toast.makeText( getApplicationContext(), "Passwords don't match!", Toast.LENGTH_SHORT).show();
			flag = false;
		}

		if (flag) {
			Toast.makeText( getApplicationContext(), "Registering...", Toast.LENGTH_SHORT).show();
			SignupTask signupTask = new SignupTask();
			signupTask.setURL(getString(R.string.api_endpoint) + "/ajax/signup");
			
			signupTask.setActivity(SignupActivity.this);
			signupTask.showProgDialog(true);

			JSONObject jobj = new JSONObject();

			try {
				jobj.accumulate("fullname", fullname.getText());
				// The phone number is sent as both username and phone.
				jobj.accumulate("username", phone.getText());
				jobj.accumulate("phone", phone.getText());
				jobj.accumulate("email", email.getText());
				jobj.accumulate("password", password.getText());
				jobj.accumulate("confirmPhoneByOTP", "true");
			} catch (Exception e) {
			}

			signupTask.execute(jobj);
		}
	}

	@OnClick(R.id.verifyOTP)
	void verifyOTPClick() {
		Toast.makeText(getApplicationContext(), "Verying OTP...",
				Toast.LENGTH_SHORT).show();

		SignupVerifyOTPTask signupVerifyOTPTask = new SignupVerifyOTPTask();
		signupVerifyOTPTask.setURL(getString(R.string.api_endpoint) + "/ajax/verifyPhone");
		
		signupVerifyOTPTask.setActivity(SignupActivity.this);
		signupVerifyOTPTask.showProgDialog(true);

		JSONObject jobj = new JSONObject();

		try {
			jobj.accumulate("userId", userId);
			jobj.accumulate("otp", otp.getText());
		} catch (Exception e) {
		}

		signupVerifyOTPTask.execute(jobj);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		ButterKnife.bind(this);
	}



	class SignupTask extends HttpPOSTAsyncTask {

		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog once done
			if(this.showProgDialog) {
				progDialog.dismiss();
			}

			// A null result is reported as a connectivity problem rather than a server refusal.
			if (result != null) {
				try {
					SignupResponse response = (SignupResponse) getMappedModel(result,
							SignupResponse.class);

					// A null result field or an unreadable reply throws into the catch below,
					// which shows the generic retry toast.
					if (response.getResult().equals("success")) {
						// userId is stored before the sections swap so that the later verify
						// request can name the account.
						userId = response.getUserId();

						signupMainSection.setVisibility(View.GONE);
						signupVerifySection.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getBaseContext(), response.getReason(),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
			}
		}
	}

	class SignupVerifyOTPTask extends HttpPOSTAsyncTask {

		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog once done
			if(this.showProgDialog) {
				progDialog.dismiss();
			}

			if (result != null) {
				try {
					VerifyOTPResponse response = (VerifyOTPResponse) getMappedModel(
							result, VerifyOTPResponse.class);

					if (response.getResult().equals("success")) {
						Toast.makeText(getApplicationContext(),
								"Registered Successfully!", Toast.LENGTH_SHORT)
								.show();

						((NorsaviaApplication) SignupActivity.this.getApplication())
								.setAuthCode(response.getAuthCode());

						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						// CLEAR_TOP with NEW_TASK clears any activities above an existing
						// MainActivity, and finish removes this signup screen from the back stack.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getBaseContext(), response.getReason(),
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
			}
		}
	}

}
