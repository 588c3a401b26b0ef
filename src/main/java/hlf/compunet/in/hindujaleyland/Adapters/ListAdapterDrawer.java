/*
 * Fills a BaseAdapter-backed list with ListValuesDrawer entries in the same row layout as
 * ListAdapter: getData as the title and getExplanation as the description. The row whose index
 * matches the one given to setSelectedItem is drawn with inverted colours. getView reads that
 * index only when a row is built, so the list must redraw before a new selection shows.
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
import hlf.compunet.in.hindujaleyland.Models.ListValuesDrawer;
import hlf.compunet.in.hindujaleyland.R;

import java.util.List;

public class ListAdapterDrawer extends BaseAdapter {
    Context context1;
    List<ListValuesDrawer> list;
    DrawerLayout drawer;

    /**
     * Defaults to 0, so the first row is highlighted until another index is set; an index outside
     * 0..size-1 highlights nothing.
     */
    int mSelectedItem;
    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    public ListAdapterDrawer(Context context,  List<ListValuesDrawer> list,  DrawerLayout drawer) {
        this.context1 = context;
        this.list = list;
        this.drawer = drawer;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position, not the ListValuesDrawer entry.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    /**
     * A static field separate from ListAdapter's, shared by all ListAdapterDrawer instances and
     * replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;

        // Inflated fresh on every call; convertView is never reused.
        rowView = inflater.inflate(R.layout.demand_list_item, null);
        holder.dmn_name = rowView.findViewById(R.id.textViewName);
        holder.description=rowView.findViewById(R.id.description);
        holder.dmn_name.setText(list.get(position).getData());

        holder.description.setText(list.get(position).getExplanation());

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
        // The icon gets the font-awesome typeface, but its text is not set here, so it shows
        // whatever the layout defines.
        TextView textViewNavigationLogo = rowView.findViewById(R.id.img_book);
        textViewNavigationLogo.setTypeface(type);

        return rowView;
    }

    /**
     * Lives only for one getView call; it is not stored on the row view as a tag.
     */
    public class Holder {
        TextView dmn_name;


        TextView description;
    }

}
