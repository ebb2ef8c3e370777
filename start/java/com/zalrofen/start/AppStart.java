package com.zalrofen.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalrofen.activity.LoginActivity;
import com.zalrofen.api.AppConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import crmstub.CrmBackend;

/**
 * The app's start under its host: runs the CRM backend replacement on this machine, points the app
 * at it, launches the launcher activity (LoginActivity) under Robolectric and writes what it shows
 * to target/screens/login.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        CrmBackend backend = CrmBackend.start();
        // The backend is stopped even when the launch or the picture fails.
        try {
            // Set before the activity is built, so its requests go to the local backend.
            AppConst.BASE_URL = backend.baseUrl();
            AppConst.BASE_UPLOAD_URL = backend.baseUrl();
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            File out = new File("target/screens/login.png");
            // The qualifiers give a 411 by 800 dp screen at xhdpi (2 px per dp), so the picture is
            // up to 822 by 1600 pixels.
            writePng(activity.getWindow().getDecorView(), out);
            System.out.println("Backend at " + backend.baseUrl() + "; the sign-in screen is in " + out.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Needs the NATIVE graphics mode on the class so drawing makes real pixels.
     * Bitmap.createBitmap throws if the view has a width or height of 0, so the view must already
     * be laid out.
     */
    static void writePng(View view, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens when it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
