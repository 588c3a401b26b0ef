/*
 * Wires a screen's navigation drawer and runs the server refreshes that some of its items need.
 * navigationMethod fills the header from preferences, maps each menu id to the activity it starts,
 * and attaches the drawer toggle to the toolbar. The address-book and FAQ items instead call
 * volleyCallNav or volleyCallFAQ. These post to the server with the stored token, rewrite a local
 * table through updateMasters, and only then open the next screen. A network failure shows a retry
 * dialog from showTryAgain. Most items finish the current screen after starting the next one.
 */
package hlf.compunet.in.hindujaleyland.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import hlf.compunet.in.hindujaleyland.AboutApp;
import hlf.compunet.in.hindujaleyland.EmiCalculater;
import hlf.compunet.in.hindujaleyland.ExistingUserDashboard;
import hlf.compunet.in.hindujaleyland.FAQActivity;
import hlf.compunet.in.hindujaleyland.GetInTouch;
import hlf.compunet.in.hindujaleyland.LoanDetails;
import hlf.compunet.in.hindujaleyland.LocateUs;
import hlf.compunet.in.hindujaleyland.LoginActivity;
import hlf.compunet.in.hindujaleyland.NewUserDashboard;
import hlf.compunet.in.hindujaleyland.NoInternet;
import hlf.compunet.in.hindujaleyland.Offers;
import hlf.compunet.in.hindujaleyland.PaymentsDcs;
import hlf.compunet.in.hindujaleyland.Profile;
import hlf.compunet.in.hindujaleyland.R;
import hlf.compunet.in.hindujaleyland.Requestt;
import hlf.compunet.in.hindujaleyland.SettingsActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The navigation drawer shared by the screens that have one, and the address-book refresh behind
 * Locate us and Get in touch.
 */
public class NavigationHelper {

