/*
 * Moves an uploaded file for a modul from the application's upload folder into the NFS folder, the
 * reverse of the folder pair clsgetlink copies between. _handle reads filename and modul, resolves
 * both folders and checks the name against each. It then copies the file and deletes the source,
 * writes nothing to the response and returns "" at once.
 */
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.StandardBA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JServlet;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clshttpmove extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public static HashMap<String, Method> htSubs;

/**
 * Creates the BA once per instance and reuses the static sub table, which the first instance
 * loads.
 */
private void innerInitialize(BA _ba) throws Exception {
if (this.ba == null) {
this.ba = new StandardBA("b4j.example", "b4j.example.clshttpmove", this);
if (htSubs == null) {
this.ba.loadHtSubs(this.getClass());
htSubs = this.ba.htSubs;
}
this.ba.htSubs = htSubs;
}
if (BA.isShellModeRuntimeCheck(this.ba)) {
this.getClass().getMethod("_class_globals", clshttpmove.class).invoke(this, new Object[] {null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}

public Common __c = null;
public main _main = null;

public String  _class_globals() throws Exception{
return "";
}
public String  _handle(JServlet.ServletRequestWrapper _req,JServlet.ServletResponseWrapper _resp) throws Exception{
String _filename = "";
String _modul = "";
String _pathsource = "";
String _pathdestination = "";
_filename = "";
_modul = "";
_pathsource = "";
_pathdestination = "";
_filename = _req.GetParameter("filename");
_modul = _req.GetParameter("modul");
Common.Log(_filename);
Common.Log(_modul);
_pathsource = _path_source(_modul);
_pathdestination = _path_destination(_modul);
// An empty name, an unknown modul (which yields empty folders) or a name that resolves outside
// either folder skips the move without any message.
if ((_filename).equals("") == false && isInside(_pathsource,_filename) && isInside(_pathdestination,_filename)) { 
// move: copy to the NFS folder, then remove the upload
File.Copy(_pathsource,_filename,_pathdestination,_filename);
// Because the delete comes after the copy, a copy that throws leaves the upload in place.
File.Delete(_pathsource,_filename);
 };
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Returns true only when the name resolves strictly inside dir after canonicalization; an empty
 * dir or name gives false.
 */
private static boolean isInside(String _dir, String _name) throws java.io.IOException {
if (_name == null || _name.length() == 0 || _dir.length() == 0) return false;
java.io.File base = new java.io.File(_dir, ".").getCanonicalFile();
java.io.File target = new java.io.File(_dir, _name).getCanonicalFile();
return target.toPath().startsWith(base.toPath()) && !target.equals(base);
}
public String  _path_destination(String _modul) throws Exception{
String _path = "";
_path = "";
// Matches modul exactly against five codes, and any other value yields "". The configured prefix
// is joined without a separator, so the config.json values must end with one.
switch (BA.switchObjectToInt(_modul,"SO","MINTA","KONTRAKTRANSPORTIR","KONTRAKPEMASOK","TANGKI")) {
case 0: {
_path = main._servernfs+"stockopname";
 break; }
case 1: {
_path = main._servernfs+"permintaan";
 break; }
case 2: {
_path = main._servernfs+"kontrak_transportir";
 break; }
case 3: {
_path = main._servernfs+"kontrak_pemasok";
 break; }
case 4: {
_path = main._servernfs+"tangki";
 break; }
}
return _path;
}
public String  _path_source(String _modul) throws Exception{
String _path = "";
_path = "";
switch (BA.switchObjectToInt(_modul,"SO","MINTA","KONTRAKTRANSPORTIR","KONTRAKPEMASOK","TANGKI")) {
case 0: {
_path = main._serverfileuploadapps+"upload/stockopname";
 break; }
case 1: {
_path = main._serverfileuploadapps+"upload/permintaan";
 break; }
case 2: {
_path = main._serverfileuploadapps+"upload/kontrak_transportir";
 break; }
case 3: {
_path = main._serverfileuploadapps+"upload/kontrak_pemasok";
 break; }
case 4: {
_path = main._serverfileuploadapps+"upload/tangki";
 break; }
}
return _path;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender; no sub is dispatched by name through this method.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
