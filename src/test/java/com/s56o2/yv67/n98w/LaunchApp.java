/*
 * Resolves the app's launcher intent from the package manager and drives SplashActivity through
 * full startup with it. It then walks the decor view to print the visible texts and draws the same
 * view into a bitmap saved as PNG under target.
 */
package com.s56o2.yv67.n98w;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app as Android would, from its launcher intent, with Robolectric as the host
 * (README: mvn test -Dtest=LaunchApp). Prints the texts the launcher shows and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.s56o2.yv67.n98w");
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // laid out and has a size before it is drawn.
        View screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get().getWindow().getDecorView();
        printTexts(screen);
        // Bitmap.createBitmap rejects a zero width or height, so this relies on the layout done by
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/launcher.png");
    }

    private void printTexts(View view) {
        // isShown() is false when the view or any ancestor is not visible, so texts inside hidden
        // groups are skipped even though the recursion still visits them; the walk is depth-first,
        // parent before children.
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
