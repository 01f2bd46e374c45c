/*
 * Checks that DemoUtils.initTestImg copies the testImg.png asset to misdktest/testImg.png on
 * external storage. Nothing is written while storage is unmounted, a call with storage mounted
 * writes the asset's exact bytes, and a later call leaves an existing file untouched.
 */
package com.sdk.migame.payment.utiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoUtilsTest {

	@Test
	public void copiesTheImageOnceAndOnlyToMountedStorage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(Environment.getExternalStorageDirectory(), "misdktest/testImg.png");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		DemoUtils.initTestImg(context);
		assertFalse(file.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DemoUtils.initTestImg(context);
		assertArrayEquals(context.getAssets().open("testImg.png").readAllBytes(), Files.readAllBytes(file.toPath()));

		// Replaces the copy with a single byte, so that any rewrite by the next call would show.
		Files.write(file.toPath(), new byte[] { 1 });
		DemoUtils.initTestImg(context);
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(file.toPath()));
	}
}
