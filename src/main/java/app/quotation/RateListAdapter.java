/*
 * ListView adapter in which each item is a LinkedHashMap of rate fields shown in one row. getView
 * reuses recycled row views through a RowHolder stored in the view's tag and fills the text from
 * fixed map keys. Each row's delete icon asks for confirmation, then removes that position from
 * the backing list and redraws the list.
 */
package app.quotation;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RateListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private int layoutResId;

    public RateListAdapter(Context context, ArrayList items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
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
        // The id is the position itself, so after a delete every later row's id drops by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // Only a fresh row is inflated and searched for its child views. A recycled convertView
        // already carries its RowHolder in its tag from that first pass.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new RowHolder();
            holder.serviceTypeView = (TextView) convertView.findViewById(R.id.textServiceType);
            holder.rateTypeView = (TextView) convertView.findViewById(R.id.textRateType);
            holder.fromView = (TextView) convertView.findViewById(R.id.textFrom);
            holder.toView = (TextView) convertView.findViewById(R.id.textTo);
            holder.vehicleTypeView = (TextView) convertView.findViewById(R.id.textVehicleType);
            holder.diplomatView = (TextView) convertView.findViewById(R.id.textDiplomat);
            holder.rateView = (TextView) convertView.findViewById(R.id.textRate);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ic_delete);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // Each item must be a map of strings, or this cast fails. A key missing from the map gives
        // null, which setText shows as empty text.
        LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) items.get(position);
        holder.serviceTypeView.setText((CharSequence) map.get("ServiceType"));
        // Keys are matched exactly, including case, so the map must use "Ratetype" and "Vehtype",
        // not "RateType" or "VehicleType".
        holder.rateTypeView.setText((CharSequence) map.get("Ratetype"));
        holder.fromView.setText((CharSequence) map.get("From"));
        holder.toView.setText((CharSequence) map.get("To"));
        holder.vehicleTypeView.setText((CharSequence) map.get("Vehtype"));
        holder.rateView.setText((CharSequence) map.get("Rate"));
        holder.diplomatView.setText((CharSequence) map.get("Diplomat"));
        holder.deleteIcon.setTag(position);
        // A new listener is set on every getView call. A reused row view therefore deletes the
        // position it shows now, not the position it was first built for.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RateListAdapter.this.context);
                builder.setTitle("Alert");
                builder.setMessage("Are you sure you want to delete this row?");
                // Yes removes the item at the captured position. Example: in a three-row list,
                // deleting row 0 turns rows 1 and 2 into 0 and 1, and the refresh rebinds their
                // delete icons with those new positions.
                builder.setPositiveButton("Yes", (dialog, which) -> deleteRow(position, dialog, which));
                builder.setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }

            private void deleteRow(int position, DialogInterface dialog, int which) {
                // Removal shifts every later item down by one in the shared list. The refresh that
                // follows makes the ListView ask for rows again with the new indexes.
                RateListAdapter.this.items.remove(position);
                RateListAdapter.this.notifyDataSetChanged();
            }

            private static void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views, and getView keeps it as the row view's tag.
     */
    private static class RowHolder {
        TextView diplomatView;
        ImageView deleteIcon;
        TextView fromView;
        TextView rateTypeView;
        TextView rateView;
        TextView serviceTypeView;
        TextView toView;
        TextView vehicleTypeView;

        private RowHolder() {
        }
    }
}
