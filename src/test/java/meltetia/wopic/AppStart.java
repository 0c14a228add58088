/*
 * Opens whatever activity the manifest marks as the launcher, lets it settle against the server
 * started by AppTest, and draws its window into a PNG file. The class is resolved by name from the
 * launch intent, so the test follows the manifest rather than a fixed screen.
 */
package meltetia.wopic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity under Robolectric against the server
 * stand-in and saves a screenshot of what it shows (README: mvn -q -B test -Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		// The package manager answers with the intent for the launcher entry of the app's own
		// package.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume before it is drawn.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Advances two seconds of looper time, so work the screen posts with delays up to that
		// long runs before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the shot covers the whole window.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The output path comes from the "screenshot" system property, defaulting to
		// target/start.png relative to the working directory.
		File png = new File(System.getProperty("screenshot", "target/start.png"));
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(activity.getClass().getSimpleName() + " shown, screenshot: " + png.getAbsolutePath());
	}
}
