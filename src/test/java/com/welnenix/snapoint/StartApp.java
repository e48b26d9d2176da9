package com.welnenix.snapoint;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;

/**
 * The README's start command, not a test: Robolectric plays the host. It launches the app from the
 * launcher intent against the stand-in backend, answers the account chooser with -Demail, lets the
 * app settle and prints the screen. It asserts nothing.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        Activity screen = startFromLauncher(mApp, System.getProperty("email", "you@example.com"));
        // Each settle runs 2 s of looper time, so the screen is read after about 4 s of app time.
        settle();
        settle();
        System.out.println("On screen: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finishing)" : ""));
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden or fully transparent views are skipped along with their children, so steps faded
        // out of the flow don't print.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // Only text views with text print. Each one is indented under the screen's name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
