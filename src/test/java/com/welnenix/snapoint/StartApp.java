package com.welnenix.snapoint;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnenix.snapoint.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test: Robolectric plays the host. It launches the app from the
 * launcher intent against the stand-in backend, answers the account chooser with -Demail, lets the
 * app settle and prints the screen. It asserts nothing.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(mApp, SplashActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        chooseAccount(screen, System.getProperty("email", "you@example.com"));
        settle();
        settle();
        System.out.println("On screen: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finishing)" : ""));
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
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
