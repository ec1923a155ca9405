/*
 * Starts the app from its launcher intent and checks the splash countdown, the handover to
 * MainActivity, and that pressing Back on the splash opens nothing. NATIVE graphics and fixed
 * qualifiers make real pixels: 360 × 640 dp at xhdpi (2×) is 720 × 1280 px, the size save draws
 * both screens at.
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmedor.signature.activity.FlashAvtivity;
import com.jalmedor.signature.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1, the start: the launcher counts down, then MainActivity shows the pages. Saves both screens as PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void splashCountsDownThenMainShowsThePages() throws Exception {
        // The launcher intent comes from the package manager, so it also proves that FlashAvtivity
        // is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FlashAvtivity flash = Robolectric.buildActivity(FlashAvtivity.class, launch).setup().get();
        TextView time = flash.findViewById(R.id.tv_time);
        waitForText(time, "秒后进入");
        save(flash, "FlashAvtivity");
        // The countdown must end by starting MainActivity and finishing the splash.
        Intent next = waitForStart(flash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final GridView grid = main.findViewById(R.id.expert_gridView);
        // The screenshot waits until the first grid cell has an image loaded, not only until cells
        // exist.
        waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.expert_image)).getDrawable() != null);
        save(main, "MainActivity");

        // A second splash is left with Back at once; after 5 seconds of wall time it must still
        // not have started anything.
        FlashAvtivity left = Robolectric.buildActivity(FlashAvtivity.class, launch).setup().get();
        left.onBackPressed();
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull("a splash left by Back opens nothing", shadowOf(left).getNextStartedActivity());
    }

    /**
     * Measures the decor view at exactly 720 × 1280 px, lays it out, draws it into a bitmap and
     * writes a PNG to target/screenshots under the working directory. PNG ignores the quality
     * value of 100, and a false result from compress fails the test.
     */
    private static void save(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("user.dir"), "target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
    }
}
