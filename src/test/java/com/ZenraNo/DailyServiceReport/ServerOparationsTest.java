/*
 * Checks ServerOparations against the local HandlerServer. A password containing & < > must
 * survive escaping, refused or missing credentials answer "-1", and a missing zip download returns
 * null. It also checks that DownloadZipAsyncTask.unZipFile reports a file that isn't a zip as
 * failure.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerOparationsTest {

	@Test
	public void callsEscapeValuesAndAnswerServerCodes() throws Exception {
		StandIn.configure(RuntimeEnvironment.getApplication());
		ServerOparations server = new ServerOparations();
		assertEquals("success", server.authenticate("ann", "p&ss<word>"));
		assertEquals("-1", server.authenticate("ann", "p&ss"));
		// A null password can't match in checkUser, so the handler answers "-1".
		assertEquals("-1", server.getZipUrl(StandIn.USER, null));
		// No context serves missing.zip, so the HTTP server answers 404.
		assertNull(server.DownloadZip(new URL(StandIn.url().replace("Handler.ashx", "missing.zip")),
				MyAppLog.temp_zip + "missing.zip"));
	}

	@Test
	public void unreadableZipIsReportedAsFailure() throws Exception {
		File notZip = new File(MyAppLog.temp_zip, "broken.zip");
		notZip.getParentFile().mkdirs();
		Files.write(notZip.toPath(), "not a zip".getBytes("UTF-8"));
		DownloadZipAsyncTask task = new DownloadZipAsyncTask(RuntimeEnvironment.getApplication());
		assertFalse(task.unZipFile(notZip.getPath(), MyAppLog.temp_download));
	}
}
