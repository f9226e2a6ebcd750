/*
 * Handles the app's network work: it checks whether Wi-Fi, mobile or WiMAX is connected, runs
 * cookie-carrying HTTP GETs that come back as a ResponseModel tagged with a StatusCode, switches
 * mobile data through reflection on the ConnectivityManager's internal service, and reads or
 * writes WebView cookies. Static methods get the application context from PsApp on each call,
 * while instance methods use the context captured by the lazily created singleton. executeHttpGet
 * calls isNWAvailable first and connects only when it returns true, then collects the body through
 * getStringFromInputStream.
 */
package com.ps.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ps.library.AppSettings;
import com.ps.library.PsApp;
import com.ps.library.PsLog;
import com.ps.library.StatusCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ConnectionHelper {
    private static ConnectionHelper instance = null;
    /**
     * In milliseconds (60 seconds); executeHttpGet applies it to both the connect timeout and the
     * socket read timeout.
     */
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final String tag = "Connection Helper";
    /**
     * Captured once in the private constructor from PsApp, and used by setMobileDataEnabled to
     * reach the connectivity service.
     */
    private Context context = null;
    public static final String NETWORK_CDMA = "CDMA: Either IS95A or IS95B (2G)";
    public static final String NETWORK_EDGE = "EDGE (2.75G)";
    public static final String NETWORK_EVDO_0 = "EVDO revision 0 (3G)";
    public static final String NETWORK_EVDO_A = "EVDO revision A (3G - Transitional)";
    public static final String NETWORK_EVDO_B = "EVDO revision B (3G - Transitional)";
    public static final String NETWORK_GPRS = "GPRS (2.5G)";
    public static final String NETWORK_HSDPA = "HSDPA (3G - Transitional)";
    public static final String NETWORK_HSPA = "HSPA (3G - Transitional)";
    public static final String NETWORK_HSPAP = "HSPAP (3G)";
    public static final String NETWORK_HSUPA = "HSUPA (3G - Transitional)";
    public static final String NETWORK_IDEN = "iDen (2G)";
    public static final String NETWORK_LTE = "LTE (4G)";
    public static final String NETWORK_UMTS = "UMTS (3G)";
    public static final String NETWORK_UNKOWN = "Unknown";
    public static final String NETWORK_1X_RTT = "1xRTT  (2G - Transitional)";
    public static final String NETWORK_EHRPD = "EHRPD (3G)";

    private ConnectionHelper() {
        context = PsApp.getAppContext();
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ConnectionHelper getInstance() {
        if (instance == null)
            instance = new ConnectionHelper();

        return instance;
    }

    /**
     * Call to either disable or enable Mobile Data dynamically through reflection.
     *
     * @param enabled
     *            pass true to enable and false to disable the mobile data.
     */
    public void setMobileDataEnabled(boolean enabled) {
        try {

            // The field and method below are looked up by name at run time, so if the platform
            // lacks either one, the lookup throws one of the exceptions caught below, which is
            // only logged.
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field iConnectivityManagerField = Class.forName(
                    conman.getClass().getName()).getDeclaredField("mService");

            // Needed because mService is private; without it, get throws IllegalAccessException.
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField
                    .get(conman);

            Class<?> iConnectivityManagerClass = Class
                    .forName(iConnectivityManager.getClass().getName());

            // Boolean.TYPE matches a primitive boolean parameter; looking up with Boolean.class
            // would throw NoSuchMethodException.
            Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);

            setMobileDataEnabledMethod.setAccessible(true);

            // Whatever the hidden method throws arrives wrapped in InvocationTargetException.
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

        } catch (IllegalArgumentException ex) {
            // Each failure is logged and swallowed, so the caller cannot tell whether the toggle
            // took effect.
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        } catch (ClassNotFoundException ex) {
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        } catch (NoSuchFieldException ex) {
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        } catch (IllegalAccessException ex) {
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        } catch (NoSuchMethodException ex) {
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        } catch (InvocationTargetException ex) {
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        }
    }

    // The method parses for network availability and returns true as boolean
    // if the network is available

    public static boolean isNWAvailable() {
        // The || short-circuits, so once Wi-Fi is connected the mobile and WiMAX lookups never
        // run. A null NetworkInfo for a transport the device lacks throws inside the try, and the
        // catch turns that into false.
        boolean result = false;
        try {
            ConnectivityManager cm = getSystemConnectionManger();
            // check wifi, cellular data or wimax connectivity
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .isConnected()
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)
                    .isConnected()) {
                result = true;
            } else {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            PsLog.info("********Exception caught at Network Availability*****"
                    + e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Looks up the service again from the application context on every call, with no caching.
     */
    public static ConnectivityManager getSystemConnectionManger() {
        return (ConnectivityManager) PsApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * SUCCESS means a body was read, whatever the server's HTTP status. NETWORK_FAILURE is any
     * other failure, SERVER_NOT_AVAILABLE a read timeout, CONNECTION_TIMEOUT a connect timeout and
     * NO_NETWORK no network. Error results carry an empty body, and a null response returns null.
     */
    public static ResponseModel executeHttpGet(final String url) {

        ResponseModel responseModel = null;
        // Logged after both branches, so the log shows the full body on success and an empty
        // string on every error or no-network path.
        String responseString = "";

        // Without a network, this returns NO_NETWORK and never tries to connect.
        if (isNWAvailable()) {
            try {
                // A fresh client is built for each call, so the timeouts set below apply only to
                // this request.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                httpParams.setIntParameter(
                        CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
                httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
                        CONNECTION_TIMEOUT);

                HttpGet request = new HttpGet(url);

                // Sends the stored application cookie under the fixed name cookie; a stored value
                // abc gives the header Cookie: cookie=abc.
                request.addHeader("Cookie", "cookie="
                        + AppSettings.getApplicationCookie());
                HttpResponse response = httpClient.execute(request);

                if (response != null) {
                    // getEntity returns null for a response without a body, and the getContent
                    // call that follows then throws, which the general catch reports as
                    // NETWORK_FAILURE.
                    HttpEntity resEntity = response.getEntity();
                    InputStream result = resEntity.getContent();
                    responseString = getStringFromInputStream(result);
                    responseModel = new ResponseModel(StatusCode.SUCCESS, responseString);
                }
            } catch (ConnectTimeoutException e) {
                // Both timeout catches must come before the general Exception catch; placed after
                // it, javac rejects them as already caught.
                responseModel = new ResponseModel(StatusCode.CONNECTION_TIMEOUT, responseString);
                PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
            } catch (SocketTimeoutException e) {
                responseModel = new ResponseModel(StatusCode.SERVER_NOT_AVAILABLE, responseString);
                PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
            } catch (Exception e) {
                responseModel = new ResponseModel(StatusCode.NETWORK_FAILURE, responseString);
                PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
            }
        } else {
            // no network available
            responseModel = new ResponseModel(StatusCode.NO_NETWORK, "");
        }
        PsLog.i("response string " + responseString);

        return responseModel;
    }

    /**
     * @param is InputStream
     * @return Response string
     */
    private static String getStringFromInputStream(InputStream is) {

        // Stays null if the reader cannot be built, which is why the finally block checks it
        // before closing.
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // Without a charset argument, the reader decodes with the platform default, which on
            // Android is UTF-8.
            br = new BufferedReader(new InputStreamReader(is));
            // readLine strips line terminators and append adds none, so a body of a, newline, b
            // comes back as ab.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException ex) {
            // An IOException mid-read ends the loop but keeps the text read so far, so a partial
            // body is returned and the caller still reports SUCCESS.
            PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the entity's input stream that it wraps.
                    br.close();
                } catch (IOException ex) {
                    PsLog.e(tag, "Exception : " + ex + "\n Message : " + ex.toString());
                }
            }
        }
        return sb.toString();
    }

    /**
     * @param url    String
     * @param cookie String
     */
    public void setCookies(String url, String cookie) {
        // Stays null when the URL fails to parse, so nothing is stored.
        URI cUrl = null;
        try {
            cUrl = new URI(url);
        } catch (URISyntaxException e) {
            PsLog.i(tag, "URISyntaxException" + e.getLocalizedMessage());
        }
        // Only the host is passed to CookieManager, dropping scheme, port and path; a relative URL
        // has no host and is skipped.
        if (cUrl != null && cUrl.getHost() != null) {
            CookieManager.getInstance().setCookie(cUrl.getHost(), cookie);
            // Flushes cookies to persistent storage; CookieSyncManager.getInstance throws
            // IllegalStateException unless createInstance was called earlier.
            CookieSyncManager.getInstance().sync();
            PsLog.i(tag, "Setting Cookie for Url :" + url);
        }
    }

    /**
     * @param url String
     * @return cookies as string
     */
    public String getCookies(String url) {
        // CookieManager returns null when no cookie is stored for the URL.
        return CookieManager.getInstance().getCookie(url);
    }
}
