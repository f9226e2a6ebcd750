/*
 * Wraps Android connectivity checks, the WebView CookieManager and Apache HttpClient into one
 * helper for GET and POST requests and file downloads. Requests take their Cookie header from the
 * shared CookieManager and run through a DefaultHttpClient with 30-second connect and read
 * timeouts. Afterwards, every cookie in the client's own cookie store is copied back into
 * CookieManager, so later requests and any WebView see it. Clients built by getHttpClient also
 * carry a redirect handler that reads the Location header of 301/302 responses to set a result
 * code on the returned HttpClientModel. initialiseCookieManager must run before the cookie
 * methods, because it creates the CookieSyncManager that they sync through, and setUserAgent must
 * run before getUserAgent.
 */
package com.ps.utils.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ps.library.PsApp;
import com.ps.library.PsLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Deprecation warnings are silenced because the Apache HTTP classes and CookieSyncManager used
 * throughout are deprecated on Android.
 */
@SuppressWarnings("deprecation")
public class ConnectionManagerApi {

/**
 * Used only as the leading text of the header dump built by getHeadersAsString for logging.
 */
private static final String STR_HEADER="UTF-8";
/**
 * Marker placed after appType and before the application version in getUserAgent.
 */
private static final String STR_APPBRAND = "/APPBRAND = Contoso/APPVERSION = ";
private static final String STR_COOKIE = "Cookie";
private static final String STR_USERAGENT = "User-Agent";

private static final String STR_COOKIE_DOMAIN = "; domain=";
private static final String STR_SETCOOKIE = "Set-Cookie";
private static final String STR_COOKIE_PATH = "; path=";
private static final String CONTENT_TYPE = "Content-Type";
/**
 * Searched for in a redirect Location value; its presence marks a failed authentication, and the
 * text after the following '=' becomes the result code.
 */
protected static final String STR_ERRORCODE = "errorCode";
private static final String STR_AUTH = "AUTH=";
private static final String STR_BUILD_SLASH = "Build/";
private static final String STR_APPTYPE = "/APPTYPE = ";
private static final String STR_IPAD = "iPad2,2";
/**
 * Per-instance guard, so initialiseCookieManager does its setup once for each ConnectionManagerApi
 * object.
 */
private boolean flagInitialiseCookie = false;
/**
 * Static and never reassigned in this class, so getUserAgent puts an empty string between the type
 * marker and the brand marker.
 */
private static String appType = "";
private static final String STR_AXES_EQUAL_TO = "axes=";
protected static final String STR_LOCATION = "location";
/**
 * Set by setUserAgent; getUserAgent prints "null" in its place if setUserAgent has not run yet.
 */
private static String userAgentValue;
/**
 * Filled by setUserAgent from the package manager's versionName.
 */
private static String appVersionValue;
private static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";
private static final String CONTENT_TYPE_JSON_APPLICATION= "application/json";
/**
 * Returns true as soon as Wi-Fi, mobile or WiMAX reports connected, checked in that order; a
 * connected Wi-Fi short-circuits the later lookups. Any exception, such as a null NetworkInfo for
 * a type the device lacks, is logged and yields false.
 */
public boolean isNWAvailable(Context aContext){
	boolean nwConnectionType = false;
	try{
		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected()) {
			nwConnectionType = true;
		}	
	}catch (Exception e){
	      PsLog.info("********Exception caught at Network Availability*****"+e.getMessage());;
	   }
	return nwConnectionType;
}

/*
 * isWifiAvailable:  Will check for wifi availability and return
 * param aContext
 * return
 */
public boolean isWifiAvailable(Context aContext) {
      // Unlike isNWAvailable, this has no try block, so a failing lookup propagates to the caller.
      ConnectivityManager connManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      return mWifi.isConnected();
}

/*
 * getConnectionTimeOut:  Will return the connection time out in milliseconds
 * return
 */
