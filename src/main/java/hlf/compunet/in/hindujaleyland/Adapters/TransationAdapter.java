/*
 * Shows a list of GeneralModel rows in a RecyclerView, copying the five string fields data1 to
 * data5 into matching TextViews of list_item_transation whenever a row is bound. It has one view
 * type and no click handling, so binding is the only path from data to screen.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class TransationAdapter extends RecyclerView.Adapter<TransationAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<GeneralModel> stList;
    private RecyclerView.ViewHolder holder;
    private Context context;
    public TransationAdapter(List<GeneralModel> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Null parent means the row root's layout parameters are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_transation,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // All five fields are set on each bind, so a recycled holder never keeps an earlier row's
        // text in them.
        holder.data1.setText(stList.get(position).getData1());
        holder.data2.setText(stList.get(position).getData2());
        holder.data3.setText(stList.get(position).getData3());
        holder.data4.setText(stList.get(position).getData4());
        holder.data5.setText(stList.get(position).getData5());

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView data1,data2,data3,data7,data6,data4,data10,data5,data8,data9;
        LinearLayout layout;
        /**
         * Looks up data6 and layout along with the five bound fields; data7 through data10 are
         * never assigned and stay null.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            data1 = itemView.findViewById(R.id.data1);
            data2 = itemView.findViewById(R.id.data2);
            data3 = itemView.findViewById(R.id.data3);
            data4 = itemView.findViewById(R.id.data4);
            data5 = itemView.findViewById(R.id.data5);
            layout=itemView.findViewById(R.id.layout);
            data6=itemView.findViewById(R.id.data6);
        }
    }

}
