/*
 * Shows a demand list as one header row followed by one row per Categories entry. getItemCount
 * adds one slot and getItemViewType makes position 0 the header, so onBindViewHolder reads the
 * item at position k from stList at index k-1. The header is filled from a DemandHeader whose
 * count and total strings are parsed as numbers. Each item card is shown or collapsed by its
 * isHidden flag. The public isHeaderHidden flag does the same for the header card the next time it
 * is bound.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Models.Categories;
import hlf.compunet.in.hindujaleyland.Models.DemandHeader;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;
import java.util.List;

public class DemandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Categories> stList;
    private DemandHeader dmn_data;
    private Context context;

    /**
     * Read only when the header row is bound, so changing it has no visible effect until position
     * 0 is rebound.
     */
    public boolean isHeaderHidden = false;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public DemandAdapter(List<Categories> stList, DemandHeader dmn_data,Context context) {
        this.stList = stList;
        this.context=context;
        this.dmn_data = dmn_data;
        // The copy is used only to log its size; the adapter reads stList itself, so later changes
        // to the caller's list still show.
        List<Categories> newList = new ArrayList<>();
        newList.addAll(stList);
        Log.e("newListSize", String.valueOf(newList.size()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Any view type other than TYPE_HEADER gets an item row.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_demand_list_header, null);
            return new DemandHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.demand_recycler_item, null);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof ItemViewHolder) {

            // position 0 is the header, so items are shifted by one
            Categories categories=stList.get(position-1);
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // Replaces the context field with the item view's context. The header branch below
            // reads this field for its typeface, so it uses whichever context was stored last.
            context = itemViewHolder.itemView.getContext();

            // For position 3 this reads stList index 2, the third entry.
            itemViewHolder.name.setText(stList.get(position-1).getName());
            itemViewHolder.phone.setText(stList.get(position-1).getPhone());
            itemViewHolder.amount.setText(stList.get(position-1).getAmount());
            itemViewHolder.contract_id.setText(stList.get(position-1).getContractId());

            Typeface type = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

            itemViewHolder.fa_icon_user.setTypeface(type);
            itemViewHolder.fa_icon_phone.setTypeface(type);
            itemViewHolder.fa_icon_rupee.setTypeface(type);
            itemViewHolder.fa_icon_file.setTypeface(type);

            // Hidden entries keep their slot and their card is set to GONE instead of being
            // removed, so positions still map to stList indices by the same minus-one rule.
            if (categories.isHidden()) {
                itemViewHolder.card.setVisibility(View.GONE);

            } else {
                itemViewHolder.card.setVisibility(View.VISIBLE);
            }

        } else if (viewHolder instanceof DemandHeaderViewHolder) {

            DemandHeaderViewHolder demandHeaderViewHolder = (DemandHeaderViewHolder) viewHolder;
            demandHeaderViewHolder.category_name.setText(dmn_data.getDmn_category());
            // getDmn_count must hold an integer string, or Integer.parseInt throws
            // NumberFormatException; "12" is shown as "12 Contracts".
            int count=Integer.parseInt(dmn_data.getDmn_count());
            demandHeaderViewHolder.contract_count.setText(String.valueOf(count) + " Contracts");
            // The total is parsed and printed back as a double, so "1500" shows as "1500.0"; a
            // non-numeric string throws NumberFormatException. Collected and balance are shown
            // exactly as given.
            demandHeaderViewHolder.demand_total.setText(String.valueOf(Double.parseDouble(dmn_data.getDmn_total())));
            demandHeaderViewHolder.amount_collected.setText(dmn_data.getDmn_collected());
            demandHeaderViewHolder.amount_balance.setText(dmn_data.getDmn_balance());


            Typeface type = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");


            demandHeaderViewHolder.balance.setTypeface(type);
            demandHeaderViewHolder.collected.setTypeface(type);
            demandHeaderViewHolder.demand_icon.setTypeface(type);


            if (isHeaderHidden) {
                demandHeaderViewHolder.headerCard.setVisibility(View.GONE);

            } else {
                demandHeaderViewHolder.headerCard.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives one row: the header alone.
        return stList.size()+1;
    }

    private boolean isPositionHeader(int position) {
        // Only position 0 is the header; every other position maps to an item.
        return position == 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView name, phone, amount,contract_id, fa_icon_user, fa_icon_phone, fa_icon_rupee, fa_icon_file;
        /**
         * The card whose visibility onBindViewHolder sets from isHidden.
         */
        CardView card;

        private ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            amount = itemView.findViewById(R.id.amount);
            contract_id = itemView.findViewById(R.id.contract_id);
            fa_icon_user = itemView.findViewById(R.id.fa_icon_user);
            fa_icon_phone = itemView.findViewById(R.id.fa_icon_phone);
            fa_icon_rupee = itemView.findViewById(R.id.fa_icon_rupee);
            fa_icon_file = itemView.findViewById(R.id.fa_icon_file);
            card = itemView.findViewById(R.id.card);
        }
    }

    private class DemandHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView demand_icon, collected, balance, contract_count, demand_total, amount_collected, amount_balance,category_name;
        /**
         * Set to GONE or VISIBLE from isHeaderHidden on each header bind.
         */
        LinearLayout headerCard;

        public DemandHeaderViewHolder(View itemView) {
            super(itemView);
            balance = itemView.findViewById(R.id.fa_icon_balance);
            collected = itemView.findViewById(R.id.fa_icon_collected);
            demand_icon = itemView.findViewById(R.id.fa_icon_demand);
            headerCard = itemView.findViewById(R.id.header_card);
            contract_count = itemView.findViewById(R.id.text_contract_count);
            demand_total = itemView.findViewById(R.id.text_demand_amount);
            amount_collected = itemView.findViewById(R.id.text_amount_collected);
            amount_balance = itemView.findViewById(R.id.text_amount_balance);
            category_name = itemView.findViewById(R.id.category_name);
        }
    }
}
