/*
 * Shows a list of SummaryModel ledger rows in a RecyclerView, one card per row with date,
 * particulars, voucher number, realisation date and one amount, and also totals the amount
 * columns. onBindViewHolder chooses which amount goes into the amount field using three keys in
 * the default SharedPreferences. Each card expands or collapses its detail section when tapped.
 * The open state is kept in the model, so a recycled card redraws it correctly. The four get...Sum
 * methods each add up one string column after rounding.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.SummaryModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read it directly.
     */
    private List<SummaryModel> stList;
    private RecyclerView.ViewHolder holder;
    private Context context;
    /**
     * Set by each ViewHolder's constructor, so they point at the views of whichever holder was
     * created last.
     */
    TextView  Install,Otr_charge,Rec,Otr_adj;
    View view;
    SharedPreferences prefs,prefs1,prefs2,prefs3;
    String installment,receipts,other_adjustments,other_charges;
    public SummaryAdapter(List<SummaryModel> stList, Context context, String installment, String receipts, String other_charges, String others_adjust) {
        this.stList = stList;
        this.context = context;
        this.installment=installment;
        this.receipts=receipts;
        this.other_charges=other_charges;
        this.other_adjustments=others_adjust;
    }

    @NonNull
    @Override
    public SummaryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the root layout parameters of the row layout are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_summary_new,null);
        return new SummaryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SummaryAdapter.ViewHolder holder, final int position) {
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored under "ins", the default "1" makes the installment amount eligible.
        String ins=prefs.getString("ins", String.valueOf(1));
        // A row that no block below matches still shows its own fields, not a recycled row's.
        holder.data3.setText("0");
        holder.data1.setText(stList.get(position).getVoucherDate());
        holder.data2.setText(stList.get(position).getParticulars());
        holder.data5.setText(stList.get(position).getVoucher_no());
        holder.data8.setText(stList.get(position).getRealisation_date());
        // Each later block overwrites data3, so receipts beat adj_plus, which beats installment.
        // With default prefs, installment "500", adj_plus "0" and receipts "200" show "200"; with
        // receipts also "0" they show "500". The test is a string compare, so "0.00" counts as
        // non-zero.
        if("1".equals(ins) && !stList.get(position).getInstallment().equals("0")) {
            holder.data3.setText(stList.get(position).getInstallment());
            holder.data1.setText(stList.get(position).getVoucherDate());
            holder.data2.setText(stList.get(position).getParticulars());
            holder.data5.setText(stList.get(position).getVoucher_no());
            holder.data8.setText(stList.get(position).getRealisation_date());
        }
        prefs1 = PreferenceManager.getDefaultSharedPreferences(context);
        // Same default preferences file; with no stored "charge", the "2" default lets the
        // adj_plus amount through.
        String ot_ch=prefs1.getString("charge", String.valueOf(2));
        Log.e("ot_ch",ot_ch);
        if("2".equals(ot_ch) && !stList.get(position).getAdj_plus().equals("0") ) {
            holder.data3.setText(stList.get(position).getAdj_plus());
            holder.data1.setText(stList.get(position).getVoucherDate());
            holder.data2.setText(stList.get(position).getParticulars());
            holder.data5.setText(stList.get(position).getVoucher_no());
            holder.data8.setText(stList.get(position).getRealisation_date());
        }
        prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored "res", the "3" default lets the receipts amount through.
        String res=prefs2.getString("res",String.valueOf(3));
        Log.e("res",res);
        if("3".equals(res) && !stList.get(position).getReceipts().equals("0")) {
            holder.data3.setText(stList.get(position).getReceipts());
            holder.data1.setText(stList.get(position).getVoucherDate());
            holder.data2.setText(stList.get(position).getParticulars());
            holder.data5.setText(stList.get(position).getVoucher_no());
            holder.data8.setText(stList.get(position).getRealisation_date());
        }
        // The listener keeps the position from this bind and flips the model's clicked flag, so
        // the open state outlives scrolling.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!stList.get(position).isClicked()){
                    stList.get(position).setClicked(true);
                    holder.card_view1.setVisibility(View.VISIBLE);
                }else{
                    stList.get(position).setClicked(false);
                    holder.card_view1.setVisibility(View.GONE);
                }
            }
        });
        // Reapplies the model's state on every bind; without it a recycled card would keep the
        // visibility of the row it last showed.
        if(stList.get(position).isClicked()){
            stList.get(position).setClicked(true);
            holder.card_view1.setVisibility(View.VISIBLE);
        }else{
            stList.get(position).setClicked(false);
            holder.card_view1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One layout for every row.
        return 0;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView data1,data2,data3,data7,data6,data4,lay_install,lay_otheradj,
                lay_rect,lay_othercharge,data5,data8;
        CardView card_view;
        LinearLayout card_view1;
        private ViewHolder(View itemView) {
            super(itemView);
            // These four lookups write the adapter's fields, not the holder's.
            Install=itemView.findViewById(R.id.installments);
            Rec=itemView.findViewById(R.id.receipts);
            Otr_adj=itemView.findViewById(R.id.other_admnt);
            Otr_charge=itemView.findViewById(R.id.other_charges);
            data1 = itemView.findViewById(R.id.date);
            data2 = itemView.findViewById(R.id.particulars);
            data3 = itemView.findViewById(R.id.instalments);
            data5 = itemView.findViewById(R.id.voucher);
            data8 = itemView.findViewById(R.id.realisation);
            card_view=itemView.findViewById(R.id.card_view);
            card_view1=itemView.findViewById(R.id.card_view1);
        }
    }

    /**
     * Copies the list, then for each row parses the installment text as a double, rounds it to
     * zero places through Utilities.round and parses the result as an int. For example, rows
     * "1500" and "250" give 1750, and an empty list gives 0. A non-numeric or null value throws
     * from Double.parseDouble.
     */
    public int getInstallmentSum(){
        List<SummaryModel> stList = new ArrayList<SummaryModel>(this.stList);
        int sum_value = 0;
        for (int i = 0; i < stList.size(); i++) {
            sum_value += Integer.parseInt(Utilities.round(Double.parseDouble(stList.get(i).getInstallment()),0));
        }
        return sum_value;

    }
    /**
     * Same copy, round and sum as getInstallmentSum, over the adj_plus column.
     */
    public int getAdjPlusSum(){
        List<SummaryModel> stList = new ArrayList<SummaryModel>(this.stList);
        int sum_value = 0;
        for (int i = 0; i < stList.size(); i++) {
            sum_value += Integer.parseInt(Utilities.round(Double.parseDouble(stList.get(i).getAdj_plus()),0));
        }
        return sum_value;

    }
    /**
     * Same copy, round and sum as getInstallmentSum, over the receipts column.
     */
    public int getReceiptsSum(){
        List<SummaryModel> stList = new ArrayList<SummaryModel>(this.stList);
        int sum_value = 0;
        for (int i = 0; i < stList.size(); i++) {
            sum_value += Integer.parseInt(Utilities.round(Double.parseDouble(stList.get(i).getReceipts()),0));
        }
        return sum_value;

    }
    /**
     * Same copy, round and sum as getInstallmentSum, over the adj_minus column, which
     * onBindViewHolder never displays.
     */
    public int getAdjMinusSum(){
        List<SummaryModel> stList = new ArrayList<SummaryModel>(this.stList);
        int sum_value = 0;
        for (int i = 0; i < stList.size(); i++) {
            sum_value += Integer.parseInt(Utilities.round(Double.parseDouble(stList.get(i).getAdj_minus()),0));
        }
        return sum_value;

    }
}
