package com.lantania.eo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command (see README): Robolectric plays the device. It starts the replacement
 * server, launches the app from its launcher entry, follows it to the main screen and saves
 * what the screen shows as target/start-screen.png and target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Activity main = StartTest.startToMainScreen();
		View root = main.getWindow().getDecorView();
		// With these qualifiers at xhdpi, 360×640 dp gives a 720×1280 px bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory of the test run.
		new File("target").mkdirs();
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.write(new File("target/start-screen.txt").toPath(),
				Screens.shown(main).getBytes(StandardCharsets.UTF_8));
		System.out.println("Main screen saved: target/start-screen.png, target/start-screen.txt\n"
				+ Screens.shown(main));
	}
}
