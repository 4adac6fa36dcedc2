package com.ZenraNo.DailyServiceReport;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Client of the Failsafe server's SOAP 1.1 service at MyAppLog.SOAP_ADDRESS. Each call answers the
 * text of its METHODResult element: "success", or a code such as "-1" (wrong user name or
 * password) or "-2" (the server's database is down). A failed connection throws.
 */
public class ServerOparations {

	public String authenticate(String userName, String password) throws Exception {
		return call("authenticate", userName, password, null);
	}

	/** @return the URL of today's data zip, or an error code */
	public String getZipUrl(String userName, String password) throws Exception {
		return call("getZipUrl", userName, password, null);
	}

	/** Sends a Base64-encoded report. */
	public String uploadReport(String userName, String password, String report) throws Exception {
		return call("uploadReport", userName, password, report);
	}

	/** Fetches the zip into zipFilePath; returns that path, or null when the download fails. */
	public String DownloadZip(URL url, String zipFilePath) {
		try {
			// Only IOException is caught here, and it maps to a null answer, so callers check for
			// null.
			new File(zipFilePath).getParentFile().mkdirs();
			URLConnection connection = url.openConnection();
			// Both timeouts are 20 s; the read timeout bounds each wait for data, not the whole
			// download.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			Decompress.copy(connection.getInputStream(), new FileOutputStream(zipFilePath));
			return zipFilePath;
		} catch (IOException e) {
			MyAppLog.log.error("ServerOparations DownloadZip()", e);
			return null;
		}
	}

	private String call(String method, String userName, String password, String report) throws Exception {
		String ns = MyAppLog.WSDL_TARGET_NAMESPACE;
		StringBuilder body = new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append("<").append(method).append(" xmlns=\"").append(ns).append("\">")
				.append(element("userName", userName)).append(element("password", password));
		// authenticate and getZipUrl send no report element at all, only userName and password.
		if (report != null) {
			body.append(element("report", report));
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(MyAppLog.SOAP_ADDRESS).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// Namespace and method are joined with nothing between them, so any separator must
			// already end the namespace.
			connection.setRequestProperty("SOAPAction", ns + method);
			OutputStream out = connection.getOutputStream();
			// Encoded as UTF-8 to match both the Content-Type header and the XML declaration.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connection.getInputStream(), "UTF-8");
			// Looks for the first tag named METHODResult anywhere in the reply, so a bare element
			// with no envelope is found too. No such tag gives null.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals(method + "Result")) {
					return parser.nextText();
				}
			}
			return null;
		} finally {
			// Runs on the early return inside the loop as well.
			connection.disconnect();
		}
	}

	private static String element(String name, String value) {
		// A null value becomes an empty element. htmlEncode escapes markup characters, so a
		// password containing < or & keeps the XML well formed.
		return "<" + name + ">" + (value == null ? "" : TextUtils.htmlEncode(value)) + "</" + name + ">";
	}
}
