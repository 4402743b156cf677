/*
 * Starts the file server. main runs the process globals once and raises appstart, which needs the
 * port as its first argument. appstart loads folder and URL settings from config.json into static
 * fields, then registers /move and /geturl before starting the server and its message loop. The
 * handler classes read those static fields on each request, so they use the values from the config
 * entry read last.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.StandardBA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.ServerWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;

public class main {

	public static main mostCurrent = new main();
	public static BA ba = new StandardBA("b4j.example", "b4j.example.main", null);

	public static Common __c;
	public static ServerWrapper _srv;
	public static String _servernfs;
	public static String _serverfileuploadapps;
	public static String _pathurl;

	private static boolean processGlobalsRun;

	static {
		// Builds the name-to-method table used to dispatch events such as appstart.
		ba.loadHtSubs(main.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.main", ba);
		}
		__c = null;
		_srv = null;
		_servernfs = "";
		_serverfileuploadapps = "";
		_pathurl = "";
	}

	public static Class<?> getObject() {
		return main.class;
	}

	public static void main(String[] args) throws Exception {
		try {
			Common.LogDebug("Program started.");
			initializeProcessGlobals();
			ba.raiseEvent(null, "appstart", new Object[] {args});
		} catch (Throwable t) {
			BA.printException(t, true);
			return;
		} finally {
			// This message is logged only after appstart returns or throws, because
			// StartMessageLoop inside appstart blocks while the server runs.
			Common.LogDebug("Program terminated (StartMessageLoop was not called).");
		}
	}

	public static void initializeProcessGlobals() {
		// The flag makes later calls do nothing, so _srv and the paths are not reset.
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				_process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static String  _appstart(String[] _args) throws Exception{
Common.Log(" ");
Common.Log("****************************************************");
Common.Log("     Copyright (c) 2017");
Common.Log("     EXAMPLE UNIT ");
Common.Log("     SERVER MOVING FILE UPLOAD GBM - ONLINE, Jetty Server 9.3");
Common.Log("     java 1.8 or higher   (autobahn core enginee) ");
Common.Log(" ");
Common.Log("****************************************************");
// the port must be passed as the first argument
if (_args.length<1) { 
Common.Log(" ");
Common.Log(" TENTUKAN PORT YANG AKAN DIGUNAKAN");
Common.Log(" ");
Common.ExitApplication();
 };
_cekfileconfig();
_srv.Initialize(ba,"server");
// The port text is parsed as a double and truncated: "8080" gives 8080, and so does "8080.7".
// Non-numeric text throws NumberFormatException.
_srv.setPort((int)(Double.parseDouble(_args[0])));
_srv.AddHandler("/move","clshttpmove",false);
_srv.AddHandler("/geturl","clsgetlink",false);
_srv.Start();
Common.StartMessageLoop(ba);
return "";
}
public static String  _cekfileconfig() throws Exception{
JSONParser _js = null;
List _files = null;
int _i = 0;
Map _m2 = null;
_js = new JSONParser();
_files = new List();
_i = 0;
// config.json must be in the application folder and hold a JSON array of objects with pathsource,
// pathapps and pathurl keys. A missing file or an empty array exits the application.
if (File.Exists(File.getDirApp(),"config.json")) { 
_js.Initialize(File.ReadString(File.getDirApp(),"config.json"));
_files = _js.NextArray();
if (_files.getSize()<1) { 
Common.Log("");
Common.Log("isi file config.json berisi path File Document upload pada path aplikasi dan NFS");
Common.Log("");
Common.ExitApplication();
 };
// the last entry in the array wins
{
final int step5 = 1;
final int limit5 = _files.getSize()-1;
_i = 0;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = _i + step5) {
_m2 = new Map();
// Each element must be a JSON object, because it is cast to a map here.
_m2.setObject((Map.MyMap)(_files.Get(_i)));
_servernfs = BA.ObjectToString(_m2.Get("pathsource"));
_serverfileuploadapps = BA.ObjectToString(_m2.Get("pathapps"));
_pathurl = BA.ObjectToString(_m2.Get("pathurl"));
 }
};
 }else {
Common.Log("");
Common.Log("File config.json berisi koneksi DB tidak ditemukan");
Common.Log("");
Common.ExitApplication();
 };
return "";
}
public static String  _process_globals() throws Exception{
// _srv is null until this line runs, so the process globals must be initialized before appstart
// calls Initialize on it.
_srv = new ServerWrapper();
_servernfs = "";
_serverfileuploadapps = "";
_pathurl = "";
return "";
}
}
