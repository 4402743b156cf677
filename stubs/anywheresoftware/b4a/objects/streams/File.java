// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a.objects.streams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Files named by a folder and a name. */
public class File {
	/** The folder the program runs in. */
	public static String getDirApp() {
		return System.getProperty("user.dir");
	}

	public static boolean Exists(String dir, String name) {
		return new java.io.File(dir, name).exists();
	}

	public static String ReadString(String dir, String name) throws IOException {
		return new String(Files.readAllBytes(new java.io.File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Copies, overwriting the target. */
	public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		Files.copy(new java.io.File(dirSource, nameSource).toPath(), new java.io.File(dirTarget, nameTarget).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	public static boolean Delete(String dir, String name) {
		return new java.io.File(dir, name).delete();
	}
}
