/*
 * Follows the chain of screens from the launch intent. Each activity goes through Robolectric's
 * full setup, its visible texts are printed, and the main looper is advanced 4 s so delayed work
 * fires. If the activity is then finishing, the intent it started becomes the next screen;
 * otherwise the loop stops there.
 */
package com.solmevex.network.speed.test.net.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * README's start, not a test: starts the launcher activity that the manifest names, as a phone
 * does, lets the splash run its 4 s and prints the first screen that a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("Screen: " + next.getSimpleName() + ", showing:" + texts(screen.getWindow().getDecorView()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // A screen that stays open ends the loop, and so does a finishing one that started
            // nothing, since getNextStartedActivity then gives null.
            intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
        }
        System.out.println("The first screen a user sees: " + screen.getClass().getSimpleName());
    }

    private static String texts(View view) {
        // Depth first: a TextView adds its text in quotes, then the children of a ViewGroup follow
        // in order, e.g. a layout holding "Go" and "Back" gives ' "Go" "Back"'.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
