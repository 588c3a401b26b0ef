/*
 * Feeds a RecyclerView with one list_item_repayment row per RepaymentModel in the list passed to
 * the constructor. The layout manager calls onCreateViewHolder to inflate a row and cache its
 * TextViews in a ViewHolder, then calls onBindViewHolder to copy that position's values into them.
 * getItemCount sets the range of positions it asks for. The list is kept by reference, so later
 * changes to it show only once the adapter is notified.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.RepaymentModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class RepaymentAdapter extends RecyclerView.Adapter<RepaymentAdapter.ViewHolder> {


    /**
     * Backing rows: its size is the item count, and position n binds stList.get(n).
     */
    private List<RepaymentModel> stList;
    private Context context;
    private RecyclerView.ViewHolder holder;


    public RepaymentAdapter(List<RepaymentModel> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView date, particulars, installment, charges, receipts,serial_no;
        LinearLayout layout;

        private ViewHolder(View itemView) {
            super(itemView);


            // Each view is looked up once per inflated row, so binding a recycled row during
            // scrolling needs no further findViewById calls.
            serial_no = itemView.findViewById(R.id.serial_no);
            date = itemView.findViewById(R.id.date);
            particulars = itemView.findViewById(R.id.particulars);
            installment = itemView.findViewById(R.id.installment);
            charges = itemView.findViewById(R.id.charges);
            receipts = itemView.findViewById(R.id.receipts);
            layout = itemView.findViewById(R.id.layout);


        }


    }

    // Create new views (invoked by the layout manager)
    @Override
    public RepaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_repayment, null);

        return new RepaymentAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RepaymentAdapter.ViewHolder holder, final int position) {

        // The serial number comes from the position, not the model, so position 0 shows "1" and
        // the numbers follow list order.
        holder.serial_no.setText(String.valueOf(position+1));
        holder.date.setText(stList.get(position).getDate());
        // View names and getters differ: particulars shows the principal, charges the interest,
        // installment the EMI and receipts the principal balance.
        holder.particulars.setText(stList.get(position).getPrincipal());
        holder.charges.setText(stList.get(position).getInterest());
        holder.installment.setText(stList.get(position).getEMI());
        holder.receipts.setText(stList.get(position).getPrinBalance());


    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has view type 0, so any recycled holder can be reused at any position.
        return 0;
    }


}
