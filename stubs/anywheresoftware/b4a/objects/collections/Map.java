// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4a.objects.collections;

import java.util.HashMap;

/** Wraps a MyMap. */
public class Map {
	private MyMap map;

	public static class MyMap extends HashMap<Object, Object> {
	}

	public void setObject(MyMap map) {
		this.map = map;
	}

	public Object Get(Object key) {
		return map.get(key);
	}
}
