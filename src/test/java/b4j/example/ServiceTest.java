/*
 * Runs the program under test in its own JVM, in a temporary folder holding a two-entry
 * config.json, and drives it over HTTP on a free port. startServer picks the port and builds the
 * folders and config before launching, so most tests share one server and one folder, and
 * stopServer ends it. get retries refused connections while that JVM boots. The tests check
 * log.txt messages, the move and geturl endpoints, and that bad names or modules leave files in
 * place.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs b4j.example.main in its own JVM, in a folder holding config.json, and sends it requests. */
class ServiceTest {
	@TempDir
	static Path dir;
	static Process server;
	static int port;

	/**
	 * Uses the test JVM's own java binary and classpath, with the folder as working directory so
	 * the program finds config.json there; stdout and stderr both go to that folder's log.txt,
	 * which the log assertions read.
	 */
	static Process start(Path folder, String... args) throws IOException {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "b4j.example.main"));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true)
				.redirectOutput(folder.resolve("log.txt").toFile()).start();
	}

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the OS choose a free port; closing the socket releases it so the child can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		for (String folder : new String[] {"apps/upload/stockopname", "apps/upload/permintaan", "nfs/stockopname", "nfs/permintaan"})
			Files.createDirectories(dir.resolve(folder));
		Files.writeString(dir.resolve("config.json"), "[{\"pathsource\":\"wrong/\",\"pathapps\":\"wrong/\",\"pathurl\":\"http://wrong/\"},"
				+ "{\"pathsource\":\"nfs/\",\"pathapps\":\"apps/\",\"pathurl\":\"http://web/\"}]");
		server = start(dir, String.valueOf(port));
	}

	@AfterAll
	static void stopServer() {
		server.destroy();
	}

	/** Status, CORS header and body of a GET, retried while the program starts. */
	static String get(String pathAndQuery) throws Exception {
		// Only ConnectException is retried: tries runs 0 to 201, giving 202 attempts and about 20
		// seconds of 100 ms sleeps before rethrowing.
		for (int tries = 0;; tries++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery).openConnection();
				String body = new String(connection.getInputStream().readAllBytes());
				// An empty body with no CORS header reads "200 null ", since a missing header
				// comes back null.
				return connection.getResponseCode() + " " + connection.getHeaderField("Access-Control-Allow-Origin") + " " + body;
			} catch (ConnectException e) {
				if (tries > 200)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	void startLogsTheBannerAndServesThePort() throws Exception {
		assertEquals("200 null ", get("/move"));
		assertTrue(Files.readString(dir.resolve("log.txt")).contains("SERVER MOVING FILE UPLOAD GBM"));
	}

	@Test
	void startExitsWithItsMessageWithoutPortOrConfig(@TempDir Path folder) throws Exception {
		Files.writeString(folder.resolve("config.json"), "[]");
		// Each step removes one cause: no argument gives the port message, "0" with an empty array
		// the config-content message, and no file the missing-file message.
		assertExits(start(folder), folder, " TENTUKAN PORT YANG AKAN DIGUNAKAN");
		assertExits(start(folder, "0"), folder, "isi file config.json berisi path File Document upload");
		Files.delete(folder.resolve("config.json"));
		assertExits(start(folder, "0"), folder, "File config.json berisi koneksi DB tidak ditemukan");
	}

	static void assertExits(Process process, Path folder, String message) throws Exception {
		// waitFor returns false after 30 seconds; destroy runs before the asserts so a hung child
		// does not outlive the test.
		boolean exited = process.waitFor(30, TimeUnit.SECONDS);
		process.destroy();
		assertTrue(exited);
		assertTrue(Files.readString(folder.resolve("log.txt")).contains(message));
	}

	@Test
	void moveTakesTheUploadIntoNfsOfTheLastConfigEntry() throws Exception {
		Files.writeString(dir.resolve("apps/upload/stockopname/a.pdf"), "a");
		assertEquals("200 null ", get("/move?filename=a.pdf&modul=SO"));
		assertEquals("a", Files.readString(dir.resolve("nfs/stockopname/a.pdf")));
		assertFalse(Files.exists(dir.resolve("apps/upload/stockopname/a.pdf")));
	}

	@Test
	void moveRefusesEmptyMissingAndOutsideNamesAndUnknownModules() throws Exception {
		Files.writeString(dir.resolve("apps/upload/r.pdf"), "r");
		// A path relative to the filesystem root, such as tmp/x/apps/upload/r.pdf, paired with the
		// unknown module XYZ.
		String fromRoot = dir.getRoot().relativize(dir.resolve("apps/upload/r.pdf")).toString();
		for (String query : new String[] {"filename=&modul=SO", "modul=SO", "filename=../r.pdf&modul=SO", "filename=" + fromRoot + "&modul=XYZ"})
			assertEquals("200 null ", get("/move?" + query));
		assertTrue(Files.exists(dir.resolve("apps/upload/r.pdf")));
		assertFalse(Files.exists(dir.resolve("nfs/r.pdf")));
	}

	@Test
	void geturlPublishesTheNfsFileUntilTheCountdownEnds() throws Exception {
		Files.writeString(dir.resolve("nfs/permintaan/b.pdf"), "b");
		// The URL joins the second entry's pathurl with assets/upload/permintaan/, and the header
		// is "*".
		assertEquals("200 * window.open('http://web/assets/upload/permintaan/b.pdf', '_blank')",
				get("/geturl?filename=b.pdf&modul=MINTA"));
		Path copy = dir.resolve("apps/upload/permintaan/b.pdf");
		assertEquals("b", Files.readString(copy));
		// Waits up to 300 × 100 ms = 30 s for the published copy to be deleted.
		for (int i = 0; i < 300 && Files.exists(copy); i++)
			Thread.sleep(100);
		assertFalse(Files.exists(copy));
		assertTrue(Files.exists(dir.resolve("nfs/permintaan/b.pdf")));
	}

	@Test
	void geturlRefusesANameOutsideTheFolderOrAnUnknownModule() throws Exception {
		Files.writeString(dir.resolve("nfs/o.pdf"), "o");
		assertEquals("200 null ", get("/geturl?filename=../o.pdf&modul=MINTA"));
		assertEquals("200 null ", get("/geturl?filename=" + dir.getRoot().relativize(dir.resolve("nfs/o.pdf")) + "&modul=XYZ"));
		assertFalse(Files.exists(dir.resolve("apps/upload/o.pdf")));
	}
}
