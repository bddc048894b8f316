/*
 * Fetches the first URL passed to execute on a background thread, reads the whole body as UTF-8,
 * and logs either that body or an error text on the main thread.
 */
package data;

import android.os.AsyncTask;

import com.tencent.mars.xlog.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Pede uma URL em segundo plano e registra a resposta.
 */
public class RequestTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure becomes a string starting with "error: " rather than an exception, so
            // onPostExecute logs it the same way as a normal reply.
            return "error: " + e;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("RequestTask", result);
    }
}
