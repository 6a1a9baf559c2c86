/*
 * Checks the request layer under the SDK's calls. It covers how VersionCheckTask turns a status
 * code and body into a result or a JGGError, and what error a request that cannot be sent gives.
 * It also covers how PostRequestBuilder builds its body and Authorization header, and how ApiHosts
 * picks and uses a host. The first case drives the task directly by setting statusCode and calling
 * onPostExecute, without any network.
 */
package com.bravivio.androidsdk;

import com.bravivio.androidsdk.dataclasses.VersionCheckResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import app.net.ApiHosts;
import app.net.PostRequestBuilder;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;
import org.junit.Test;
import sdk.requests.VersionCheckTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestRulesTest extends SdkTestBase {
    @Test
    public void onlyExactly200IsSuccessAndAnErrorCarriesTheServersMessageOrItsBody() {
        Box<VersionCheckResult> success = new Box<>();
        Box<JGGError> error = new Box<>();
        VersionCheckTask task = new VersionCheckTask(activity, success, error);
        // 200 parses the body into a VersionCheckResult; 201, though a 2xx, is an error carrying
        // the JSON message "created"; 502 with a plain-text body carries that body as its message.
        task.statusCode = 200;
        task.onPostExecute("{\"requireUpdate\":true}");
        assertTrue(success.value.requireUpdate);
        task.statusCode = 201;
        task.onPostExecute("{\"requireUpdate\":false,\"message\":\"created\"}");
        assertEquals(201, error.value.statusCode);
        assertEquals("created", error.value.message);
        task.statusCode = 502;
        task.onPostExecute("Bad gateway");
        assertEquals(502, error.value.statusCode);
        assertEquals("Bad gateway", error.value.message);
    }

    @Test
    public void aFailedRequestGives500WithItsMessageOrItsName() throws Exception {
        // Nothing is expected to answer on port 1, so the connection fails and the error comes as
        // status 500 with a message naming the host.
        ApiHosts.prodApiHost = "localhost:1";
        Box<JGGError> error = new Box<>();
        JGGSDK.checkVersion(activity, new Box<VersionCheckResult>(), error);
        idleUntil(() -> error.value != null);
        assertEquals(500, error.value.statusCode);
        assertTrue(error.value.message, error.value.message.contains("localhost:1"));

        Box<JGGError> noMessage = new Box<>();
        // The overridden executeRequest throws a SocketTimeoutException without a message, so the
        // error's message is the exception's class name; execute runs the task off the test
        // thread, hence idleUntil.
        new VersionCheckTask(activity, new Box<VersionCheckResult>(), noMessage) {
            @Override
            public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
                throw new SocketTimeoutException();
            }
        }.execute();
        idleUntil(() -> noMessage.value != null);
        assertEquals(500, noMessage.value.statusCode);
        assertEquals("java.net.SocketTimeoutException", noMessage.value.message);
    }

    @Test
    public void aPostSendsValidJsonOnlyAndTheTokenOnlyWhenItIsSet() throws Exception {
        // "{not json" is not valid JSON, so the sent body becomes "{}"; a null or empty authToken
        // leaves out the Authorization header, and any other value is sent unchanged.
        PostRequestBuilder builder = new PostRequestBuilder("https://api.example/game/version-check", "{not json");
        HttpPost request = builder.buildRequest();
        assertEquals("{}", EntityUtils.toString(request.getEntity()));
        assertNull(request.getFirstHeader("Authorization"));
        builder.authToken = "";
        assertNull(builder.buildRequest().getFirstHeader("Authorization"));
        builder.authToken = "token-1";
        assertEquals("token-1", builder.buildRequest().getFirstHeader("Authorization").getValue());
    }

    @Test
    public void theProbeKeepsTheFirstHostThatAnswersElseTheLastTried() {
        ApiHosts.probeResults = new String[6];
        // localhost:1 does not answer, so the first list yields the backend, its second entry, and
        // localhost:2 is never reached; when no host answers, the last one tried, localhost:2, is
        // returned.
        assertEquals(backend.host(),
                ApiHosts.probeFirstReachable(Arrays.asList("localhost:1", backend.host(), "localhost:2"), "https", 0, 0));
        assertEquals("localhost:2", ApiHosts.probeFirstReachable(Arrays.asList("localhost:1", "localhost:2"), "https", 2, 1));
        ApiHosts.prodApiHost = backend.host();
        assertEquals("https://" + backend.host() + "/game/version-check", ApiHosts.buildApiUrl("game/version-check"));
    }
}
