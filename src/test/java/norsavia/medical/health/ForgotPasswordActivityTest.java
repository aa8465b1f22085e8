/*
 * Drives the password-reset screen through its three steps against the local server. Sending an
 * OTP shows the verify section, a correct OTP shows the set-password section, and a matching pair
 * of passwords finishes the activity. Each outcome is then checked by logging in through
 * LoginActivity, or by the toast that carries the server's reason.
 */
package norsavia.medical.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTestBase {

    /**
     * The verify section must start hidden; it appears only after the server accepts the phone.
     */
    private ForgotPasswordActivity sendOtp(String phone) throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        assertEquals(View.GONE, forgot.forgotPasswordVerifyOTPSection.getVisibility());
        forgot.phone.setText(phone);
        click(forgot.sendOTP);
        return forgot;
    }

    private ForgotPasswordActivity verifiedReset(String phone) throws Exception {
        ForgotPasswordActivity forgot = sendOtp(phone);
        waitFor(() -> forgot.forgotPasswordVerifyOTPSection.getVisibility() == View.VISIBLE);
        // Reads the code the server issued for this phone.
        forgot.otp.setText(server.lastOtp(phone));
        click(forgot.verifyOTP);
        waitFor(() -> forgot.forgotPasswordSetPasswordSection.getVisibility() == View.VISIBLE);
        return forgot;
    }

    /**
     * Builds a new LoginActivity each time and waits until the expected toast shows.
     */
    private void logIn(String phone, String password, String expectedToast) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phone_number.setText(phone);
        login.login_password.setText(password);
        click(login.findViewById(R.id.login_button));
        waitForToast(expectedToast);
    }

    @Test
    public void resetWithOtpThenNewPasswordLogsInAndOldIsRefused() throws Exception {
        String phone = newPhone();
        signedUpUser("Kari Nordmann", phone, "old secret");
        // LoginActivity skips its form and goes to the main screen whenever an auth code is set,
        // so the code is cleared before the logins below.
        app().setAuthCode(null);

        ForgotPasswordActivity forgot = verifiedReset(phone);
        forgot.password.setText("new secret");
        forgot.confirmpassword.setText("new secret");
        click(forgot.setPassword);
        waitFor(forgot::isFinishing);
        assertEquals("Password changed! Please log in.", ShadowToast.getTextOfLatestToast());

        // The old password must now be refused, and the new one accepted.
        logIn(phone, "old secret", "Invalid phone number or password");
        logIn(phone, "new secret", "Logged in Successfully!");
    }

    @Test
    public void unknownPhoneAndWrongOtpShowServersReason() throws Exception {
        // This phone was never signed up, so the server refuses to send an OTP.
        sendOtp(newPhone());
        waitForToast("No account is registered with this phone number");

        String phone = newPhone();
        signedUpUser("Kari Nordmann", phone, "secret");
        ForgotPasswordActivity forgot = sendOtp(phone);
        waitFor(() -> forgot.forgotPasswordVerifyOTPSection.getVisibility() == View.VISIBLE);
        // Chooses a code that cannot match the issued one: if the server issued 000000, use
        // 111111, otherwise use 000000.
        forgot.otp.setText("000000".equals(server.lastOtp(phone)) ? "111111" : "000000");
        click(forgot.verifyOTP);
        waitForToast("Invalid OTP");
        // A rejected OTP leaves the set-password step hidden.
        assertEquals(View.GONE, forgot.forgotPasswordSetPasswordSection.getVisibility());
    }

    @Test
    public void mismatchedPasswordsAreRefusedAndNothingChanges() throws Exception {
        String phone = newPhone();
        signedUpUser("Kari Nordmann", phone, "secret");
        ForgotPasswordActivity forgot = verifiedReset(phone);
        forgot.password.setText("new secret");
        forgot.confirmpassword.setText("other");
        click(forgot.setPassword);

        // The mismatch is caught before anything is sent, so the toast is already there and the
        // activity stays open.
        assertEquals("Passwords don't match!", ShadowToast.getTextOfLatestToast());
        assertTrue(!forgot.isFinishing());
        // The old password still works, which shows nothing changed on the server.
        logIn(phone, "secret", "Logged in Successfully!");
    }
}
