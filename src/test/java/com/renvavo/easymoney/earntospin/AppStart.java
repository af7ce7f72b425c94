/*
 * Drives the app from its launcher screen through each screen it starts, under Robolectric with
 * native graphics, and records where it ends up. The back-end server is started first and the
 * phone-state permission granted. The loop then runs the main looper and follows the next started
 * activity intent, for up to ten hops. The final activity's view tree is printed as text by a
 * recursive walk and drawn into a 480 by 800 PNG.
 */
package com.renvavo.easymoney.earntospin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would (MyApplication, then the launcher SplashScreen, then each
 * activity it opens), against the back-end stand-in, and shows the screen it reaches: its
 * activity and visible texts on standard output, and a picture in target/screen.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity so that requests made during start-up find the server
        // listening.
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the splash screen is built, so any permission check during start-up sees
        // it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At most ten hops, so screens that keep starting each other cannot loop forever. The loop
        // stops early once no further activity was started.
        for (int step = 0; step < 10; step++) {
            // Thirty rounds of 100 ms looper time with 20 ms real sleeps give each screen about
            // three seconds of app time. In that time delayed posts and callbacks from worker
            // threads can arrive.
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The started intent only names a class. That class is loaded and built with the same
            // intent so its extras reach the next screen.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Measured and laid out at a fixed size so the picture always has known dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /**
     * Depth-first walk that prints every non-empty TextView text. A view that is not VISIBLE is
     * skipped together with its whole subtree, so hidden panels print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
