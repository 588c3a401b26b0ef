/*
 * Lists StatusModel3 entries as statusadapter_lay3 rows with ID, status, remarks, a nocDate and a
 * date. The literal text "null" in the three text fields shows as "-". Both dates go through the
 * holder's dateFormatMethod, which turns yyyy-MM-dd text into dd-MMM-yyyy or returns "" on a parse
 * failure. The date cell shows "-" for that empty result, but nocDate is set as returned, so an
 * unparsable nocDate leaves its cell blank.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.StatusModel3;
import hlf.compunet.in.hindujaleyland.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class StatusAdapter3 extends RecyclerView.Adapter<StatusAdapter3.MyViewHolder>{

    /**
     * Entries in display order; position n binds dataModelArrayList3.get(n).
     */
    private ArrayList<StatusModel3> dataModelArrayList3;
    private LayoutInflater inflater;


    public StatusAdapter3(Context ctx, ArrayList<StatusModel3> dataModelArrayList3){

        // Created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList3 = dataModelArrayList3;

    }

    @Override
    public StatusAdapter3.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the RecyclerView's layout params without being
        // attached here.
        View view = inflater.inflate(R.layout.statusadapter_lay3, parent, false);
        StatusAdapter3.MyViewHolder holder = new StatusAdapter3.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatusAdapter3.MyViewHolder holder, int position) {

        // Compares with the text "null" rather than a null reference. A getter that returns an
        // actual null would throw.
        if (dataModelArrayList3.get(position).getID().equals("null")){
            holder.ID.setText("-");
        }else{
            holder.ID.setText(dataModelArrayList3.get(position).getID());
        }

        if (dataModelArrayList3.get(position).getStatus().equals("null")){
            holder.Status.setText("-");
        }else{
            holder.Status.setText(dataModelArrayList3.get(position).getStatus());
        }

        if (dataModelArrayList3.get(position).getRemarks().equals("null")){
            holder.Remarks.setText("-");
        }else{
            holder.Remarks.setText(dataModelArrayList3.get(position).getRemarks());
        }

        // The formatted nocDate is set directly, so a failed parse shows as an empty cell rather
        // than "-".
        String incomingNocDate = dataModelArrayList3.get(position).getNocDate();
        String dateToSetNocDate = holder.dateFormatMethod(incomingNocDate);
        holder.nocDate.setText(dateToSetNocDate);


        String incomingDate = dataModelArrayList3.get(position).getDate();
        String dateToSet = holder.dateFormatMethod(incomingDate);

        // The empty string is the failure result from dateFormatMethod and is shown as "-".
        if(dateToSet.equals("")){
            holder.Date.setText("-");
        }else{
            holder.Date.setText(dateToSet);
            Log.e("date", dateToSet);
        }

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList3.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ID, Date, Status, Remarks, nocDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            ID = itemView.findViewById(R.id.idd);
            Date = itemView.findViewById(R.id.datee);
            Status = itemView.findViewById(R.id.statuss);
            Remarks = itemView.findViewById(R.id.remarkss);
            nocDate = itemView.findViewById(R.id.nocdate);
        }


        /**
         * Fresh formatters per call keep binds from sharing SimpleDateFormat state.
         */
        public String dateFormatMethod(String dateStringn){
            String dateToSend="";
            Log.e("dateFormatMethod",dateStringn);
            // Locale.US fixes English month abbreviations. The parse reads just the yyyy-MM-dd
            // prefix, so any trailing time text is dropped from the output.
            DateFormat inputformatt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat outputformatt = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);

            try {
                dateToSend = outputformatt.format(inputformatt.parse(dateStringn));
                Log.e("dateToSend",dateToSend);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Returns "" when the parse threw, which callers treat as missing.
            return dateToSend;

        }


    }
}
