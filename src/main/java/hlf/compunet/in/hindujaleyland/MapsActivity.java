/*
 * onCreate asks the layout's map fragment for the map asynchronously, and onMapReady then does all
 * the work. It reads every row of tblHlfAddressBook through the DatabaseHelper instance and adds
 * one azure marker per row, titled with that row's address. It then centres the camera on the
 * first row at zoom 11. An empty table gives no markers and leaves the camera where it is.
 */
package hlf.compunet.in.hindujaleyland;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

/**
 * The branches of the local address book (tblHlfAddressBook) as markers on a map, opened from the
 * payment screen.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The layout must hold a SupportMapFragment with id map for this cast and the call below
        // to work.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng first = null;
        Cursor cursor = DatabaseHelper.getInstance(this).getData("tblHlfAddressBook");
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // add_GpsX is the latitude and add_GpsY the longitude
            LatLng branch = new LatLng(Double.parseDouble(cursor.getString(cursor.getColumnIndex("add_GpsX"))),
                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("add_GpsY"))));
            googleMap.addMarker(new MarkerOptions().position(branch)
                    .title(cursor.getString(cursor.getColumnIndex("add_Address")))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            // Only the first row's position is kept, as the camera target.
            if (first == null) {
                first = branch;
            }
            cursor.moveToNext();
        }
        cursor.close();
        // The camera moves only when at least one row was read.
        if (first != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 11));
        }
    }
}