public int getConnectionTimeOut(){
	// 30000 ms, that is 30 seconds, is applied both as the connect timeout and as the socket read
	// timeout by every request method.
	return 30000;
}

/*
 * downloadFile:  Will download the file by specified URL and file name
 * param fileURL
 * param fileName
 */

public void downloadFile(String fileURL, String fileName) throws IOException, URISyntaxException {
	InputStream inStream = null;
	FileOutputStream fOutStream = null;
	try {
		// The file lands in a subfolder with this name inside the public Downloads directory.
		String downloadLocation = "sdcard";
		File destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadLocation);
		if(!destinationDir.exists()) {
			// mkdir creates only this last directory, so the Downloads directory itself must
			// already exist.
			destinationDir.mkdir();
		}
		File fileTC = new File(destinationDir, fileName);
		// If the file already exists, createNewFile leaves it alone, and the FileOutputStream
		// opened below truncates it, so old content is overwritten.
		fileTC.createNewFile();
		HttpGet get = new HttpGet(new URI(fileURL));
			
		// Uses the client with strict hostname checking and no custom redirect handler; the
		// timeouts are set on its params just below.
		HttpClient client = getNewHttpClient();
		client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, getConnectionTimeOut());
		client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getConnectionTimeOut());
		HttpResponse result = client.execute(get);
			
		// Status and length are only logged; any response body, including an error page, is still
		// written to the file.
		PsLog.info("File size of pfd = "+result.getStatusLine().getStatusCode());
		PsLog.info("File size of pfd = "+result.getEntity().getContentLength());
		       
		inStream = result.getEntity().getContent();
		fOutStream = new FileOutputStream(fileTC);
		// Copies in 1000-byte chunks; the loop ends when read returns -1 at end of stream.
		byte[] buffer = new byte[1000];
		int dataSize;
		while ((dataSize = inStream.read(buffer)) > 0) {
			fOutStream.write(buffer, 0, dataSize);
		}
		fOutStream.flush();
		// The streams are closed here on success; the closeQuietly calls in finally cover the
		// exception path, and closing twice is harmless.
		fOutStream.close();
		inStream.close();
	} finally {
		IOUtils.closeQuietly(inStream);
		IOUtils.closeQuietly(fOutStream);
	}
}

/**
 * Returns the value of the first header named Set-Cookie, matched without regard to case, or ""
 * when there is none; any further Set-Cookie headers are ignored.
 */
public String getCookiesFromResponse(HttpResponse response){
	Header[] headers = response.getAllHeaders();
	String str="";
	for(int i=0;i<headers.length;i++){
		String name = headers[i].getName();
		if(STR_SETCOOKIE.equalsIgnoreCase(name)){
			str=headers[i].getValue();
			break;
		}
	}
	return str;
}
public String getCookies(String url){
	// CookieManager returns null when it holds no cookie for the URL, and that null is passed on
	// as is.
	return CookieManager.getInstance().getCookie(url);
}
public void setCookies(String url, String cookie) {
	URI cUrl = null;
	try {
		cUrl = new URI(url);
	} catch (URISyntaxException e) {
	    PsLog.i("CONNECTION MANAGER","URISyntaxException"+e.getLocalizedMessage());
	}
	if(cUrl != null && cUrl.getHost() != null) {
		CookieManager.getInstance().setCookie(cUrl.getHost(), cookie);
		// Flushes the cookie to storage right away; this needs the CookieSyncManager created by
		// initialiseCookieManager.
		CookieSyncManager.getInstance().sync();
		PsLog.i("CONNECTION MANAGER","Setting Cookie for Url :" + url +" Cookie : "+getCookies(url));
	}
}

/**
 * Removes every cookie for every host, not only those set through this class.
 */
