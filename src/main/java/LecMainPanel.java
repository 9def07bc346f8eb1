import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class LecMainPanel{
    // Settings, from -Dlec.sysID=..., -Dlec.uid=... and -Dlec.server=... (the base URL of the
    // lecture server's scripts, ending in "/").
    public static String sysID  = System.getProperty("lec.sysID", "lec");
    public static String uid    = System.getProperty("lec.uid", "000");
    public static String server = System.getProperty("lec.server", "http://localhost:8080/");

    /**
     * POSTs params as a form body to server + fname and returns the reply's lines; an error
     * status gives the lines of its error page. With no reply at all it prints why and returns
     * null.
     */
    public static ArrayList<String> postMessage(String fname, String params){
	try{
	    HttpURLConnection con = (HttpURLConnection)new URL(server + fname).openConnection();
	    con.setRequestMethod("POST");
	    con.setDoOutput(true);
	    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	    try(OutputStream out = con.getOutputStream()){
		out.write(params.getBytes(StandardCharsets.UTF_8));
	    }
	    InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
	    ArrayList<String> lines = new ArrayList<String>();
	    if(in == null) return lines;
	    try(BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))){
		for(String line = br.readLine(); line != null; line = br.readLine()){
		    lines.add(line);
		}
	    }
	    return lines;
	} catch(IOException ex){
	    System.out.println("送信できませんでした: " + ex);
	    return null;
	}
    }
}
