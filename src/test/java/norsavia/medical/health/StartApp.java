/*
 * Finds the launcher activity through the package manager instead of naming a class, then builds
 * it through the full lifecycle. Its window's decor view is then laid out at 480x800 pixels and
 * drawn into a bitmap of the same size for the PNG.
 */
package norsavia.medical.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under its host, Robolectric (not run by `mvn test`; see README): with the API
 * stand-in up, opens the manifest's launcher activity and saves its first screen as
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();
        View screen = launcher.getWindow().getDecorView();
        // Measure and layout give the view a fixed 480x800 size before draw, since draw paints
        // within the laid-out bounds.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
