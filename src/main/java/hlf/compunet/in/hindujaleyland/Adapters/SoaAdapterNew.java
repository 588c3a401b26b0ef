/*
 * Lists SoaModel entries as list_item_soa_new cards whose card_view1 section can be expanded or
 * collapsed. The open or closed state is stored in each model's clicked flag rather than in the
 * holder, so it survives recycling. A tap on card_view flips the flag and the section's visibility
 * at once. Every bind restores the visibility from the flag.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.SoaModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class SoaAdapterNew extends RecyclerView.Adapter<SoaAdapterNew.ViewHolder> {


    /**
     * Besides the displayed text, these models carry the expand flag that both binding and the tap
     * handler read and write.
     */
    private List<SoaModel> stList;
    private Context context;
    private RecyclerView.ViewHolder holder;
    View view;

    public SoaAdapterNew(List<SoaModel> stList, Context context) {
        this.stList = stList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView data1, data2, data3, data4, data5, data6, data7, data8;
        CardView card_view;
        LinearLayout card_view1;

        private ViewHolder(View itemView) {
            super(itemView);


            // Field names do not follow the view ids: data1 is the date view, data5 the voucher,
            // and data8 the realisation view, matching the order of the setText calls in
            // onBindViewHolder.
            data1 = itemView.findViewById(R.id.date);
            data2 = itemView.findViewById(R.id.particulars);
            data3 = itemView.findViewById(R.id.instalments);
            data4 = itemView.findViewById(R.id.receipts);
            data5 = itemView.findViewById(R.id.voucher);
            data6 = itemView.findViewById(R.id.adjPlus);
            data7 = itemView.findViewById(R.id.adjMinus);
            data8 = itemView.findViewById(R.id.realisation);
            card_view = itemView.findViewById(R.id.card_view);
            card_view1 = itemView.findViewById(R.id.card_view1);

        }


    }


    @Override
    public SoaAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_soa_new, null);

        return new SoaAdapterNew.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SoaAdapterNew.ViewHolder holder, final int position) {

        // All eight texts are set on every bind, whether or not card_view1 is visible, so
        // expanding a card needs no re-binding.
        holder.data1.setText(stList.get(position).getVoucherDate());
        holder.data2.setText(stList.get(position).getParticulars());
        holder.data3.setText(stList.get(position).getInstallment());
        holder.data4.setText(stList.get(position).getReceipts());
        holder.data5.setText(stList.get(position).getVoucher_no());
        holder.data6.setText(stList.get(position).getAdj_plus());
        holder.data7.setText(stList.get(position).getAdj_minus());
        holder.data8.setText(stList.get(position).getRealisation_date());


        // toggle the details section on tap
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets the flag and shows card_view1. The next tap clears the flag
                // and uses GONE, so the collapsed card takes no space.
                if (!stList.get(position).isClicked()) {
                    stList.get(position).setClicked(true);
                    holder.card_view1.setVisibility(View.VISIBLE);


                } else {
                    stList.get(position).setClicked(false);
                    holder.card_view1.setVisibility(View.GONE);


                }
            }
        });

        // Restores the stored state on bind. Without this, a holder would keep its last
        // visibility: if expanded position 2 scrolls off and its holder is reused for collapsed
        // position 12, that card would appear open.
        if (stList.get(position).isClicked()) {
            stList.get(position).setClicked(true);
            holder.card_view1.setVisibility(View.VISIBLE);


        } else {
            stList.get(position).setClicked(false);
            holder.card_view1.setVisibility(View.GONE);


        }

    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type, so the pool mixes expanded and collapsed holders, and the step above
        // tells them apart.
        return 0;
    }


}
