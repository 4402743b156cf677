// Stand-in for the runtime that the generated code calls, written from its callers alone.
package anywheresoftware.b4j.objects.collections;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** Parses JSON with org.json: objects become Map.MyMap, arrays List. */
public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	public List NextArray() {
		return (List) convert(new JSONArray(text));
	}

	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Map.MyMap map = new Map.MyMap();
			for (String key : object.keySet())
				map.put(key, convert(object.get(key)));
			return map;
		}
		if (value instanceof JSONArray) {
			ArrayList<Object> items = new ArrayList<Object>();
			for (Object item : (JSONArray) value)
				items.add(convert(item));
			return new List(items);
		}
		return value;
	}

	/** Makes JSON from a List. */
	public static class JSONGenerator {
		private JSONArray array;

		public void Initialize2(List list) {
			array = new JSONArray();
			for (int i = 0; i < list.getSize(); i++)
				array.put(list.Get(i));
		}
	}
}
