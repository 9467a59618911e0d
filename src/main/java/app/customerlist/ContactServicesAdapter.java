/*
 * Shows one row per BillSummary with a checkbox and mirrors each row into four parallel lists
 * indexed by adapter position, which callers read through the getters to build a request. The
 * constructor sizes all four lists to the item count with empty strings. Binding a row fills that
 * row's entries and seeds its checkbox, and a tap on the checkbox rewrites them. Rows that have
 * never been bound keep empty strings in every list.
 */
package app.customerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

import java.util.ArrayList;

public class ContactServicesAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    /**
     * Parallel to items: entry i holds "Y" or "N", or an empty string until row i is first bound.
     */
    private   ArrayList selectedFlags = new ArrayList();
    private   ArrayList serviceIds = new ArrayList();
    private ArrayList serviceFor  = new ArrayList();
    private ArrayList serviceNames = new ArrayList();

    public ContactServicesAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;

        // Pre-filling makes set(position, ...) valid for every row, since ArrayList.set on an
        // index not yet added throws IndexOutOfBoundsException.
        for (int i =0; i < items.size(); i++){
            selectedFlags.add("");
            serviceIds.add("");
            serviceFor.add("");
            serviceNames.add("");
        }
    }

    /**
     * Returns the live list, so later binds and clicks show up in a list a caller already holds.
     */
    public ArrayList getSelectedFlags() {
        return selectedFlags;
    }

    public ArrayList getServiceNames() {
        return serviceNames;
    }

    public ArrayList getServiceFor() {
        return serviceFor;
    }

    public ArrayList getServiceIds() {
        return serviceIds;
    }

    public void bindService(ServiceViewHolder serviceViewHolder,  final int position) {

        serviceViewHolder.nameView.setText(((BillSummary)items.get(position)).getCode());
        serviceViewHolder.codeView.setText(((BillSummary)items.get(position)).getStatus());

        // A row already bound keeps its recorded flag, which includes the user's toggles.
        String itemsSelected = ((String) selectedFlags.get(position)).isEmpty()
                ? ((BillSummary)items.get(position)).getName() : (String) selectedFlags.get(position);

        // The comparison ignores case, so "s" also shows WhatsApp; any other value, including an
        // empty one, shows EMAIL.
        if (((BillSummary)items.get(position)).getDate().equalsIgnoreCase("S")) {
            serviceViewHolder.typeView.setText("WhatsApp");
        } else {serviceViewHolder.typeView.setText("EMAIL");}


        // For a value that is neither Y nor N, the checkbox keeps whatever state the reused holder
        // last had, and the next step records that state as the row's flag.
        if(itemsSelected.equalsIgnoreCase("Y")) {
            serviceViewHolder.selectedBox.setChecked(true);
        } else if(itemsSelected.equalsIgnoreCase("N")) {
            serviceViewHolder.selectedBox.setChecked(false);
        }

        // Writing the shown state back keeps the flag list in step with the screen even if the
        // user never taps the row.
        String selectedFlag = !serviceViewHolder.selectedBox.isChecked() ? "N" : "Y";
        selectedFlags.set(position, selectedFlag);

        serviceNames.set(position , ((BillSummary)items.get(position)).getStatus());
        serviceFor.set(position , ((BillSummary)items.get(position)).getDate());
        serviceIds.set(position, ((BillSummary)items.get(position)).getCode());

        // A CheckBox toggles before its click listener runs, so isChecked here is the new state;
        // position is the one captured at this bind.
        serviceViewHolder.selectedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedFlag = !serviceViewHolder.selectedBox.isChecked() ? "N" : "Y";
                selectedFlags.set(position, selectedFlag);

                serviceNames.set(position , ((BillSummary)items.get(position)).getStatus());
                serviceFor.set(position , ((BillSummary)items.get(position)).getDate());
                serviceIds.set(position, ((BillSummary)items.get(position)).getCode());
            }
        });


    }

    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(context).
                inflate(R.layout.list_file_billing,parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindService((ServiceViewHolder) holder, position);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView codeView;
        private TextView typeView;
        private CheckBox selectedBox;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);

            // The views are looked up by the ids in list_file_billing once per holder and reused
            // on every rebind.
            nameView =  (TextView) itemView.findViewById(R.id.text_filename);
            codeView = (TextView)  itemView.findViewById(R.id.text_date);
            typeView =  (TextView) itemView.findViewById(R.id.text_size);

            selectedBox =  (CheckBox) itemView.findViewById(R.id.checkBox_selected);

        }
    }

}
