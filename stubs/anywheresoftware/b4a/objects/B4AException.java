// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a.objects;

/** The error handed to Application_Error; only its type is used. */
public class B4AException {
}
