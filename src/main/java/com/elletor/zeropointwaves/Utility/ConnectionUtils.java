/*
 * Holds two network helpers: a static check for a connected active network, and a method that
 * POSTs a JSON object and returns the response body as text. Failures are only logged, so callers
 * get an empty string instead of an exception.
 */
package com.elletor.zeropointwaves.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ConnectionUtils {

    /**
     * Returns false when there is no ConnectivityManager or no active network; otherwise returns
     * that network's connected state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                isAvailable = activeNetwork.isConnected();
            }
        }
        return isAvailable;
    }

    /**
     * Only a 200 reply fills the result; other codes, errors and timeouts return an empty string.
     * Each line read is followed by a newline, so a one-line body {} comes back as {} plus a
     * newline.
     */
    public String webServiceCall(JSONObject inputJson,URL urlPath) {
        HttpURLConnection urlConnection = null;
        String output = "";
        try {

            urlConnection = (HttpURLConnection) urlPath.openConnection();
            urlConnection.setDoInput(true);

            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");

            // The body must be written and closed before getResponseCode, which sends the request
            // and waits for the reply.
            Writer out = new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8);
            out.write(inputJson.toString());
            out.flush();
            out.close();

            StringBuilder sb = new StringBuilder();

            int HttpResult = urlConnection.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();
                output = sb.toString();
            } else {
                Log.e("Return_Code", Integer.toString(urlConnection.getResponseCode()));
            }

        } catch (MalformedURLException e) {
            // MalformedURLException and SocketTimeoutException are both IOExceptions, so their
            // catches must stay ahead of the IOException catch.
            Log.e("URL errato", e.getMessage());
        } catch (SocketTimeoutException e) {
            Log.e("Socket Timeout", e.getMessage());
        } catch (IOException e) {
            Log.e("Connessione fallita", e.getMessage());
        } catch (Exception e) {
            Log.e("Err generico connesione", e.getMessage());
        } finally {
            if (urlConnection != null) {
                // Runs on success and failure alike and releases the connection.
                urlConnection.disconnect();
            }
        }
        return output;
    }
}
