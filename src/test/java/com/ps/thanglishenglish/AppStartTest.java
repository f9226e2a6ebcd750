/*
 * Starts MainActivity under Robolectric with native graphics and checks the translator screen's
 * views, title and first tracked screen hit. It then lays the window out at a fixed size, logs
 * each visible view that has an id, and draws the window into a PNG file.
 */
package com.ps.thanglishenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ps.library.PsApp;
import com.ps.thanglishenglish.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as the README's start command runs it: prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void mainActivityShowsTheTranslatorScreen() throws Exception {
        // setup runs the lifecycle to visible, so MainFragment is already in R.id.container and
        // its views can be found.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof ThanglishApp);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        for (int id : new int[] {R.id.edtSource, R.id.btnTrans, R.id.btnClear, R.id.chkShowTamilTrans, R.id.webView}) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals("Thanglish", activity.getSupportActionBar().getTitle());
        // The app tracker's first hit records the activity's canonical class name under "screen".
        assertEquals(MainActivity.class.getCanonicalName(), ((ThanglishApp) activity.getApplication())
                .getTracker(PsApp.TrackerName.APP_TRACKER).getHits().get(0).get("screen"));

        // Views keep zero size and draw nothing until measured and laid out; measuring exactly 480
        // by 800 and laying out at the origin gives the bitmap something to show.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream throws if the target directory is absent; the quality of 100 has no
        // effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree; views without an id are not
     * printed, but their children still are.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            // Non-text views print empty text; the hint part is added only for a TextView whose
            // hint is not null.
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " (hint: " + ((TextView) view).getHint() + ")" : "";
            System.out.println("[screen] " + view.getResources().getResourceEntryName(view.getId()) + ": " + text + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
