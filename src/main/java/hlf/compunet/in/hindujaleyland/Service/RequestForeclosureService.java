/*
 * Polls the foreClosureData endpoint once a minute for the stored contract and reference number
 * until the server reports the figures, then opens RequestForclosureAfterDataArrived. The polling
 * flag and the handler share the schedule. onStartCommand posts the first poll only when none is
 * running, and each answer posts the next one unless data arrived. onDestroy removes the pending
 * poll and clears the flag so a response still in flight is dropped.
 */
package hlf.compunet.in.hindujaleyland.Service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.RequestForclosureAfterDataArrived;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs while the figures of a foreclosure request are not ready: asks foreClosureData every
 * minute and, once rows come, opens RequestForclosureAfterDataArrived, which stores and shows them
 * and stops this service.
 */
public class RequestForeclosureService extends Service {

    private static final long INTERVAL = 60000;
    private static final String TAG = "foreClosureService";
    private final Handler handler = new Handler();
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            askForData();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts while polling are ignored, so only one chain of polls runs; the first
        // request waits a full INTERVAL rather than going out at once.
        if (!polling) {
            polling = true;
            handler.postDelayed(poll, INTERVAL);
        }
        // START_NOT_STICKY: if the process is killed the system does not recreate the service, so
        // polling resumes only on a new start.
        return START_NOT_STICKY;
    }

    private void askForData() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrlHelper.getUrl() + "foreClosureData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!polling) {
                            return;
                        }
                        try {
                            // Any result other than 1, or an answer that is not JSON with a result
                            // field, falls through to schedule the next poll.
                            if (new JSONObject(response).getInt("result") == 1) {
                                Intent intent = new Intent(RequestForeclosureService.this, RequestForclosureAfterDataArrived.class);
                                intent.putExtra("conNumber", prefs.getString("ContractNum", ""));
                                // NEW_TASK is needed to start an activity from a service context;
                                // CLEAR_TOP reuses an existing instance of the screen by closing
                                // those above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                stopSelf();
                                // Returning here posts no further poll once the data has been
                                // handed over.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handler.postDelayed(poll, INTERVAL);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (polling) {
                    handler.postDelayed(poll, INTERVAL);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The body is one form field whose value is JSON built by concatenation, e.g.
                // stored ContractNum C1 and refNo R9 give {"contractNo":"C1", "requestNo":"R9"}.
                params.put("data", "{\"contractNo\":\"" + prefs.getString("ContractNum", "") + "\", \"requestNo\":\"" + prefs.getString("refNo", "") + "\"}");
                return params;
            }
        };
        AppSingleton.getInstance(this).addToRequestQueue(stringRequest, TAG);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        polling = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
