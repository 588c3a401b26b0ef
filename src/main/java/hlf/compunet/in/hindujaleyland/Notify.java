/*
 * onCreate wires the RecyclerView to a NotificationAdapter given this activity's list, then calls
 * fetchingJSON. That method shows a progress dialog and queues a Volley GET for the saved customer
 * id. The success handler appends one NotificationModel per returned item, notifies the adapter
 * and toggles the empty-state text; the error handler only shows that text. Both handlers close
 * the dialog first. The dialog lives in a static field so the static show and remove methods can
 * replace or close it from any of these paths.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hlf.compunet.in.hindujaleyland.Adapters.NotificationAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customer's notifications from getNotification/<cusId>, opened by the bell.
 */
public class Notify extends AppCompatActivity {

    /**
     * Static, so one slot is shared by every instance; showSimpleProgressDialog closes any earlier
     * dialog before storing a new one.
     */
    private static ProgressDialog mProgressDialog;
    Context context;
    RecyclerView recyclerView;
    TextView textNoData;
    /**
     * Filled by the success handler; its emptiness decides whether textNoData shows.
     */
    ArrayList<NotificationModel> dataModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        context = this;
        textNoData = findViewById(R.id.textNoData);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new NotificationAdapter(context, dataModelArrayList));
        // Runs on every creation, so a recreated screen fetches again into its new, empty list.
        fetchingJSON();
    }

    private void fetchingJSON() {
        showSimpleProgressDialog(context);
        // The id comes from the default shared preferences under "cusId" and is appended directly
        // to the path.
        String cusId = PreferenceManager.getDefaultSharedPreferences(context).getString("cusId", "");
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrlHelper.getUrl() + "getNotification/" + cusId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closes the dialog before parsing, so it goes away even if the JSON is
                        // bad.
                        removeSimpleProgressDialog();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a msg of exactly "Data available" adds rows. Any other message,
                            // or a missing msg (optString gives an empty string), leaves the list
                            // as it is.
                            if (obj.optString("msg").equals("Data available")) {
                                // A missing data array, or an item that is not an object, throws
                                // JSONException and ends up in the catch below.
                                JSONArray jsonArray = obj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    NotificationModel model = new NotificationModel();
                                    model.setNotify_heading(item.optString("notifi_Heading"));
                                    model.setNotify_mgs(item.optString("notifi_Message"));
                                    model.setNotify_time(item.optString("notifi_CreatedAt"));
                                    dataModelArrayList.add(model);
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both parsed and failed responses; an empty list shows the
                        // no-data text, otherwise the text is hidden.
                        textNoData.setVisibility(dataModelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeSimpleProgressDialog();
                // On a Volley error the list is left untouched and only the no-data text is shown.
                textNoData.setVisibility(View.VISIBLE);
            }
        });
        AppSingleton.getInstance(context).addToRequestQueue(request, "notify");
    }

    private static void showSimpleProgressDialog(Context context) {
        // Closes any dialog left from an earlier call, so the static slot holds at most one.
        removeSimpleProgressDialog();
        // Not indeterminate, and cancelable: the user can dismiss it with back before the response
        // arrives.
        mProgressDialog = ProgressDialog.show(context, "Loading...", "Please Wait", false, true);
    }

    // Closes the loading dialog of this screen, if one is showing
    public static void removeSimpleProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Cleared even when the dialog was not showing, so the next call starts from an empty
            // slot.
            mProgressDialog = null;
        }
    }
}
