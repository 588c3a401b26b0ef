/*
 * Shows notification records in a RecyclerView, one notification_lay row per entry. The adapter
 * keeps the caller's list and reads it by position on every bind, so the row count and contents
 * follow whatever that list holds when the view asks. Each bind fills the message, the heading and
 * a reformatted timestamp from the same entry. The view holder looks up its three text views once
 * and also does the timestamp conversion.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private LayoutInflater inflater;

    /**
     * Only the caller's reference is stored, so later changes to that list appear only after the
     * RecyclerView is told to rebind.
     */
    private ArrayList<NotificationModel> dataModelArrayList;


    public NotificationAdapter(Context ctx, ArrayList<NotificationModel> dataModelArrayList){

        inflater = LayoutInflater.from(ctx);

        this.dataModelArrayList = dataModelArrayList;

    }


    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the row takes the parent's layout params without being added to
        // it; RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.notification_lay, parent, false);
        NotificationAdapter.MyViewHolder holder = new NotificationAdapter.MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, int position) {

        holder.Notification.setText(dataModelArrayList.get(position).getNotify_mgs());
        holder.Heading.setText(dataModelArrayList.get(position).getNotify_heading());

        try {

            // A timestamp that cannot be parsed comes back as an empty string, so setText clears
            // the field rather than leaving a recycled row's earlier date in place.
            String date = holder.dateFormatMethod(dataModelArrayList.get(position).getNotify_time());
                holder.CreatedAt.setText(date);
                Log.e("date",date);
        }catch (NumberFormatException e){

        }

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView  Notification,CreatedAt,Heading;
        public MyViewHolder(View itemView) {
            super(itemView);
            Notification=itemView.findViewById(R.id.notification);
            CreatedAt=itemView.findViewById(R.id.createdat);
            Heading=itemView.findViewById(R.id.heading);

        }
        /**
         * Reorders a "yyyy-MM-dd HH:mm:ss" timestamp to day-month-year with three spaces before
         * the time. The time part is copied in the same 24-hour field.
         */
        public String dateFormatMethod(String dateString) {
            // date formate set
            String dateToSend = "";
            Log.e("dateFormatMethod", dateString);
            // Locale.US keeps the numeric fields read and written the same way whatever the device
            // locale is.
            DateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy   HH:mm:ss", Locale.US);
            Date date;

            try {
                // parse reads from the start of the string and may ignore trailing text; a string
                // whose start does not fit the pattern throws ParseException, and the method then
                // returns the empty dateToSend.
                date = currentFormat.parse(dateString);
                dateToSend = dateFormat.format(date);
                Log.e("dateToSend", dateToSend);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return dateToSend;
        }
    }
}
