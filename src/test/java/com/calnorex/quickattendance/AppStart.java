/*
 * Starts MainActivity under Robolectric with native graphics at a fixed 360dp by 640dp xhdpi
 * screen. It drains the main looper, then walks the decor view tree with collectTexts and prints
 * what the screen shows. It then draws the root view into a bitmap and writes that bitmap to disk
 * as PNG. The only assertion is that the bottom navigation is visible.
 */
package com.calnorex.quickattendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches MainActivity as a phone would, prints the texts on the screen
 * and saves a picture of it to target/screenshots/main_activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the queued main-thread work first lets layout and posted updates finish before
        // texts are read or the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        // The bitmap takes the laid-out decor view's size. At xhdpi one dp is two pixels, so the
        // 360dp width gives a 720-pixel-wide image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main_activity.png");
        // This creates target/screenshots if it is missing. The path is relative to the process's
        // working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        assertTrue(activity.findViewById(R.id.bottomNavigation).isShown());
    }

    /**
     * This is a depth-first walk in child order, and a hidden view cuts off its whole subtree. A
     * TextView with text adds that text, e.g. "Save". An empty one with a hint adds the hint in
     * parentheses, e.g. "(Name)". One with neither adds nothing.
     */
    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add("(" + hint + ")");
            }
        }
        // Only ViewGroups are descended into. A plain View contributes nothing unless it is a
        // TextView.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
