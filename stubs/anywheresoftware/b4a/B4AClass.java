// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a;

/** A class module: its instance holds its own BA. */
public interface B4AClass {
	abstract class ImplB4AClass implements B4AClass {
		public BA ba;
	}
}
