/*
 * Lists StatusModel2 entries as statusadapter_lay2 rows with ID, status, remarks and a timestamp.
 * The literal text "null" in the three text fields shows as "-". The timestamp goes through the
 * holder's dateFormatMethod, and its empty result on failure also shows as "-". The patterns here
 * carry hours, minutes and seconds through to the output.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.StatusModel2;
import hlf.compunet.in.hindujaleyland.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class StatusAdapter2 extends RecyclerView.Adapter<StatusAdapter2.MyViewHolder>{

    /**
     * Entries in display order; the index is the adapter position.
     */
    private ArrayList<StatusModel2> dataModelArrayList2;
    private LayoutInflater inflater;


    public StatusAdapter2(Context ctx, ArrayList<StatusModel2> dataModelArrayList2){

        // Built once from the constructor's context and reused for each inflation.
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList2 = dataModelArrayList2;

    }

    @Override
    public StatusAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView's layout params apply while the RecyclerView
        // does the attaching.
        View view = inflater.inflate(R.layout.statusadapter_lay2, parent, false);
        StatusAdapter2.MyViewHolder holder = new StatusAdapter2.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatusAdapter2.MyViewHolder holder, int position) {

        // The text "null" marks a missing value and becomes "-". A getter that returns an actual
        // null would throw instead.
        if (dataModelArrayList2.get(position).getID().equals("null")){
            holder.ID.setText("-");
        }else{
            holder.ID.setText(dataModelArrayList2.get(position).getID());
        }

        if (dataModelArrayList2.get(position).getStatus().equals("null")){
            holder.Status.setText("-");
        }else{
            holder.Status.setText(dataModelArrayList2.get(position).getStatus());
        }

        if (dataModelArrayList2.get(position).getRemarks().equals("null")){
            holder.Remarks.setText("-");
        }else{
            holder.Remarks.setText(dataModelArrayList2.get(position).getRemarks());
        }


        // The reformatted value moves the day first, gives the month as three English letters,
        // then the year, and keeps the time as it was.
        String incomingDate = dataModelArrayList2.get(position).getDate();
        String dateToSet = holder.dateFormatMethod(incomingDate);

        // Only the empty string signals a failed parse; any other result is shown as is.
        if(dateToSet.equals("")){
            holder.Date.setText("-");
        }else{
            holder.Date.setText(dateToSet);
            Log.e("date", dateToSet);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return dataModelArrayList2.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ID, Date, Status, Remarks;

        public MyViewHolder(View itemView) {
            super(itemView);
            ID = itemView.findViewById(R.id.idd);
            Date = itemView.findViewById(R.id.datee);
            Status = itemView.findViewById(R.id.statuss);
            Remarks = itemView.findViewById(R.id.remarkss);

        }

        /**
         * Converts "yyyy-MM-dd HH:mm:ss" text to dd-MMM-yyyy with the 24-hour time kept. Returns "" on failure, so a
         * value with no time part ends up as "-".
         */
        public String dateFormatMethod(String dateStringn){
            String dateToSend="";
            Log.e("dateFormatMethod",dateStringn);
            // Locale.US keeps month abbreviations in English. Parsing stops where the pattern
            // ends, so text after the seconds is ignored.
            DateFormat inputformatt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            DateFormat outputformatt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",Locale.US);

            try {
                dateToSend = outputformatt.format(inputformatt.parse(dateStringn));
                Log.e("dateToSend",dateToSend);
            } catch (ParseException e) {
                // The failure is only printed and the method returns normally, leaving the caller
                // to detect the empty result.
                e.printStackTrace();
            }

            return dateToSend;

        }

    }
}
