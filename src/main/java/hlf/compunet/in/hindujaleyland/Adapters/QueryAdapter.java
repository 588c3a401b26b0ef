/*
 * Binds the query history list. Each row reads one QueryDetailsModel from dataList by position and
 * copies its fields into the six text views that its holder looked up once. The list is held by
 * reference, and its size is the row count.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.QueryDetailsModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;

/**
 * One card per earlier query of the contract: reference number, type, status, subject, description
 * and the lender's comments. Status "0" reads Open and "1" Closed; an empty or "null" comment
 * reads "-".
 */
public class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.MyViewHolder> {

    private ArrayList<QueryDetailsModel> dataList;
    private LayoutInflater inflater;

    // The rows need neither the contract number nor the preferences the caller passes.
    public QueryAdapter(ArrayList<QueryDetailsModel> dataList, Context context, String conNum, SharedPreferences prefs) {
        this.dataList = dataList;
        // The inflater is taken once from the caller's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public QueryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_query, parent, false);
        return new QueryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QueryAdapter.MyViewHolder holder, int position) {
        // The position comes from RecyclerView and lies within 0 to getItemCount() minus 1.
        QueryDetailsModel query = dataList.get(position);
        holder.Id.setText(query.getQueryId());
        holder.Type.setText(query.getQueryType());
        holder.Subject.setText(query.getQuerySubject());
        // The description view shows the model's title field.
        holder.Description.setText(query.getQueryTitle());

        if ("0".equals(query.getQueryStatus())) {
            holder.Status.setText("Open");
        } else if ("1".equals(query.getQueryStatus())) {
            holder.Status.setText("Closed");
        } else {
            // Any other status value is shown as received, so "2" reads "2".
            holder.Status.setText(query.getQueryStatus());
        }

        String comment = query.getQueryComment();
        // Null is checked first so equals never runs on null, and the literal text "null" also
        // counts as no comment.
        if (comment == null || comment.equals("") || comment.equals("null")) {
            holder.Comments.setText("-");
        } else {
            holder.Comments.setText(comment);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per inflated row, so binding does not search the view
         * tree each time.
         */
        TextView Id, Type, Status, Subject, Description, Comments;

        public MyViewHolder(View itemView) {
            super(itemView);
            Id = itemView.findViewById(R.id.query_id);
            Type = itemView.findViewById(R.id.query_type);
            Status = itemView.findViewById(R.id.query_status);
            Subject = itemView.findViewById(R.id.query_subject);
            Description = itemView.findViewById(R.id.query_description);
            Comments = itemView.findViewById(R.id.query_comments);
        }
    }
}