    /**
     * The context must be an Activity, since it is cast to one for finishing screens and for the
     * drawer toggle. The three header views are filled once, so later preference changes show only
     * when a screen calls this again.
     */
    public static void navigationMethod(final SharedPreferences prefs, NavigationView navigationView, final DrawerLayout drawerLayout,
                                        final Context context, Toolbar toolbar, final DatabaseHelper dbInstance,
                                        TextView name, TextView mobile, ImageView picture) {
        final Activity activity = (Activity) context;

        // Header: the customer stored by the login answer
        name.setText(prefs.getString("cusName", ""));
        mobile.setText(prefs.getString("mobile", ""));
        // A null "imgUrl" shows the default picture, and a URL that fails to load falls back to
        // that same picture through Glide's error image.
        String path = prefs.getString("imgUrl", null);
        if (path == null) {
            picture.setImageResource(R.drawable.user);
        } else {
            Glide.with(context).load(path).error(R.drawable.user).into(picture);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);
                // The drawer is closed first so it is not left open if the current screen stays.
                // That happens for an unknown user type or while a refresh is still in flight.
                drawerLayout.closeDrawers();
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.dashboard1:
                        // Picks the dashboard by the stored "userType". Any other value starts
                        // nothing and keeps this screen open.
                        if ("New".equals(prefs.getString("userType", null))) {
                            intent = new Intent(context, NewUserDashboard.class);
                            context.startActivity(intent);
                            activity.finish();
                        } else if ("Existing".equals(prefs.getString("userType", null))) {
                            intent = new Intent(context, ExistingUserDashboard.class);
                            context.startActivity(intent);
                            activity.finish();
                        }
                        return true;
                    case R.id.loan_details:
                        intent = new Intent(context, LoanDetails.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.pay_my_loans:
                        intent = new Intent(context, PaymentsDcs.class);
                        intent.putExtra("fromAct", "Dashboard");
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.request_loan:
                        intent = new Intent(context, Requestt.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.calculate_emi:
                        intent = new Intent(context, EmiCalculater.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.locate_us:
                        // Refreshes the address book, then opens LocateUs and closes this screen
                        volleyCallNav(context, dbInstance, prefs, dbInstance.getWritableDatabase(), "");
                        return true;
                    case R.id.offers_for_me:
                        intent = new Intent(context, Offers.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.get_in_Touch:
                        intent = new Intent(context, GetInTouch.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.about:
                        intent = new Intent(context, AboutApp.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.profile:
                        intent = new Intent(context, Profile.class);
                        context.startActivity(intent);
                        activity.finish();
                        return true;
                    case R.id.FAQs:
                        // Refreshes the FAQs as the dashboard's tile does, then opens FAQActivity
                        volleyCallFAQ(context, dbInstance, prefs, dbInstance.getWritableDatabase());
                        return true;
                    case R.id.settings:
                        intent = new Intent(context, SettingsActivity.class);
                        context.startActivity(intent);
                        // finishAffinity also closes the screens below this one in the task, so
                        // Back from settings does not return to a drawer screen.
                        activity.finishAffinity();
                        return true;
                    case R.id.logout:
                        // Only "typecheck" and "re" are blanked; other stored keys such as "jwt"
                        // and "cusName" are left as they are.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("typecheck", "");
                        editor.putString("re", "");
                        // apply writes to disk in the background, so the login screen may start
                        // before the change is saved, but the in-memory preferences already hold
                        // it.
                        editor.apply();
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        // Finishes this screen and those below it in the task, so Back from login
                        // does not return to them.
                        activity.finishAffinity();
                        return true;
                    default:
                        // Unknown ids are still reported as handled, so the tapped item is still
                        // shown as selected.
                        return true;
                }
            }
        });

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.label_navigation_drawer_open, R.string.label_navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Refreshes tblHlfAddressBook from getAddressBook. With from "" LocateUs opens once the rows are
     * stored. With from "getIntouch" it returns true at once, so GetInTouch lists the rows it has;
     * if the table was empty, the screen is rebuilt once the new rows are stored.
     */
    public static boolean volleyCallNav(final Context context, final DatabaseHelper dbInstance, final SharedPreferences prefs,
                                        final SQLiteDatabase writableDb, final String from) {
        // Counted before the request goes out, so the check reflects the table as GetInTouch first
        // listed it, not the table after the rewrite.
        final boolean wasEmpty = dbInstance.numberOfRows("tblHlfAddressBook") == 0;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrlHelper.getUrl() + "getAddressBook",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any result other than 1 is ignored without a message, so LocateUs is
                            // not opened and this screen stays.
                            if (jsonObject.getInt("result") == 1) {
                                JSONArray data_array = jsonObject.getJSONArray("data");
                                // If a row fails to insert, nothing opens and no screen is
                                // rebuilt. The table keeps its earlier rows because the
                                // transaction is not committed.
                                if (updateMasters(dbInstance, writableDb, "tblHlfAddressBook", data_array)) {
                                    Activity activity = (Activity) context;
                                    if (from.equals("getIntouch")) {
                                        // Rebuilds only when the table was empty before and rows
                                        // arrived. For example, 0 rows before and 12 now recreates
                                        // once, while 5 before and 12 now does not. A screen that
                                        // is already finishing is left alone.
                                        if (wasEmpty && data_array.length() > 0 && !activity.isFinishing()) {
                                            activity.recreate();
                                        }
                                    } else {
                                        // Any from value other than "getIntouch" takes this
                                        // branch, not just "".
                                        context.startActivity(new Intent(context, LocateUs.class));
                                        activity.finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LocateUs", "Error: " + error.getMessage());
                // GetInTouch already shows what is stored, so a failure there stays silent instead
                // of offering a retry.
                if (from.equals("getIntouch")) {
                    return;
                }
                showTryAgain(context, LocateUs.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authorization(prefs);
            }

            @Override
            protected Map<String, String> getParams() {
                // Null parameters mean the POST carries no form body, and only the token header is
                // sent.
                return null;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "authentication_cancel");
        // Always returns true, since the answer arrives later through the listeners, so the value
        // says nothing about success.
        return true;
    }

    /**
     * Refreshes tblFAQs from getFAQS, then opens FAQActivity and closes this screen. Any result
     * other than 1 opens NoInternet, as the dashboard's FAQ tile does.
     */
    public static void volleyCallFAQ(final Context context, final DatabaseHelper dbInstance, final SharedPreferences prefs,
                                     final SQLiteDatabase writableDb) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrlHelper.getUrl() + "getFAQS",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A result other than 1 opens NoInternet but leaves this screen open
                            // under it.
                            if (jsonObject.getInt("result") != 1) {
                                context.startActivity(new Intent(context, NoInternet.class));
                            } else if (updateMasters(dbInstance, writableDb, "tblFAQs", new JSONArray(jsonObject.getString("data")))) {
                                context.startActivity(new Intent(context, FAQActivity.class));
                                ((Activity) context).finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("FAQs", "Error: " + error.getMessage());
                // Any network or server error, such as a timeout, shows the retry dialog pointing
                // at FAQActivity.
                showTryAgain(context, FAQActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authorization(prefs);
            }
        };
        // Both requests share the tag "authentication_cancel", so cancelling that tag on the queue
        // drops either one.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "authentication_cancel");
    }

    private static Map<String, String> authorization(SharedPreferences prefs) {
        Map<String, String> headers = new HashMap<>();
        // Built on every request, so a token saved after the drawer was set up is still used. With
        // no "jwt" stored, the header reads "Bearer null".
        headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
        return headers;
    }

    // On a failed refresh: Try again opens the screen with the rows already stored
    private static void showTryAgain(final Context context, final Class<?> screen) {
        AwesomeInfoDialog infoDialog = new AwesomeInfoDialog(context)
                .setTitle(R.string.Info)
                .setMessage(R.string.Turn_your_Internet_ON_and_try_again)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
        // The dialog can be dismissed without choosing Try again, which leaves this screen open.
        infoDialog.setCancelable(true);
        infoDialog.setPositiveButtonText(context.getString(R.string.Try_again));
        infoDialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
        infoDialog.setPositiveButtonTextColor(R.color.white);
        infoDialog.setPositiveButtonClick(new Closure() {
            @Override
            public void exec() {
                // The current screen is closed after the target starts, as on a successful
                // refresh.
                context.startActivity(new Intent(context, screen));
                ((Activity) context).finish();
            }
        })
                .show();
    }

    // Replaces the table's rows with the given ones in one transaction
    private static boolean updateMasters(DatabaseHelper dbInstance, SQLiteDatabase writableDb, String tblName, JSONArray data_array) throws JSONException {
        // Truncation and inserts run in one transaction, so other queries on this database do not
        // see the table half rewritten.
        writableDb.beginTransaction();
        try {
            dbInstance.truncate(writableDb, tblName);
            for (int i = 0; i < data_array.length(); i++) {
                JSONObject jo = data_array.getJSONObject(i);
                // Every value is stored in its string form, so numbers and booleans from the
                // server arrive as text; for example, 5 becomes "5".
                HashMap<String, String> values = new HashMap<>();
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, jo.getString(key));
                }
                // Returning here skips setTransactionSuccessful, so endTransaction in the finally
                // block rolls back the truncation and any earlier inserts. With 3 rows and the 2nd
                // failing, the table keeps its old rows.
                if (dbInstance.insert(writableDb, tblName, values) == -1) {
                    return false;
                }
            }
            // Reached only after every row has been inserted, and an empty array commits just the
            // truncation.
            writableDb.setTransactionSuccessful();
        } finally {
            // Runs on success, on failure and on a JSONException alike, so no transaction is left
            // open, and an exception also rolls back.
            writableDb.endTransaction();
        }
        return true;
    }
}
