/*
 * Checks that EnhancedCall falls back to the last stored body of the identical request when the
 * network fails. The check method sends the version request for a given version string and records
 * which of the three callbacks fired into results. It then waits for one more entry, so results
 * holds one line per call, in call order.
 */
package com.Priverel.CardPlay.net.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Priverel.CardPlay.TestServer;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.Version;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;

import cardplay.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class EnhancedCallTest {

    private final List<String> results = new ArrayList<>();

    private void check(String version) throws Exception {
        Call<Response<Version>> call = ApiFactory.getUserApiSingleton().getVersion("android", version, "official");
        new EnhancedCall<>(call).enqueue(new EnhancedCallback<Response<Version>>() {
            @Override
            public void onResponse(Call<Response<Version>> call, retrofit2.Response<Response<Version>> response) {
                results.add("response " + response.body().getData().getIsUpdate());
            }

            @Override
            public void onFailure(Call<Response<Version>> call, Throwable t) {
                results.add("failure");
            }

            @Override
            public void onGetCache(String cache) {
                results.add("cache " + cache);
            }
        });
        // Remembers the count so that the wait ends on this call's own result.
        final int size = results.size();
        TestServer.await(() -> results.size() > size);
    }

    /** Network first; with the server down the same request gets its last body, another gets nothing. */
    @Test
    public void fallsBackToTheLastBodyOfTheSameRequest() throws Exception {
        StandInServer server = TestServer.start();
        try {
            check("1.0");
        } finally {
            server.stop();
        }
        // The server is now down. The repeated 1.0 request gets the body stored from the first
        // call through onGetCache, while 0.9, never sent before, fails.
        check("1.0");
        check("0.9");
        assertEquals("response 1", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("cache {\"status\":true"));
        assertTrue(results.get(1), results.get(1).contains("\"isUpdate\":1"));
        assertEquals("failure", results.get(2));
    }
}
