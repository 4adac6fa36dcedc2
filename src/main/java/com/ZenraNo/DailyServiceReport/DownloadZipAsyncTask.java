/*
 * Runs one sync in a fixed order: onPreExecute shows a progress dialog; doInBackground probes the
 * server, asks the web service for a zip URL with the credentials, downloads to a date-named path,
 * unzips, then copies four JSON files into their target folders. Each step's outcome is folded
 * into the error message of one ValidateUserResult, which is the only state passed from
 * doInBackground to onPostExecute. onPostExecute maps that message to a toast or an alert. The
 * progress dialog field is shared by all three phases.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ZenraNo.DailyServiceReport.LoginActivity.ValidateUserResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Downloads today's zip with the given user name and password, unzips it into
 * MyAppLog.temp_download and copies the JSON files into place. The outcome reaches onPostExecute
 * as a message code: "success", "fail", "104", or whatever the server returned instead of a URL;
 * a code that onPostExecute does not know ends as "Unable to sync".
 */
class DownloadZipAsyncTask extends AsyncTask<String, String, ValidateUserResult> {
	/**
	 * Created in onPreExecute, so it exists before doInBackground runs; every doInBackground
	 * branch dismisses it, and onPostExecute dismisses it again for each message it recognises.
	 */
	ProgressDialog dialog;
	private Context context;
	private String tag;
	private String userName;
	private String password;

	DownloadZipAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setTitle("Please wait...");
		dialog.setMessage(context.getString(R.string.Downloading));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected ValidateUserResult doInBackground(String... params) {
		ValidateUserResult result = new ValidateUserResult();
		// The probe uses 20000 ms for both the connect and the read timeout; if it fails, no
		// request is sent and the message is "104".
		if (isConnectedToServer(MyAppLog.SOAP_ADDRESS, 20000)) {
			try {
				// params must hold the user name and then the password; with fewer entries the
				// index exception is caught below and its message reaches onPostExecute as an
				// unknown code.
				userName = params[0];
				password = params[1];
				ServerOparations objWebService = new ServerOparations();
				// Computed before the URL request; if building the name throws, this is null and
				// the download receives a null target path.
				String currentZipFilePath = getToadysZipFilePath();
				String reqZipUrl = objWebService.getZipUrl(userName, password);
				// Anything URLUtil rejects, such as "-1", "-2" or "noNeedToDownload", is passed on
				// unchanged as the message code.
				if (validation(reqZipUrl)) {
					URL myUri = new URL(reqZipUrl);
					String zipFilePath = objWebService.DownloadZip(myUri, currentZipFilePath);
					if (zipFilePath != null) {
						// If unzipping fails, the message is "fail".
						boolean isUnzipped = unZipFile(zipFilePath, MyAppLog.temp_download);

						if (isUnzipped) {
							// The copy runs on this thread, so the files are in place before
							// onPostExecute reads the new job list.
							new CopyPasteAsyncTask().doInBackground();
							result.setErrorMessage("success");
						} else {
							result.setErrorMessage("fail");
						}

						dialog.dismiss();
					} else {
						dialog.dismiss();
						result.setErrorMessage("fail");
					}
				} else {
					// not a valid URL: the server returned an error code instead
					dialog.dismiss();
					result.setErrorMessage(reqZipUrl);
				}
			} catch (Exception e) {
				dialog.dismiss();
				// An exception with a null message leaves the result message null, and
				// onPostExecute then shows nothing.
				result.setErrorMessage(e.getMessage());
			}
		} else {
			dialog.dismiss();
			result.setErrorMessage("104");
		}

		return result;

	}

	private String getToadysZipFilePath() {
		String filepath = null;
		try {
			Calendar calendar = Calendar.getInstance();

			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, hence the +1 below; the seventh day of the third
			// month formats as "-03-07" through the "00" pattern.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);


			DecimalFormat format = new DecimalFormat();
			format.applyPattern("00");


			String ZipfileName = "JSON-" + year + "-" + format.format(month + 1) + "-" + format.format(day) + ".zip";
			// The file name is appended with no separator, so temp_zip must already end with one.
			filepath = MyAppLog.temp_zip + ZipfileName;

		} catch (Exception ex) {
			MyAppLog.log.error(tag + "getToadysZipFilePath()" + ex.getStackTrace());
		}
		return filepath;
	}

	@Override
	protected void onPostExecute(ValidateUserResult result) {
		try {
			// A message that matches none of the codes, such as an exception message from
			// doInBackground, ends as "Unable to sync".
			if (result.getErrorMessage() != null) {
				if (result.getErrorMessage().equalsIgnoreCase("success")) {
					// Runs before the toast so the customer data is reloaded from the freshly
					// copied job file.
					CommanUtils.getJSONCustomerDataFromJobNo();
					dialog.dismiss();
					Toast.makeText(context, "Sync completed", Toast.LENGTH_LONG).show();
				}
				else if (result.getErrorMessage().equalsIgnoreCase("-1")) {
					dialog.dismiss();
					displayErrorAlert(context.getString(R.string.Auth_fail), "Please try again with your correct username and password.");
				}
				else if (result.getErrorMessage().equalsIgnoreCase("-2")) {
					dialog.dismiss();
					displayErrorAlert(context.getString(R.string.Connection_fail), "Unable to connect server db, Please try after some time");
				}
				else if (result.getErrorMessage().equalsIgnoreCase("104")) {
					dialog.dismiss();
					displayErrorAlert(context.getString(R.string.Server_not_accessible), "Unable to connect server please contact admin");
				}
				else if (result.getErrorMessage().equalsIgnoreCase("noNeedToDownload")) {
					dialog.dismiss();
					Toast.makeText(context, "No need to sync", Toast.LENGTH_LONG).show();
				} else {
					dialog.dismiss();
					Toast.makeText(context, "Unable to sync", Toast.LENGTH_LONG).show();
				}

			}
		} catch (Exception ex) {
			MyAppLog.log.error(" onPostExecute(ValidateUserResult result) " + ex + ex.getStackTrace());
		}

	}

