/*
 * Binds a list of payment models to rows where the user either picks one of three preset amounts
 * or types an amount, and keeps each model's chosen flag and paid amount (contpay) in step with
 * the row. onBindViewHolder fills a row, wires its tile and field listeners and attaches a fresh
 * TextWatcher. Tile clicks write an amount into paywith, and the watcher parses that text into the
 * model, adjusts the flag and the highlights, then refreshes the shared total. getSelectedTotal
 * and getSelectedList read only the models, so they cover every row, including rows not on screen.
 * The radio buttons passed to the constructor are hidden once the first row holder is built.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.PaymentModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for payment rows. Each row shows three preset amounts (btn1 from getContract_Amount,
 * btn2 from getConOverDue, btn3 their sum) and an editable paywith amount. The shared total view
 * shows getSelectedTotal(), the sum of getContpay() over rows whose isSelected_Contract_No() is true.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {


    /**
     * Rebuilt from scratch on each getSelectedList() call; it holds copies of the chosen models,
     * not the models themselves.
     */
    public static List<PaymentModel> SelectedList;
    /**
     * Static and replaced with a new list on every text change and every getSelectedTotal() call.
     */
    public static List<PaymentModel> templist;
    LinearLayout EMI, OVERDUE, TOT;
    RadioButton radio_emi, radio_overdue, radio_total, radio_only;
    TextView total;
    int sum = 0;
    /**
     * Set at the end of each bind, so it points at whichever holder was bound last, not at a
     * particular row.
     */
    ViewHolder holder;
    /**
     * The adapter's source of truth; listeners write the chosen flag and contpay straight into
     * these models, so the caller sees the changes in its own list.
     */
    private List<PaymentModel> stList;
    private Context context;


    /**
     * The four radio buttons are kept only so that ViewHolder's constructor can hide them; the
     * total view is written on every bind and after every edit of a row's amount.
     */
    public PaymentAdapter(List<PaymentModel> stList, Context context, TextView total, RadioButton emi_radio, RadioButton radio_overdue, RadioButton total_radio, RadioButton only, LinearLayout EMI, LinearLayout OVERDUE, LinearLayout TOT) {
        this.stList = stList;
        this.context = context;
        this.total = total;
        this.radio_emi = emi_radio;
        this.radio_overdue = radio_overdue;
        this.radio_total = total_radio;
        this.radio_only = only;
        this.EMI = EMI;
        this.OVERDUE = OVERDUE;
        this.TOT = TOT;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout parameters are not taken from the
        // RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_payment, null);
        return new ViewHolder(v);
    }


    /**
     * Resets the row's tiles to their unchosen state. On the EMI, OVERDUE and TOT tiles,
     * setSelected(true) means "not chosen" and a click that finds a tile selected chooses it. Every
     * bind starts with all three tiles selected; paywith shows the row's stored amount while the
     * row is selected.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A recycled holder still carries the watcher of the row it showed before.
        holder.paywith.removeTextChangedListener(holder.watcher);

        // Amounts are read from the model at the bind-time position, while several listeners below
        // write the chosen flag through holder.getAdapterPosition(); the two agree only while no
        // rows are inserted or removed after binding.
        holder.data1.setText(stList.get(position).getContract_No());

        holder.paywith.setEnabled(true);
        holder.EMI.setSelected(true);
        holder.OVERDUE.setSelected(true);
        holder.TOT.setSelected(true);
        // This setText runs before the new watcher is added at the end of the method and after the
        // old one was removed, so it neither changes contpay nor recomputes the total.
        holder.paywith.setText(stList.get(position).isSelected_Contract_No() ? String.valueOf(stList.get(position).getContpay()) : "0");
        holder.paywith.setCursorVisible(true);

        // The shared total keeps the amounts of the selected rows, including rows bound earlier.
        total.setText(String.valueOf(getSelectedTotal()));
        total.setFocusable(true);
        // Disabled so the total can be read but not edited by the user.
        total.setEnabled(false);
        // The checkbox is hidden, so the user cannot tick it; its checked state now only decides
        // whether the tile listeners below are attached.
        holder.checkBox.setVisibility(View.GONE);


        // The EMI, OVERDUE and TOT click listeners exist only inside this branch; without it a
        // tile click does nothing, though the paywith click listener and watcher are still set.
        if (holder.checkBox.isChecked()) {


            holder.paywith.setCursorVisible(false);

            holder.EMI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A preset of "0" cannot be chosen; the row's flag and paywith stay unchanged
                    // and only a toast is shown.
                    if ("0".equals(holder.btn1.getText().toString())) {
                        Toast.makeText(context.getApplicationContext(), "can't select this amount", Toast.LENGTH_SHORT).show();
                        holder.EMI.setFocusable(false);
                    } else  if (holder.EMI.isSelected()) {

                        // Choosing a tile marks the row as chosen before paywith is written, so
                        // the watcher that fires on the setText below sees a chosen row and
                        // updates highlights and the total.
                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(true);


                        holder.EMI.setSelected(false);
                        holder.OVERDUE.setSelected(true);
                        holder.TOT.setSelected(true);
                        boolean state = stList.get(position).isSelected_Contract_No();


                        holder.paywith.setEnabled(true);


                        holder.paywith.setCursorVisible(false);
                        holder.paywith.requestFocus();
                        holder.paywith.setFocusableInTouchMode(true);

                        try {
                            // Writing the text fires the watcher, which parses it as an int into
                            // contpay; if the text is not a plain integer, contpay becomes 0. A
                            // non-numeric contract amount makes the parse throw here, and paywith
                            // keeps its old text.
                            holder.paywith.setText(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()), 0));
                        } catch (NumberFormatException e) {

                        }


                        // Only the chosen tile is drawn in the primary colour with white text; the
                        // other two go back to their plain look.
                        holder.EMI.setBackgroundResource(R.color.colorPrimary);
                        holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.white));
                        holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.white));

                        holder.TOT.setBackgroundResource(R.color.transparent);
                        holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.black));

                        holder.OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                        holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.black));


                    } else {

                        // A second click on the chosen tile unchooses the row. Setting "0" fires
                        // the watcher, which stores contpay 0; the row is no longer chosen, so the
                        // highlight code there is skipped and the total drops this row.
                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(false);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();
                        holder.EMI.setSelected(true);
                        holder.OVERDUE.setSelected(true);
                        holder.TOT.setSelected(true);
                        holder.paywith.setText("0");
                        holder.EMI.setBackgroundResource(R.color.transparent);
                        holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.black));

                    }
                }
            });


            holder.OVERDUE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the EMI tile, checked against the overdue preset text.
                    if ("0".equals(holder.btn2.getText().toString())) {
                        Toast.makeText(context.getApplicationContext(), "can't select this amount", Toast.LENGTH_SHORT).show();
                        holder.OVERDUE.setFocusable(false);
                    } else    if (holder.OVERDUE.isSelected()) {

                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(true);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();
                        holder.OVERDUE.setSelected(false);
                        holder.EMI.setSelected(true);
                        holder.TOT.setSelected(true);


                        holder.paywith.setEnabled(true);


                        holder.paywith.setCursorVisible(false);
                        holder.paywith.requestFocus();
                        holder.paywith.setFocusableInTouchMode(true);

                        try {
                            // The overdue amount is parsed on its own, so a non-numeric contract
                            // amount does not stop this tile.
                            holder.paywith.setText(Utilities.round(Double.parseDouble(stList.get(position).getConOverDue()), 0));
                        } catch (NumberFormatException e) {

                        }

                        holder.OVERDUE.setBackgroundResource(R.color.colorPrimary);
                        holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.white));
                        holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.white));


                        holder.EMI.setBackgroundResource(R.color.transparent);
                        holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.black));

                        holder.TOT.setBackgroundResource(R.color.transparent);
                        holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.black));


                    } else {

                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(false);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();
                        holder.OVERDUE.setSelected(true);
                        holder.EMI.setSelected(true);
                        holder.OVERDUE.setSelected(true);
                        holder.TOT.setSelected(true);
                        holder.paywith.setText("0");


                        holder.OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                        holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.black));


                    }
                }
            });


            holder.TOT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same guard as the other tiles, checked against the combined preset text.
                    if ("0".equals(holder.btn3.getText().toString())) {
                        Toast.makeText(context.getApplicationContext(), "can't select this amount", Toast.LENGTH_SHORT).show();
                        holder.TOT.setFocusable(false);
                    } else  if (holder.TOT.isSelected()) {

                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(true);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();
                        holder.TOT.setSelected(false);
                        holder.OVERDUE.setSelected(true);
                        holder.EMI.setSelected(true);


                        holder.paywith.setEnabled(true);


                        holder.paywith.setCursorVisible(false);
                        holder.paywith.requestFocus();
                        holder.paywith.setFocusableInTouchMode(true);
                        holder.TOT.setBackgroundResource(R.color.colorPrimary);
                        holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.white));
                        holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.white));

                        holder.OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                        holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.black));

                        holder.EMI.setBackgroundResource(R.color.transparent);
                        holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.black));


                        try {
                            // Both strings must parse; if either is not a number, paywith is not
                            // changed, even though the TOT tile has already been restyled as
                            // chosen above.
                            holder.paywith.setText(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()) + (Double.parseDouble(stList.get(position).getConOverDue())), 0));
                        } catch (NumberFormatException e) {

                        }


                    } else {

                        // Unchooses the row and zeroes paywith, just as the other tiles do on
                        // their second click.
                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(false);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();
                        holder.EMI.setSelected(true);
                        holder.OVERDUE.setSelected(true);
                        holder.TOT.setSelected(true);
                        holder.paywith.setText("0");
                        holder.TOT.setBackgroundResource(R.color.transparent);
                        holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.black));

                    }
                }
            });

        }


        holder.paywith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                holder.paywith.setCursorVisible(true);
                holder.paywith.isCursorVisible();
                holder.paywith.setPressed(true);
                String enteramount = holder.paywith.getText().toString();


                // The comparison is with a literal single space, not with blank text, so an empty
                // field takes the else branch and marks the row as chosen.
                if (enteramount.equals("0") || enteramount.equals(" ")) {
                    stList.get(holder.getAdapterPosition()).setSelected_Contract_No(false);
                    boolean isChecked = stList.get(position).isSelected_Contract_No();


                } else {
                    stList.get(holder.getAdapterPosition()).setSelected_Contract_No(true);
                    holder.paywith.setCursorVisible(true);
                    holder.paywith.requestFocus();
                    holder.paywith.setEnabled(true);
                    holder.paywith.setFocusableInTouchMode(true);
                    holder.paywith.setFocusable(true);
                    holder.paywith.setActivated(true);
                    holder.paywith.setPressed(true);


                }
            }
        });


        // A new watcher is made on each bind; it captures this bind's position and holder, which
        // is why the old one must be removed at the start of every bind.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // templist is replaced on every keystroke and holds only the one row built below;
                // getSelectedTotal() replaces it again in afterTextChanged.
                templist = new ArrayList<>();
                String enteramount = holder.paywith.getText().toString();
                int i = 0;
                try {
                    // Only whole numbers parse. For "1200", contpay becomes 1200; for "12.5", ""
                    // or "12a", contpay becomes 0 and enteramount is treated as empty.
                    i = Integer.parseInt(enteramount);
                } catch (NumberFormatException e) {
                    enteramount = "";
                }
                stList.get(position).setContpay(i);
                // A copy of the row that is flagged as chosen whatever the model's own flag says,
                // with the contpay just stored.
                PaymentModel row = new PaymentModel(stList.get(position).getContract_No(), true, stList.get(position).getContract_Amount(), stList.get(position).getContractFinanceAmount(), stList.get(position).getConOverDue(), stList.get(position).getContpay());

                stList.get(holder.getAdapterPosition()).isSelected_Contract_No();
                templist.add(row);


                // Highlights are updated only for a chosen row; an unchosen row still gets contpay
                // stored, but getSelectedTotal() leaves it out.
                if (stList.get(position).isSelected_Contract_No()) {


                    // Text that did not parse keeps the row chosen, now with contpay 0.
                    if (enteramount.equals("")) {
                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(true);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();


                    }
                    // Typing 0 unchooses the row and clears all three highlights; the tiles'
                    // selected states are not reset here.
                    if (enteramount.equals("0")) {
                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(false);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();

                        holder.EMI.setBackgroundResource(R.color.transparent);
                        holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.black));

                        holder.OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                        holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.black));


                        holder.TOT.setBackgroundResource(R.color.transparent);
                        holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.black));
                        holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.black));


                    } else

                    {
                        stList.get(holder.getAdapterPosition()).setSelected_Contract_No(true);
                        boolean isChecked = stList.get(position).isSelected_Contract_No();

                        // A preset amount that is not a number leaves the highlights as they are.
                        try {
                            // The typed text is compared with the raw contract-amount string but
                            // with the rounded sum, so TOT lights here only when both match, as
                            // when the overdue part adds nothing to the sum.
                            if (enteramount.equals(stList.get(position).getContract_Amount()) && enteramount.equals(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()) + (Double.parseDouble(stList.get(position).getConOverDue())), 0))) {


                                holder.TOT.setBackgroundResource(R.color.colorPrimary);
                                holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.white));
                                holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.white));

                            } else if (enteramount.equals(stList.get(position).getContract_Amount())) {


                                holder.EMI.setBackgroundResource(R.color.colorPrimary);
                                holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.white));
                                holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.white));

                            } else {
                                holder.EMI.setBackgroundResource(R.color.transparent);
                                holder.EmiW.setTextColor(context.getResources().getColorStateList(R.color.black));
                                holder.btn1.setTextColor(context.getResources().getColorStateList(R.color.black));
                            }

                            // The three checks run one after another, and each restyles its own
                            // tile, so one typed amount can light EMI and OVERDUE together; TOT's
                            // final look is always set by the third check.
                            if (enteramount.equals(Utilities.round(Double.parseDouble(stList.get(position).getConOverDue()), 0)) && (enteramount.equals(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()) + (Double.parseDouble(stList.get(position).getConOverDue())), 0)))) {


                                holder.TOT.setBackgroundResource(R.color.colorPrimary);
                                holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.white));
                                holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.white));


                            } else if (enteramount.equals(Utilities.round(Double.parseDouble(stList.get(position).getConOverDue()), 0))) {


                                holder.OVERDUE.setBackgroundResource(R.color.colorPrimary);
                                holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.white));
                                holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.white));

                            } else {
                                holder.OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                                holder.overdueW.setTextColor(context.getResources().getColorStateList(R.color.black));
                                holder.btn2.setTextColor(context.getResources().getColorStateList(R.color.black));
                            }

                            // Example: amount "1200" and overdue "300", with the text typed
                            // matching Utilities.round(1500.0, 0); EMI and OVERDUE go plain and
                            // only TOT is lit.
                            if (enteramount.equals(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()) + (Double.parseDouble(stList.get(position).getConOverDue())), 0))) {


                                holder.TOT.setBackgroundResource(R.color.colorPrimary);
                                holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.white));
                                holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.white));

                            } else {


                                holder.TOT.setBackgroundResource(R.color.transparent);
                                holder.totalW.setTextColor(context.getResources().getColorStateList(R.color.black));
                                holder.btn3.setTextColor(context.getResources().getColorStateList(R.color.black));

                            }
                        } catch (NumberFormatException e) {

                        }
                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Runs after each edit, so the shared total includes the amount just stored in
                // contpay along with the amounts of every other chosen row.
                total.setText(String.valueOf(getSelectedTotal()));
            }
        };
        holder.paywith.addTextChangedListener(holder.watcher);


        // Logs the finance amount at error level under the tag "key" on every bind.
        Log.e("key", stList.get(position).getContractFinanceAmount());


        // The preset texts are set after the watcher is attached; they are separate views, so this
        // does not fire it.
        try {

            holder.btn1.setText(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()), 0));

            holder.btn2.setText(Utilities.round(Double.parseDouble(stList.get(position).getConOverDue()), 0));
            holder.btn3.setText(Utilities.round(Double.parseDouble(stList.get(position).getContract_Amount()) + (Double.parseDouble(stList.get(position).getConOverDue())), 0));


        } catch (NumberFormatException e) {

            // Reached when either amount fails to parse; the old btn1 and btn2 texts are read
            // before btn2 is zeroed, and btn3 gets them joined as text. A btn2 of "0" makes any
            // later OVERDUE click show the toast.
            String emi = holder.btn1.getText().toString().trim();
            String overdue = holder.btn2.getText().toString().trim();
            holder.btn2.setText("0");
            holder.btn3.setText(emi + overdue);

        }

        this.holder = holder;
    }


    /**
     * Gives copies of the chosen models, each flagged true and carrying its current contpay, so
     * changing the returned items does not touch the adapter's models.
     */
    public List<PaymentModel> getSelectedList() {

        SelectedList = new ArrayList<>();

        for (int i = 0; i < stList.size(); i++) {
            if (stList.get(i).isSelected_Contract_No()) {
                PaymentModel selected = new PaymentModel(stList.get(i).getContract_No(), true, stList.get(i).getContract_Amount(), stList.get(i).getContractFinanceAmount(), stList.get(i).getConOverDue(), stList.get(i).getContpay());
                SelectedList.add(selected);
            }
        }


        return SelectedList;


    }

    /**
     * Sums contpay over the chosen models only. Example: contpay 1200 chosen and 300 not chosen
     * gives 1200, if Utilities.round turns 1200 into "1200". The local sum hides the field of the
     * same name, and a NumberFormatException from parseInt is not caught here.
     */
    public int getSelectedTotal() {
        templist = new ArrayList<>();

        int sum = 0;

        for (int i = 0; i < stList.size(); i++) {

            if (stList.get(i).isSelected_Contract_No()) {
                sum = sum + Integer.parseInt(Utilities.round(stList.get(i).getContpay(), 0));
            }
        }
        return sum;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Inner class, because its constructor reaches the adapter's radio-button fields; watcher
     * holds the listener that the latest bind attached to paywith.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView data1;
        CheckBox checkBox;
        LinearLayout layout;
        TextView btn1, btn2, btn3;
        EditText paywith;
        TextWatcher watcher;
        /**
         * The row's own three amount tiles; the adapter's fields with the same names are the ones
         * passed to its constructor.
         */
        LinearLayout EMI, OVERDUE, TOT;
        TextView EmiW, overdueW, totalW;

        ViewHolder(View v) {
            super(v);
            data1 = v.findViewById(R.id.data1);
            checkBox = v.findViewById(R.id.checkbox);
            layout = v.findViewById(R.id.layout);
            btn1 = v.findViewById(R.id.btn1);
            btn2 = v.findViewById(R.id.btn2);
            btn3 = v.findViewById(R.id.btn3);

            EMI = v.findViewById(R.id.emi);
            OVERDUE = v.findViewById(R.id.overdue);
            TOT = v.findViewById(R.id.tot);

            EmiW = v.findViewById(R.id.emiW);
            overdueW = v.findViewById(R.id.overdueW);
            totalW = v.findViewById(R.id.totalW);

            paywith = v.findViewById(R.id.paywith);


            // Hide the adapter's radio buttons once list rows are created
            radio_emi.setVisibility(View.GONE);
            radio_overdue.setVisibility(View.GONE);
            radio_total.setVisibility(View.GONE);
            radio_only.setVisibility(View.GONE);
        }
    }


}
