package com.jalmetia.app;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Fire-and-forget Volley requests; responses and errors are only logged.
 */
public class http_tool {
    /**
     * Read once at class load, so jalmetia_api must already hold an activity before http_tool is
     * first touched.
     */
    private static Activity      m_activity      = jalmetia_api.get_activity();
    private static RequestQueue  queue_instance;
    public static String         log_domain		= "http://client-log.example/logstores/up-log/track?APIVersion=0.6.0";
    /**
     * Creates the queue on first use and reuses it afterwards.
     */
    public static RequestQueue   get_instance() {
        if ( queue_instance != null )
            return queue_instance;
        else {
            queue_instance = Volley.newRequestQueue(m_activity);
            return queue_instance;
        }
    }
    public static void get (String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("HTTP_TOOL", "onResponse: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("HTTP_TOOL", "onErrorResponse: " + error.toString());
                    }
                });
        get_instance().add(stringRequest);
    }
    public static void upload_google_purchase_log() {
        String data = log_domain + "&log_type=java_google_purchase";

        get(data);
    }
    /**
     * Newlines become "--" and spaces become "*" before the text joins the query string; other
     * characters are sent as they are. For example, "a b\nc" becomes "a*b--c".
     */
    public static void upload_image_picker_log(String msg) {
        msg = msg.replace("\n", "--");
        msg = msg.replace(" ", "*");
        String data = log_domain + "&log_type=java_image_picker";

        get(data + "&info=" + msg);
    }
}
