/*
 * Lets a customer raise a query against a contract. The type spinner is filled from the local
 * tblMasterQuery table. The submit handler checks the type, subject and message, then reads
 * tblQueries for the contract's acknowledgment state before posting to the raiseQuery endpoint
 * through Volley. On success the new query is saved to tblQueries and a success dialog finishes
 * the host activity. The spinner listener sets pos and spinner_value, which the submit handler and
 * the request body read later; conNum from the activity intent drives both the acknowledgment
 * lookup and the payload.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Acts as its own spinner listener, so the selection state lives in fields that the click handler
 * and the request callbacks read later.
 */
public class QueryRaiseFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
    View view=null;
    EditText input_subject,input_message;
    TextView dialogMsg;
    Context context;
    Spinner spinner_type;
    Button btn_submit;
    /**
     * Display text of the selected spinner row; submit compares it with the placeholder text to
     * detect that no type was chosen.
     */
    String spinner_value;
    /**
     * Filled by updateActivity from the rows it reads; queryAck ends up holding the value of the
     * last row visited.
     */
    String queryId,queryAck;
    /**
     * Pager owned by the host activity; it is moved to page index 1 when the previous query still
     * needs acknowledgment.
     */
    ViewPager viewPager;
    /**
     * Progress dialog shown while the request runs; the success, failure and parse-error paths
     * each dismiss it.
     */
    AlertDialog loadDialog;
    ImageView logoToRotate;
    // For preferences
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    DatabaseHelper dbInstance;
    /**
     * Reused for every successful response; each put overwrites the same keys before the insert.
     */
    HashMap<String, String> toInsert = new HashMap<>();

    /**
     * Contract number taken from the intent extra "conNumber"; it filters the acknowledgment
     * lookup and goes into both the payload and the local row.
     */
    String conNum;
    HashMap<String, String> params; // HashMap to fill data for parameters to post

    /**
     * Parallel to typeQueryList: index i in both lists describes the same master row, so a spinner
     * position picks the matching type id.
     */
    ArrayList <String> TypeIdList;
    ArrayList <String> typeQueryList;

    String typeId;
    String typeQuery;

    /**
     * Last selected spinner position, used as the index into TypeIdList when the request is built
     * and when the row is stored.
     */
    int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.query_raise_fragment, container, false);
        context=getActivity();
        dbInstance = DatabaseHelper.getInstance(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        input_subject=view.findViewById(R.id.input_subject);
        input_message=view.findViewById(R.id.input_message);

        spinner_type=view.findViewById(R.id.spinner_type);

        btn_submit=view.findViewById(R.id.btn_submit);

        // Index 0 of both lists holds a placeholder ("0" / "Select a type") so that spinner
        // positions line up with master rows. For example, with master ids 5 and 7 the ids list is
        // ["0","5","7"], and choosing the first real type gives pos 1 and id "5".
        TypeIdList = new ArrayList<>();
        typeQueryList= new ArrayList<>();
        TypeIdList.add("0");
        typeQueryList.add("Select a type");
        viewPager =(ViewPager)getActivity().findViewById(R.id.viewpager);

        Cursor c_mas = dbInstance.getData("tblMasterQuery");
        Log.e("cursor_count", "TABLE_MAS_QUERY" + c_mas.getCount());
        if(c_mas.getCount()>0)
        {
            c_mas.moveToFirst();
            // Appends each master row's id and type text in cursor order, keeping the two lists
            // the same length.
            while (!c_mas.isAfterLast()){

                typeId = c_mas.getString(c_mas.getColumnIndex("query_Id"));
                typeQuery = c_mas.getString(c_mas.getColumnIndex("query_Type"));

                TypeIdList.add(typeId);

                typeQueryList.add(typeQuery);
                c_mas.moveToNext();
            }
            c_mas.close();
        }

        Log.e("typeQueryList", String.valueOf(typeQueryList.size()));

        ArrayAdapter<String> adapter;
        // The adapter is backed by typeQueryList, so the spinner position equals the list index
        // used for TypeIdList.
        adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,typeQueryList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type.setAdapter(adapter);

        spinner_type.setOnItemSelectedListener(this);

        Intent intent=getActivity().getIntent();
        conNum = intent.getStringExtra("conNumber");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (type, subject, message); the first one that fails shows its
                // snackbar and nothing is sent.
                if(!spinner_value.equals("Select a type")) {

                    if (!input_subject.getText().toString().equals("")) {
                        if (!input_message.getText().toString().equals("")) {

                            // updateActivity runs a fresh database query on each call and may be
                            // called twice here. "1" means the last stored query was acknowledged
                            // and "nthg" means none is stored; either of these sends the request.
                            // Any other value, such as "0", shows the acknowledgment prompt
                            // instead.
                            if (updateActivity().equals("1")) {
                                Log.e("valIs", "1");
                                volleyCall();
                            }
                            else if (updateActivity().equals("nthg")) {
                                Log.e("valIs","nthg");
                                volleyCall();
                            }
                            else {
                                // Builds the shared warning dialog layout with a font-icon glyph.
                                // It is used to ask the customer to acknowledge the previous query
                                // before raising a new one.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                                alertDialogBuilder.setView(dialogView);
                                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                                fa_icon_warning.setTypeface(font);
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                // Edit dialog message
                                TextView dialogMsg = dialogView.findViewById(R.id.custom_message);

                                dialogMsg.setText("Please give the acknowledgment for the previous query");
                                // Edit button
                                Button yes = dialogView.findViewById(R.id.yes);
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        // Smoothly scrolls the host pager to page index 1 so the
                                        // customer can give the acknowledgment there.
                                        viewPager.setCurrentItem(1, true);
                                    }
                                });
                            }

                        }
                        else {

                            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    "Please insert a message", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    }
                    else {

                        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                                "Please insert a subject", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
                else{
                    Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Please select a type", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        });

        // The subject, message and spinner labels are font-icon glyphs, so they need the icon
        // typeface to render.
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView subject_icon = view.findViewById(R.id.subject_icon);
        subject_icon.setTypeface(font);
        TextView message_icon = view.findViewById(R.id.message_icon);
        message_icon.setTypeface(font);
        TextView spin = view.findViewById(R.id.spin);
        spin.setTypeface(font);

        return view;

    }


    /**
     * Returns the query_CusAckment value for the contract's stored queries, or "nthg" when none
     * exist. The submit handler branches on this string.
     */
    private String updateActivity()
    {
        HashMap<String, String> whereQueryAck = new HashMap<>();
        whereQueryAck.put("query_ContractNo", conNum);

        String orderBy="DESC";
        String limit="LIMIT 1";
        // Ordering column, direction and limit are passed together to DatabaseHelper.getData,
        // which decides how they shape the query.
        String[] orderBys = {"query_Id", orderBy, limit};

        Cursor c_list = dbInstance.getData("tblQueries", orderBys, whereQueryAck);

        // On an empty cursor moveToFirst simply returns false, so calling it before the count
        // check does no harm.
        c_list.moveToFirst();
        Log.e("cursorCount",String.valueOf(c_list.getCount()));
        if(c_list.getCount()>0)
        {

            // Each row overwrites queryId and queryAck, so after the loop they hold the values of
            // the last row the cursor returned.
            while (!c_list.isAfterLast())
            {

                try {

                    queryId = c_list.getString(c_list.getColumnIndex("query_Id"));
                    queryAck = c_list.getString(c_list.getColumnIndex("query_CusAckment"));

                    Log.e("queryAck", queryId + " " + queryAck);

                }
                catch (Exception e){

                    // A read failure is treated as unacknowledged. The method then returns "0",
                    // and submit shows the acknowledgment prompt.
                    queryAck="0";
                    Log.e("queryAcke", "0");
                }
                c_list.moveToNext();
            }
            c_list.close();
        }
        else {
            // Sentinel for "no earlier query for this contract", which lets the first query go
            // straight to the server.
            return "nthg";

        }
        return queryAck;

    }

    /**
     * Shows a spinning progress dialog, then queues an authenticated form POST. The response
     * listener stores the new query locally; the error listener only reports failure.
     */
    public void volleyCall()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialog);
        LayoutInflater dialogInflater = (((Activity)context).getLayoutInflater());
        View alertDialogView = dialogInflater.inflate(R.layout.custom_progress_dialog,null);
        dialogBuilder.setView(alertDialogView);

        loadDialog = dialogBuilder.create();
        logoToRotate = alertDialogView.findViewById(R.id.logoToRotate);
        // Spins the logo 2000 degrees over the animation's 12-second duration.
        rotate(2000f);
        // Touches outside the dialog cannot close it; the request callbacks dismiss it.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String tag_string_req = "login";
        String url =ApiUrlHelper.getUrl()+"raiseQuery";

        // Initialize a new StringRequest
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //Take the JSON object from the response
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-numeric "result" throws JSONException and lands in
                            // the catch path below.
                            int retVal = jsonObject.getInt("result"); //get retVal value

                            // Only a result of 1 counts as success; other values just close the
                            // progress dialog.
                            if(retVal == 1){ //While retVal == 1, connection successful

                                loadDialog.dismiss();

                                //get the qId
                                int qId = jsonObject.getInt("referenceNo");

                                //Add the details to the HashMap to be inserted in the table
                                toInsert.put("query_Id", String.valueOf(qId));
                                // pos is read when the response arrives, so it matches the payload
                                // unless the spinner changed in between.
                                toInsert.put("query_TypeId", TypeIdList.get(pos));
                                toInsert.put("query_Subject", input_subject.getText().toString());
                                toInsert.put("query_Description", input_message.getText().toString());
                                toInsert.put("query_ContractNo", conNum);
                                // A new query is stored with status and acknowledgment "0". A
                                // later submit for the same contract therefore gets "0" from
                                // updateActivity and shows the acknowledgment prompt until that
                                // column becomes "1".
                                toInsert.put("query_Status", "0");
                                toInsert.put("query_CusAckment", "0");

                                //Insert the details to the tblQueries table
                                dbInstance.insert("tblQueries", toInsert);

                                // The table is re-read only to log its row count.
                                final Cursor c_list = dbInstance.getData("tblQueries");

                                c_list.moveToFirst();
                                Log.e("cursor_count", String.valueOf(c_list.getCount()));

                                c_list.close();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                                alertDialogBuilder.setView(dialogView);
                                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                                fa_icon_warning.setTypeface(font);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                // Edit dialog message
                                fa_icon_warning.setText(R.string.successicon);
                                // Recolors the shared warning layout green and swaps in the
                                // success glyph, so the same layout serves as a confirmation.
                                fa_icon_warning.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                                TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                                dialogMsg.setText(jsonObject.getString("msg"));
                                dialogMsg.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                                // Edit button
                                Button yes = dialogView.findViewById(R.id.yes);
                                yes.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        // Closes the host activity once the success dialog is
                                        // confirmed.
                                        getActivity().finish();
                                    }
                                });

                            }
                            else{
                                // A non-success result closes the progress dialog without telling
                                // the user anything.
                                loadDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadDialog.dismiss();
                            // Raised when the body is not valid JSON or lacks "result",
                            // "referenceNo" or "msg".
                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    "Failed!\nTry again", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network failures and for error HTTP status codes; it shows a
                        // failure dialog that only dismisses itself.
                        Log.e("Adhoc", "Login Error: " + error.getMessage());
                        loadDialog.dismiss();

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.alertdialog, null);
                        alertDialogBuilder.setView(dialogView);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                        fa_icon_warning.setTypeface(font);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                        // Edit dialog message
                        TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                        dialogMsg.setText("Failed!\nTry again");
                        // Edit button
                        Button yes = dialogView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                    }
                }
        ) {
            /**
             * Passing the headers to the request.
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headersSys = new HashMap<>();
                // The token stored under the "jwt" preference is sent as a bearer token on each
                // request.
                headersSys.put("Authorization", "Bearer " + prefs.getString("jwt",null));
                Log.e("headers", String.valueOf(headersSys.keySet()));
                return headersSys;
            }

            @Override
            protected Map<String, String> getParams()
            {
                // Building the JSON payload sent as the "data" parameter
                JSONObject obj = new JSONObject();

                try
                {
                    // Fields sent to the server. Status starts at 0, and referenceNo is sent empty
                    // because the reference number comes back in the response.
                    obj.put("contractNo", conNum);
                    obj.put("cusId", prefs.getString("cusId",""));
                    obj.put("status", 0);
                    obj.put("typeId", TypeIdList.get(pos));
                    obj.put("subject", input_subject.getText().toString());
                    obj.put("description", input_message.getText().toString());
                    obj.put("referenceNo", "");
                    String jsonStr = obj.toString();
                    //Adding the params to the hashMap
                    params = new HashMap<>();
                    // The whole JSON object travels as a single form field named "data", not as a
                    // JSON request body.
                    params.put("data", jsonStr);
                    Log.e("Adhoc", String.valueOf(params));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                return params;
            }
        };

        // Adding the request to the queue along with a string tag
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, tag_string_req);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Records both the row text, which submit checks against the placeholder, and the
        // position, which indexes TypeIdList.
        spinner_value=adapterView.getItemAtPosition(i).toString();
        pos = (i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Rotates the progress logo about its own centre from 0 to the given angle over 12000 ms;
     * setFillAfter keeps the final angle once the animation ends.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        rotateAnim.setDuration(12000);
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }
}
