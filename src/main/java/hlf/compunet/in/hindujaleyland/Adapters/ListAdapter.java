/*
 * Feeds a BaseAdapter-backed list with ListValues entries; each row shows a name, a description
 * and an icon drawn with the font-awesome typeface. setSelectedItem stores the index whose row is
 * drawn with inverted colours. Only getView reads that index, so a new selection appears once the
 * list redraws its rows.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Models.ListValues;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    Context context1;
    List<ListValues> cat_list;
    DrawerLayout drawer;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectedItem is called; an index
     * outside 0..size-1 leaves no row selected.
     */
    int mSelectedItem;
    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    public ListAdapter(Context context,  List<ListValues> cat_list,  DrawerLayout drawer) {
        this.context1 = context;
        this.cat_list = cat_list;
        this.drawer = drawer;
        // Stores a fresh inflater from this context in the static field below.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cat_list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, boxed, not the ListValues entry; callers that need the
        // entry must index cat_list.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    /**
     * Static, so every ListAdapter instance shares it, and the most recent constructor call
     * decides which context it inflates with.
     */
    private static LayoutInflater inflater = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;

        // A new row and Holder are built on every call, since convertView is not reused.
        rowView = inflater.inflate(R.layout.demand_list_item, null);
        holder.dmn_name = rowView.findViewById(R.id.textViewName);
        holder.img=rowView.findViewById(R.id.img_book);
        holder.description=rowView.findViewById(R.id.description);
        holder.dmn_name.setText(cat_list.get(position).getName());
        holder.description.setText(cat_list.get(position).getDescription());

        // the selected row gets inverted colours
        if (position == mSelectedItem) {
            holder.dmn_name.setTextColor(ContextCompat.getColor(context1,R.color.colorPrimary));
            holder.description.setTextColor(ContextCompat.getColor(context1,R.color.colorPrimary));
            rowView.setBackgroundColor(ContextCompat.getColor(context1,R.color.colorWhite));
        } else {
            holder.dmn_name.setTextColor(ContextCompat.getColor(context1,R.color.colorWhite));
            holder.description.setTextColor(ContextCompat.getColor(context1,R.color.colorWhite));
            rowView.setBackgroundColor(ContextCompat.getColor(context1,R.color.colorPrimary));
        }



        Typeface type = FontManager.getTypeface(context1, "fonts/fontawesome-webfont.ttf");
        // Same view as holder.img; only its typeface is set, so its glyph comes from the layout.
        TextView textViewNavigationLogo = rowView.findViewById(R.id.img_book);
        textViewNavigationLogo.setTypeface(type);

        return rowView;
    }
    public class Holder {
        TextView dmn_name;
        TextView count;
        TextView  img;
        TextView description;
    }
}
