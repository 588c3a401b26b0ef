/*
 * Lists SoaModel entries as striped list_item_soa rows, each with five text cells.
 * onBindViewHolder fills them with the entry's voucher date, particulars, installment, adj_plus
 * and receipts, and colours the row by position. The context given to the constructor is needed at
 * bind time to resolve those colours.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.SoaModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class SoaAdapter extends RecyclerView.Adapter<SoaAdapter.ViewHolder> {


    /**
     * Entries in display order; the index equals the adapter position.
     */
    private List<SoaModel> stList;
    /**
     * Read by onBindViewHolder through ContextCompat.getColor, so it must be set before any row
     * binds.
     */
    private Context context;
    private RecyclerView.ViewHolder holder;
    View view;


    public SoaAdapter(List<SoaModel> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView data1, data2, data3, data4, data5;
        LinearLayout layout;

        private ViewHolder(View itemView) {
            super(itemView);



            // data1 to data5 are cached once per row and filled in that order by onBindViewHolder.
            data1 = itemView.findViewById(R.id.data1);
            data2 = itemView.findViewById(R.id.data2);
            data3 = itemView.findViewById(R.id.data3);
            data4 = itemView.findViewById(R.id.data4);
            data5 = itemView.findViewById(R.id.data5);
            layout =itemView.findViewById(R.id.layout);


        }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public SoaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_soa, null);

        return new SoaAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SoaAdapter.ViewHolder holder, final int position) {
        // Stripes by parity: positions 0, 2 and 4 get even_item, and 1, 3 and 5 get colorWhite.
        // Both branches set a colour because holders are recycled. A row painted even_item and
        // reused at an odd position would otherwise keep that colour.
        if (position % 2 == 0) {
            holder.itemView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(context, R.color.even_item));
        } else {
            holder.itemView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }


        // All five texts are rewritten on every bind, so nothing carries over from a holder's
        // previous row.
        holder.data1.setText(stList.get(position).getVoucherDate());
        holder.data2.setText(stList.get(position).getParticulars());
        holder.data3.setText(stList.get(position).getInstallment());
        holder.data4.setText(stList.get(position).getAdj_plus());
        holder.data5.setText(stList.get(position).getReceipts());


    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type lets any holder serve any position.
        return 0;
    }


}
