/*
 * Renders FaqModel entries as expandable rows with three nested sections. layout2 is shown while
 * isHeaderOpen is false, and layout3 is shown while isBranchOpen is true. Click listeners attached
 * in onBindViewHolder flip these flags on the model objects and change the visibilities at once,
 * so the open/closed state lives in stList and is restored on rebinding. Entries whose isValOne is
 * false toggle a whole group through changItem, which walks getHeadCount entries starting at the
 * clicked position. When the default preference "tostop" equals "no", rows that are not headers
 * hide layout1.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Models.FaqModel;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private List<FaqModel> stList;
    private Context context;

    String flog = "0";
    private RecyclerView.ViewHolder holder;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private int count = 0;
    List<String> numList;
    int size;


    public FaqAdapter(List<FaqModel> stList, List<String> numList, SharedPreferences prefs, int size, Context context) {
        this.stList = stList;
        this.numList = numList;
        this.context=context;
        this.prefs = prefs;
        this.size = size;
    }

    @Override
    public FaqAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTYpe) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_faq, null);
        // Each time a row view is created, this replaces the prefs given to the constructor with
        // the app's default SharedPreferences. The "tostop" check in onBindViewHolder reads this
        // instance.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        Typeface type = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

        holder.Down_icon.setTypeface(type);
        holder.Down_icon1.setTypeface(type);

        Log.e("positionq",String.valueOf(position)+" "+String.valueOf(holder.getAdapterPosition())+" "+
                String.valueOf(stList.get(position).isValOne())+" "+String.valueOf(stList.get(holder.getAdapterPosition()).isValOne()));

        holder.data1.setText(stList.get(position).getData1());
        holder.data2.setText(stList.get(position).getData2());
        holder.data3.setText(stList.get(position).getData3());

                // layout2 visibility is the inverse of isHeaderOpen: false shows it, true hides
                // it.
                if (!stList.get(position).isHeaderOpen()){
                    holder.layout2.setVisibility(View.VISIBLE);
                }

                else {
                    holder.layout2.setVisibility(View.GONE);
                }
                if (stList.get(position).isBranchOpen()){
                    holder.layout3.setVisibility(View.VISIBLE);
                }

                else {
                    holder.layout3.setVisibility(View.GONE);
                }

                // Listeners are attached again on every bind. They replace those from the holder's
                // earlier position and capture this bind's position.
                if (stList.get(position).isValOne()){
                    // Flips isHeaderOpen for this entry alone. The branch is always closed here,
                    // so layout3 is hidden whichever way the header moves.
                    holder.layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("in is val one",String.valueOf(stList.get(position).getHeadCount())+" "+String.valueOf(stList.get(position).isValOne()));
                            if (stList.get(position).isHeaderOpen()){
                                stList.get(position).setHeaderOpen(false);
                                holder.layout2.setVisibility(View.VISIBLE);
                            }
                            else {
                                stList.get(position).setHeaderOpen(true);
                                holder.layout2.setVisibility(View.GONE);
                            }
                            stList.get(position).setBranchOpen(false);
                            holder.layout3.setVisibility(View.GONE);

                        }
                    });

                    // Flips isBranchOpen and shows or hides layout3 to match; the header flag is
                    // left as it is.
                    holder.layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("in is val one",String.valueOf(stList.get(position).getHeadCount())+" "+String.valueOf(stList.get(position).isValOne()));
                            if (stList.get(position).isBranchOpen()){
                                stList.get(position).setBranchOpen(false);
                                holder.layout3.setVisibility(View.GONE);
                            }
                            else {
                                stList.get(position).setBranchOpen(true);
                                holder.layout3.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                else{
                    // Group entries hand their head count to changItem, which toggles that many
                    // consecutive entries starting here.
                    holder.layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("in is else val one",String.valueOf(stList.get(position).getHeadCount())+" "+String.valueOf(stList.get(position).isValOne()));
                            changItem(position,holder,stList.get(position).getHeadCount());
                        }
                    });

                    // Same branch toggle as for isValOne entries: only isBranchOpen and layout3
                    // change.
                    holder.layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("in is val one",String.valueOf(stList.get(position).getHeadCount())+" "+String.valueOf(stList.get(position).isValOne()));
                            if (stList.get(position).isBranchOpen()){
                                stList.get(position).setBranchOpen(false);
                                holder.layout3.setVisibility(View.GONE);
                            }
                            else {
                                stList.get(position).setBranchOpen(true);
                                holder.layout3.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }





        // This block runs only for the exact string "no"; a missing key yields "" and skips it,
        // leaving layout1 as it was.
        if (prefs.getString("tostop","").equals("no")) {
            if (!stList.get(position).isHeader()) {
                holder.layout1.setVisibility(View.GONE);

            } else {
                // New params replace those on relative_layout: full parent width, wrapped height
                // and a 10-pixel top margin for header rows.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                holder.relative_layout.setLayoutParams(params);

                holder.layout1.setVisibility(View.VISIBLE);
            }

        }
    }

    // toggles the header state of the hcount entries starting at i
    public void changItem(int i,ViewHolder holder,int hcount){

        // Covers indices i to i+hcount-1; for example, i=4 and hcount=3 toggles 4, 5 and 6.
        // i+hcount must not exceed the list size, or get throws IndexOutOfBoundsException. Each
        // entry's flag is flipped on its own, so entries in mixed states stay mixed, and hcount of
        // 0 or less changes nothing. Only the clicked row's holder is touched directly, so its
        // layout2 ends up matching the last entry flipped.
        for (int j = 0; j < hcount; j++) {


            if (stList.get(i+j).isHeaderOpen()){
                stList.get(i+j).setHeaderOpen(false);
                holder.layout2.setVisibility(View.VISIBLE);
            }
            else {
                stList.get(i+j).setHeaderOpen(true);
                holder.layout2.setVisibility(View.GONE);
            }
            // Asks for a full rebind; other rows then take their visibility from the flags just
            // changed, not from this holder.
            notifyDataSetChanged();
            stList.get(i+j).setBranchOpen(false);
            holder.layout3.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

    }

    /**
     * Does not change any model flag. With an open header, flag true hides layout3 and flag false
     * shows it. With a closed header only notifyDataSetChanged runs, and the rebind that follows
     * sets layout3 from isBranchOpen again.
     */
    public void changItem1(int i,ViewHolder holder,boolean flag){

        if (flag){

            if (stList.get(i).isHeaderOpen()){
                holder.layout3.setVisibility(View.GONE);
            }

            notifyDataSetChanged();
        }

        else {
            if (stList.get(i).isHeaderOpen()){
                holder.layout3.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemViewType(int position) {

        // All rows share one view type and one layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView data1, data2, data3, Down_icon, Down_icon1;
        LinearLayout layout1, layout2, layout3;
        LinearLayout layout_in;
        RelativeLayout relative_layout;

        private ViewHolder(View itemView) {
            super(itemView);

            data1 = itemView.findViewById(R.id.data1);
            data2 = itemView.findViewById(R.id.data2);
            data3 = itemView.findViewById(R.id.data3);
            Down_icon = itemView.findViewById(R.id.Down_icon);
            Down_icon1 = itemView.findViewById(R.id.Down_icon1);

            layout1 = itemView.findViewById(R.id.layout1);
            layout2 = itemView.findViewById(R.id.layout2);
            layout3 = itemView.findViewById(R.id.layout3);

            layout_in = itemView.findViewById(R.id.layout_in);
            relative_layout=itemView.findViewById(R.id.relative_layout);
        }
    }
}
