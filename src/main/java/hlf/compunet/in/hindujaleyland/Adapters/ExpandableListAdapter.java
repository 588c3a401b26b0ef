/*
 * Feeds an ExpandableListView of questions and answers. Group positions index listDataHeader, and
 * each question string is the key into listDataChild for that group's answers. The constructor
 * keeps both collections by reference, so later changes by the caller are seen by the next call
 * into the adapter.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import hlf.compunet.in.hindujaleyland.R;

import java.util.HashMap;
import java.util.List;

/**
 * FAQ list: each group is a question from listDataHeader, and its children are the answers that
 * listDataChild holds under that question.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question with no entry in the map counts as having no answers, so a header missing
        // from listDataChild expands to zero rows.
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, and hasStableIds below returns false, so they are not treated as
        // lasting across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced, so every bind must set
        // that text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_faq, parent, false);
        }
        TextView question = convertView.findViewById(R.id.faq_question);
        question.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_child_faq, parent, false);
        }
        TextView answer = convertView.findViewById(R.id.faq_answer);
        answer.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers can be selected, so child clicks on the list are not blocked.
        return true;
    }
}
