/*
 * Shows the daily service report being built in the shared MyAppLog.objDailyServiceReport as an
 * HTML page in a WebView, and lets the user submit or clear it. inItValues copies the shared
 * report into activity fields and turns the signature files into base64. createServiceHtml then
 * loads the page that getHtmlString assembles from those fields; both steps run in onCreate and
 * again in onResume, so edits made on other tabs show up. Submitting serializes the shared report
 * to JSON with Gson on a background task, writes it under MyAppLog.reports_for_upload and may
 * start failsafeSyncService; onPostExecute maps the result string to a dialog. A successful submit
 * or a clear replaces the shared report with a new DailyServiceReport and restarts
 * ScrollTabActivity.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.EVLAZO.Services.failsafeSyncService;
import com.galvevel.entity.DailyServiceReport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class DisplayServiceReportActivity extends Activity {
	/**
	 * Base64 of the controller signature image, set by inItValues only when a signature path
	 * exists; getControllersImage shows "-" while it is null.
	 */
	private String failSafeControllersSign;
	/**
	 * Base64 of the customer signature image, set the same way and read by getCustomerImage.
	 */
	private String failSafeCustomerSign;
	/**
	 * The job's calendar date joined with the time of day at which inItValues ran; it is written
	 * back into the shared report only when the user confirms submission.
	 */
	private Date jobDateReport;
	/**
	 * Advanced by MyWebChromeClient through setValue and hidden once loading reaches 100.
	 */
	private ProgressBar progress;
	/**
	 * Date and time stamp joined by "_", rebuilt on each getReportName call.
	 */
	private String uniqueId;
	private String Reportname;
	/**
	 * Outcome of the latest background submit, assigned in doInBackground.
	 */
	public ValidateUserResult result;

	private String TAG = "DisplayServiceReportActivity: ";
	private String strDay = "";
	private String strDate;
	private String strJobNumber = "";
	private String strReportHeadName = "DAILY SERVICE REPORT";
	private String strCustomerName = "";
	private String strCustomerLocation = "";
	private String strCustomerPO = "";
	private String strOrderBy = "";
	private Double travelMiles = 0.00;
	private Double travelRate = 0.00;
	private Double travelMileageTotal = 0.00;
	private Double travelRental = 0.00;
	private Double travelRentalRate = 0.00;
	private Double travelRentalTotal = 0.00;
	private String strJobDescription = "";
	private String strLogoPart;
	/**
	 * Static, so one value is shared by every instance of this activity; getHtmlString overwrites
	 * it on each build.
	 */
	private static String StringCustomerImage = null;
	private String StringControllersImage; 
	/**
	 * Formatted material total set by getMaterialItem and parsed back by getGrandTotal; it stays
	 * null until getMaterialItem finishes its loop.
	 */
	private String strMateriVAmount;
	/**
	 * Formatted labor total set by getLaborItem and parsed back by getGrandTotal; it stays null
	 * until getLaborItem finishes its loop.
	 */
	private String strlaborVTotal;
	/**
	 * Gives the anonymous listeners an activity Context for AlertDialog.Builder, because inside
	 * them "this" refers to the listener.
	 */
	private Context context = this;
	private String travelRentalInfo = "";
	/**
	 * Loads the fields and renders the page first, then wires the submit and clear buttons. The
	 * submit and clear handlers both act on the shared report, not on the copied fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_report);
		inItValues();
		createServiceHtml();

		Button btnSubmitReport = (Button) findViewById(R.id.BtnSubmitReport);
		btnSubmitReport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Submission is offered only when both the job number and the customer name are
				// non-empty. If either is null, length() throws and the empty catch swallows it,
				// so the click has no visible effect.
				try {
					if (MyAppLog.objDailyServiceReport.objJobDetails.jobNumber
							.length() > 0
							&& MyAppLog.objDailyServiceReport.objCustomerDetails.customerName
									.length() > 0) {	

						AlertDialog.Builder alert = new AlertDialog.Builder(
								context);
						alert.setTitle("Submit Report");
						alert.setMessage("Do you want to submit report ?");

						alert.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										try {
											// Writes the stamped date into the shared report
											// before the task serializes it, so the JSON carries
											// the time as well as the day.
											MyAppLog.objDailyServiceReport.objJobDetails.jobDate = jobDateReport;
										} catch (Exception ex) {
											MyAppLog.log
													.error(TAG
															+ "Submit Report Dialog",
															ex);
									}
										// Runs the file write and the service start off the UI
										// thread.
										new BackgroundSumbitTask().execute();

									}
								});
						alert.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}

								});
						alert.show();
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								context);
						alert.setTitle("Add Record");
						// The job number is checked first, so when both fields are empty the
						// message names only the job number.
						if (MyAppLog.objDailyServiceReport.objJobDetails.jobNumber
								.length() <= 0)
							alert.setMessage("Job# is mandatory");
						else if (MyAppLog.objDailyServiceReport.objCustomerDetails.customerName
								.length() <= 0)
							alert.setMessage("Customer name is mandatory");
						alert.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Casts the parent to a TabActivity, so this screen must
										// be hosted inside one; tab 0 is where the missing fields
										// are entered.
										TabActivity tabs = (TabActivity) DisplayServiceReportActivity.this
												.getParent();
										tabs.getTabHost().setCurrentTab(0);	}
								});
						alert.show();
					}
				} catch (Exception e) {
				}
			}
		});

		Button btnCancel = (Button) findViewById(R.id.BtnClearData);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("Clear All Data");
					alert.setMessage("Do you want to clear all entered data?");

					alert.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
									// Replacing the shared object discards every entered value,
									// because all tabs read from this one instance.
									MyAppLog.objDailyServiceReport = new DailyServiceReport();
									DisplayServiceReportActivity.this.finish();
									// Finishing this screen and starting ScrollTabActivity again
									// rebuilds the tabs on the empty report.
									Intent intnt = new Intent(getApplicationContext(), ScrollTabActivity.class);
									startActivity(intnt);

								}
							});
					alert.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}

							});
					alert.show();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Builds the report file's base name from the customer name and the current date and time.
	 * Path separators in the customer name become "_", so a name such as "A/B" on a "/" system
	 * gives "A_B_" followed by the stamp, and the file stays inside the upload folder. If the
	 * customer name is null, the exception is logged and an empty string is returned.
	 */
	protected String getReportName() {
		String reportname = "";
		try {
			uniqueId =CommanUtils.getTodaysDate()+ "_"+ CommanUtils.getCurrentTime();
		    reportname =MyAppLog.objDailyServiceReport.objCustomerDetails.customerName.replace(File.separatorChar, '_')+ "_"+uniqueId;
		    
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "getReportName()", ex);
		}
		return reportname;
	}

	/**
	 * Copies the shared report into display fields. The travel values replace their 0.00 defaults
	 * only when they are non-null, so a missing value prints as a formatted zero. The string
	 * fields are copied as they are and may be null. One outer catch wraps everything, so an
	 * exception stops every assignment after it.
	 */
	private void inItValues() {
		try {
			Date date = MyAppLog.objDailyServiceReport.objJobDetails.jobDate;
			strDate = CommanUtils.convertDateToString(date);
			strDay = CommanUtils.getWeekDayFromDate(strDate);
			
			// Joins the date string with the current time, then parses the result back into a
			// Date. jobDateReport therefore keeps the job's day but takes the present time of day.
			String tempDate = strDate+" "+CommanUtils.getCurrentTimeInformat();
			jobDateReport = CommanUtils.convertStringToDateForReport(tempDate);
			
			strJobNumber = MyAppLog.objDailyServiceReport.objJobDetails.jobNumber;
			strReportHeadName = "DAILY SERVICE REPORT";
			strCustomerName = MyAppLog.objDailyServiceReport.objCustomerDetails.customerName;
			strCustomerLocation = MyAppLog.objDailyServiceReport.objCustomerDetails.customerLocation;
			strCustomerPO = MyAppLog.objDailyServiceReport.objCustomerDetails.customerPO;
			strOrderBy = MyAppLog.objDailyServiceReport.objCustomerDetails.customerOrderedBy;

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMiles != null)
				travelMiles = MyAppLog.objDailyServiceReport.objTravelDetails.travelMiles;
			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMilesRate != null)
				travelRate = MyAppLog.objDailyServiceReport.objTravelDetails.travelMilesRate;
			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageTotal != null)
				travelMileageTotal = MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageTotal;

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRental != null)
				travelRental = MyAppLog.objDailyServiceReport.objTravelDetails.travelRental;

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalInfo != null)
				travelRentalInfo = MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalInfo;

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalRate != null)
				travelRentalRate = MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalRate;

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalTotal != null)
				travelRentalTotal = MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalTotal;

			if (MyAppLog.objDailyServiceReport.objJobDetails.jobDescription != null)
				strJobDescription = MyAppLog.objDailyServiceReport.objJobDetails.jobDescription;
			
			String controllerSignPath = MyAppLog.objDailyServiceReport.filePathControllersSign;
			if (controllerSignPath!=null) {
				// The base64 text is also stored in the shared report's signature object together
				// with the file name, so the signature goes into the submitted JSON.
				failSafeControllersSign = CommanUtils.CreateBase64String(controllerSignPath); 
				try {
					File file= new File(controllerSignPath);
					MyAppLog.objDailyServiceReport.controllerSignature.fileName =file.getName();
					MyAppLog.objDailyServiceReport.controllerSignature.imageBas64String=failSafeControllersSign;
				} catch (Exception ex) {
					MyAppLog.log.error(TAG + "Set Customer sign",ex);
				}
			}
			
			String customerSignPath = MyAppLog.objDailyServiceReport.filePathCustomerSign;
			if (customerSignPath!=null) {
				// Same conversion for the customer signature; the inner catch keeps a failure here
				// from being reported as a failure of the whole method.
				failSafeCustomerSign = CommanUtils.CreateBase64String(customerSignPath);
				try {
					File file= new File(customerSignPath);
					MyAppLog.objDailyServiceReport.customerSignature.fileName =file.getName();
					MyAppLog.objDailyServiceReport.customerSignature.imageBas64String=failSafeCustomerSign;
				} catch (Exception ex) {
					MyAppLog.log.error(TAG + "Set Customer sign",ex);
				}
			}
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "inItValues()", ex);
		}
	}
	
	/**
	 * Builds the report HTML and loads it into the WebView with caching off, so every rebuild
	 * shows current data. The progress bar is driven by MyWebChromeClient.
	 */
	private void createServiceHtml() {
		try {

			String ReportHtmlString = getHtmlString();
			WebView myBrowser = (WebView) findViewById(R.id.webView1);
			myBrowser.setBackgroundColor(Color.TRANSPARENT);

			// Clearing the cache together with LOAD_NO_CACHE makes every rebuild from onResume
			// show the current data rather than an earlier page.
			myBrowser.clearCache(true);
			myBrowser.getSettings().setAllowFileAccess(true);
			myBrowser.getSettings().setJavaScriptEnabled(true);
			myBrowser.getSettings().setUseWideViewPort(false);
			myBrowser.getSettings().setBuiltInZoomControls(true);
			myBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			myBrowser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			myBrowser.getSettings().setSupportZoom(true);
			WebViewClient webViewClient = new WebViewClient();
			myBrowser.setWebViewClient(webViewClient);
			myBrowser.setWebChromeClient(new MyWebChromeClient());
			progress = (ProgressBar) findViewById(R.id.progressBar);
			progress.setMax(100);

			// Every image on the page is an inline base64 data URI, so nothing on the page needs
			// the base URL to resolve.
			myBrowser.loadDataWithBaseURL("fake-url", ReportHtmlString,
					"text/html", "UTF-8", null);

		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "AddMaterialItemInList()", ex);
		}
	}

	/**
	 * Builds the whole page as one string: a customer table, a header with the logo, day, date and
	 * job number, and then the main container. The container holds the labor grid, travel rows,
	 * material grid, grand total, job description and two signature rows. getLaborItem and
	 * getMaterialItem run before the final concatenation, so the totals that getGrandTotal parses
	 * are already set when it is called inside that expression.
	 */
	private String getHtmlString() {
		String htmlCustomer = "<Table style=\"width: 100%\" class=\"mytd\">"
				+ " <tr>" + "<td width=\"50%\">"
				+ "<table style=\"width: 100%\">" + "<tr>"
				+ "<th width=\"35%\" align=\"right\">" + "CUSTOMER:" + "</th>"
				+ "<td width=\"65%\" align=\"left\">" + encodeHtml(strCustomerName)
				+ "</td>" + "</tr>"
				+ "<tr><th width=\"35%\" align=\"right\">"
				+ "LOCATION:"
				+ "</th><td width=\"65%\" align=\"left\">"
				+ encodeHtml(strCustomerLocation)
				+ "</td>"
				+ "</tr>"
				+ "</table>"
				+ "</td>"
				+ ""
				+ "<td width=\"50%\">"
				+ "<table style=\"width: 100%\">"
				+ "<tr>"
				+ "<th width=\"60%\" align=\"right\">"
				+ "CUSTOMER P.O.#:"
				+ "</th><td width=\"40%\" align=\"left\">"
				+ encodeHtml(strCustomerPO)
				+ "</td>"
				+ "</tr>"
				+ "<tr><th  width=\"60%\" align=\"right\">"
				+ "ORDERED BY:"
				+ "</th><td  width=\"40%\" align=\"left\">"
				+ encodeHtml(strOrderBy)
				+ "</td>"
				+ "</tr>"
				+ "</table>"
				+ "</td><tr></Table>";

		// Besides returning the rows, these two calls set strlaborVTotal and strMateriVAmount as
		// side effects.
		String strLaborItem = getLaborItem();
		String strMaterialTableItem = getMaterialItem();
		// Each signature fragment is a complete row; the customer one first closes the row that
		// holds the job description cell.
		StringCustomerImage = getCustomerImage();
		StringControllersImage = getControllersImage();

		// The asset text is placed as it is after the "data:image/png;base64," prefix.
		String baseImageString = getImageFromAsset();

		strLogoPart = "<Table style=\"width: 100%\">"
				+ "<tr>"
				+ "<td width=\"40%\">"
				+ "<table style=\"width: 100%\">"
				+ "<tr><td align=\"left\"><img alt=\"\" src=\t\t"
				+ "\"data:image/png;base64,"
				+ baseImageString
				+ "\" width=\"190px\" height=\"64px\"/></td></tr>"
				+ "\t\t<tr><td align=\"left\">P.O.Box 100 Sampletown, ST 00000</br> Tel:(555) 010-0100</br> FAX:(555) 010-0101</br> <a>www.northwind.example</a></br><a>sales@northwind.example</a></td></tr>"
				+ "		</table>"
				+ "		</td>"
				+ "		<td align=\"right\" width=\"60%\"><h2> "
				+ strReportHeadName
				+ "</h2>"
				+ "		<table class=\"mytd\" width=\"100%\" border=\"0\">"
				+ "		<tr><td align=\"right\"><b>DAY: </b></td><td>"
				+ strDay
				+ "</td></tr>"
				+ "		<tr><td align=\"right\"><b>DATE: </b></td><td>"
				+ strDate
				+ "</td></tr>"
				+ "		<tr><td align=\"right\"><b>JOB#: </b></td><td>"
				+ encodeHtml(strJobNumber)
				+ "</td></tr>"
				+ "		</table>"
				+ "		</td>" + "		</tr>" + "		</Table>";

		// Free text entered by the user passes through encodeHtml, while numbers are formatted
		// with CommanUtils.df.
		String htmlString = "<HTML><head><style>"
				+ "#container {max-width: 100%;min-width: 520px;} "
				+ "</style>"
				+ "<style type=\"text/css\">"
				+ "table.gridtable {"
				+ "			font-family: verdana,arial,sans-serif;"
				+ "		font-size:15px;"
				+ "		color:#333333;"
				+ "		border-width: 1px;"
				+ "		border-color: #666666;"
				+ "		border-collapse: collapse;"
				+ "		}"
				+ "\t\ttable.gridtable th {"
				+ "			border-width: 1px;"
				+ "		padding: 5px;"
				+ "		border-style: solid;"
				+ "		border-color: #666666;"
				+ "		background-color: #dedede;"
				+ "		}"
				+ "\t\ttable.gridtable td {"
				+ "			border-width: 1px;"
				+ "		padding: 5px;"
				+ "		border-style: solid;"
				+ "		border-color: #666666;"
				+ "		background-color: #ffffff;"
				+ "		}"
				+ "\t\ttable.mytd {font-family: verdana,arial,sans-serif;font-size:15px;color:#333333;border-width: 0px;"
				+ "		}"
				+ "\t\ttable.mytd td {"
				+ "			border-width: 0px;"
				+ "		}"
				+ "\t\ttable.mytd th {"
				+ "			border-width: 0px;"
				+ "		}"
				+ "		</style>" + "		</head>"
				+ "		<Body>"
				+ "		<html> <div id=\"container\"><Table width=\"100%\">"
				+ "<tr><td colspan=\"2\">"
				+ strLogoPart
				+ " </td></tr>"
				+ "<tr><td colspan=\"2\">"
				+ htmlCustomer
				+ " </td></tr>"
				+ "<tr>"
				+ "		<td colspan=\"2\">"
				+ "		<Table class=\"gridtable\" width=\"100%\">"
				+ "		<tr>"
				+ "		<th align=\"left\">NAME</th>"
				+ "		<th align=\"left\">CLASSIFICATION</th>"
				+ "		<th align=\"right\">HOURS</th>"
				+ "		<th align=\"right\">RATE</th>"
				+ "		<th align=\"right\" >TOTAL ($)</th>"
				+ "		</tr>"
				+ strLaborItem
				+ "		<tr>"
				+ "		<td colspan=\"4\" align=\"right\"><b>LABOR TOTAL ($)</b></td>"
				+ "		<td align=\"right\">"
				+ strlaborVTotal
				+ "</td>"
				+ "		</tr>"
				+ "<tr> <td align=\"right\"colspan=\"4\"><table class=\"mytd\" width=\"100%\"><tr><td align=\"left\"><b>MILES: </b>"
				+ CommanUtils.df.format(travelMiles)
				+ "</td><td align=\"left\"><b>RATE: </b>"
				+ CommanUtils.df.format(travelRate)
				+ "</td><td align=\"right\"><b>MILEAGE TOTAL ($)</b></td></tr></table></td><td align=\"right\">"
				+ CommanUtils.df.format(travelMileageTotal)
				+ "</td></tr>"
				+ "<tr>"
				+ "		<td align=\"left\" colspan=\"2\"><b>RENTAL: </b>"
				+ encodeHtml(travelRentalInfo)
				+ "</td>"
				+ "<td align=\"right\"colspan=\"2\"><table table class=\"mytd\" width=\"100%\">"
				+ "		<tr>"
				+ "		<td align=\"left\"><b>RATE: </b>"
				+ CommanUtils.df.format(travelRentalRate)
				+ "</td>"
				+ "		<td align=\"right\"><b>RENTAL TOTAL ($)</b></td>"
				+ "		</tr>"
				+ "		</table>"
				+ "		</td>"
				+ "		<td align=\"right\">"
				+ CommanUtils.df.format(travelRentalTotal)
				+ "</td>"
				+ "		</tr>"
				+ "		</Table>"
				+ "		<td>"
				+ "		</tr>"
				+ // Material items
				"		<tr>"
				+ "		</tr>"
				+ "		<tr>"
				+ "		<td colspan=\"2\">"
				+ "		<Table  class=\"gridtable\" width=\"100%\">"
				+ "		<tr>"
				+ "		<th align=\"right\">QTY</th>"
				+ "		<th align=\"left\">MATERIAL SOLD</th>"
				+ "		<th align=\"right\">UNIT ($)</th>"
				+ "		<th align=\"right\">AMOUNT ($)</th>"
				+ "		</tr>"
				+ strMaterialTableItem
				+ "		<tr>"
				+ "		<td colspan=\"3\" align=\"right\"><b>MATERIAL TOTAL ($)</b></td>"
				+ "		<td align=\"right\">"
				+ strMateriVAmount
				+ "</td>"
				+ "		</tr>"
				+ "		</Table>"
				+ "		<td>"
				+ "		</tr>"
				+ "		<tr>"
				+ "		<th style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" align=\"right\">TOTAL ($)</th>"
				+ "		<td style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" align=\"right\">"
				+ getGrandTotal()
				+ "</td>"
				+ "		</tr>"
				+ "		<tr>"
				+ "		<td style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" colspan=\"2\" align=\"left\"><b> JOB DESCRIPTION:   </b>"
				+ encodeHtml(strJobDescription)
				+ " </td>"
				+ StringCustomerImage
				+ StringControllersImage
				+ "		</Table></div>" + "		</html>" + "		</Body>"
				+ "		</HTML>";
		return htmlString;
	}

	/**
	 * Escapes HTML special characters with TextUtils.htmlEncode, so "A&B <x>" becomes "A&amp;B
	 * &lt;x&gt;". Null stays null, and Java string concatenation then writes the text "null".
	 */
	private static String encodeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Reads the whole logo asset into a buffer sized by available() and returns it as text. On
	 * IOException it returns an empty string, which gives an image tag with no data.
	 */
	private String getImageFromAsset() {
		String textImage = "";
		AssetManager assets = context.getAssets();
		try {
			InputStream input = assets.open("failsafelogo.txt");
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			textImage = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return textImage;
	}

	/**
	 * Returns a table row with the customer signature as a 100x76 inline PNG, or "-" when no
	 * signature was loaded.
	 */
	private String getCustomerImage() {
		String custImagetag;
		if (failSafeCustomerSign != null) {
			custImagetag = "</tr><tr><td style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" colspan=\"2\" align=\"left\"><b>CUSTOMER: </b><img alt=\"\" src=\"data:image/png;base64,"
					+ failSafeCustomerSign
					+ "\" width=\"100\" height=\"76\" align=\"Center\"/></td> </tr>";
		} else
			custImagetag = "</tr><tr><td style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" colspan=\"2\" align=\"left\"><b>CUSTOMER: </b>-</td> </tr>";
		return custImagetag;
	}

	/**
	 * Returns the row for the controller's signature, built the same way as the customer row but
	 * without a leading row close.
	 */
	private String getControllersImage() {
		String controllersImagetag;
		if (failSafeControllersSign != null) {
			
			
			controllersImagetag = "<tr><td style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" colspan=\"2\" align=\"left\"><b>NORTHWIND SYSTEMS: </b>"
					+ "<img alt=\"\" src=\"data:image/png;base64,"
					+ failSafeControllersSign
					+ "\" width=\"100\" height=\"76\" align=\"Center\"/></td></tr>";
			
		} else
			controllersImagetag = "<tr><td style=\"font-family: verdana,arial,sans-serif; font-size:16px; color:#333333; border-width: 0px;\" colspan=\"2\" align=\"left\"><b>NORTHWIND SYSTEMS: </b>-</td></tr>";
		return controllersImagetag;
	}

	/**
	 * Builds one grid row per labor entry: hours as an integer, and rate and total through df. The
	 * running sum adds each entry's stored laborTotal; hours are not multiplied by rate here. For
	 * example, stored totals of 120.0 and 80.5 give a labor total of 200.5 before formatting. If
	 * an entry throws, the rows built so far are returned and strlaborVTotal keeps its earlier
	 * value.
	 */
	private String getLaborItem() {
		String strLaborTableItem = null;
		String strLaborName = "";
		String strLaborClassification = "";
		int laborHours = 0;
		Double laborRate = 0.00;
		Double laborHTotal = 0.00;
		double laborVTotal = 0.00;
		StringBuilder laborItemSB = new StringBuilder();
		try {
			int size = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
					.size();
			for (int i = 0; i < size; i++) {
				strLaborName = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
						.get(i).laborName;
				strLaborClassification = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
						.get(i).laborClassification;
				laborHours = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
						.get(i).laborHour;
				laborRate = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
						.get(i).laborRate;
				laborHTotal = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
						.get(i).laborTotal;
				laborVTotal = laborVTotal + laborHTotal;

				strLaborTableItem = "<tr>" + "<td align=\"left\"> "
						+ encodeHtml(strLaborName) + "</td>" + "<td align=\"left\"> "
						+ encodeHtml(strLaborClassification) + "</td>"
						+ "<td align=\"right\"> " + laborHours + "</td>"
						+ "<td align=\"right\"> " + CommanUtils.df.format(laborRate)
						+ "</td>" + "<td align=\"right\"> "
						+ CommanUtils.df.format(laborHTotal) + "</td>"
						+ "</tr>";
				laborItemSB.append(strLaborTableItem);
			}
			// Set only after the loop finishes, so an empty list gives a formatted zero.
			strlaborVTotal = CommanUtils.df.format(laborVTotal);
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "getLaborItem()", ex);
		}
		return laborItemSB.toString();
	}

	/**
	 * Builds one row per material entry: quantity, description, unit price and amount. The
	 * material total sums the stored materialAmount values, so a row with quantity 2, unit 5 and
	 * amount 10 adds 10 whatever the product of quantity and unit is. A failure keeps the rows
	 * built so far and leaves strMateriVAmount unchanged.
	 */
	private String getMaterialItem() {
		String strMaterilaTableItem = null;
		Double materialQty = 0.00;
		String materialSold = "";
		Double materialAmount = 0.00;
		Double materialPrice = 0.00;
		Double materialVamount = 0.00;
		StringBuilder materialItemSB = new StringBuilder();
		try {
			int size = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
					.size();
			for (int i = 0; i < size; i++) {
				materialQty = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialQty;
				materialSold = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialSold;
				materialPrice = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialUnit;
				materialAmount = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialAmount;

				strMaterilaTableItem = "<tr>" + "<td align=\"right\"> "
						+ CommanUtils.df.format(materialQty) + "</td>" + "<td align=\"left\"> "
						+ encodeHtml(materialSold) + "</td>" + "<td align=\"right\">"
						+ CommanUtils.df.format(materialPrice) + "</td>" + "<td align=\"right\">"
						+ CommanUtils.df.format(materialAmount) + "</td>" + "</tr>";
				materialItemSB.append(strMaterilaTableItem);
				// Adds after the row is appended, so a null amount in an entry stops the loop with
				// that row already shown.
				materialVamount = materialVamount + materialAmount;
			}
			strMateriVAmount = CommanUtils.df.format(materialVamount);
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "getMaterialItem()", ex);
		}
		return materialItemSB.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		inItValues();
		createServiceHtml();
	}

	/**
	 * Creates the upload folder if it is missing; the result of mkdirs is only logged. The path
	 * joins reports_for_upload and the name directly, so that folder string must end with a
	 * separator. Returns true only after the write and close succeed. An IOException returns
	 * false, and other exceptions propagate to doInBackground.
	 */
	public Boolean submitReportLocally(String json) {
		Boolean ioOk = false;
		try {
			File f1 = new File(MyAppLog.reports_for_upload);
			
			if (!f1.exists()) {
				if (f1.mkdirs()) {
					MyAppLog.log.info("Create Folder");
				} else {
					MyAppLog.log.info("Fail to create folder");
				}
			}
			
		    Reportname=getReportName();		
			String FilePath =MyAppLog.reports_for_upload +Reportname+".json";
			FileWriter file = new FileWriter(FilePath);
			file.write(json);
			file.flush();
			file.close();
			ioOk = true;
		} catch (IOException e) {
			e.printStackTrace();
			MyAppLog.log.error(TAG + "Writing JSON File"+ e.getStackTrace());
		}
		return ioOk;
	}

	/**
	 * Parses the formatted labor and material totals back into numbers and adds the mileage and
	 * rental totals. If df yields "200.50" and "10.00", with mileage 12.0 and rental 30.0, the
	 * result is 252.5 formatted by df. If parsing fails, the error is logged and a formatted zero
	 * is returned.
	 */
	public String getGrandTotal() {

		Double grandTotal = 0.00;
		try {
			Double laborTotal = Double.parseDouble(strlaborVTotal);
			Double materialTotal = Double.parseDouble(strMateriVAmount);
			grandTotal = laborTotal + travelMileageTotal + travelRentalTotal
					+ materialTotal;

		} catch (Exception ex) {
			MyAppLog.log.error(TAG, ex);
		}

		return CommanUtils.df.format(grandTotal);
	}

	/**
	 * Sends the WebView's load progress to setValue so the bar follows the page load.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Hides the bar once progress reaches 100, so it disappears after the page has fully loaded.
	 */
	public void setValue(int progress) {
		this.progress.setProgress(progress);
		if (progress == 100) {
			this.progress.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows an error dialog with the fail icon. Its single button shows a toast and closes the
	 * dialog, and the report is kept.
	 */
	protected void displayErrorAlert(String title, String message) {

		AlertDialog.Builder confirm = new AlertDialog.Builder(this);

		confirm.setIcon(R.drawable.fail);
		confirm.setTitle(title);
		confirm.setMessage(message);

		confirm.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(), "Report submited successfully on your devices.", Toast.LENGTH_LONG).show();
						dialog.cancel();
					}
				});

		confirm.show().show();
	}

	/**
	 * Shows a dialog with the success icon. Its button discards the shared report and restarts
	 * ScrollTabActivity, the same way the clear button does.
	 */
	protected void displaySuceessAlert(String title, String message) {

		AlertDialog.Builder confirm = new AlertDialog.Builder(this);

		confirm.setIcon(R.drawable.success);
		confirm.setTitle(title);
		confirm.setMessage(message);

		confirm.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					MyAppLog.objDailyServiceReport = new DailyServiceReport();
					DisplayServiceReportActivity.this.finish();
					Intent intnt = new Intent(getApplicationContext(), ScrollTabActivity.class);
					startActivity(intnt);
					}
				});

		confirm.show().show();
	}

	/**
	 * Submits without using the parameters passed to execute; the progress dialog is cancelable,
	 * so the user can close it.
	 */
	private class BackgroundSumbitTask extends AsyncTask<String, String, ValidateUserResult> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(DisplayServiceReportActivity.this);
			dialog.setTitle("Please wait.");
			dialog.setIcon(R.drawable.sync_note);
			dialog.setMessage(getString(R.string.Uploading));
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected ValidateUserResult doInBackground(String... param) {
			// Serializes the entire shared report, including the signature base64 set in
			// inItValues. "local" is set only when the file was written. If the write returns
			// false, the message stays null.
			result = new ValidateUserResult();
			try {
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				String json = gson.toJson(MyAppLog.objDailyServiceReport);		
				if (submitReportLocally(json)) {
					result.setErrorMessage("local");
					// The sync service is started only when isServiceRunning finds no matching
					// service.
					if (!isServiceRunning()) {
						startService(new Intent(getApplicationContext(),failsafeSyncService.class));
					}
				}

			} catch (Exception exception) {
				result.setErrorMessage(exception.getMessage());
			}
			return result;
		}

		@Override
		protected void onPostExecute(ValidateUserResult result) {
			try {
				// "success" and "local" are tested separately from the numeric code chain. A null
				// message or an exception text that matches none of the tests shows no alert and
				// leaves the progress dialog open.
				if (result.getErrorMessage() != null) {
					if (result.getErrorMessage().equalsIgnoreCase("success")) {
						dialog.dismiss();
						displaySuceessAlert(getString(R.string.upload_success),
								"Report is submitted successfully on server!");
					}
					if (result.getErrorMessage().equalsIgnoreCase("local")) {
						dialog.dismiss();
						displaySuceessAlert(getString(R.string.upload_success),
								"Report is submited successfully.");
					}
					if (result.getErrorMessage().equalsIgnoreCase("-1")) {
						dialog.dismiss();
						displayErrorAlert(getString(R.string.Auth_fail),
								"Please, Try again with your correct username and password.");
					} else if (result.getErrorMessage().equalsIgnoreCase("-2")) {
						dialog.dismiss();
						displayErrorAlert(getString(R.string.Connection_fail),
								"Unable to connect server db, Please try after some time");
					} else if (result.getErrorMessage().equalsIgnoreCase("-3")) {
						dialog.dismiss();
						displayErrorAlert(getString(R.string.Server_not_accessible),
								"Unable to connect server please contact admin");
					} else if (result.getErrorMessage().equalsIgnoreCase("104")) {
						dialog.dismiss();
						displayErrorAlert(getString(R.string.parse_error),
								"object read error on server");
					} 
					
				}
			} catch (Exception ex) {
				MyAppLog.log.error(" onPostExecute(ValidateUserResult result) "+ ex + ex.getStackTrace());
			}
		}
	}

	/**
	 * Scans the running services for one whose class name equals the literal
	 * "syncFromServerService".
	 */
	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("syncFromServerService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a progress dialog that cannot be cancelled before running, and dismisses it inside
	 * doInBackground.
	 */
	public class BackgroundAsyncTask extends AsyncTask<Void, Void, Void> {
		// Progress counter
				int myProgressCount;

				// Progress Dialog  
				private ProgressDialog pdialog;
				@Override
				protected void onPreExecute() {
					pdialog = new ProgressDialog(DisplayServiceReportActivity.this);
					pdialog.setCancelable(false);
					pdialog.setMessage("Please wait.....");
					pdialog.show();
				}
		@Override
		protected Void doInBackground(Void... arg0) {
			pdialog.dismiss();
			return null;
		}

	}

	/**
	 * Returns true when a connection to the URL opens, with the connect step limited to the given
	 * timeout in milliseconds. Any exception, such as a malformed URL or a timeout, is logged and
	 * returns false.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.connect();
			return true;
		} catch (Exception ex) {
			MyAppLog.log.error("isConnectedToServer(String url, int timeout) "+ ex + ex.getStackTrace());
			return false;
		}
	}
	
	/**
	 * Holds the submit status: "local", "success", one of the codes that onPostExecute checks, an
	 * exception message, or null.
	 */
	public class ValidateUserResult {
		String errorMessage = null;

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

	}
}
