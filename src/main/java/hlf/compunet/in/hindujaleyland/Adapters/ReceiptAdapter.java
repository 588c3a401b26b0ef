/*
 * Binds the deposit history list. Each row reads the ReceiptModal at its position and copies six
 * string fields straight into the views that its holder found when the row was inflated. No field
 * is reformatted here, so the text appears exactly as the model holds it.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Models.ReceiptModal;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;

/**
 * One card per deposit: its number, mode of payment, receipt number and date, and the contracts
 * with their amounts, one per line.
 */
public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.MyViewHolder> {

    private ArrayList<ReceiptModal> dataList;
    private LayoutInflater inflater;

    public ReceiptAdapter(ArrayList<ReceiptModal> dataList, Context context) {
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ReceiptAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_receipt, parent, false);
        return new ReceiptAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiptAdapter.MyViewHolder holder, int position) {
        // Every field is set on each bind because RecyclerView reuses holders, and a skipped field
        // would keep the text of a different receipt.
        ReceiptModal receipt = dataList.get(position);
        holder.DcsNum.setText(receipt.getDcsNum());
        holder.ModeOfPay.setText(receipt.getModeOfPay());
        holder.ReceiptNum.setText(receipt.getReceiptNum());
        holder.GeneratedOn.setText(receipt.getGeneratedOn());
        // Contracts and amounts are two separate views, and each gets one whole string from the
        // model, so any line breaks in them come from that string.
        holder.ConNum.setText(receipt.getConNum());
        holder.ConAmount.setText(receipt.getConAmount());
    }

    @Override
    public int getItemCount() {
        // The row count follows dataList, so items added to the caller's list appear once the
        // adapter is notified.
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView DcsNum, ModeOfPay, ReceiptNum, GeneratedOn, ConNum, ConAmount;

        public MyViewHolder(View itemView) {
            super(itemView);
            DcsNum = itemView.findViewById(R.id.receipt_dcs_no);
            ModeOfPay = itemView.findViewById(R.id.receipt_mode);
            ReceiptNum = itemView.findViewById(R.id.receipt_no);
            GeneratedOn = itemView.findViewById(R.id.receipt_date);
            ConNum = itemView.findViewById(R.id.receipt_contracts);
            ConAmount = itemView.findViewById(R.id.receipt_amounts);
        }
    }
}
