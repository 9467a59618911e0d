/*
 * ListView adapter for drawer entries. Each row inflates drawer_list_item, or reuses the recycled
 * view the list passes, and shows the title of the DrawerItem at that position. The list is kept
 * by reference, so changes show after notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

import model.DrawerItem;

/** Shows the titles of MainActivity's DrawerItems, one drawer_list_item row each. */
public class DrawerListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Must hold only DrawerItem, since getView casts each element.
     */
    private final ArrayList items;

    public DrawerListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.drawer_item_title);
        titleText.setText(((DrawerItem) items.get(position)).getTitle());
        return convertView;
    }
}
