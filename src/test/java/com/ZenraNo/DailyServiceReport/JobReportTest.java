/*
 * Tests the signature screen, the job tab, the report page and the page's submit and clear
 * buttons, with native graphics so drawn pixels can be read back. The sign helper drives Capture
 * as a user would: three touch events draw one stroke, and Save writes the PNG. The helper then
 * returns the result intent, which callers either read or hand back to the job tab. Each test
 * starts from an emptied app directory and a fresh static report, kept in the report field so
 * tests can fill it directly.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.EVLAZO.Services.failsafeSyncService;
import com.galvevel.entity.DailyServiceReport;
import com.galvevel.entity.LaborItem;
import com.galvevel.entity.MaterialItems;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobReportTest {

	private DailyServiceReport report;

	@Before
	public void setUp() {
		CommanUtils.deleteDirectory(new File(MyAppLog.AppDir));
		report = MyAppLog.objDailyServiceReport = new DailyServiceReport();
	}

	/** Draws a stroke on the signature screen and saves it; returns Capture's result. */
	private Intent sign(Intent request) {
		Capture capture = Robolectric.buildActivity(Capture.class, request).setup().get();
		// Capture adds its Signature view to linearLayout in onCreate, and the helper takes it as
		// the first child.
		View pad = ((LinearLayout) capture.findViewById(R.id.linearLayout)).getChildAt(0);
		// The stroke runs from (10,10) to (50,40) and on to (90,10). DOWN starts it, and MOVE and
		// UP each add a line.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 10, 0));
		capture.findViewById(R.id.getsign).performClick();
		// A successful save finishes Capture with RESULT_OK, while a failed one leaves it open
		// with no result.
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		return shadowOf(capture).getResultIntent();
	}

	private static String message(AlertDialog alert) {
		return String.valueOf(shadowOf(alert).getMessage());
	}

	@Test
	public void signatureScreenSavesStrokesAsPng() throws Exception {
		String path = sign(new Intent()).getStringExtra("result");
		File file = new File(path);
		assertEquals(new File(MyAppLog.signtureDirectory).getCanonicalPath(), file.getParentFile().getCanonicalPath());
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Bytes 1 to 3 of any PNG file spell PNG, following the first signature byte.
		assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// The point (30,25) is the midpoint of the first segment, so the 5-pixel black line covers
		// it. The point (80,60) lies below both segments and keeps the white fill.
		assertEquals(Color.BLACK, bitmap.getPixel(30, 25));
		assertEquals(Color.WHITE, bitmap.getPixel(80, 60));

		// Cancelling a second Capture returns RESULT_CANCELED and writes nothing, so the directory
		// still holds only the first PNG.
		Capture capture = Robolectric.buildActivity(Capture.class).setup().get();
		capture.findViewById(R.id.cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		assertEquals(1, new File(MyAppLog.signtureDirectory).list().length);
	}

	@Test
	public void jobTabKeepsDescriptionAndTakesSignatures() {
		ActivityController<DisplayJobDescriptionActivity> controller = Robolectric
				.buildActivity(DisplayJobDescriptionActivity.class).setup();
		DisplayJobDescriptionActivity job = controller.get();
		((EditText) job.findViewById(R.id.editTextJobDescrip)).setText("Replaced the pump seal.");
		// Pause copies the description into the report and resume copies it back, so a change made
		// to the report in between shows up in the field.
		controller.pause();
		assertEquals("Replaced the pump seal.", report.objJobDetails.jobDescription);
		report.objJobDetails.jobDescription = "Checked the valves.";
		controller.resume();
		assertEquals("Checked the valves.",
				((EditText) job.findViewById(R.id.editTextJobDescrip)).getText().toString());

		int[] images = { R.id.imgCustomerSign, R.id.imgControllerSign };
		// Each signature image starts Capture for a result. The test signs with the very intent
		// that was sent and feeds Capture's real result back, after which the image must show a
		// bitmap.
		for (int image : images) {
			job.findViewById(image).performClick();
			org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(job)
					.getNextStartedActivityForResult();
			assertEquals(Capture.class.getName(), request.intent.getComponent().getClassName());
			shadowOf(job).receiveResult(request.intent, Activity.RESULT_OK, sign(request.intent));
			assertTrue(((ImageView) job.findViewById(image)).getDrawable() instanceof BitmapDrawable);
		}
		assertTrue(new File(report.filePathCustomerSign).exists());
		assertTrue(new File(report.filePathControllersSign).exists());
		assertTrue(!report.filePathCustomerSign.equals(report.filePathControllersSign));
	}

	@Test
	public void reportShowsEveryPartAndTheTotals() {
		report.objCustomerDetails.customerName = "Harbor Pumping Co.";
		report.objCustomerDetails.customerLocation = "Dock 4";
		report.objCustomerDetails.customerPO = "PO-5521";
		report.objCustomerDetails.customerOrderedBy = "Ann Lee";
		report.objJobDetails.jobNumber = "J-1001";
		report.objJobDetails.jobDate = CommanUtils.convertStringToDate("03-05-2024");
		report.objJobDetails.jobDescription = "Replaced the pump seal.";
		LaborItem labor = new LaborItem();
		labor.laborName = "Tom Hale";
		labor.laborClassification = "Helper";
		labor.laborHour = 4;
		labor.laborRate = 25.5;
		// The totals are set directly and match their products: 4 × 25.5 = 102, 120 × 0.5 = 60,
		// 70.5 is twice 35.25, and 4 × 12.5 = 50.
		labor.laborTotal = 102;
		report.objLaborDetails.laborArrayList.add(labor);
		report.objTravelDetails.travelMiles = 120.0;
		report.objTravelDetails.travelMilesRate = 0.5;
		report.objTravelDetails.travelMileageTotal = 60.0;
		report.objTravelDetails.travelRentalInfo = "Truck";
		report.objTravelDetails.travelRentalRate = 35.25;
		report.objTravelDetails.travelRentalTotal = 70.5;
		MaterialItems material = new MaterialItems();
		material.materialSold = "Hose";
		material.materialQty = 4.0;
		material.materialUnit = 12.5;
		material.materialAmount = 50.0;
		report.objMaterialDetails.materialItemList.add(material);
		report.filePathCustomerSign = sign(new Intent()).getStringExtra("result");

		DisplayServiceReportActivity screen = Robolectric.buildActivity(DisplayServiceReportActivity.class).setup().get();
		String html = shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		// 282.50 is the sum of the four totals: 102 + 60 + 70.5 + 50. Only the customer signature
		// is set, so its label is followed by an img tag and the other signature label by a dash.
		String[] parts = { "Harbor Pumping Co.", "Dock 4", "PO-5521", "Ann Lee", "J-1001", "03-05-2024", "Tuesday",
				"Tom Hale", "Helper", "25.50", "102.00", "120.00", "60.00", "Truck", "35.25", "70.50", "Hose",
				"12.50", "50.00", "282.50", "Replaced the pump seal.", "<b>CUSTOMER: </b><img",
				"<b>NORTHWIND SYSTEMS: </b>-" };
		for (String part : parts) {
			assertTrue(part, html.contains(part));
		}
		// The image is embedded as a data URI whose payload equals CreateBase64String of the same
		// file, and the report keeps that string in customerSignature.
		assertTrue(html.contains("data:image/png;base64," + CommanUtils.CreateBase64String(report.filePathCustomerSign)));
		assertNotNull(report.customerSignature.imageBas64String);
	}

	@Test
	public void submitNeedsJobAndCustomerThenSavesReportAndStartsUpload() throws Exception {
		// Validation checks the job number before the customer name, and each failure shows its
		// own alert message.
		report.objJobDetails.jobNumber = "";
		report.objCustomerDetails.customerName = "Harbor";
		final DisplayServiceReportActivity screen = Robolectric.buildActivity(DisplayServiceReportActivity.class)
				.setup().get();
		screen.findViewById(R.id.BtnSubmitReport).performClick();
		assertEquals("Job# is mandatory", message(ShadowAlertDialog.getLatestAlertDialog()));
		report.objJobDetails.jobNumber = "J-1001";
		report.objCustomerDetails.customerName = "";
		screen.findViewById(R.id.BtnSubmitReport).performClick();
		assertEquals("Customer name is mandatory", message(ShadowAlertDialog.getLatestAlertDialog()));

		// A slash in the customer name becomes an underscore in the saved file name. The name then
		// continues with eight digits, a second number and .json.
		report.objCustomerDetails.customerName = "Harbor/North";
		screen.findViewById(R.id.BtnSubmitReport).performClick();
		// Confirming the submit saves the report as JSON under reports_for_upload and starts
		// failsafeSyncService. After the asynchronous upload, an upload_success alert is shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> screen.getString(R.string.upload_success)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

		File[] saved = new File(MyAppLog.reports_for_upload).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Harbor_North_\\d{8}_\\d+\\.json"));
		DailyServiceReport json = new Gson().fromJson(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"),
				DailyServiceReport.class);
		assertEquals("J-1001", json.objJobDetails.jobNumber);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(failsafeSyncService.class.getName(), service.getComponent().getClassName());

		// The negative button of that alert resets the shared report and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(MyAppLog.objDailyServiceReport.objJobDetails.jobNumber);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void clearAllDataEmptiesTheReport() {
		report.objJobDetails.jobNumber = "J-1001";
		DisplayServiceReportActivity screen = Robolectric.buildActivity(DisplayServiceReportActivity.class).setup()
				.get();
		screen.findViewById(R.id.BtnClearData).performClick();
		// Once the clear is confirmed, the report is reset and the tab screen is started again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(MyAppLog.objDailyServiceReport.objJobDetails.jobNumber);
		assertEquals(ScrollTabActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
