/*
 * Covers the tab screen and the customer tab: tab order, the job date and weekday, filling
 * customer fields from a job number, field validation, and the download of today's data. Each test
 * starts from an emptied app directory and a fresh static report, because the activities read and
 * write that shared report on pause and start. Download tests prepare credentials with StandIn or
 * answer requests with a local HttpServer, then poll with StandIn.waitFor for the outcome.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.galvevel.entity.DailyServiceReport;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTabTest {

	private ActivityController<DisplayCustomerInfoActivity> controller;
	private DisplayCustomerInfoActivity activity;

	@Before
	public void setUp() {
		// Static state survives between tests, so files and a report left by an earlier test are
		// removed first.
		CommanUtils.deleteDirectory(new File(MyAppLog.AppDir));
		MyAppLog.objDailyServiceReport = new DailyServiceReport();
	}

	private void start() {
		controller = Robolectric.buildActivity(DisplayCustomerInfoActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * Yields null while no alert dialog has been shown, so waitFor conditions can be checked
	 * before one appears.
	 */
	private static String alertTitle() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void tabScreenHasSixTabsInOrder() {
		Robolectric.buildActivity(ScrollTabActivity.class).setup();
		TabHost host = ScrollTabActivity.mTabHost;
		String[] labels = { "Customer", "Labor", "Travel", "Material", "Job", "Report" };
		Class<?>[] screens = { DisplayCustomerInfoActivity.class, DisplayLaborActivity.class,
				DisplayTravelActivity.class, DisplayMaterialActivity.class, DisplayJobDescriptionActivity.class,
				DisplayServiceReportActivity.class };
		// For each tab the test checks its tag, the text of its indicator's tabsText view and the
		// activity class its content intent opens.
		for (int i = 0; i < labels.length; i++) {
			host.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
			assertEquals(labels[i], spec.getTag());
			TextView label = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tabsText);
			assertEquals(labels[i], label.getText().toString());
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void showsTodayAndPickedDateWithWeekday() {
		start();
		Calendar today = Calendar.getInstance();
		// The date shows month-day-year without zero padding, and the weekday is the full name in
		// the default locale.
		assertEquals((today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "-"
				+ today.get(Calendar.YEAR), text(R.id.textViewDate));
		assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(today.getTime()),
				text(R.id.textWeekDay));

		activity.findViewById(R.id.btnChangeDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 2 is shown as 3 in the date text.
		picker.updateDate(2024, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("3-5-2024", text(R.id.textViewDate));
		assertEquals("Tuesday", text(R.id.textWeekDay));

		// Pausing stores the picked date in the report, and a freshly started screen reads it back
		// in the zero-padded form that convertDateToString gives.
		controller.pause();
		start();
		assertEquals("03-05-2024", text(R.id.textViewDate));
		assertEquals("Tuesday", text(R.id.textWeekDay));
		controller.pause();
		assertEquals("03-05-2024", CommanUtils.convertDateToString(MyAppLog.objDailyServiceReport.objJobDetails.jobDate));
	}

	@Test
	public void jobNumberFillsCustomerAndPauseKeepsFields() throws Exception {
		// Installs the job list named CommanUtils.jobName into cust_job_list before start, so
		// typing a job number can look up its customer.
		StandIn.install(CommanUtils.jobName, MyAppLog.cust_job_list);
		start();
		type(R.id.editTextJob, "J-1002");
		assertEquals("Green Valley Farms", text(R.id.editTextName));
		assertEquals("PO-7710", text(R.id.editTextCustPO));
		assertEquals("Route 9", text(R.id.editTextLocation));
		assertEquals("Bo Reyes", text(R.id.editTextorderBy));
		assertEquals("bo@greenvalley.example.com", text(R.id.editTextContactName));

		controller.pause();
		DailyServiceReport report = MyAppLog.objDailyServiceReport;
		assertEquals("J-1002", report.objJobDetails.jobNumber);
		assertEquals("Green Valley Farms", report.objCustomerDetails.customerName);
		assertEquals("PO-7710", report.objCustomerDetails.customerPO);
		assertEquals("Route 9", report.objCustomerDetails.customerLocation);
		assertEquals("Bo Reyes", report.objCustomerDetails.customerOrderedBy);
		assertEquals("bo@greenvalley.example.com", report.objCustomerDetails.custEmail);
		// The pattern removes a zero at the start or after a hyphen, so a stored 03-05 prefix
		// compares equal to the unpadded 3-5 on screen.
		assertEquals(text(R.id.textViewDate), CommanUtils.convertDateToString(report.objJobDetails.jobDate)
				.replaceAll("(^|-)0", "$1"));
	}

	@Test
	public void unknownEmptyJobAndBadEmailAreFlagged() throws Exception {
		StandIn.install(CommanUtils.jobName, MyAppLog.cust_job_list);
		start();
		// Typing a known job and then an unknown one checks that the unknown number clears what
		// the known one filled in.
		type(R.id.editTextJob, "J-1001");
		type(R.id.editTextJob, "J-9999");
		assertEquals("", text(R.id.editTextName));
		assertEquals("", text(R.id.editTextContactName));
		type(R.id.editTextJob, "");
		assertEquals("Enter Job#", String.valueOf(((EditText) activity.findViewById(R.id.editTextJob)).getError()));

		type(R.id.editTextContactName, "not-an-address@");
		assertNotNull(((EditText) activity.findViewById(R.id.editTextContactName)).getError());
		type(R.id.editTextContactName, "ann@example.com");
		assertNull(((EditText) activity.findViewById(R.id.editTextContactName)).getError());
		// This address has no dot after the @. Pausing then stores an empty custEmail rather than
		// the typed text.
		type(R.id.editTextContactName, "ann@harbor");
		controller.pause();
		assertEquals("", MyAppLog.objDailyServiceReport.objCustomerDetails.custEmail);
	}

	@Test
	public void downloadFetchesTodaysData() throws Exception {
		StandIn.configure(RuntimeEnvironment.getApplication());
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, StandIn.PASSWORD);
		start();
		activity.findViewById(R.id.btnDownload).performClick();
		// The download finishes asynchronously, so the test polls until the success toast appears.
		StandIn.waitFor(() -> "Sync completed".equals(ShadowToast.getTextOfLatestToast()));

		// A successful sync leaves four list files across three directories, and the downloaded
		// job list then drives the lookup of another job.
		assertTrue(new File(MyAppLog.cust_job_list, CommanUtils.jobName).exists());
		assertTrue(new File(MyAppLog.class_option_list, CommanUtils.ClassFileName).exists());
		assertTrue(new File(MyAppLog.class_option_list, CommanUtils.laborFileName).exists());
		assertTrue(new File(MyAppLog.material_list, CommanUtils.materialFileName).exists());
		type(R.id.editTextJob, "J-1003");
		assertEquals("Ridge Water Works", text(R.id.editTextName));
	}

	@Test
	public void downloadAlertsOnWrongPasswordAndUnreachableServer() throws Exception {
		StandIn.configure(RuntimeEnvironment.getApplication());
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, "wrong");
		start();
		activity.findViewById(R.id.btnDownload).performClick();
		StandIn.waitFor(() -> activity.getString(R.string.Auth_fail).equals(alertTitle()));
		// A failed authentication must stop before any list file is written.
		assertTrue(!new File(MyAppLog.cust_job_list, CommanUtils.jobName).exists());

		// With the SOAP address pointed at a local endpoint that refuses the connection, the next
		// download fails with a different alert title.
		MyAppLog.SOAP_ADDRESS = "http://localhost:1/failsafe/Handler.ashx";
		activity.findViewById(R.id.btnDownload).performClick();
		StandIn.waitFor(() -> activity.getString(R.string.Server_not_accessible).equals(alertTitle()));
	}

	@Test
	public void downloadEndsOnAnAnswerThatIsNoUrl() throws Exception {
		// Port 0 lets the system choose a free port. Every request gets the same body with a
		// getZipUrlResult of -3. ServerOparations.call returns that element's text for getZipUrl,
		// which is not a URL, so the sync must end with the failure toast.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = "<getZipUrlResult>-3</getZipUrlResult>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		MyAppLog.SOAP_ADDRESS = "http://localhost:" + server.getAddress().getPort() + "/failsafe/Handler.ashx";
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, StandIn.PASSWORD);
		start();
		activity.findViewById(R.id.btnDownload).performClick();
		// The progress dialog is taken right after the click, while it is still the latest dialog.
		// The test waits for it to close before checking the toast.
		final Dialog progress = ShadowDialog.getLatestDialog();
		StandIn.waitFor(() -> !progress.isShowing());
		server.stop(0);
		assertEquals("Unable to sync", ShadowToast.getTextOfLatestToast());
	}
}
