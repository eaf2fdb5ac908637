/*
 * Starts the loopback server, then builds MainActivity through Robolectric and pumps the main
 * looper until the location text is filled and no request is still running. It then prints the
 * visible texts and renders the whole window to a PNG.
 */
package com.evnerel.supernunny;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/**
 * The start command (README, "Start"): the server replacement on loopback, then MainActivity, the
 * launcher. Prints the texts of the first screen and draws it to target/start-screen.png.
 * Not a test: run it with mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppServer.start();
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		TextView area = (TextView) a.findViewById(R.id.location_text);
		// 等定位结果和首页发出的请求（检查更新）都回来
		long end = System.currentTimeMillis() + 10000;
		// The wait ends at the first of two cases: the location text is non-empty with no
		// InternetProvider thread busy, or ten seconds pass. idle() runs main-thread tasks, such
		// as the location result, while the sleep lets request threads progress.
		while ((area.getText().length() == 0 || busy()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle runs any callbacks that the last finished request posted, so they show in
		// the printout and the picture.
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		print(root);
		// createBitmap throws when the decor view has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	/** 有请求还在 InternetProvider 的线程里 */
	private static boolean busy() {
		// Every live thread's stack is scanned for a frame whose class name starts with this
		// prefix, so nested classes count too. It is a snapshot, so a request that starts right
		// after it is missed.
		return Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().startsWith("com.evnerel.net.InternetProvider")));
	}

	private static void print(View v) {
		if (v instanceof TextView && v.isShown()) {
			// Views that are not shown are skipped. An empty text falls back to the hint, and
			// print then walks the children depth-first in child order.
			CharSequence s = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
			if (s != null)
				System.out.println(s);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
