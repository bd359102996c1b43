package com.seltato.clipfish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltato.clipfish.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stub server, then the launcher under Robolectric until the main screen shows its
 * home screen; prints what the screen shows and saves it as target/app-start.png. Not a test (no job is checked
 * here): run it with {@code mvn -B -ntp test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void start() throws Exception {
        System.out.println("stub server " + app.server.url());
        MainActivity main = app.launch();
        // Waits until the progress view is gone and the home list has laid out rows, so the print
        // and the screenshot show bands rather than the spinner.
        AppHarness.waitFor("the home screen's bands", () -> main.findViewById(R.id.progressWrapper).getVisibility() != View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.recycler_home)).getChildCount() > 0);
        System.out.println("main screen shows:");
        for (String text : AppHarness.texts(main)) {
            System.out.println("  " + text);
        }
        // With NATIVE graphics the qualifiers give 360 × 640 dp at xhdpi (2×), so the PNG is 720 ×
        // 1280 px.
        System.out.println("screenshot " + AppHarness.screenshot(main, "app-start").getAbsolutePath());
    }
}
