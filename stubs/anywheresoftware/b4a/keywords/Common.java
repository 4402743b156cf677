// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/** The keywords: logging, the end of the program, and the message loop that resumes sleeping subs. */
public class Common {
	private static final LinkedBlockingQueue<Runnable> messages = new LinkedBlockingQueue<Runnable>();
	private static final Timer timer = new Timer(true);

	public static void Log(String text) {
		System.out.println(text);
	}

	public static void LogDebug(String text) {
		System.out.println(text);
	}

	public static void ExitApplication() {
		System.exit(0);
	}

	/** Keeps the program running and runs what is posted to it, one at a time. */
	public static void StartMessageLoop(BA ba) throws InterruptedException {
		while (true)
			messages.take().run();
	}

	/** Returns at once; after the delay the message loop resumes the sub. */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				messages.add(new Runnable() {
					@Override
					public void run() {
						try {
							sub.resume(ba, null);
						} catch (Throwable t) {
							BA.printException(t, true);
						}
					}
				});
			}
		}, milliseconds);
	}

	public static List ArrayToList(Object[] array) {
		return new List(Arrays.asList(array));
	}
}