public void clearCookies() {
	PsLog.i("CONNECTION MANAGER","Clearing all Cookies--- ");
	CookieManager.getInstance().removeAllCookie();
	CookieSyncManager.getInstance().sync();
}

 /**
  * Creates the CookieSyncManager and turns on cookie acceptance; file-scheme cookies are enabled
  * only on the API levels the guard allows.
  */
 @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  public void initialiseCookieManager() {
		if (!flagInitialiseCookie) {
			CookieSyncManager.createInstance(PsApp.getAppContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				CookieManager.setAcceptFileSchemeCookies(true);
			}
			flagInitialiseCookie = true;
		}
 }
	/*
	 * Builds the user agent sent with the HTTP requests
	 * 
	 * @return
	 */
	public String getUserAgent() {
		PsLog.i("AuthenticationMeans", "----------AuthenticationMeans-----------");
		return userAgentValue + STR_APPTYPE + appType
				+ STR_APPBRAND + getApplicationVersion();
	}
	
	/**
	 * Reads the default WebView user agent and trims the device name in it, then caches the
	 * package version. Creating a WebView needs a thread with a Looper, normally the main thread.
	 */
	public void setUserAgent(Context context) throws PackageManager.NameNotFoundException {
		 PsLog.i("AuthenticationMeans","----------AuthenticationMeans-----------");
		 WebView webview = new WebView(context);
		 
		 // A fixed device label is prefixed to the WebView's own user agent string.
		 userAgentValue = STR_IPAD + webview.getSettings().getUserAgentString();
		 
		 
		 PsLog.e("User gent in login activity ", "useragent is ++++++++++++++++++++++++++ " + userAgentValue);

		 
		  // The device name stands between the "-; " marker and " Build/"; without both there is none.
		  int deviceNameStart = userAgentValue.indexOf("-;") + 3;
		  int deviceNameEnd = userAgentValue.indexOf(STR_BUILD_SLASH) - 1;
		  // indexOf returns -1 when "-;" is missing, which makes the start 2; the "< 3" test
		  // catches that. An end before the start covers a missing or earlier "Build/". The start
		  // skips "-; " and the end drops the space before "Build/".
		  String deviceName = deviceNameStart < 3 || deviceNameEnd < deviceNameStart ? "" : userAgentValue.substring(
		                  deviceNameStart, deviceNameEnd);
		  
		  // Names of nine or more characters are cut to their first seven; an eight-character name
		  // is kept whole. For "-; ABCDEFGHIJ Build/X" the name "ABCDEFGHIJ" becomes "ABCDEFG".
		  if(deviceName.length()>8){
			  
			  String modDevName = deviceName.substring(0, 7);
			  
			  // String.replace swaps every occurrence of the full name in the string, not only the
			  // one between the markers.
			  userAgentValue = userAgentValue.replace(deviceName, modDevName);
			  
			  PsLog.e("CONFIGMANAGER",  
	                  " -- Device Name --- "+ userAgentValue.substring(
	                  userAgentValue.indexOf("-;") + 3,
	                  userAgentValue.indexOf(STR_BUILD_SLASH) - 1)  + "* Mod Dev Name -" + modDevName );
			  
			  PsLog.e("User gent in login activity ", "Mod useragent is ++++++++++++++++++++++++++ " + userAgentValue);

			  
		  }
		  
		  // A NameNotFoundException from this lookup leaves setUserAgent through its throws
		  // clause, after userAgentValue has already been updated.
		  appVersionValue = context.getPackageManager()
	                 .getPackageInfo(context.getPackageName(), 0).versionName;
	   PsLog.e("LoginActivity",  "app version is ++++++++++++++++++++++++++"+appVersionValue);
	 }

 /**
  * Looks up versionName through the application context, independent of setUserAgent; returns null
  * when the package lookup fails.
  */
 public String getApplicationVersion() {
		PackageInfo pInfo = null;
		String version = null;
		try {
			pInfo = PsApp.getAppContext().getPackageManager().getPackageInfo(PsApp.getAppContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		     PsLog.i("Exception occured in Configuration Manager inside getApplicationVersion() : "+e.getMessage());
		}
		if (pInfo != null) {
			version = pInfo.versionName;
		}
		return version;
	}	
 

	/**
	 * Builds an HTTP/1.1, UTF-8 client that sends http through plain sockets and https through the
	 * given factory. A thread-safe connection manager lets the client be shared across threads.
	 * The url is captured by the redirect handler so that redirect cookies are stored under its
	 * host, and the returned model's result code is filled in only while a request runs into a 301
	 * or 302.
	 */
	public HttpClientModel getHttpClient(final SSLSocketFactory sf, final String url) {
		HttpClientModel clientModel = new HttpClientModel();
		DefaultHttpClient dc = null;

		final HttpParams httpParams = new BasicHttpParams();

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

		final SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme(SDKConstants.HTTP, PlainSocketFactory
				.getSocketFactory(), SDKConstants.HTTP_PORT));
		registry.register(new Scheme(SDKConstants.HTTPS, sf, SDKConstants.HTTPS_PORT));

		final ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				httpParams, registry);

		dc = new DefaultHttpClient(ccm, httpParams);

		// On 301/302 the redirect location carries the authentication result
		dc.setRedirectHandler(new DefaultRedirectHandler() {
			@Override
			public boolean isRedirectRequested(final HttpResponse response,
					final HttpContext context) {
				final int responseCode = response.getStatusLine()
						.getStatusCode();
				boolean redirectRequested = false;

				// 301 and 302 are always followed, whatever the Location holds; every other status
				// falls back to the default redirect decision.
				if ((responseCode == 301) || (responseCode == 302)) {
					final Header h[] = response.getAllHeaders();
					
					PsLog.e("Authentication", " --------------- Redirecting sea server URL -1----------- ");

					for (final Header element : h) {
						if (STR_LOCATION.equalsIgnoreCase(element.getName())) {
							final String locationStr = element.getValue();
							final int errorCodeIndex = locationStr
									.indexOf(STR_ERRORCODE);
							
							PsLog.e("errorCodeIndex----", "errorCodeIndex----" + errorCodeIndex);
							PsLog.e("response----", "response----" + response.toString());
							
							// Without the marker the result code is "0". In both branches the
							// first Set-Cookie header of the redirect response is stored under the
							// request URL's host.
							if (errorCodeIndex == -1) {
								
								PsLog.e("Authentication", "----Authentication Success -----");
								String cookie = getCookiesFromResponse(response);
								setCookies(url, cookie);
								PsLog.e("ConnectionManagerApi","ConnectionManagerApi--"+cookie);
								clientModel.setMibCode("0");
								
							} else {
								
								PsLog.e("Authentication", "----Authentication Failed -----");
								String errorCode = locationStr.substring(
										errorCodeIndex, locationStr.length());
								errorCode = errorCode.substring(errorCode
										.indexOf('=') + 1, errorCode.length());
								
								PsLog.e("Authentication errorTag", " ------------ Redirect sea server URL error code -2----------- " + errorCode);
								
								String cookie = getCookiesFromResponse(response);
								setCookies(url, cookie);
								clientModel.setMibCode(errorCode);
							}
						}
					}
					redirectRequested = true;
				} else {
					redirectRequested = super.isRedirectRequested(response,
							context);
				}

				return redirectRequested;
			}

			@Override
			public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
				// Delegates to the default resolution and only logs the target.
				final URI lastRedirectedUri = super.getLocationURI(response, context);
				PsLog.e("------ Redirected URL -------- ", "" + lastRedirectedUri);
				return lastRedirectedUri;
			}
		});

		clientModel.setDc(dc);
		return clientModel;

	}

	
	/**
	 * Same scheme setup as getHttpClient, but with the default SSL factory set to strict hostname
	 * checking and no redirect override; callers set the timeouts themselves.
	 */
	public HttpClient getNewHttpClient() {
	    SSLSocketFactory selfCertifiedSF = SSLSocketFactory.getSocketFactory();
	    selfCertifiedSF.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	 
	    HttpParams params = new BasicHttpParams();
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	 
	    SchemeRegistry sRegistry = new SchemeRegistry();
	    sRegistry.register(new Scheme(SDKConstants.HTTP, PlainSocketFactory.getSocketFactory(), SDKConstants.HTTP_PORT));
	    sRegistry.register(new Scheme(SDKConstants.HTTPS, selfCertifiedSF, SDKConstants.HTTPS_PORT));
	 
	    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, sRegistry);
	    
	 	return new DefaultHttpClient(ccm, params);
	}

	 /**
	  * Returns null without sending anything when no network is connected, where the https methods
	  * throw instead. Uses a plain DefaultHttpClient with its default schemes, sends the
	  * CookieManager cookies for the URL, and copies the client's cookies back afterwards.
	  */
	 public HttpResponse executeHttpGet(String url) throws ClientProtocolException, IOException {
	     HttpResponse response = null;
	     if (isNWAvailable()) {
	              DefaultHttpClient httpClient = new DefaultHttpClient();
	              httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, getConnectionTimeOut());
	              httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getConnectionTimeOut());
	              PsLog.d("COOKIE","REQUEST -- -- " + url + "------ \n" + getCookies(url));
	              HttpGet request = new HttpGet(url);
	              request.addHeader(STR_COOKIE, getCookies(url));
	             
	              response = httpClient.execute(request);
	              PsLog.d("COOKIE","RESPONSE -- -- " + url + "------ \n" + getCookiesFromResponse(response));
	              syncCookiesToAppCookieManager(url, httpClient);
	              PsLog.d("COOKIE","AFTER RESPONSE,, FROM COOKIE MANAGER -- -- \n" + url + "------ " + getCookies(url));
	             }
	    return response;
	  }
	
	 /**
	  * Browser-compatible checking lets a wildcard certificate name match hosts at any subdomain
	  * depth. If the default factory could not be built, the null causes a NullPointerException
	  * here.
	  */
	 public SSLSocketFactory getSSLSocketFactory() {
		SSLSocketFactory sf = getDefaultSSLSocketFactory();
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		return sf;
	}

 /**
  * A null trust store leaves the platform's default trust managers in place. Any of the four setup
  * exceptions is logged, and null is returned.
  */
 public SSLSocketFactory getDefaultSSLSocketFactory() {
	 	SSLSocketFactory sf = null;
		try {
			 	
			    sf = new SSLSocketFactory((KeyStore) null);
			    
			} catch (KeyStoreException e) {
				PsLog.e("ConnectionManagerApi", "Exception Occured : ",e);
			} catch (NoSuchAlgorithmException e) {
				PsLog.e("ConnectionManagerApi", "Exception Occured : ",e);
			} catch (KeyManagementException e) {
				PsLog.e("ConnectionManagerApi", "Exception Occured : ",e);
			} catch (UnrecoverableKeyException e) {
				PsLog.e("ConnectionManagerApi", "Exception Occured : ",e);
			}
		return sf;
		
	}
	
	 


	/**
	 * With no connected network this throws ConnectTimeoutException, an IOException, before
	 * building anything. Otherwise it posts through a fresh redirect-aware client, keeping only
	 * the client from the model. It returns the raw body stream, which the caller must read and
	 * close.
	 */
	public InputStream executeHttpsPost(final ConnectionRequestModel connectionRequestModel) 
			throws ClientProtocolException, IOException {
		InputStream instream = null;
		DefaultHttpClient httpClient;
		HttpResponse response;
		HttpEntity entity;

		if (!isNWAvailable()) {
				throw new ConnectTimeoutException("Connection is not available");
		} else {

			PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------  Execute post Task Started ------------------------------");
			HttpPost httpPost = getHttpPost(connectionRequestModel);
			
			httpClient = getHttpClient(getSSLSocketFactory(), connectionRequestModel.getUrl()).getDc();
			// The timeouts are set on the same params object the client was built with, so they
			// apply to the execute call below.
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, getConnectionTimeOut());
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getConnectionTimeOut());
			
			response = httpClient.execute(httpPost);
			
			PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------       Responce Recieved         -----------------------------------");
			
			// Cookies are copied back before the body is read, so they are in CookieManager even
			// if reading later fails.
			syncCookiesToAppCookieManager(connectionRequestModel.getUrl(), httpClient);
			entity = response.getEntity();
			instream = entity.getContent();
			// The stream is wrapped only when Content-Encoding is exactly "gzip"; any other
			// encoding is returned unchanged.
			if (entity.getContentEncoding() != null && "gzip".equals(entity.getContentEncoding().getValue())) {
				instream = new GZIPInputStream(instream);
			}
		}

		PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------  Execute post Task Ended ------------------------------");
		return instream;
	}

	
	 /**
	  * Same flow as the other POST, but on a client the caller owns: the timeouts stay set on its
	  * params afterwards, and a gzip body is returned undecoded.
	  */
	 public InputStream executeHttpsPost(SSLSocketFactory sf, ConnectionRequestModel connectionRequestModel, DefaultHttpClient httpClient)
			 	throws IOException {
		InputStream instream = null;
		HttpResponse response;
		HttpEntity entity;
		if (!isNWAvailable()) {
			throw new ConnectTimeoutException("Connection is not available");
		} else {

			PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------  Execute post Task Started ------------------------------");
			HttpPost httpPost = getHttpPost(connectionRequestModel);
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, getConnectionTimeOut());
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getConnectionTimeOut());
			
			response = httpClient.execute(httpPost);
			
			PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------       Responce Recieved         -----------------------------------");
			
			syncCookiesToAppCookieManager(connectionRequestModel.getUrl(), httpClient);
			entity = response.getEntity();
			instream = entity.getContent();
		}
		PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------  Execute post Task Ended ------------------------------");
		return instream;
	}


	/**
	 * Decodes with the platform default charset and joins lines with their terminators removed, so
	 * "a\nb" becomes "ab". The input stream is closed even when reading fails.
	 */
	public String convertStreamToString(InputStream in) throws IOException {

		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			final StringBuilder sb = new StringBuilder();
			String readLine;
			isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			// While the BufferedReader readLine is not null
			while ((readLine = br.readLine()) != null ) {
				sb.append(readLine);
			} 
			return sb.toString();
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(isr);
			IOUtils.closeQuietly(br);
		}
	}

	/**
	 * Throws ConnectTimeoutException when offline. The model's cookie is only logged; the Cookie
	 * header comes from CookieManager for the URL. The whole body is buffered in memory and
	 * returned as a fresh stream.
	 */
	public InputStream executeHttpsGet(SSLSocketFactory sf, ConnectionRequestModel connectionRequestModel)
			throws IOException {
		InputStream instream = null;
		if (!isNWAvailable()) {
			throw new ConnectTimeoutException("Connection is not available");
		} else {

			PsLog.e("CONNECTIONAMANAGERAPI",  " ********************************************************************************");
			PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------  Execute GET Task Started ------------------------------");
			PsLog.e("CONNECTIONAMANAGERAPI",  "------ REQUESTED URL -------" + connectionRequestModel.getUrl());
			PsLog.e("CONNECTIONAMANAGERAPI",  "------ COOKIES PASSED -------" + connectionRequestModel.getCookie());
			HttpGet httpPost = getHttpGetWithCookies(connectionRequestModel.getUrl());
			
			DefaultHttpClient httpClient = getHttpClient(sf, connectionRequestModel.getUrl()).getDc();
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, getConnectionTimeOut());
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, getConnectionTimeOut());
			
			HttpResponse response = httpClient.execute(httpPost);
			
			syncCookiesToAppCookieManager(connectionRequestModel.getUrl(), httpClient);
			
			HttpEntity entity = response.getEntity();
			instream = displayStreamContent(entity.getContent());
		}
		PsLog.e("CONNECTIONAMANAGERAPI",  "---------------------------  Execute post Task Ended ------------------------------");
		return instream;
	}

	/*
	 * A utility method to display the content of the InputStream
	 * 
	 * @param io
	 * @return
	 * @throws IOException
	 */
	public static InputStream displayStreamContent(final InputStream io) throws IOException {
		// Reads the stream to its end into memory, logs it as default-charset text, and returns a
		// ByteArrayInputStream over a copy of the bytes. The source stream is always closed.
		int len = -1;
		ByteArrayOutputStream baos = null;
		try {

			baos = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			// read returns 0 only for an empty buffer, so with a 1024-byte buffer the loop ends
			// only at -1.
			while ((len = io.read(buffer)) > -1) {
				baos.write(buffer, 0, len);
			}

			PsLog.i("ConnectionManagerApi","----------------Data Received from server------------");
			PsLog.i("ConnectionManagerApi", new String(baos.toByteArray()));
			PsLog.i("ConnectionManagerApi","----------------*************************------------");
			final InputStream is1 = new ByteArrayInputStream(baos.toByteArray());

			// Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
			// into is1.
			baos.close();
			baos.flush();

			return is1;
		} finally {
			IOUtils.closeQuietly(io);
			IOUtils.closeQuietly(baos);
		}
	}

	/*
	 * Returns 0 for Wi-Fi, 1 for mobile data and 2 otherwise
	 * @param context
	 * @return
	 */
	public int networkType(Context context){
		int type;

	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    // getActiveNetworkInfo is null when there is no default network, which gives 2; Ethernet,
	    // WiMAX and other types also give 2.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null){  
	        int nType = netInfo.getType();
	        if (nType == ConnectivityManager.TYPE_WIFI) {
	                type = 0;
	        }else if (nType == ConnectivityManager.TYPE_MOBILE){
	                type = 1;
	        } else {
	        	type = 2;
	        }
	    }else{
	        type = 2;
	    }
	    return type;
	}

	/**
	 * Copies each cookie from the client's store into CookieManager under the request URL's host.
	 */
	private void syncCookiesToAppCookieManager(String url,DefaultHttpClient httpClient) {
		CookieStore clientCookieStore = httpClient.getCookieStore();
        List<Cookie> cookies = clientCookieStore.getCookies();
       	CookieSyncManager syncManager = CookieSyncManager.getInstance();
       	 for(Cookie cookie: cookies)
       	 {	
       		 // Rebuilds a Set-Cookie style line, e.g. "sid=abc; domain=api.example.com; path=/",
       		 // so CookieManager keeps the domain and path attributes.
       		 String setCookieHeader = cookie.getName()+"="+cookie.getValue()+STR_COOKIE_DOMAIN+cookie.getDomain()+STR_COOKIE_PATH+cookie.getPath();
       		 PsLog.i("CONNECTIONMANAGER","-- recieved cookies --  "+setCookieHeader);
       		 setCookies(url, setCookieHeader);
           	 PsLog.i("CONNECTIONMANAGER","-- After setting cookie: ALL cookies --  "+ getCookies(url));
       	 }

       	 PsLog.i("CONNECTIONMANAGER","-- ALL cookies --  "+ getCookies(url));
	
       	 // setCookies already syncs after each cookie; this final sync also runs when the store is
       	 // empty.
       	 syncManager.sync();
	}

	/**
	 * Builds a GET carrying a JSON content type, the CookieManager cookies for the URL and the
	 * composed user agent.
	 */
	private HttpGet getHttpGetWithCookies(String url){
		// add request header
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader(CONTENT_TYPE, CONTENT_TYPE_JSON_APPLICATION);
		httpGet.addHeader(STR_COOKIE, getCookies(url));
		httpGet.addHeader(STR_USERAGENT, getUserAgent());
		
		PsLog.i("AuthenticationMeans", "----------AuthenticationMeans-----GET------URL- "+ url);
		PsLog.i("AuthenticationMeans", "----------AuthenticationMeans-----GET----Cookie- "+ getCookies(url));
		PsLog.i("AuthenticationMeans", "----------AuthenticationMeans-----GET----Useragent- "+ getUserAgent());

		return httpGet;
	}
	

	/**
	 * Builds the POST. The model cookie is written into CookieManager first, so that the Cookie
	 * header added at the end includes it. The header map must not be null; an empty map adds
	 * nothing.
	 */
	private HttpPost getHttpPost(ConnectionRequestModel connectionRequestModel) throws UnsupportedEncodingException {
		
		// add request header
		HttpPost httpPost = new HttpPost(connectionRequestModel.getUrl());
		httpPost.addHeader(CONTENT_TYPE, CONTENT_TYPE_JSON_APPLICATION);
		
		if(connectionRequestModel.getCookie()!= null && !"".equals(connectionRequestModel.getCookie())){
			setCookies(connectionRequestModel.getUrl(), connectionRequestModel.getCookie());	
		}
		
		HashMap<String,String> headerHashMap = connectionRequestModel.getHeader();
		for(Map.Entry<String, String> header: headerHashMap.entrySet()){
			
			// setHeader replaces any header of the same name, so a Content-Type from the model
			// overrides the JSON default set above.
			httpPost.setHeader(header.getKey(), header.getValue());
			
			PsLog.e(CONTENT_TYPE, header.getValue());
		}
	
	    String params = connectionRequestModel.getJsonParams();
	    if(params != null){
	        // The body is URL-decoded before sending: "%7B%22a%22%3A1%7D" becomes {"a":1}, and '+'
	        // turns into a space. A '%' not followed by two hex digits raises
	        // IllegalArgumentException.
	        params = URLDecoder.decode(params,"UTF-8");
	        httpPost.setEntity(new StringEntity(params, "UTF-8"));
	        PsLog.e("CONNECTIONAMANAGERAPI", "----- BODY PARAMS -----------------------------------" + params);
	    }
		
		// Read after setCookies ran, so the header already holds the model cookie along with any
		// others stored for the host.
		httpPost.addHeader(STR_COOKIE, getCookies(connectionRequestModel.getUrl()));
	
		PsLog.i("CONNECTIONMANAGER", "----------CONNECTIONMANAGER----POST-------URL- "+ connectionRequestModel.getUrl());
		PsLog.i("CONNECTIONMANAGER", "----------CONNECTIONMANAGER-----POST------Cookie- "+ getCookies(connectionRequestModel.getUrl()));
		PsLog.i("CONNECTIONAMANAGER", "----------CONNECTIONMANAGER------POST-----Useragent- "+ getUserAgent());
		PsLog.i("CONNECTIONMANAGER", "----------CONNECTIONMANAGER------POST-----header- "+ httpPost.getAllHeaders());
		PsLog.i("CONNECTIONMANAGER", "----------CONNECTIONMANAGER------POST-----param- "+ connectionRequestModel.getJsonParams());
		PsLog.e("Header", getHeadersAsString(httpPost.getAllHeaders()));

		return httpPost;
	}
	
	/**
	 * Produces "UTF-8------------", then each header's text with no separator between them, then
	 * the dashes again; used only for logging.
	 */
	private String getHeadersAsString(Header[] headers){
		StringBuffer s = new StringBuffer(STR_HEADER);
		s.append("------------");
		for(Header h: headers){
			s.append(h.toString());
		}
		s.append("------------");
		return s.toString();
	}
	
	/**
	 * Same three-type check as the public isNWAvailable, using the application context so that the
	 * request methods need no Context argument.
	 */
	private boolean isNWAvailable(){
		Context aContext = PsApp.getAppContext();
		boolean nwConnectionType = false;
		try{
			ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected()) {
				nwConnectionType = true;
			}
			
		}catch (Exception e){
		       PsLog.info("********Exception caught at Network Availability*****"+e.getMessage());;
		   }
		return nwConnectionType;
		
	}
	
}
