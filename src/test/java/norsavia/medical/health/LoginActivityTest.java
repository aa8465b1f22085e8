/*
 * Tests the login screen against the local server: the launcher entry, links to the other screens,
 * success, a wrong password, no server, and the shortcut when an auth code is already stored. A
 * successful login is expected to store the auth code, start MainActivity without
 * FLAG_ACTIVITY_NO_HISTORY, and finish the login screen.
 */
package norsavia.medical.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    /**
     * Clicks login and returns right away; callers wait for the reply's effect.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login.findViewById(R.id.login_button));
        return login;
    }

    /**
     * The account always has the password "secret", so passing anything else tests a refused
     * login.
     */
    private LoginActivity logInAsSignedUpUser(String password) throws Exception {
        String phone = newPhone();
        signedUpUser("Kari Nordmann", phone, "secret");
        app().setAuthCode(null);
        return logIn(phone, password);
    }

    @Test
    public void launcherOpensLoginScreenWithLinksToSignupAndForgottenPassword() {
        // Resolves the launcher intent from the manifest, checking that LoginActivity is what the
        // app opens on launch.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        click(login.findViewById(R.id.goToSignup));
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // forgot-password intent.
        assertEquals(SignupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login.findViewById(R.id.goToForgotPassword));
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInStoresAuthCodeAndOpensMainScreen() throws Exception {
        LoginActivity login = logInAsSignedUpUser("secret");

        Intent main = waitForStartedActivity(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen stays under the screens it opens, so Back returns to it.
        assertEquals(0, main.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        assertTrue(app().getAuthCode() != null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServersReason() throws Exception {
        LoginActivity login = logInAsSignedUpUser("wrong");

        waitForToast("Invalid phone number or password");
        assertNull(app().getAuthCode());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerShowsConnectionToast() throws Exception {
        // With the server stopped, the connection fails, doInBackground returns null, and the app
        // shows its connection toast.
        server.stop();
        app().setAuthCode(null);

        logIn(newPhone(), "secret");

        waitForToast("Please check your internet connection");
        assertNull(app().getAuthCode());
    }

    @Test
    public void existingAuthCodeGoesStraightToMainScreen() {
        // Any non-null code is enough; the redirect is checked without waiting, since no server
        // call is expected.
        app().setAuthCode("code");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        assertTrue(login.isFinishing());
    }
}
