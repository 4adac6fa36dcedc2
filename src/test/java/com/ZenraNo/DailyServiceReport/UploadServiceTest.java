/*
 * Tests failsafeSyncService uploading the JSON reports waiting in MyAppLog.reports_for_upload.
 * setUp wipes the app folder, marks external storage as mounted, points the app at HandlerServer
 * and writes two report files. HandlerServer saves each upload under StandIn.UPLOADS. received()
 * compares that folder with the names it held before the test, so files from earlier runs are not
 * counted. The tests check three things: a success deletes the files and posts one notification, a
 * second start sends nothing twice, and refused credentials keep everything.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.EVLAZO.Services.failsafeSyncService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

	/**
	 * Two distinct job numbers, so containsAll can tell the uploads apart.
	 */
	private final String[] reports = { "{\"jD\":{\"jNo\":\"J-1001\"}}", "{\"jD\":{\"jNo\":\"J-1002\"}}" };
	private final List<File> pending = new ArrayList<File>();
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		CommanUtils.deleteDirectory(new File(MyAppLog.AppDir));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandIn.configure(RuntimeEnvironment.getApplication());
		new File(MyAppLog.reports_for_upload).mkdirs();
		for (int i = 0; i < reports.length; i++) {
			// The two names differ only by the index i.
			File file = new File(MyAppLog.reports_for_upload, "Harbor_2024030" + i + "_1200.json");
			Files.write(file.toPath(), reports[i].getBytes("UTF-8"));
			pending.add(file);
		}
		notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void startService() {
		// Flags 0 and start id 1 deliver a single start request.
		Robolectric.buildService(failsafeSyncService.class).create().startCommand(0, 1);
	}

	/** Reports the stand-in received since the names in before; they are removed from it. */
	private static List<String> received(List<String> before) throws Exception {
		List<String> received = new ArrayList<String>();
		for (File file : StandIn.UPLOADS.listFiles()) {
			if (!before.contains(file.getName())) {
				received.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
				// Deleting what was counted keeps these files out of later counts.
				file.delete();
			}
		}
		return received;
	}

	@Test
	public void pendingReportsAreUploadedDeletedAndNotified() throws Exception {
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, StandIn.PASSWORD);
		StandIn.UPLOADS.mkdirs();
		final List<String> before = Arrays.asList(StandIn.UPLOADS.list());
		startService();
		// The notification is the only completion signal, so the upload checks wait for it.
		StandIn.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

		for (File file : pending) {
			assertTrue(!file.exists());
		}
		List<String> received = received(before);
		assertEquals(2, received.size());
		assertTrue(received.containsAll(Arrays.asList(reports)));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The text counts the reports sent, here 2.
		assertEquals("Saved 2 Reports are uploaded successfully.",
				String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void secondStartDuringAnUploadSendsEachReportOnce() throws Exception {
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, StandIn.PASSWORD);
		StandIn.UPLOADS.mkdirs();
		List<String> before = Arrays.asList(StandIn.UPLOADS.list());
		ServiceController<failsafeSyncService> service = Robolectric.buildService(failsafeSyncService.class).create();
		service.startCommand(0, 1);
		// A second start with a new id arrives while the first upload may still be running.
		service.startCommand(0, 2);
		StandIn.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		// A fixed pause gives any duplicate upload time to reach the server before counting.
		Thread.sleep(3000);
		assertEquals(2, received(before).size());
	}

	@Test
	public void refusedCredentialsKeepTheReports() throws Exception {
		// The server answers "-1" to this pair, so no upload should succeed.
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, "wrong");
		startService();
		// With no notification to wait for, a fixed pause stands in for completion.
		Thread.sleep(3000);
		for (File file : pending) {
			assertTrue(file.exists());
		}
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
