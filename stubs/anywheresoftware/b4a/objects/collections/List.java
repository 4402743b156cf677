// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

/** Wraps a java.util.List. */
public class List {
	private final java.util.List<?> list;

	public List() {
		this(new ArrayList<Object>());
	}

	public List(java.util.List<?> list) {
		this.list = list;
	}

	public int getSize() {
		return list.size();
	}

	public Object Get(int index) {
		return list.get(index);
	}
}
