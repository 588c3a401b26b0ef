/*
 * Binds the statement totals list. Row n shows data1 of the nth GeneralModel as its label and
 * data2 as its amount, in the order the list holds them, with no sorting or formatting here.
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

/**
 * Totals below the statement: each GeneralModel is one line, its label in data1 and its amount in
 * data2.
 */
public class RecyclerFooterAdapter extends RecyclerView.Adapter<RecyclerFooterAdapter.ViewHolder> {

    private List<GeneralModel> stList;
    private LayoutInflater inflater;

    public RecyclerFooterAdapter(List<GeneralModel> stList, Context context) {
        this.stList = stList;
        inflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once in the constructor from the two text views of list_item_soa_footer.
         */
        TextView label, amount;

        /**
         * The constructor is private but still reachable from the enclosing adapter, which creates
         * holders in onCreateViewHolder.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.footer_label);
            amount = itemView.findViewById(R.id.footer_amount);
        }
    }

    @Override
    public RecyclerFooterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_soa_footer, parent, false);
        return new RecyclerFooterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerFooterAdapter.ViewHolder holder, int position) {
        // The list is read by position on each bind, so an empty list shows no footer rows.
        holder.label.setText(stList.get(position).getData1());
        holder.amount.setText(stList.get(position).getData2());
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }
}
