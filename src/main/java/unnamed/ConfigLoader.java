/*
 * Fetches the library's config file from a server and always falls back to some usable ConfigFile.
 * A JSON request body is built with ConfigRequestBuilder and POSTed to the server's "config"
 * endpoint; a 2xx reply is parsed, cached and returned, and a 304 reuses the current file. A
 * failure while building the request goes straight to ConfigFile.loadCurrent. A non-2xx, non-304
 * status or any exception during the download drops through to the on-device cache, and if that
 * cannot be read, to the default config from resources.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    public static ConfigFile loadConfig(Context c){
        JSONObject req = null;

        try {
            ConfigRequestBuilder rb = new ConfigRequestBuilder(c);
            // The builder's parts are added in this fixed order before build(); any exception here
            // skips the network call entirely.
            rb.addHeader();
            rb.addParams();
            rb.addPlatform();
            req = rb.build();
        } catch (Exception e){
            Logger2.error(e+" while building config file request: "+e.getMessage());
            return ConfigFile.loadCurrent(c);
        }

        ConfigFile result = null;
        try {

            Logger2.info("Downloading current IOLib config file...");

            URL url = new URL(ConfigRequestBuilder.serverUrl + "config");

            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            // Requesting an output stream makes HttpURLConnection send a POST instead of a GET.
            con.setDoOutput(true);
            con.setRequestProperty("Accept-Encoding", "gzip, deflate");
            con.setRequestProperty("Content-type", "application/json");

            String _param = req.toString();
            Logger2.debug("JSON payload: "+_param);
            OutputStream os = con.getOutputStream();
            os.write(_param.getBytes("UTF-8"));
            os.flush();
            os.close();
            // The request is actually sent and the reply awaited here, so the status code is known
            // before any header or body is read.
            int statusCode = con.getResponseCode();

            Logger2.trace("HTTP status code: "+statusCode);

            // A server-side error message may come in this header; it is only logged and never
            // changes which branch is taken below.
            String err = con.getHeaderField("IOLError");
            if (err != null)
                Logger2.error(err);

            if (statusCode >= 200 && statusCode < 300) {
                result = ConfigFile.parse(con.getInputStream());
                result.saveToCache(c);
                Logger2.info("Download successfull. New config file has been cached.");
                return result;
            } else if (statusCode == 304) {
                Logger2.info("Already using latest config version.");
                return ConfigFile.loadCurrent(c);
            } else {
                // Any other status falls out of the try block to the cache fallback below.
                Logger2.error("Error fetching current config file.");
            }
        } catch (MalformedURLException e) {
            Logger2.error(e+" when creating url for sending events:"+e.getMessage());
        } catch (IOException e) {
            Logger2.error(e+" while downloading config file from server: "+e.getMessage());
        } catch (JSONException e) {
            Logger2.error(e+" while parsing config file from server: "+e.getMessage());
        } catch (NoSuchElementException e){
            Logger2.error(e+" while parsing config file from server: "+e.getMessage());
        } catch (Exception e) {
            Logger2.error(e+" while fetching/parsing config file from server: "+e.getMessage());
        }

        Logger2.warn("Download failed! Trying cached config file.");

        // This is reached after a bad status or any exception in the download block, never after a
        // 2xx or 304.
        try {
            result = ConfigFile.readCache(c);
            Logger2.info("Found cached config file - using it.");
            return result;
        } catch (FileNotFoundException e){

        } catch (Exception e){
            Logger2.error(e+" while reading config file from cache: "+e.getMessage());

        }
        Logger2.warn("No cached config file found. Using default config from resources.");

        result = ConfigFile.loadDefault(c);
        return result;
    }
}
