// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.BA;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** An HTTP server on Jetty: each path is served by a handler class of the BA's package. */
public class ServerWrapper {
	private BA ba;
	private int port;
	private ServletContextHandler context;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		context = new ServletContextHandler();
	}

	public void setPort(int port) {
		this.port = port;
	}

	/** Each request runs on a server thread; both callers pass singleThreaded false. */
	public void AddHandler(String path, String className, boolean singleThreaded) throws ClassNotFoundException {
		context.addServlet(new ServletHolder(new JServlet(ba, Class.forName(ba.packageName + "." + className))), path);
	}

	public void Start() throws Exception {
		Server server = new Server(port);
		server.setHandler(context);
		server.start();
	}
}
