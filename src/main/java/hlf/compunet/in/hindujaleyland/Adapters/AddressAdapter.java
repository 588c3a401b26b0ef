/*
 * Binds GeneralModel entries to address-book rows in a RecyclerView: each row shows getData1 as
 * the address and getData2 as the phone number. Two icon views get the font-awesome typeface from
 * FontManager. The constructor's context is used both to inflate rows and to load that typeface,
 * so it has to be non-null before the list is attached.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private ArrayList<GeneralModel> dataList;
    Context context;

    @NonNull
    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTYpe) {
        // Rows are inflated from the stored context rather than the parent's context.
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item_addressbook, null);
        AddressAdapter.ViewHolder viewHolder = new AddressAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressAdapter.ViewHolder viewHolder, int position) {
        // position runs from 0 to size-1, as set by getItemCount, so each bind reads the matching
        // list entry.
        viewHolder.address.setText(dataList.get(position).getData1());
        viewHolder.phone_number.setText(dataList.get(position).getData2());
        viewHolder.tv_locate.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        viewHolder.phone.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
    }

    public AddressAdapter(ArrayList<GeneralModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in. The adapter keeps that same list object, so later
        // changes to it show here once the adapter is notified.
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_locate, phone, address,phone_number;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_locate = itemView.findViewById(R.id.tv_locate);
            phone = itemView.findViewById(R.id.phone);
            address = itemView.findViewById(R.id.address);
            phone_number=itemView.findViewById(R.id.tv_phone_number);

        }
    }
}
