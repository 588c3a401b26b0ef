/*
 * Lists GeneralModel entries as six-column rows, copying getData1 through getData6 into six text
 * views. Row backgrounds alternate by position. The constructor's context supplies the colours, so
 * it must be non-null before any row is bound.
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

import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class ForeClosureAdapter extends RecyclerView.Adapter<ForeClosureAdapter.ViewHolder> {


    private List<GeneralModel> stList;
    private Context context;
    private RecyclerView.ViewHolder holder;
    View view;


    public ForeClosureAdapter(List<GeneralModel> stList,  Context context) {
        this.stList = stList;
        this.context=context;
    }

    @Override
    public ForeClosureAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTYpe) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_fore_closure, null);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // alternate row colours
        if (position%2==0){

            // Even positions (0, 2, 4) take even_item and odd ones take white. The colour follows
            // the position, so inserting a row shifts the stripes below it once those rows are
            // rebound. The background goes on the view with id layout, which is the same view as
            // holder.layout.
            holder.itemView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(context,R.color.even_item));

        }
        else {
            holder.itemView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(context,R.color.colorWhite));

        }
        // All six texts are set on every bind, so a recycled row never keeps values from its
        // previous position.
        holder.data1.setText(stList.get(position).getData1());
        holder.data2.setText(stList.get(position).getData2());
        holder.data3.setText(stList.get(position).getData3());
        holder.data4.setText(stList.get(position).getData4());
        holder.data5.setText(stList.get(position).getData5());
        holder.data6.setText(stList.get(position).getData6());


    }


    @Override
    public int getItemViewType(int position) {

        // One view type for every row.
        return 0;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView data1, data2, data3,data4,data5,data6;
        LinearLayout layout;

        private ViewHolder(View itemView) {
            super(itemView);

            data1 = itemView.findViewById(R.id.data1);
            data2 = itemView.findViewById(R.id.data2);
            data3 = itemView.findViewById(R.id.data3);
            data4 = itemView.findViewById(R.id.data4);
            data5 = itemView.findViewById(R.id.data5);
            data6 = itemView.findViewById(R.id.data6);
            layout = itemView.findViewById(R.id.layout);

        }
    }



}
