/*
 * Runs the app as a console program: main hands the inner Run test to JUnit so Robolectric builds
 * the app, and Run then follows the launch chain. Each activity is built from the intent the
 * previous one started. settle drives the main looper, grants requested permissions, presses
 * confirm on SplashActivity, and prints and saves each screen. The chain ends when an activity
 * starts nothing within its window.
 */
package com.talroto.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric with the stand-in SDK server: mvn -q test-compile exec:java.
 * Launches the launcher activity as Android would, lets the main looper run, follows the
 * activities it starts, prints each screen and saves a screenshot under target/screens/.
 */
public class StartApp {
    public static void main(String[] args) {
        // JUnitCore is used so RobolectricTestRunner sets up the Android environment and the app's
        // Application before start runs.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics make view.draw paint real pixels, so the saved screenshots show the screen
     * rather than blank images.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /**
         * Counts saved screenshots across the whole run, giving the files the prefixes 01, 02 and
         * so on.
         */
        private int shot;

        @Test
        public void start() throws Exception {
            SdkServer server = SdkServer.start(0);
            // Set before the first activity is built, so the address is already in place when that
            // activity starts.
            ApiUrl.SDK_SERVER = server.url();
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                System.out.println("\n=== " + cls.getName());
                intent = settle(activity);
            }
            server.stop();
        }

        /** Runs the main looper until the activity starts another one, or for 8 s; shows the screen after 2 s and on each new dialog. */
        private Intent settle(Activity activity) throws Exception {
            Dialog seen = null;
            ShadowActivity.PermissionsRequest answered = null;
            // 160 rounds of 100 ms looper time plus a 50 ms real sleep give 16 s of looper time
            // and about 8 s of wall time per activity.
            for (int i = 0; i < 160; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep gives background threads time to finish and post results that the
                // next idle then runs.
                Thread.sleep(50);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // An intent without a component cannot be mapped to a class, so it is ignored.
                if (next != null && next.getComponent() != null) {
                    return next;
                }
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                // answered keeps one request from being granted twice, since
                // getLastRequestedPermission returns the same request on later rounds.
                if (asked != null && asked != answered) {
                    answered = asked;
                    System.out.println("-> the user allows " + String.join(", ", asked.requestedPermissions));
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every
                    // requested permission is reported as allowed.
                    int[] granted = new int[asked.requestedPermissions.length];
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                boolean newDialog = dialog != null && dialog != seen && dialog.isShowing();
                // At round 20, about 2.1 s of looper time, the screen is shown once if no dialog
                // has appeared yet.
                if (i == 20 && seen == null && !newDialog) {
                    show(activity);
                }
                if (newDialog) {
                    seen = dialog;
                    show(activity);
                    View agree = dialog.findViewById(dialog.getContext().getResources()
                            .getIdentifier("confirm", "id", dialog.getContext().getPackageName()));
                    // Confirm is pressed only on SplashActivity; dialogs on other screens are
                    // printed but left open.
                    if (agree != null && activity instanceof com.talroto.sdk.msdk.module.views.SplashActivity) {
                        System.out.println("-> the user presses " + ((TextView) agree).getText());
                        agree.performClick();
                    }
                }
            }
            return null;
        }

        private void show(Activity activity) throws Exception {
            System.out.println("--- screen of " + activity.getClass().getSimpleName());
            View decor = activity.getWindow().getDecorView();
            print(decor, "  ");
            save(decor, activity.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("--- dialog " + dialog.getClass().getSimpleName() + " on top");
                View dialogDecor = dialog.getWindow().getDecorView();
                print(dialogDecor, "  ");
                save(dialogDecor, dialog.getClass().getSimpleName());
            }
        }

        private void print(View view, String indent) {
            // A hidden or gone view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            // Ids above 0x7f000000 are app resources with entry names; framework and generated ids
            // are left out, since getResourceEntryName cannot name them.
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            }
            // Text wins over hint: a hint is printed only for an empty TextView.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
                line.append(" hint=\"").append(((TextView) view).getHint()).append('"');
            }
            if (view instanceof WebView) {
                line.append(" url=").append(((WebView) view).getUrl());
            }
            System.out.println(line);
            if (view instanceof ViewGroup && !(view instanceof WebView)) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }

        private void save(View view, String name) throws Exception {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                // A view not yet laid out is measured 720 px wide and at most 1280 px high, then
                // laid out at that size, so a dialog decor that was never sized can still be
                // drawn.
                view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Names follow save order, e.g. the third save, of SplashActivity, gives
            // 03-SplashActivity.png.
            File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screenshot: " + file.getPath());
        }
    }
}
