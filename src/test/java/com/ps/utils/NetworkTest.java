/*
 * Tests GET and POST through ConnectionHelper, ConnectionManagerApi and the library's async
 * network tasks against StubServer, which answers the echo path with a fixed JSON body and records
 * each request's method, headers and body. Async tasks report through an AsyncTaskInterface lambda
 * into an AtomicReference that waitFor polls. noNetwork switches connectivity off for the tests of
 * the no-network paths. One test runs its own HttpServer to send a redirect.
 */
package com.ps.utils;

import static com.ps.TestHelpers.noNetwork;
import static com.ps.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ps.library.StatusCode;
import com.ps.library.asynctasks.AsyncTaskInterface;
import com.ps.library.asynctasks.NetworkAsyncTask;
import com.ps.library.asynctasks.NetworkAsyncTaskPostRequest;
import com.ps.utils.network.ConnectionHelper;
import com.ps.utils.network.ConnectionManagerApi;
import com.ps.utils.network.HttpClientModel;
import com.ps.utils.network.ConnectionRequestModel;
import com.ps.utils.network.ResponseModel;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** HTTP GET and POST of com.ps.utils.network and the library's network tasks, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * The echo path that startServer answers; the request and reply asserts below all go through
     * it.
     */
    private static final String URL = "http://localhost/stub_v1/echo";

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // reset comes before answer, so the fixed reply is set on a cleared server and request
        // indexes start at 0 in every test.
        StubServer.reset();
        StubServer.answer("/stub_v1/echo", "{\"reply\":\"pong\"}");
    }

    /**
     * The JSON body holds Tamil letters, so the exact-match asserts on the received body also
     * check the text's encoding; the header and cookie are checked on the server side.
     */
    private static ConnectionRequestModel postModel() {
        ConnectionRequestModel model = new ConnectionRequestModel(URL);
        model.getHeader().put("X-App", "thanglish");
        model.setJsonParams("{\"word\":\"vanakkam நன்றி\"}");
        model.setCookie("session=abc");
        return model;
    }

    @Test
    public void networkTaskGetsTheBodyWithTheAppCookie() {
        AtomicReference<Object[]> done = new AtomicReference<Object[]>();
        AsyncTaskInterface listener = (result, id) -> done.set(new Object[] {result, id});
        // No activity and an empty message; the listener gets the ResponseModel and the id 7
        // passed here, and the request carries the task's own cookie although none was set.
        new NetworkAsyncTask(listener, null, "", 7, URL, false).execute();
        waitFor(() -> done.get() != null);
        ResponseModel response = (ResponseModel) done.get()[0];
        assertEquals(7, done.get()[1]);
        assertEquals(StatusCode.SUCCESS, response.getStatusCode());
        assertEquals("{\"reply\":\"pong\"}", response.getResponse());
        assertEquals("cookie=thanglish-session", StubServer.requests.get(0).get("cookie"));
    }

    @Test
    public void getWithoutNetworkOrServerFails() {
        // A URL where nothing answers gives NETWORK_FAILURE; after noNetwork, the GET is not sent
        // at all and returns NO_NETWORK with an empty body.
        assertEquals(StatusCode.NETWORK_FAILURE, ConnectionHelper.executeHttpGet("http://localhost:9/nothing").getStatusCode());
        noNetwork();
        ResponseModel response = ConnectionHelper.executeHttpGet(URL);
        assertEquals(StatusCode.NO_NETWORK, response.getStatusCode());
        assertEquals("", response.getResponse());
        assertTrue(StubServer.requests.isEmpty());
    }

    @Test
    public void cookiesAreSetAndReadByHost() {
        // Cookies are stored by URL and read back by host name alone.
        ConnectionHelper.getInstance().setCookies("http://localhost/stub_v1/echo", "lang=ta");
        assertTrue(ConnectionHelper.getInstance().getCookies("localhost").contains("lang=ta"));
    }

    @Test
    public void postTaskSendsHeadersBodyAndCookie() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ResponseModel> done = new AtomicReference<ResponseModel>();
        // The first task is built from the request model, the second from the URL alone; both must
        // POST. done is cleared between them, so the second waitFor really waits for the second
        // reply.
        new NetworkAsyncTaskPostRequest((AsyncTaskInterface) (result, id) -> done.set((ResponseModel) result),
                activity, "Sending", 9, postModel()).execute();
        waitFor(() -> done.get() != null);
        assertEquals(200, done.get().getStatusCode());
        assertEquals("{\"reply\":\"pong\"}", done.get().getResponse());
        Map<String, String> request = StubServer.requests.get(0);
        assertEquals("POST", request.get("method"));
        assertEquals("{\"word\":\"vanakkam நன்றி\"}", request.get("body"));
        // Header names are read in lower case from the recorded request, though "X-App" was set.
        assertEquals("thanglish", request.get("x-app"));
        assertTrue(request.get("cookie").contains("session=abc"));

        done.set(null);
        new NetworkAsyncTaskPostRequest((AsyncTaskInterface) (result, id) -> done.set((ResponseModel) result),
                activity, "Sending", 9, URL, false).execute();
        waitFor(() -> done.get() != null);
        assertEquals("{\"reply\":\"pong\"}", done.get().getResponse());
        assertEquals("POST", StubServer.requests.get(1).get("method"));
    }

    @Test
    public void postWithClientAndGetReadTheReply() throws Exception {
        ConnectionManagerApi api = new ConnectionManagerApi();
        // convertStreamToString reads the stream that the POST returns; setUserAgent has to run
        // before the GET for the user-agent header asserted below.
        assertEquals("{\"reply\":\"pong\"}", api.convertStreamToString(
                api.executeHttpsPost(api.getSSLSocketFactory(), postModel(), new DefaultHttpClient())));
        assertEquals("{\"word\":\"vanakkam நன்றி\"}", StubServer.requests.get(0).get("body"));
        api.setUserAgent(RuntimeEnvironment.getApplication());
        assertEquals("{\"reply\":\"pong\"}", api.convertStreamToString(api.executeHttpsGet(api.getSSLSocketFactory(), postModel())));
        assertEquals("GET", StubServer.requests.get(1).get("method"));
        String webViewAgent = new WebView(RuntimeEnvironment.getApplication()).getSettings().getUserAgentString();
        // The expected agent is a fixed prefix, the WebView's default agent string and fixed app
        // fields, joined in that order.
        assertEquals("iPad2,2" + webViewAgent + "/APPTYPE = /APPBRAND = Contoso/APPVERSION = 1.1", StubServer.requests.get(1).get("user-agent"));
    }

    @Test
    public void redirectWithLocationHeaderRecordsTheAuthenticationCode() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers every path with 302 and a
        // Location pointing back to the echo URL with errorCode=7; a length of -1 means no body is
        // sent.
        HttpServer login = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        login.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Location", URL + "?errorCode=7");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        login.start();
        try {
            ConnectionManagerApi api = new ConnectionManagerApi();
            String url = "http://localhost:" + login.getAddress().getPort() + "/login";
            HttpClientModel client = api.getHttpClient(api.getSSLSocketFactory(), url);
            // The client follows the redirect to StubServer's echo reply, so the status is 200,
            // and getMibCode returns the errorCode value from the Location, "7".
            assertEquals(200, client.getDc().execute(new HttpGet(url)).getStatusLine().getStatusCode());
            assertEquals("7", client.getMibCode());
        } finally {
            login.stop(0);
        }
    }

    @Test
    public void postWithoutNetworkTimesOut() throws Exception {
        // With the network off, the POST is expected to throw ConnectTimeoutException before any
        // request reaches StubServer.
        noNetwork();
        try {
            new ConnectionManagerApi().executeHttpsPost(postModel());
            fail();
        } catch (ConnectTimeoutException expected) {
            assertTrue(StubServer.requests.isEmpty());
        }
    }
}
