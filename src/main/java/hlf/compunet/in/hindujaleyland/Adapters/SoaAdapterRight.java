/*
 * Shows GeneralModel entries as list_item_soa_right rows with six text cells, copying data1 to
 * data6 from the model into the views with matching ids. The layout manager inflates each row and
 * caches the six views in a ViewHolder. onBindViewHolder copies the strings for the row's
 * position, and the list size fixes the row count.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class SoaAdapterRight extends RecyclerView.Adapter<SoaAdapterRight.ViewHolder> {


    /**
     * Row data; position n binds stList.get(n).
     */
    private List<GeneralModel> stList;
    private Context context;
    private RecyclerView.ViewHolder holder;

    public SoaAdapterRight(List<GeneralModel> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView data1, data2, data3, data4, data5, data6;

        private ViewHolder(View itemView) {
            super(itemView);


            // Six lookups per inflated row, done once rather than on each bind.
            data1 = itemView.findViewById(R.id.data1);
            data2 = itemView.findViewById(R.id.data2);
            data3 = itemView.findViewById(R.id.data3);
            data4 = itemView.findViewById(R.id.data4);
            data5 = itemView.findViewById(R.id.data5);
            data6 = itemView.findViewById(R.id.data6);


        }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public SoaAdapterRight.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_soa_right, null);

        return new SoaAdapterRight.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SoaAdapterRight.ViewHolder holder, final int position) {


        // Every cell is rewritten on each bind, so a recycled holder shows nothing left over from
        // an earlier row.
        holder.data1.setText(stList.get(position).getData1());
        holder.data2.setText(stList.get(position).getData2());
        holder.data3.setText(stList.get(position).getData3());
        holder.data4.setText(stList.get(position).getData4());

        holder.data5.setText(stList.get(position).getData5());
        holder.data6.setText(stList.get(position).getData6());

    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows and no bind calls.
        return stList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type, so any holder can be reused at any position.
        return 0;
    }


}
