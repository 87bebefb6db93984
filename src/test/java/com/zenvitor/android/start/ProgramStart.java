package com.zenvitor.android.start;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): `mvn -B test -Dtest=ProgramStart`. Launches the app from its manifest
 * against the replacement server, prints the settled screen and writes it to target/screen.png.
 * Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProgramStart {

	@Test
	public void start() throws Exception {
		ProgramRun.pointAtLocalServer();
		try {
			Activity shown = new ProgramRun().launch().settle(Long.getLong("start.millis", 15000));
			System.out.println(ProgramRun.describe(shown));
			File png = new File(System.getProperty("start.png", "target/screen.png"));
			ProgramRun.writePng(shown, png);
			System.out.println("screen written to " + png.getAbsolutePath());
		} finally {
			ProgramRun.stopLocalServer();
		}
	}
}
