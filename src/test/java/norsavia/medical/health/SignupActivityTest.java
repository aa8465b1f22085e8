package norsavia.medical.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests sign-up and phone verification. signUp fills the four fields of a fresh SignupActivity and
 * presses sign up, and enterOtp submits a code from the verify section. On sign-up the server
 * stores a six-digit OTP under the phone, and the test reads it back with lastOtp to enter either
 * the right code or one that surely differs.
 */
public class SignupActivityTest extends AppTestBase {

    private SignupActivity signUp(String fullname, String phone, String password, String confirm) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.fullname.setText(fullname);
        signup.phone.setText(phone);
        signup.password.setText(password);
        signup.confirmpassword.setText(confirm);
        click(signup.findViewById(R.id.signup));
        return signup;
    }

    private void enterOtp(SignupActivity signup, String otp) {
        ((EditText) signup.findViewById(R.id.otp)).setText(otp);
        click(signup.findViewById(R.id.verifyOTP));
    }

    @Test
    public void signUpThenRightOtpStoresAuthCodeAndOpensMainScreen() throws Exception {
        String phone = newPhone();
        SignupActivity signup = signUp("Kari Nordmann", phone, "secret", "secret");
        waitFor(() -> signup.signupVerifySection.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, signup.signupMainSection.getVisibility());

        // If the real OTP happens to be "000000", "111111" is entered; any other OTP gets
        // "000000", so the attempt always fails.
        enterOtp(signup, "000000".equals(server.lastOtp(phone)) ? "111111" : "000000");
        waitForToast("Invalid OTP");
        assertNull(app().getAuthCode());

        // The server removes an OTP only on a match, so after the failed try lastOtp still returns
        // the same code.
        enterOtp(signup, server.lastOtp(phone));
        Intent main = waitForStartedActivity(signup);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with the flag gives 0 only when NO_HISTORY is not set.
        assertEquals(0, main.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        assertTrue(app().getAuthCode() != null);
    }

    @Test
    public void emptyFieldOrMismatchedPasswordsSendNothing() throws Exception {
        signUp("", newPhone(), "secret", "secret");
        assertEquals("Please fill complete information", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        SignupActivity signup = signUp("Kari Nordmann", phone, "secret", "other");
        assertEquals("Passwords don't match!", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts shows each refusal toasted once and nothing else was shown.
        assertEquals(2, ShadowToast.shownToastCount());
        Thread.sleep(200);
        idle();
        // A request that reached the server's signup would have stored an OTP under this phone, so
        // null means nothing was sent.
        assertNull(server.lastOtp(phone));
        assertEquals(View.VISIBLE, signup.signupMainSection.getVisibility());
    }

    @Test
    public void refusalShowsServersReason() throws Exception {
        String phone = newPhone();
        // The phone is registered first, so the second sign-up hits the server's duplicate-phone
        // refusal.
        signedUpUser("Kari Nordmann", phone, "secret");

        SignupActivity signup = signUp("Ola Nordmann", phone, "secret", "secret");

        waitForToast("This phone number is already registered");
        assertEquals(View.GONE, signup.signupVerifySection.getVisibility());
    }
}
