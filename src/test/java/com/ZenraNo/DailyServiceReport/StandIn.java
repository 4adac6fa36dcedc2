package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLooper;

/** Starts the stand-in of the Failsafe server (stubs/HandlerServer.java) once, on a free port. */
final class StandIn {

	static final String USER = "tech";
	static final String PASSWORD = "secret";
	static final File UPLOADS = new File("stubs/uploads");
	private static String url;

	/**
	 * The server starts once per test JVM; synchronized keeps two callers from starting two.
	 */
	static synchronized String url() throws Exception {
		if (url == null) {
			// Runs the source file directly with port 0, so the system picks a free port; errors
			// are merged into the output read below.
			final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/HandlerServer.java", "0").redirectErrorStream(true).start();
			// Stops the server when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					server.destroy();
				}
			});
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			Pattern started = Pattern.compile("http://localhost:\\d+/failsafe/Handler.ashx");
			// Reads lines until the announced URL appears; end of output means the process quit
			// before listening.
			while (url == null) {
				String line = out.readLine();
				if (line == null) {
					fail("stand-in did not start");
				}
				Matcher m = started.matcher(line);
				url = m.find() ? m.group() : null;
			}
		}
		return url;
	}

	/** Points the app at the stand-in, as the URL dialog does. */
	static void configure(android.content.Context context) throws Exception {
		// The preference serves screens that read it, the static field serves calls that use it
		// directly.
		context.getSharedPreferences("ServerUrl", 0).edit().putString("url", url()).commit();
		MyAppLog.SOAP_ADDRESS = url();
	}

	static void storeCredentials(android.content.Context context, String user, String password) {
		context.getSharedPreferences("Login Credentials", 0).edit().putString("Username", user)
				.putString("Password", password).commit();
	}

	/** Copies the stand-in's JSON file into the folder where the app reads it. */
	static void install(String name, String folder) throws Exception {
		new File(folder).mkdirs();
		// Replacing lets setUp install the same file before every test.
		Files.copy(new File("stubs/data", name).toPath(), new File(folder, name).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the main looper until the background work has brought the condition about. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 30 s; each pass runs the main-thread work posted so far, then sleeps 50
		// ms.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	private StandIn() {
	}
}
