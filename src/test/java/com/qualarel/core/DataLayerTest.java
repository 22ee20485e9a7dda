package com.qualarel.core;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.connector.impl.RealLoginConnector;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.object.Credential;
import com.qualarel.core.service.request.TripInstanceConfirmRetrofitSpiceRequest;

import org.json.JSONObject;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends BackendTestBase {

    /**
     * Posts an api.login call to the rpc path, with user ann and the given password.
     */
    private Credential login(String password) throws Exception {
        return new RealLoginConnector().getApiKey(server.baseUrl() + "rpc", "api.login",
                new JSONObject().put("username", "ann").put("password", password));
    }

    @Test
    public void loginAnswersTheCredentialOrTheErrorInItsFields() throws Exception {
        Credential credential = login("secret");
        assertEquals("key-ann-1", credential.getApiKey());
        assertEquals("ann", credential.getUsername());
        assertEquals("/api/v1/resources/user/1/", credential.getUserResource());
        assertEquals("1", credential.getUserId());
        assertEquals("Ann Lee", credential.getName());
        assertEquals("female", credential.getGender());

        // A refused login gives a Credential whose key and user resource both hold the server's
        // message after "error:".
        Credential refused = login("wrong");
        assertEquals("error:Wrong username or password", refused.getApiKey());
        assertEquals("error:Wrong username or password", refused.getUserResource());

        // With the server stopped, the connection failure's text fills both the key and the
        // username.
        server.stop();
        Credential unreachable = login("secret");
        assertTrue(unreachable.getApiKey(), unreachable.getApiKey().contains("ConnectException"));
        assertEquals(unreachable.getApiKey(), unreachable.getUsername());
    }

    @Test
    public void requestsStoreWhatTheServerAnswers() throws Exception {
        // One page: four trips, plus the instances, users and reservations that came with them.
        loadPages(0);
        assertEquals(4, realm.where(ADTrip.class).findAll().size());
        assertEquals(5, realm.where(ADTripInstance.class).findAll().size());
        assertEquals(3, realm.where(ADUser.class).findAll().size());
        assertEquals(3, realm.where(ADReservation.class).findAll().size());

        // Keeps the stored object. It becomes invalid once the answer is stored, because the old
        // row was removed and a new one stored, so the new row is looked up again.
        ADTripInstance published = instance("inst-11");
        new TripInstanceConfirmRetrofitSpiceRequest("inst-11").executeRequest(new BaseAPICallback<ADTripInstance>());
        waitFor(() -> !published.isValid());
        assertEquals("confirmed", instance("inst-11").getStatus());

        // An array, so the anonymous callback can set both flags. The first tells that an answer
        // came, the second whether it was OK.
        final boolean[] answered = {false, false};
        new TripInstanceConfirmRetrofitSpiceRequest("inst-11").executeRequest(new BaseAPICallback<ADTripInstance>() {
            @Override
            public void onResponse(Call<ADTripInstance> call, Response<ADTripInstance> response) {
                super.onResponse(call, response);
                answered[0] = true;
                answered[1] = isResoponseOK();
            }
        });
        // A second confirm of the same instance is refused, and the stored instance stays valid.
        waitFor(() -> answered[0]);
        assertFalse(answered[1]);
        assertTrue(instance("inst-11").isValid());
    }
}
