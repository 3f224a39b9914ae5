package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The exit button ends the program (run in a process of its own), and the log's two ways of
 * writing.
 */
class ExitTest
{
	/** The program, then a tap on its exit button once the home folder shows. */
	public static final class Probe
	{
		public static void main(String[] args) throws Exception
		{
			Harness.startHome();
			Harness.tap("nav-exit");
			// The long sleep keeps this main from returning, so the process is meant to end
			// through the exit button's own shutdown; the test allows it 60 seconds.
			Thread.sleep(10000);
		}
	}

	@Test
	void exitButtonSavesTheWindowAndEndsWithStatusZero() throws Exception
	{
		Path dir = Files.createTempDirectory("nk8");
		// The test reads isy-n800.log afterwards, so the example's log setting is changed from 0
		// to 2 before the program starts.
		Files.writeString(dir.resolve("nk8.xml"), Harness.example().replace("logSetting=\"0\"", "logSetting=\"2\""));
		// With nk8.accept present, the first-start status screen is skipped and the program goes
		// straight to the home folder.
		Files.createFile(dir.resolve("nk8.accept"));
		// The exit ends the whole JVM, so the program runs in a child process with the same java
		// command and class path, its home and working folder set to the temporary folder.
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
				"-Duser.dir=" + dir, "-Duser.home=" + dir, Probe.class.getName()).directory(dir.toFile()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		assertTrue(Files.readString(dir.resolve("isy-n800.log")).contains("Everything has been shutdown! Okay to Exit."));
		assertTrue(Files.readString(dir.resolve("nk8-window.properties")).contains("bounds=0,0,800,480"));
	}

	@Test
	void delayedLogWritesOnlyWhenClosed()
	{
		StringWriter out = new StringWriter();
		// These fields are static, so they stay set for any later test in the same JVM.
		Log.consoleEnabled = false;
		Log.writer = new PrintWriter(out);
		Log.delayedWrite = true;
		Log.info("one");
		assertEquals("", out.toString());
		// With delayedWrite on, close is what writes "one" to the writer; trim drops the line
		// separator.
		Log.close();
		assertEquals("one", out.toString().trim());
	}
}
