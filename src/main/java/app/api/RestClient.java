/*
 * Posts a JSON object to one URL fixed at construction, using HttpURLConnection, and returns the
 * response body as text. postJson builds the connection, writes the serialized object, then drains
 * the reply through readStream, which also closes the stream. Any exception leaves the result as
 * an empty string.
 */
package app.api;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RestClient {

    private String url;

    public RestClient(String url) {
        this.url = url;
    }


    /**
     * Rebuilds the text line by line, appending "\n" after each line, so "a\r\nb" comes back as
     * "a\nb\n". An IOException mid-read returns the lines read so far, and the stream is closed
     * either way.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public String postJson( JSONObject jsonObject ) {

        String result = "";
        HttpURLConnection urlConnection = null;

        try{
            URL obj = new URL(this.url);
            urlConnection = (HttpURLConnection) obj.openConnection();

            Log.d("Obj.ToString message: ", jsonObject.toString());

            //set the appropriate request method type
            urlConnection.setRequestMethod("POST");
            // Headers and setDoOutput must be set before connect(), because HttpURLConnection
            // rejects request changes once connected.
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-type", "application/json");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            //send the json object to the server
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            // getBytes() with no argument uses the platform default charset, which is UTF-8 on
            // Android.
            out.write(jsonObject.toString().getBytes());
            out.flush();

            //get the response from the remote service
            InputStream in = urlConnection.getInputStream();
            if(in != null) {
                result = readStream(urlConnection.getInputStream());
                Log.i("Result", result);
            } else {
                result = "error";
            }

            in.close();
            urlConnection.disconnect();

            Log.d("RestClient", "json result :: " + result);
        } catch (Exception e) {
            // Any failure, including a 4xx or 5xx status that makes getInputStream throw, ends
            // here and returns the initial empty string.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

}
