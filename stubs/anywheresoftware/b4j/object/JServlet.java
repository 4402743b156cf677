// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Hands each request to a new instance of a handler class: _initialize(ba), then _handle(req, resp). */
public class JServlet extends HttpServlet {
	private final BA ba;
	private final Class<?> handler;

	public JServlet(BA ba, Class<?> handler) {
		this.ba = ba;
		this.handler = handler;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
		try {
			Object instance = handler.getDeclaredConstructor().newInstance();
			handler.getMethod("_initialize", BA.class).invoke(instance, ba);
			handler.getMethod("_handle", ServletRequestWrapper.class, ServletResponseWrapper.class).invoke(instance,
					new ServletRequestWrapper(req), new ServletResponseWrapper(resp));
		} catch (ReflectiveOperationException e) {
			throw new ServletException(e);
		}
	}

	public static class ServletRequestWrapper {
		private final HttpServletRequest req;

		ServletRequestWrapper(HttpServletRequest req) {
			this.req = req;
		}

		/** The parameter's value, or "" when the request has none. */
		public String GetParameter(String name) {
			String value = req.getParameter(name);
			return value == null ? "" : value;
		}
	}

	public static class ServletResponseWrapper {
		private final HttpServletResponse resp;

		ServletResponseWrapper(HttpServletResponse resp) {
			this.resp = resp;
		}

		public void SetHeader(String name, String value) {
			resp.setHeader(name, value);
		}

		public void Write(String text) throws IOException {
			resp.getWriter().write(text);
		}
	}
}
