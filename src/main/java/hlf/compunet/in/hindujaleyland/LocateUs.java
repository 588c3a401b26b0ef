/*
 * Shows a map with one azure marker per branch row in the local table tblHlfAddressBook and a red
 * marker at the coordinates saved under LatOnLogin and LongOnLogin. Connecting the GoogleApiClient
 * in onCreate leads to onConnected, then checkPermissions, then either a permission request or
 * getMyLocation, which starts location updates every 3000 ms; onLocationChanged saves each fix
 * back under those two keys for the next onMapReady to read. In the background, fetchingJSON
 * counts unread notifications from the server into the badge and the "status" preference. Tapping
 * the notification icon sends an update request and opens Notify. Back presses and a declined
 * location-settings dialog go to a dashboard chosen by the stored userType.
 */
package hlf.compunet.in.hindujaleyland;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own callback for map readiness, client connection events and fused location
 * updates, so the Play services calls in setUpGClient and getMyLocation report back to the methods
 * below.
 */
public class LocateUs extends AppCompatActivity implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private MapView mapView;
    SQLiteDatabase writableDb;
    DatabaseHelper dbInstance;
    /**
     * Refilled by getDataMethod with one string per branch row, in cursor order.
     */
    String[] latitude;
    String[] longitude;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private GoogleMap googleMap;
    private GoogleApiClient googleApiClient;
    private Location mylocation;
    /**
     * Request code passed to requestPermissions in checkPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    /**
     * Request code for the location-settings dialog; onActivityResult handles only this code.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    SharedPreferences preferences;
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    String userNameNav;
    String userMobileNav;
    Handler handler = new Handler();
    LatLng yourLocation;
    /**
     * No value is assigned to this anywhere in this class; onStop removes its posts from handler.
     */
    Runnable runnableCode;
    TextView notify;
    NotificationBadge mBadge;
    /**
     * Unread total that fetchingJSON adds to, shared with onMapReady, which sets it back to 0.
     */
    int count=0;
    ArrayList<NotificationModel> dataModelArrayList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_us);
        /*---------------------Notification count------------------------------*/
        mBadge = findViewById(R.id.notifycount);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // The badge first shows the unread count saved by an earlier fetch; fetchingJSON then
        // refreshes that saved value and the badge in the background.
        String status = preferences.getString("status","");
        mBadge.setText(status);
        // Asynchronous: the badge keeps the saved value until the server response arrives.
        fetchingJSON();

        /*---------For Notification icon click-------------------*/
        notify=findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is only queued here; Notify starts at once without waiting
                // for its response.
                VolleyCall_Notify();
                Intent intent = new Intent(LocateUs.this, Notify.class);
                startActivity(intent);
            }
        });
        context=this;
        // Same default preferences file as preferences; the editor is reused by onLocationChanged.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor=sp.edit();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready, not during onCreate.
        mapFragment.getMapAsync(LocateUs.this);
        // Connecting here is what eventually triggers the permission check and location updates.
        setUpGClient();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView=findViewById(R.id.navigation_view);
        drawerLayout=findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);
        // updateMasters writes through this handle, so it must only be called after onCreate has
        // run.
        writableDb = dbInstance.getWritableDatabase();
        TextView username_nav = findViewById(R.id.username);
        TextView mobile_no_nav = findViewById(R.id.mobile_no);
        ImageView image_nav=findViewById(R.id.profile_image);
        // Hands the drawer, toolbar, database and header views to NavigationHelper, together with
        // the preferences.
        NavigationHelper.navigationMethod(sp,navigationView,drawerLayout,
                context,toolbar,dbInstance,username_nav,mobile_no_nav,image_nav);
        image_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Profile.class);
                startActivity(intent);
            }
        });

        /*---------For Notification icon-------------------*/
        Typeface custom_font3 = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView iconfonts3=findViewById(R.id.font3);
        iconfonts3.setTypeface(custom_font3);
    }

    /**
     * Removing runnableCode's pending posts stops them from running on the handler after the
     * activity stops.
     */
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnableCode);

    }
    
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Resets the unread total that fetchingJSON accumulates into.
        count=0;
        // Branch markers are drawn first, so they appear even when the saved location below cannot
        // be read.
        getDataMethod(googleMap);
        try {
            // When LatOnLogin or LongOnLogin is absent, getString returns null and parseDouble
            // throws, as it does for non-numeric text; the catch below then skips the red marker
            // and the camera move.
            double latt = Double.parseDouble(sp.getString("LatOnLogin", null));
            double longg = Double.parseDouble(sp.getString("LongOnLogin", null));
            yourLocation = new LatLng(latt, longg);
            Log.e("latitude", sp.getString("LatOnLogin", null));
            Log.e("longitude", sp.getString("LongOnLogin", null));
            googleMap.addMarker(new MarkerOptions()
                    .position(yourLocation).title("Your Location")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            // Centres on the saved location at zoom 13 with an animated camera move.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(yourLocation, 13));

           getDataMethod(googleMap);
        }catch (Exception e){
            Log.e("map exception",e.toString());
        }

    }
    /**
     * Turns each JSON object into a column-to-string map and inserts it as one row of the given
     * table, all inside a single transaction on writableDb. If any insert returns -1, or a
     * JSONException is thrown, the method returns false before setTransactionSuccessful, so
     * endTransaction in the finally block rolls back every row from this call. An empty array
     * commits nothing and returns true.
     */
    public boolean updateMasters(DatabaseHelper db, String table, JSONArray jArray1) {
        try {
            HashMap<String,String> masterMap = new HashMap<String, String>();
            writableDb.beginTransaction();
            try {
                for(int j1=0;j1<jArray1.length();j1++){
                    JSONObject json_data = jArray1.getJSONObject(j1);
                    Iterator<?> keys = json_data.keys();
                    // Every value is read with getString, so numbers and booleans are stored as
                    // their text form.
                    while(keys.hasNext() ) {
                        String key = (String)keys.next();
                        masterMap.put(key,json_data.getString(key));
                    }
                    long ins = db.insert(writableDb,table.trim(),masterMap);
                    if (ins==-1)
                        return false;
                }
                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Sends GET updateNotification/<cusId>, with an empty id when cusId was never saved. The
     * response is only logged and parsed, and errors are ignored, so nothing on screen changes
     * here.
     */
    private void VolleyCall_Notify() {
        String customerId = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId","");
        String urlgetting = ApiUrlHelper.getUrl() + "updateNotification/"+customerId;
        Log.e("notify",urlgetting);
        StringRequest strRequest_update_qty = new StringRequest(com.android.volley.Request.Method.GET, urlgetting,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response",response);
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // The success check compares the exact message text; any other msg
                            // value is ignored.
                            if (jsonObject.optString("msg").equals("Data updated successfully")) {
                             JSONArray jsonArray = jsonObject.getJSONArray("");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A new request queue is built on each call rather than shared with fetchingJSON.
        RequestQueue requestQueue_update_qty = Volley.newRequestQueue(this);
        requestQueue_update_qty.add(strRequest_update_qty);
    }
    /**
     * Reads every row of tblHlfAddressBook, taking add_GpsX as latitude and add_GpsY as longitude,
     * and adds one azure "HLF BRANCH" marker per row. The coordinate arrays are replaced on each
     * call.
     */
    public void getDataMethod(GoogleMap googleMap) {

        Cursor cursorIdSubCatOfBranchOrder ;
    Map<String, String> zipData = new HashMap<String, String>();
    cursorIdSubCatOfBranchOrder= dbInstance.getData("tblHlfAddressBook");

    // On an empty table this returns false and the count check below skips the loop, leaving both
    // arrays with length 0.
    cursorIdSubCatOfBranchOrder.moveToFirst();
        Log.e("map data count",String.valueOf(cursorIdSubCatOfBranchOrder.getCount()));
    // Both arrays are sized to the row count, so index i stays in range while the cursor walks to
    // isAfterLast.
    latitude = new String[cursorIdSubCatOfBranchOrder.getCount()];
    longitude = new String[cursorIdSubCatOfBranchOrder.getCount()];
        if (cursorIdSubCatOfBranchOrder.getCount() > 0) {
        int i = 0;
            while(!cursorIdSubCatOfBranchOrder.isAfterLast()){
                latitude[i] = cursorIdSubCatOfBranchOrder.getString(cursorIdSubCatOfBranchOrder.getColumnIndex("add_GpsX"));
                longitude[i] = cursorIdSubCatOfBranchOrder.getString(cursorIdSubCatOfBranchOrder.getColumnIndex("add_GpsY"));
            Log.e("con_vals", latitude[i]+" "+longitude[i]);
            // parseDouble throws on a null or non-numeric coordinate; this method does not catch
            // it, so the exception reaches the caller.
            LatLng branchLocation = new LatLng(Double.parseDouble(latitude[i]), Double.parseDouble(longitude[i]));
            googleMap.addMarker(new MarkerOptions().position(branchLocation).title("HLF BRANCH").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            i++;
                cursorIdSubCatOfBranchOrder.moveToNext();
        }
    }
        // Closed on both the empty and filled paths.
        cursorIdSubCatOfBranchOrder.close();
}
    /**
     * enableAutoManage ties the client to this activity's lifecycle with client id 0 and this as
     * the listener for failures it cannot resolve; connect then leads to onConnected.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(LocateUs.this)
                .enableAutoManage(LocateUs.this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Each successful connection re-runs the permission check and so restarts getMyLocation
        // when access is granted.
        checkPermissions();
    }
    @Override
    public void onConnectionSuspended(int i) {}
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites LatOnLogin and LongOnLogin as decimal strings, for example 12.97
        // becomes "12.97". The red marker on the map is not moved; only the next onMapReady reads
        // the new values.
        mylocation = location;
        if (mylocation != null) {
            Double latitude = mylocation.getLatitude();
            Double longitude = mylocation.getLongitude();
            editor.putString("LatOnLogin", String.valueOf(latitude)).apply();
            editor.putString("LongOnLogin", String.valueOf(longitude)).apply();
            Log.e("latitude_changed",latitude+" "+longitude);
        }
    }
    /**
     * Does nothing unless the client is connected and fine location is granted. Otherwise it
     * requests high-accuracy updates every 3000 ms, delivered to onLocationChanged, and asks the
     * settings API whether the device settings satisfy that request.
     */
    @SuppressWarnings("MissingPermission")
    private void getMyLocation() {
        if(googleApiClient!=null){
            if (googleApiClient.isConnected()) {
                int permissionLocation = ContextCompat.checkSelfPermission(LocateUs.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {

                    // May be null when no fix is cached yet; updates then arrive through
                    // onLocationChanged.
                    mylocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    LocationRequest locationRequest =
                            new LocationRequest();

                    locationRequest.setInterval(3000);
                    // Fastest interval equals the normal one, so updates are not accepted more
                    // often than every 3000 ms.
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi
                            .requestLocationUpdates(googleApiClient, locationRequest, this);
                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi
                                    .checkLocationSettings(googleApiClient, builder.build());
                    // SUCCESS re-reads the last known location after re-checking permission;
                    // RESOLUTION_REQUIRED shows the system dialog, whose answer comes back to
                    // onActivityResult with REQUEST_CHECK_SETTINGS_GPS. Any other status code is
                    // ignored.
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                            final Status status = locationSettingsResult.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat
                                            .checkSelfPermission(LocateUs.this,
                                                    Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // A SendIntentException is swallowed, so the dialog
                                        // silently does not appear.
                                        status.startResolutionForResult(LocateUs.this,
                                                REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than OK and CANCELED are ignored.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS_GPS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Accepting the dialog runs getMyLocation again, which repeats the update
                        // request and the settings check.
                        getMyLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Declining the settings dialog leads to the dashboard of the stored userType.
                        startActivity(new Intent(context, sp.getString("userType", "").equals("New") ? NewUserDashboard.class : ExistingUserDashboard.class));
                        finish();
                        break;
                }
                break;
        }
    }
    /**
     * The list holds exactly one entry whenever the isEmpty check is reached, so a missing
     * permission is always requested; the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(LocateUs.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // The request code and grant results are not inspected; the current permission is checked
        // again instead. If access is still denied nothing happens, and the map keeps only its
        // branch markers.
        if (ContextCompat.checkSelfPermission(LocateUs.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        }
    }
    @Override
    public void onBackPressed() {
        // Any userType other than "New" or "Existing", or none, gets the usual back behaviour.
        if (sp.getString("userType", "").equals("New")) {
            startActivity(new Intent(context, NewUserDashboard.class));
            finish();
        } else if (sp.getString("userType", "").equals("Existing")){
            startActivity(new Intent(context, ExistingUserDashboard.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Sends GET getNotification/<cusId>. "No data found" hides the badge; "Data available" counts
     * entries whose notifi_ReadStatus is "0" into count and shows the total. Other msg values and
     * network errors leave the badge as it was.
     */
    private void fetchingJSON() {
       String customerId = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId","");
        String url = ApiUrlHelper.getUrl() + "getNotification/"+customerId;
        Log.e("iddd",url);
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jobj = new JSONObject(response);

                            if (jobj.optString("msg").equals("No data found")) {

                               mBadge.setVisibility(View.INVISIBLE);

                            }
                            if (jobj.optString("msg").equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray array = jobj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    NotificationModel dataModel = new NotificationModel();
                                    JSONObject json_data = array.getJSONObject(i);
                                    // Status is compared as text, so only the exact strings "0"
                                    // and "1" are counted or acted on.
                                    if (json_data.getString("notifi_ReadStatus").equals("0")){
                                        count=count+1;
                                    }
                                    if (json_data.getString("notifi_ReadStatus").equals("1")){
                                        // A read notification hides the badge; after the loop it
                                        // is shown again when any notification is unread.
                                        mBadge.setVisibility(View.INVISIBLE);

                                    }
                                    // Reassigns the shared preferences field to the same default
                                    // file on each item.
                                    preferences= PreferenceManager.getDefaultSharedPreferences(LocateUs.this);
                                    SharedPreferences.Editor editor=preferences.edit();
                                    // Written after each item, so the saved value equals the
                                    // running unread total once the loop ends, which the badge
                                    // then shows.
                                    editor.putString("status",String.valueOf(count));
                                    editor.apply();
                                    Log.e("test",String.valueOf(count));
                                }
                                // Example: statuses "0", "1", "0" with count starting at 0 give
                                // count 2, so the badge reads 2 and is visible; all "1" give 0 and
                                // the badge stays hidden.
                                mBadge.setText(String.valueOf(count));
                                mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The queue holds only this request and is not kept after the method returns.
        RequestQueue requestQueue = Volley.newRequestQueue(LocateUs.this);
        requestQueue.add(stringRequest);
    }

}
