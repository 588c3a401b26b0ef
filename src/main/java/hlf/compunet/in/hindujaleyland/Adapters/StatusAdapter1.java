/*
 * Lists StatusModel1 entries as statusadapter_lay1 rows showing ID, status, remarks, a closure
 * date and a date. Binding shows "-" in place of the literal text "null" in the ID, status and
 * remarks. Both dates go through the holder's dateFormatMethod, which turns yyyy-MM-dd text into
 * dd-MMM-yyyy or returns "" when parsing fails. The date cell shows "-" for that empty result,
 * while the closure date is set as returned, so an unparsable closure date leaves its cell blank.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.StatusModel1;
import hlf.compunet.in.hindujaleyland.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class StatusAdapter1 extends RecyclerView.Adapter<StatusAdapter1.MyViewHolder>{

    /**
     * Entries in display order; the index is the adapter position.
     */
    private ArrayList<StatusModel1> dataModelArrayList;
    private LayoutInflater inflater;


    public StatusAdapter1(Context ctx, ArrayList<StatusModel1> dataModelArrayList1){

        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList1;

    }

    @Override
    public StatusAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params and leaves the attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.statusadapter_lay1, parent, false);
        StatusAdapter1.MyViewHolder holder = new StatusAdapter1.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatusAdapter1.MyViewHolder holder, int position) {

            // Matches the four-letter text "null" used for a missing value. A getter that returns
            // an actual null would throw here.
            if (dataModelArrayList.get(position).getID().equals("null")){
                holder.ID.setText("-");
            }else{
                holder.ID.setText(dataModelArrayList.get(position).getID());
            }

            if (dataModelArrayList.get(position).getStatus().equals("null")){
                holder.Status.setText("-");
            }else{
                holder.Status.setText(dataModelArrayList.get(position).getStatus());
            }

            if (dataModelArrayList.get(position).getRemarks().equals("null")){
                holder.Remarks.setText("-");
            }else{
                holder.Remarks.setText(dataModelArrayList.get(position).getRemarks());
            }

            // The formatted closure date is set with no "-" fallback, unlike the date handled
            // below.
            String incomingDate = dataModelArrayList.get(position).getClosureDate();
            String dateToSet = holder.dateFormatMethod(incomingDate);
            holder.ClosureReq.setText(dateToSet);


            String incomingDate1 = dataModelArrayList.get(position).getDate();
            String dateToSet1 = holder.dateFormatMethod(incomingDate1);

            // The empty string is dateFormatMethod's failure result, so a date that won't parse
            // shows as "-".
            if(dateToSet1.equals("")){
                holder.Date.setText("-");
            }else{
                holder.Date.setText(dateToSet1);
                Log.e("date", dateToSet1);
            }

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ID, Date, Status, Remarks,ClosureReq;

        public MyViewHolder(View itemView) {
            super(itemView);
            ID = itemView.findViewById(R.id.idd);
            Date = itemView.findViewById(R.id.datee);
            Status = itemView.findViewById(R.id.statuss);
            Remarks = itemView.findViewById(R.id.remarkss);
            ClosureReq = itemView.findViewById(R.id.closurerequest);

        }


        /**
         * New formatters are built on every call, so no SimpleDateFormat state is shared between
         * binds.
         */
        public String dateFormatMethod(String dateStringn){
            String dateToSend="";
            Log.e("dateFormatMethod",dateStringn);
            // Locale.US keeps the MMM month abbreviation in English on any device. Parsing reads
            // only as far as the pattern needs, so text with a time after the day still parses and
            // the time is dropped.
            DateFormat inputformatt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat outputformatt = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);

            try {
                dateToSend = outputformatt.format(inputformatt.parse(dateStringn));
                Log.e("dateToSend",dateToSend);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Still "" if the catch ran, which is the value callers test for.
            return dateToSend;

        }

    }
}
