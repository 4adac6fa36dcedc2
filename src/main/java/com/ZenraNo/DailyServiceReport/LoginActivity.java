/*
 * Login screen that checks a user id and password either against the pair remembered in local
 * preferences or against the configured server, then opens the tabbed home screen and starts a
 * background sync. A settings dialog, opened by long-pressing the header text, builds the server
 * url from a scheme, a typed server name and a fixed tail. It stores that url in the "ServerUrl"
 * preferences and copies it into the shared MyAppLog.SOAP_ADDRESS used by the reachability check.
 * Login needs a stored url first; remaimberMe then picks the local match or ValidateUserAsyncTask,
 * whose result string chooses navigation or an error alert.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EVLAZO.Services.failsafeSyncService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * @category class to validate user and login to application.
 * 
 */
public class LoginActivity extends Activity implements
		android.view.View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = "LoginActivity";
	private Button buttonLogin, buttonCancel, buttonCreateAccount;
	private EditText editTextUserId, editTextPassword;
	private CheckBox cbRemainBerMe;
	/**
	 * Follows the remember-me check box through its listener; it decides the login path in
	 * remaimberMe and whether StoreUserLocally writes or removes the stored password.
	 */
	private boolean isRemainberMe;
	/**
	 * Loaded once in onCreate from "Login Credentials"; null when nothing was stored, which never
	 * equals typed input in remaimberMe.
	 */
	private String PrefUsername, Prefpassword;
	/**
	 * Saved remember-me flag, used only to set the check box and prefill the fields at start.
	 */
	private boolean isRemamber;
	private ConnectionDetector cd;
	private SharedPreferences.Editor toEdit;
   
	String httpString = "http://";
	/**
	 * Last url built by createServerUrl, which overwrites it as a side effect on every call.
	 */
	private String serverUrl = "";
	private String serverName = "";
	/**
	 * Https choice of the settings dialog, saved together with the url by storeServerConf.
	 */
	private boolean isChecked = false;
	/**
	 * @category get called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		setContentView(R.layout.login);
		// Must follow setContentView, because getAppInfo looks up the version TextView in this
		// layout.
		getAppInfo();
		// Hide the soft keyboard
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Instantiating ConnectionDetector class to verify internet connection.
		cd = new ConnectionDetector(getApplicationContext());

		// Runs before the listener and prefill steps below, which use the views this assigns.
		inItViews();

		TextView textLogingHead = (TextView) findViewById(R.id.TextDate);
		textLogingHead.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				
				DisplaySettingDiloag();// show dialog of Setting Screen
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		cbRemainBerMe
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							isRemainberMe = true;

						} else {
							isRemainberMe = false;
						}
					}

				});

		SharedPreferences mySrepref = getSharedPreferences("Login Credentials",
				MODE_PRIVATE);

		isRemamber = mySrepref.getBoolean("isRemaimberMe", false);
		PrefUsername = mySrepref.getString("Username", null);
		Prefpassword = mySrepref.getString("Password", null);

		// The check box listener is already attached, so a change to checked sets isRemainberMe;
		// when the flag is false the box stays unchecked and isRemainberMe keeps its default
		// false, so both end up equal to the stored flag.
		cbRemainBerMe.setChecked(isRemamber);
		// The password can be prefilled only if it was stored, which StoreUserLocally does only
		// with remember-me on.
		if (isRemamber) {
			if (PrefUsername != null) {

				editTextUserId.setText(PrefUsername);
			}
			if (Prefpassword != null) {

				editTextPassword.setText(Prefpassword);
			}

		}
	}

	/** Displays the server url configuration dialog. */
	protected void DisplaySettingDiloag() {
		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.setContentView(R.layout.set_url_dialog);
		dialog.setTitle("Url Configuration");
		final TextView txtFormedUrl = (TextView) dialog
				.findViewById(R.id.textUrl);
		final EditText editServerUrl = (EditText) dialog
				.findViewById(R.id.editText1);
		final CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.checkBox1);

		SharedPreferences mySrepref = getSharedPreferences("ServerUrl",
				MODE_PRIVATE);
		editServerUrl.setText(mySrepref.getString("ServerName", ""));
		txtFormedUrl.setText(mySrepref.getString("url", ""));
		httpString = mySrepref.getString("http", "http://");
		isChecked = mySrepref.getBoolean("isChecked", false);
		Linkify.addLinks(txtFormedUrl, Linkify.ALL);

		
		editServerUrl.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				try {
				if(s.toString().length()>0){
				  txtFormedUrl.setText( createServerUrl(httpString, s.toString()));
				}
				else{
					 txtFormedUrl.setText("");
				}
				}
				catch (Exception ex) {
	              MyAppLog.log.error("LoginActivityafterTextChanged", ex);
		        }
			}
		});

		checkBox.setChecked(mySrepref.getBoolean("isChecked", false));
		// Toggling https rebuilds the preview with the new scheme, but only once a trimmed server
		// name is present; otherwise a toast asks for it.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				serverName = editServerUrl.getText().toString().trim();
				// The qualified name is needed because the listener parameter shadows the field.
				LoginActivity.this.isChecked = isChecked;
				if (serverName.length() > 0) {
					if (isChecked) {
							
						httpString = "https://";
						 txtFormedUrl.setText( createServerUrl(httpString, serverName));

					} else {
						httpString = "http://";
						 txtFormedUrl.setText( createServerUrl(httpString, serverName));
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please fill server name first", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			
				
				// validation shows its own toast for an invalid url, and the dialog then stays
				// open.
				if (validation(txtFormedUrl.getText().toString())) {
					try {
						// this is the line which is essential for configuration
						// of application
						serverUrl = txtFormedUrl.getText().toString();
						serverName = editServerUrl.getText().toString().trim();
						if (serverName.length() > 0) {
							storeServerConf(httpString, serverName, serverUrl,
									isChecked);
							Toast.makeText(getApplicationContext(),
									" Server url configured successfully",
									Toast.LENGTH_LONG).show();
							// Re-reads the url just committed, so the reachability check uses it
							// without restarting the app.
							MyAppLog.SOAP_ADDRESS = intIturl();
							dialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(),
									"Please fill server name first",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
						MyAppLog.log.error("LoginActivitySetUrl", ex);
				 
					}

					
				}
			}

		});

		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		// if button is clicked, close the custom dialog
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Concatenates scheme, server name and the fixed tail, then removes every space; the result is
	 * also kept in the serverUrl field.
	 */
	protected String createServerUrl(String httpString, String serverName) {
		serverUrl =  httpString + serverName + MyAppLog.urlTailPart;	    
		serverUrl = serverUrl.replace(" ", ""); //remove empty space from editable
		return serverUrl;
	}

	/**
	 * commit writes synchronously, so intIturl and the next dialog read these four values at once.
	 */
	protected void storeServerConf(String httpString, String serverName,
			String serverUrl, Boolean isChecked) {
		SharedPreferences mySrepref = getSharedPreferences("ServerUrl",
				MODE_PRIVATE);
		toEdit = mySrepref.edit();
		toEdit.putBoolean("isChecked", isChecked);
		toEdit.putString("http", httpString);
		toEdit.putString("ServerName", serverName);
		toEdit.putString("url", serverUrl);
		toEdit.commit();
	}

	/**
	 * Returns an empty string when no url is stored; onClick treats that as unconfigured.
	 */
	private String intIturl() {
		SharedPreferences mySrepref = getSharedPreferences("ServerUrl",
				MODE_PRIVATE);		
     	String serverUrl = mySrepref.getString("url", "");
		return serverUrl;
	}

	/** UI related work. */
	private void inItViews() {
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(this);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(this);
		buttonCreateAccount = (Button) findViewById(R.id.buttonCreateAccount);
		buttonCreateAccount.setOnClickListener(this);
		cbRemainBerMe = (CheckBox) findViewById(R.id.checkBoxRemainberMe);
		editTextUserId = (EditText) findViewById(R.id.editTextUserId);
		editTextUserId.setOnFocusChangeListener(this);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);

	}

	/** To navigate to interface methods. */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonLogin:
			// Login is blocked with an alert until a server url has been stored through the
			// settings dialog.
			if (intIturl().equals("")) {
				displayErrorAlert(
						"Url Configuration",
						"Server url is not configured yet. Please long press on Login title bar");
			} else {
				remaimberMe(); // for check user validate
			}
			break;
		case R.id.buttonCancel:
			finish(); // for leave this activity
			break;
		case R.id.buttonCreateAccount:
			Toast.makeText(getApplicationContext(), "Under Construction",
					Toast.LENGTH_LONG).show();
			break;

		}
	}

	/** Remember user without asking details to application */
	private void remaimberMe() {

		// With remember-me on and both fields filled, a match against the stored pair logs in
		// without contacting the server, and a mismatch falls back to server validation; with it
		// off, server validation always runs.
		if (isRemainberMe) {
			if (validateEdittext()) {
				String userName = editTextUserId.getText().toString().trim();
				String passWord = editTextPassword.getText().toString().trim();
				if (userName.equals(PrefUsername)
						&& passWord.equals(Prefpassword)) {
					// Rewrites the stored credentials and sets the session password before the
					// home screen opens.
					StoreUserLocally(userName, passWord);
					Intent intentGo = new Intent(this, ScrollTabActivity.class);
					startActivity(intentGo);
					finish();

					ConnectionDetector cd = new ConnectionDetector(
							getApplicationContext());
					// The sync task starts only when connectivity is reported at this point.
					if (cd.isConnectingToInternet()) {
						new ResyncAsyncTask().execute();
					}

				} else {
					CallMainTabActivity();
				}

			}
		} else {

			cbRemainBerMe.setChecked(false);
			CallMainTabActivity();

		}
	}

	/** Call Home screen of application.*/
	private void CallMainTabActivity() {
		// Without connectivity an alert is shown and no validation is attempted.
		if (cd.isConnectingToInternet()) { // verify intenet connection
			if (validateEdittext()) {
				// Both values are trimmed and reach the task as param[0] and param[1].
				String userName = editTextUserId.getText().toString().trim();
				String passWord = editTextPassword.getText().toString().trim();

				// Call Async task to enable ValidateUserAsyncTask to check user
				// credentials which runs on separate thread.
				new ValidateUserAsyncTask().execute(userName, passWord);
			}
		} else {
			// Display error alert
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setIcon(R.drawable.internet);
			alertDialog.setTitle("No working internet connection.");
			alertDialog.setMessage("Turn on the mobile data and try again.");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
							return;

						}
					});

			alertDialog.show();
		}
	}

	/** Validate user credentials.
	 * @return true if user input both user id and password otherwise return false
	 * */
	protected boolean validateEdittext() {
		// on below line we are extracting read data from our EditTxt's into
		// Strings
		String userName = editTextUserId.getText().toString();
		// checking if EditText are empty or not
		boolean isOk = true;
		// Only the first empty field is flagged and focused; with both empty only the user id
		// shows an error.
		if (userName.equals("")) {
			editTextUserId.setError(Html
					.fromHtml("<font color='red'>Enter userid</font>"));
			editTextUserId.requestFocus();
			isOk = false;

		} else if (editTextPassword.getText().toString().equals("")) {
			editTextPassword.setError(Html
					.fromHtml("<font color='red'>Enter password</font>"));
			editTextPassword.requestFocus();
			isOk = false;
		}

		return isOk;
	}

	/**
	 * @param title
	 *            to set dialog title.
	 * @param message
	 *            to set message in dialog.
	 */
	protected void displayErrorAlert(String title, String message) {

		AlertDialog.Builder confirm = new AlertDialog.Builder(LoginActivity.this);
		confirm.setTitle(title);
		confirm.setIcon(R.drawable.fail);
		confirm.setMessage(message);
		confirm.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						return;

					}
				});
		AlertDialog alert = confirm.show();
		alert.show();
	}

	/** check whether the server at the given url can be reached */
	public boolean isConnectedToServer(String url, int timeout) {
		// Uses the timeout in milliseconds for both connecting and reading, and reads the whole
		// body; any exception, such as a malformed url, a timeout or an HTTP error status raised
		// by getInputStream, gives false.
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.connect();
			readStream(connection.getInputStream());
			return true;
		} catch (Exception ex) {
	      MyAppLog.log.error("isConnectedToServer(String url, int timeout) " + ex + ex.getStackTrace());

			return false;
		}
	}

	/**
	 * Prints each line to standard output and closes the reader in finally; read errors are
	 * printed and swallowed, so the caller still returns true.
	 */
	private void readStream(InputStream in) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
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

	/** Check whether the url answers a HEAD request with 200 */
	public static boolean exists(String URLName) {
		// Sends a HEAD request and returns true only for status 200; setFollowRedirects is static
		// and applies to every later HttpURLConnection in the process, so a redirect status gives
		// false here.
		boolean isOk = false;
		try {
			HttpURLConnection.setFollowRedirects(false);
			// note : you may also need
			// HttpURLConnection.setInstanceFollowRedirects(false)
			HttpURLConnection connection = (HttpURLConnection) new URL(URLName)
					.openConnection();
			connection.setRequestMethod("HEAD");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				isOk = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}

	/** AsyncTask class to execute doInBackground on separate thread */
	/** DoInBackground to validate remote server credentials */
	/** OnPostExecute perform result given by doInBackground method */
	private class ValidateUserAsyncTask extends
			AsyncTask<String, String, ValidateUserResult> {
		/**
		 * Kept from the background step so onPostExecute can pass them to StoreUserLocally.
		 */
		private String userName;
		private String password;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			// Shown on the UI thread before the background work; the result branches in
			// onPostExecute dismiss it.
			dialog = new ProgressDialog(LoginActivity.this);
			dialog.setTitle("Please wait.");
			dialog.setIcon(R.drawable.key);
			dialog.setMessage(getString(R.string.validating));
			dialog.setCancelable(true);
			dialog.show();

		}

		@Override
		protected ValidateUserResult doInBackground(String... param) {

			ValidateUserResult result = null;

			try {
				result = new ValidateUserResult();

				// Probes the shared server address with a 20000 ms (20 second) timeout before
				// authenticating.
				if (isConnectedToServer(MyAppLog.SOAP_ADDRESS, 20000)) {

					try {
						userName = param[0];
						password = param[1];

						ServerOparations objWebService = new ServerOparations();
						String Responce = objWebService.authenticate(userName,
								password);

						// The server response goes into errorMessage even on success;
						// onPostExecute compares it against "success" and the error codes.
						result.setErrorMessage(Responce);
					} catch (Exception e) {
						// The exception message may be null, in which case onPostExecute takes no
						// branch.
						result.setErrorMessage(e.getMessage());

					}
				} else {

					dialog.dismiss();
					// "104" is the local marker for an unreachable server, shown as the
					// server-not-accessible alert.
					result.setErrorMessage("104");
				}
			} catch (Exception e) {
				MyAppLog.log.error("LoginActivitydoInBackground", e);
		 
			}

			return result;
		}

		@Override
		protected void onPostExecute(ValidateUserResult result) {
			try {
				if (result.getErrorMessage() != null) {
					// Matched case-insensitively; on success the credentials are stored, the home
					// screen opens, sync starts and this activity finishes.
					if (result.getErrorMessage().equalsIgnoreCase("success")) {
						Boolean UpadtedUserLocally = StoreUserLocally(
								userName, password); // save user credentials to
														// locally
						if (UpadtedUserLocally) {
							Intent intentGo = new Intent(LoginActivity.this,
									ScrollTabActivity.class);
							startActivity(intentGo);
							new ResyncAsyncTask().execute();
							dialog.dismiss();
							finish();
						}
					}

					// Checked apart from "success"; a response matching none of these codes shows
					// no alert.
					if (result.getErrorMessage().equalsIgnoreCase("-1")) {
						dialog.dismiss();
						displayErrorAlert(
								getString(R.string.Auth_fail),
								"Please try again with your correct username and password.");
					} else if (result.getErrorMessage().equalsIgnoreCase("-2")) {
						dialog.dismiss();
						displayErrorAlert(
								getString(R.string.Connection_fail),
								"Unable to connect server db, Please try after some time");
					} else if (result.getErrorMessage().equalsIgnoreCase("104")) {
						dialog.dismiss();
						displayErrorAlert(
								getString(R.string.Server_not_accessible),
								"Unable to connect server please contact admin");
					}

				}
			} catch (Exception ex) {

	       MyAppLog.log.error(" onPostExecute(ValidateUserResult result) "  + ex + ex.getStackTrace());
		 
			}

		}
	}

	
	/**
	 * Carries the single response string from doInBackground to onPostExecute; being static, it
	 * holds no activity reference.
	 */
	public static class ValidateUserResult {
		String errorMessage = null;

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}

	/** Call Background sync service */
	public class ResyncAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {

			// Connectivity is checked again on the background thread just before starting the sync
			// service.
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			Boolean isInternetPresent = cd.isConnectingToInternet();

			if (isInternetPresent) {
				startService(new Intent(getApplicationContext(),
						failsafeSyncService.class));
			}

			return null;
		}
	}

	/** Stores the user name and remember-me flag locally; the password goes to disk only with remember-me */
	public Boolean StoreUserLocally(String userName, String password) {
		// Becomes false only when writing the preferences throws.
		Boolean resul = true;

		try {

			SharedPreferences mySrepref = getSharedPreferences(
					"Login Credentials", MODE_PRIVATE);

			toEdit = mySrepref.edit();
			// Flag and user name are always written, while the password is written or removed by
			// the flag, so a successful login with remember-me off deletes any stored password.
			toEdit.putBoolean("isRemaimberMe", isRemainberMe);
			toEdit.putString("Username", userName);
			if (isRemainberMe) {
				toEdit.putString("Password", password);
			} else {
				toEdit.remove("Password");
			}
			toEdit.commit();
			// Keeps this login's password in a process-wide static for the rest of the run.
			MyAppLog.sessionPassword = password;

		} catch (Exception e) {
			resul = false;
		}

		return resul;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
		case R.id.editTextUserId:
			if (!editTextUserId.isFocused()) {
				editTextUserId.setHint("User Id");
			}
			break;
		case R.id.editTextPassword:
			// The password hint shows only while the field lacks focus; the user id hint is only
			// set back on losing focus.
			if (!editTextPassword.isFocused()) {
				editTextPassword.setHint("Password");
			} else {
				editTextPassword.setHint("");
			}
			break;
		}
	}

	/** Shows the application version and returns it */
    
	private String getAppInfo()
	{ 
		 // Reads the package version name and shows it in the version text view, returning it as
		 // well.
		 PackageInfo pInfo = null;
		 try {
			 pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		 } catch (PackageManager.NameNotFoundException e) {
	             MyAppLog.log.error("getAppInfo()", e);
	     }   
		 	String version = pInfo.versionName;
		 	TextView versionText = (TextView) findViewById(R.id.txtViewVersioCode);
		 	versionText.setText("Failsafe Version: " + version);
		 	return version;
		 }
	

    //Validation for url
	  protected boolean validation(String ipAddress) {
		  boolean valid=false;
	       // URLUtil.isValidUrl rejects text without a recognised scheme prefix, so an empty
	       // preview fails.
	       if (!URLUtil.isValidUrl(ipAddress)) {
	                  Toast.makeText(LoginActivity.this,
	                              "Invalid URL specified", Toast.LENGTH_SHORT)
	                              .show();
	        }else{
	        	valid=true;
	        }
	       
	  return valid;
	  }
	  
}
