/*
 * Tests the sign-in flow through the app's own screens, using the base class's signIn, uniqueName
 * and waitFor helpers. The first test checks the user the account manager holds afterwards. The
 * second signs in once to claim a username, clears the stored user, starts again from the launcher
 * with a new address and asks for that same username. It then waits for the username error and
 * checks that the feeling lucky button fills the field from the random_usernames array.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnenix.snapoint.model.User;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestCase {

    @Test
    public void signsInWithAnAccountAndAUsername() {
        String nickname = uniqueName("ann");
        MainActivity main = signIn(nickname + "@example.com", nickname);

        User user = main.mAccountManager.getUser();
        assertEquals(nickname, user.getUserName());
        assertEquals(nickname + "@example.com", user.getEmail());
        assertTrue(user.getId() > 0);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aTakenUsernameShowsTheErrorAndFeelingLuckyFillsOne() {
        String taken = uniqueName("bob");
        MainActivity main = signIn(taken + "@example.com", taken);

        // A second person, on a fresh install, asks for the same name.
        main.mAccountManager.saveUser(new User());
        final SplashActivity splash = startFromLauncher(mApp, uniqueName("carl") + "@example.com");
        waitFor("username step", () -> asksForUsername(splash));
        EditText username = (EditText) splash.findViewById(R.id.username);
        username.setText(taken);
        splash.findViewById(R.id.enter_code_next).performClick();
        final TextView error = (TextView) splash.findViewById(R.id.username_error);
        // The error view only becomes visible once the answer to the username request has come
        // back, so the test polls instead of checking right after the click.
        waitFor("409", new Callable<Boolean>() {
            @Override public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(splash.getString(R.string.username_taken), error.getText().toString());
        assertTrue(!splash.isFinishing());

        splash.findViewById(R.id.feeling_lucky).performClick();
        // Only membership in the array is checked, because the code does not fix which entry the
        // button picks.
        assertTrue(Arrays.asList(splash.getResources().getStringArray(R.array.random_usernames))
                .contains(username.getText().toString()));
    }
}
