/*
 * Publishes a requested file for a short time. The filename and modul parameters select a source
 * folder, a web folder and a URL prefix. The file is copied into the web folder, and the response
 * is a JavaScript snippet that opens its URL in a new tab. The handler runs as a resumable state
 * machine: after writing, it sleeps 100 ms per countdown step and then deletes the copy, so the
 * file stays published for about ten seconds. Folders and URLs come from static settings held by
 * main.
 */
package b4j.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.StandardBA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JServlet;
import anywheresoftware.b4j.objects.collections.JSONParser;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsgetlink extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public static HashMap<String, Method> htSubs;

/**
 * Builds the BA only on the first call for this instance and shares the sub table through the
 * static htSubs. It then runs class_globals by reflection in shell mode, or as an event otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
if (this.ba == null) {
this.ba = new StandardBA("b4j.example", "b4j.example.clsgetlink", this);
if (htSubs == null) {
this.ba.loadHtSubs(this.getClass());
htSubs = this.ba.htSubs;
}
this.ba.htSubs = htSubs;
}
if (BA.isShellModeRuntimeCheck(this.ba)) {
this.getClass().getMethod("_class_globals", clsgetlink.class).invoke(this, new Object[] {null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}

public Common __c = null;
public main _main = null;

public String  _class_globals() throws Exception{
return "";
}
public void  _handle(final JServlet.ServletRequestWrapper _req,final JServlet.ServletResponseWrapper _resp) throws Exception{
ResumableSub_Handle rsub = new ResumableSub_Handle(this,_req,_resp);
rsub.resume(ba, null);
}
public static class ResumableSub_Handle extends BA.ResumableSub {
public ResumableSub_Handle(clsgetlink parent,JServlet.ServletRequestWrapper _req,JServlet.ServletResponseWrapper _resp) {
this.parent = parent;
this._req = _req;
this._resp = _resp;
}
clsgetlink parent;
JServlet.ServletRequestWrapper _req;
JServlet.ServletResponseWrapper _resp;
/**
 * Locals are kept as fields so they survive when resume returns at Sleep and is called again
 * later.
 */
String _namefile = "";
String _modul = "";
String _pathsource = "";
String _pathdestination = "";
String _url = "";
StringUtils _en = null;
JSONParser.JSONGenerator _js = null;
int _i = 0;
int step1;
int limit1;

/**
 * Each call loops through states until one returns. A break only leaves the switch, so state 0
 * runs straight on into the countdown within the first call.
 */
@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_namefile = "";
_modul = "";
_pathsource = "";
_pathdestination = "";
_url = "";
_en = new StringUtils();
_js = new JSONParser.JSONGenerator();
_namefile = _req.GetParameter("filename");
_modul = _req.GetParameter("modul");
_pathsource = parent._path_source(_modul);
_pathdestination = parent._path_destination(_modul);
// Both folders must contain the name. An unknown modul leaves both folders empty, which fails
// here, and state -1 then ends the handler with no copy and no response.
if (!(isInside(_pathsource,_namefile) && isInside(_pathdestination,_namefile))) {
this.state = -1;
break;
}
// For example, modul SO and filename a.pdf give pathurl + "assets/upload/stockopname/a.pdf".
_url = parent._path_url(_modul)+_namefile;
// publish the file to the web folder
File.Copy(_pathsource,_namefile,_pathdestination,_namefile);
_js.Initialize2(Common.ArrayToList(new String[]{_en.EncodeUrl(_url,"UTF8")}));
_resp.SetHeader("Access-Control-Allow-Origin","*");
Common.Log("jancok 1");
// Backslashes are doubled before quotes are escaped, so the backslash added in front of a quote is
// not doubled again; O'x.pdf becomes O\'x.pdf inside the quoted string.
_resp.Write("window.open('"+_url.replace("\\","\\\\").replace("'","\\'")+"', '_blank')");
Common.Log("jancok 2");
if (true) break;

case 1:
// count down from 100 to 0, sleeping 100 ms each step
this.state = 4;
step1 = -1;
limit1 = 0;
_i = 100;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
Common.Sleep(processBA,this,100);
// State 7 is where the next resume picks up after the sleep, to log the value before stepping
// down.
this.state = 7;
return;
case 7:
this.state = 6;
Common.Log(BA.NumberToString(_i));
if (true) break;

case 6:
this.state = 5;
_i = _i + step1;
if (true) break;

case 5:
this.state = 4;
// With step1 = -1 and limit1 = 0, this keeps looping while _i >= 0, so the values 100 down to 0
// give 101 sleeps.
if ((step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1)) this.state = 3;
if (true) break;

case 4:
// remove the published copy again
this.state = -1;
Common.Log("jancok 3");
File.Delete(_pathdestination,_namefile);
if (true) break;

            }
        }
    }
}

public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Canonical paths resolve ".." and links, and the name passes only if it lands strictly below the
 * folder. For example, "../x" resolves outside and "." equals the folder itself, so both give
 * false; an empty folder or name also gives false.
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
// The modul must exactly equal one of five codes; any other value matches no case and returns "".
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
public String  _path_source(String _modul) throws Exception{
String _path = "";
_path = "";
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
public String  _path_url(String _modul) throws Exception{
String _url = "";
_url = "";
switch (BA.switchObjectToInt(_modul,"SO","MINTA","KONTRAKTRANSPORTIR","KONTRAKPEMASOK","TANGKI")) {
case 0: {
_url = main._pathurl+"assets/upload/stockopname/";
 break; }
case 1: {
_url = main._pathurl+"assets/upload/permintaan/";
 break; }
case 2: {
_url = main._pathurl+"assets/upload/kontrak_transportir/";
 break; }
case 3: {
_url = main._pathurl+"assets/upload/kontrak_pemasok/";
 break; }
case 4: {
_url = main._pathurl+"assets/upload/tangki/";
 break; }
}
return _url;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