	/**
	 * Its doInBackground is called directly instead of through execute, so it runs on the calling
	 * thread and blocks until all four copies finish.
	 */
	public class CopyPasteAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {

			// Customer Details JSON
			replaceOriginalFiles(MyAppLog.temp_download, CommanUtils.jobName, MyAppLog.cust_job_list, CommanUtils.jobName);
			MyAppLog.log.info("Classification created successfully.");

			replaceOriginalFiles(MyAppLog.temp_download, CommanUtils.ClassFileName,
					MyAppLog.class_option_list, CommanUtils.ClassFileName);
			MyAppLog.log.info("Classification created successfully.");

			// Labor form details JSON
			replaceOriginalFiles(MyAppLog.temp_download, CommanUtils.laborFileName,
					MyAppLog.class_option_list, CommanUtils.laborFileName);
			MyAppLog.log.info("Labor name created successfully.");


			// Material Details JSON
			replaceOriginalFiles(MyAppLog.temp_download, CommanUtils.materialFileName,
					MyAppLog.material_list, CommanUtils.materialFileName);
			MyAppLog.log.error("Material list is upadated successfully.");
			return null;

		}
	}

	/**
	 * A missing or unreadable file is logged and skipped, so one failed copy does not stop the
	 * later ones.
	 */
	private void replaceOriginalFiles(String inPutfileDir, String inPutfilePath, String outPutDir, String outputFileName) {
		try {
			File yourFile = new File(inPutfileDir + inPutfilePath);
			FileInputStream stream = new FileInputStream(yourFile);

			String jsonStr = null;
			FileChannel fc = stream.getChannel();
			// Maps the whole file read-only and decodes it with the platform default charset; a
			// zero-length file yields an empty string.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
			jsonStr = Charset.defaultCharset().decode(bb).toString();
			stream.close();
			writeJSONfiles(outPutDir, outputFileName, jsonStr);
		} catch (Exception e) {
			MyAppLog.log.error("getMaterialListFromJson()", e);
		}
	}

	// Write JSON data into the given directory
	public Boolean writeJSONfiles(String outputFileDir, String outFilName, String json) {
		boolean ioOk = false;
		try {

			File outputDir = new File(outputFileDir);
			if (!outputDir.exists()) {
				boolean isOk = outputDir.mkdirs();
				if (isOk) {
					MyAppLog.log.info("Create Folder");
				} else {
					MyAppLog.log.info("Fail to create folder");
				}
			}
			// Directory and name are joined with no separator, so outputFileDir must end with one.
			String FilePath = outputFileDir + outFilName;
			FileWriter file = new FileWriter(FilePath);
			file.write(json);

			file.flush();
			file.close();
			ioOk = true;
		} catch (IOException e) {
			e.printStackTrace();
			MyAppLog.log.error("Writing JSON File" + e.getStackTrace());
		}
		return ioOk;
	}

	/**
	 * Builds an alert with the fail icon whose single button just cancels it.
	 */
	protected void displayErrorAlert(String title, String message) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(context);
		confirm.setTitle(title);
		confirm.setIcon(R.drawable.fail);
		confirm.setMessage(message);
		confirm.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		});
		confirm.show().show();
	}

	/**
	 * Returns true only when the connection opens and the whole response body is read without an
	 * exception; any failure, including a timeout, returns false.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		boolean isOk = false;
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.connect();
			readStream(connection.getInputStream());
			isOk = true;
		} catch (Exception ex) {
			MyAppLog.log.error("isConnectedToServer(String url, int timeout) " + ex + ex.getStackTrace());
		}
		return isOk;
	}

	/**
	 * Drains the response line by line to standard output and closes the reader even when reading
	 * fails.
	 */
	private void readStream(InputStream inputStream) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			// read each line of the input stream and print
			// until no more lines
			String line;
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true only when constructing Decompress and running unzip both finish without
	 * throwing; any exception is logged and gives false.
	 */
	public boolean unZipFile(String inputZipfile, String targetLocation) {
		boolean isOk = false;
		try {
			Decompress decompress = new Decompress(inputZipfile, targetLocation);
			decompress.unzip();
			isOk = true;
		} catch (Exception ex) {
			MyAppLog.log.error("unZipFile", ex);
		}
		return isOk;
	}

	/**
	 * Decides whether the server reply is a download link or a status code to report.
	 */
	protected boolean validation(String url) {
		return URLUtil.isValidUrl(url);
	}
}
