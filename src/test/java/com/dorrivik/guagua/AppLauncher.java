/*
 * Drives the app under Robolectric, with native graphics on a 360 x 740 dp xhdpi screen. start
 * builds SplashActivity, accepts the privacy dialog if it shows, and waits for the next started
 * activity. It then builds MainActivity from that exact intent and waits until the home fragment's
 * adapter holds data. Last, it prints the collected texts and renders the decor view to a PNG.
 * server, waitFor and collectTexts are inherited from HostTestBase.
 */
package com.dorrivik.guagua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrivik.guagua.ui.home.SplashActivity;
import com.dorrivik.guagua.ui.home.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: README's start command runs it. It does the host's part only: starts the app at its
 * launcher as a user would, taps the privacy dialog's button when it shows, lets the app go on to
 * MainActivity, prints what the screen shows and writes target/screens/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppLauncher extends HostTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("== stub server on 127.0.0.1:" + server.port());
        // setup runs create, start and resume, so by now initView has either shown the dialog or
        // sent the init request.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // When the flag is already saved, no dialog shows and the flow goes straight on.
        if (privacy != null && privacy.isShowing()) {
            print("== privacy dialog", privacy.getWindow().getDecorView());
            System.out.println("== tapping its button");
            // The agree button saves the flag and starts initAccount.
            privacy.findViewById(R.id.privacy_agree).performClick();
        }
        // Polls until SplashActivity has asked to start an activity, which it does only after the
        // init request succeeds.
        waitFor("MainActivity to start", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        // get, unlike peek, also takes the intent off the queue.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        VideoFragment home = (VideoFragment) main.fragments[0];
        // Both checks are needed because the adapter may not exist yet when polling starts.
        waitFor("the home feed", () -> home.videoAdapter != null && home.videoAdapter.getData().size() > 0);
        View decor = main.getWindow().getDecorView();
        print("== MainActivity, home tab", decor);
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        // The bitmap takes the decor's laid-out size; at xhdpi's 2x scale the qualifiers give a
        // 720 x 1480 pixel screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    /**
     * Prints the title, then each text found in the view tree, indented by two spaces.
     */
    public static void print(String title, View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        System.out.println(title);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }
}
