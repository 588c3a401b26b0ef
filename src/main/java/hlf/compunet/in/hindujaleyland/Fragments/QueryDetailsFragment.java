/*
 * Lists the locally stored queries for one contract, whose number comes from the host activity's
 * "conNumber" intent extra. updateActivity reads matching tblQueries rows into QueryDetailsModel
 * objects and hands them to a QueryAdapter in a vertical RecyclerView. Each row's type ID is
 * turned into a type name by getQueryType, which reads tblMasterQuery, so one extra query runs per
 * row. With no matching rows, a no-data message replaces the list.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Adapters.QueryAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Models.QueryDetailsModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryDetailsFragment extends Fragment {

    View view =null;
    DatabaseHelper dbInstance;
    Context context;
    RecyclerView recyclerView;
    TextView textNoData;

    /**
     * Reused for every row: each pass of the loop overwrites them before building the model.
     */
    String queryTitle,queryStatus,queryAck,querycomment,querySubject,con_number,Reopen,No_reopen;
    String Acknowledge;

    ArrayList<QueryDetailsModel> dataList;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String conNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.query_details_fragment, container, false);
        context = getActivity();
        dbInstance = DatabaseHelper.getInstance(context);
        textNoData = view.findViewById(R.id.textNoData);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        recyclerView = view.findViewById(R.id.recyclerView);

        Intent intent = getActivity().getIntent();
        // Null if the host activity's intent has no "conNumber" extra.
        conNum = intent.getStringExtra("conNumber");


        updateActivity();
        return view;
    }

    /**
     * Rebuilds dataList from the database and attaches a new adapter each call.
     */
    private void updateActivity() {
        dataList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("query_ContractNo", conNum);
        Cursor cursor = dbInstance.getData("tblQueries", map);
        // moveToFirst then the isAfterLast loop visits each row once; with zero rows the count
        // check skips the loop.
        cursor.moveToFirst();
        Log.e("cursorCount", String.valueOf(cursor.getCount()));

        if (cursor.getCount() > 0) {
            while (cursor.isAfterLast() == false) {
                // No fallback here: a missing column gives index -1 and the read throws out of
                // this method.
                String queryId = cursor.getString(cursor.getColumnIndex("query_Id"));
                String queryTypeId = cursor.getString(cursor.getColumnIndex("query_TypeId"));
                String queryType = getQueryType(queryTypeId);
                // The description falls back to "", while the fields below fall back to "0".
                try {
                    queryTitle = cursor.getString(cursor.getColumnIndex("query_Description"));
                } catch (Exception c) {
                    queryTitle = "";
                }
                try {
                    queryStatus = cursor.getString(cursor.getColumnIndex("query_Status"));
                    // Log.e rejects a null message, so a NULL column value also lands in the catch
                    // and becomes "0"; the description above has no log call, so a NULL
                    // description stays null.
                    Log.e("queryStatus",queryStatus);
                }
                catch(Exception c)
                {
                    queryStatus = "0";
                    Log.e("queryStatuse","0");
                }
                try {
                    queryAck = cursor.getString(cursor.getColumnIndex("query_CusAckment"));
                    Log.e("queryAck",queryAck);
                }
                catch(Exception c)
                {
                    queryAck = "0";
                    Log.e("queryAcke","0");
                }
                try {
                    querycomment = cursor.getString(cursor.getColumnIndex("query_Comments"));
                    Log.e("querycmt",querycomment);
                }
                catch(Exception c)
                {
                    querycomment  = "0";
                    Log.e("querycmt","0");
                }
                try {
                    querySubject = cursor.getString(cursor.getColumnIndex("query_Subject"));
                    Log.e("querysub",querySubject);
                }
                catch(Exception c)
                {
                    querySubject = "0";
                    Log.e("querysub","0");
                }
                try {
                    con_number = cursor.getString(cursor.getColumnIndex("query_ContractNo"));
                    Log.e("querycon",con_number);
                }
                catch(Exception c)
                {
                    con_number = "0";
                    Log.e("querycon","0");
                }
                try {
                    Reopen = cursor.getString(cursor.getColumnIndex("query_ReOpen"));
                    Log.e("queryreopen",Reopen);
                }
                catch(Exception c)
                {
                    Reopen = "0";
                    Log.e("queryreopen","0");
                }
                try {
                    No_reopen = cursor.getString(cursor.getColumnIndex("query_ReOpenCount"));
                    Log.e("querynor",No_reopen);
                }
                catch(Exception c)
                {
                    No_reopen = "0";
                    Log.e("querynor","0");
                }
                // Argument order must match QueryDetailsModel's constructor: type name first, then
                // title, status, ID and the rest.
                QueryDetailsModel d = new QueryDetailsModel(queryType, queryTitle, queryStatus,queryId,queryAck,querycomment,querySubject,con_number,Reopen,No_reopen);
                dataList.add(d);
                cursor.moveToNext();
            }
        } else {
            // An adapter is still attached below, with an empty list.
            textNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        cursor.close();
        Log.e("datalist.size",String.valueOf(dataList.size()));
        // The adapter also gets the contract number and preferences besides the rows.
        QueryAdapter adapter = new QueryAdapter(dataList, context,conNum,prefs);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Returns the query_Type of the last matching tblMasterQuery row, or "" when none match.
     */
    public String getQueryType(String queryTypeId) {

        String queryType = "";

        HashMap<String, String> map = new HashMap<>();
        // Matches the row's type ID against that table's query_Id column.
        map.put("query_Id", queryTypeId);
        Cursor cursor = dbInstance.getData("tblMasterQuery", map);
        cursor.moveToFirst();
        Log.e("cursorCount", String.valueOf(cursor.getCount()));
        if (cursor.getCount() > 0) {
            while (cursor.isAfterLast() == false) {
                queryType = cursor.getString(cursor.getColumnIndex("query_Type"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return queryType;
    }
}
