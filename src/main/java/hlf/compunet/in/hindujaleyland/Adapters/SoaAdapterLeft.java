/*
 * Shows GeneralModel entries as list_item_soa_left rows with four text cells, copying data1 to
 * data4 from the model into the views with the same ids. The layout manager inflates a row, caches
 * its views in a ViewHolder and binds the four strings for the row's position. The list size fixes
 * how many rows exist.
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

public class SoaAdapterLeft extends RecyclerView.Adapter<SoaAdapterLeft.ViewHolder> {


    /**
     * Source rows; position n reads stList.get(n).
     */
    private List<GeneralModel> stList;
    private Context context;
    private RecyclerView.ViewHolder holder;

    public SoaAdapterLeft(List<GeneralModel> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView data1, data2, data3, data4;

        private ViewHolder(View itemView) {
            super(itemView);


            // View ids match the model getters one to one, so getDataN fills the view with id
            // dataN.
            data1 = itemView.findViewById(R.id.data1);
            data2 = itemView.findViewById(R.id.data2);
            data3 = itemView.findViewById(R.id.data3);
            data4 = itemView.findViewById(R.id.data4);


        }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public SoaAdapterLeft.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_soa_left, null);

        return new SoaAdapterLeft.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SoaAdapterLeft.ViewHolder holder, final int position) {


        // Each cell is overwritten on every bind, which replaces any text a recycled holder still
        // shows from its previous row.
        holder.data1.setText(stList.get(position).getData1());
        holder.data2.setText(stList.get(position).getData2());
        holder.data3.setText(stList.get(position).getData3());
        holder.data4.setText(stList.get(position).getData4());


    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return stList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant type 0, so all rows share one pool of recycled holders.
        return 0;
    }


}
