// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a;

/** The ordinary BA of a module; the class name is the module's own. */
public class StandardBA extends BA {
	public StandardBA(String packageName, String className, Object target) {
		super(packageName, target);
	}
}
