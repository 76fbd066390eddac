/*
 * Starts whatever activity the manifest marks as the launcher, using the intent a launcher would,
 * rather than naming a class. After three seconds of simulated time it reads the clock text and
 * draws the whole window into a bitmap saved as PNG. Native graphics mode makes the draw produce
 * real pixels.
 */
package evrania.rock.com.evrania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, kept out of the plain test run (README: mvn -B test -Dtest=Launch): starts the
 * manifest's launcher activity as a phone would, lets the clock tick, prints it and writes a
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the merged manifest; the activity class is loaded by its name and
        // checked to be an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Moves the main looper's clock three seconds forward so that posted clock updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Clock: " + ((TextView) activity.findViewById(R.id.timeTV)).getText());

        // The clock blinks forever; a software draw here catches it at its faintest, so the
        // picture is taken with the blink stopped.
        activity.findViewById(R.id.timeTV).clearAnimation();
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, which setup has laid out; ARGB_8888 keeps full
        // colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument has no effect. The path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
