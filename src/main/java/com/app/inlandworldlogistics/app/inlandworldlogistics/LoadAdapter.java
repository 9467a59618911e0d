/*
 * Shows a list of BidItem loads in a RecyclerView. onCreateViewHolder inflates load_item and
 * caches its text views in a LoadViewHolder, and onBindViewHolder casts the holder and hands it to
 * bindLoad, which fills the views from the item at that position. The constructor keeps the
 * caller's list object itself, so later changes to that list are what getItemCount and bindLoad
 * see.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LoadAdapter extends RecyclerView.Adapter {
	ArrayList loads;
	Context context;
	
	public LoadAdapter(Context context,ArrayList Loads)
	{
		this.context=context;
		this.loads=Loads;
	}
	
	@Override
	public int getItemCount() {

		return loads.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The cast holds because onCreateViewHolder only ever creates LoadViewHolder instances.
		bindLoad((LoadAdapter.LoadViewHolder)holder, position);
	}

	public void bindLoad(LoadViewHolder loadViewHolder, int i) {
		// Every list element must be a BidItem; any other element type throws ClassCastException
		// here before a view is filled.
		Log.e("anmmee",((BidItem)loads.get(i)).getTitle());
		loadViewHolder.titleText.setText(((BidItem)loads.get(i)).getTitle());

		// The label and value are joined as one string, so a load id of 42 shows as "Load ID: 42".
		loadViewHolder.loadIdText.setText(String.valueOf("Load ID: " + ((BidItem)loads.get(i)).getLoadId()));

		// No separator follows "Load Date", so the date is appended directly after the label.
		loadViewHolder.loadDateText.setText
				(String.valueOf("Load Date" + ((BidItem)loads.get(i)).getLoadDate()));
		loadViewHolder.fromText.setText
				(String.valueOf("From :" + ((BidItem)loads.get(i)).getFrom()));
		
		 
		loadViewHolder.toText.setText(String.valueOf("To : " + ((BidItem)loads.get(i)).getTo()));

		
	}

	@Override
	public LoadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


		// attachToRoot is false because RecyclerView attaches the returned view to the parent
		// itself.
		View v= LayoutInflater.from(context).inflate
				(R.layout.load_item,viewGroup,false);
		return new LoadAdapter.LoadViewHolder(v);
	}

	public class LoadViewHolder extends RecyclerView.ViewHolder{

		TextView titleText,loadIdText,loadDateText,fromText,toText,extraTextOne,
				extraTextTwo,extraTextThree,extraTextFour;
		
		public LoadViewHolder(View view)
		{
			super(view);
			titleText=(TextView)view.findViewById(R.id.titleText);
			loadIdText=(TextView)view.findViewById(R.id.loadIdText);
			loadDateText=(TextView)view.findViewById(R.id.loadDateText);
			fromText=(TextView)view.findViewById(R.id.fromText);
			toText=(TextView)view.findViewById(R.id.toText);
			extraTextOne=(TextView)view.findViewById(R.id.textOne);
			extraTextTwo=(TextView)view.findViewById(R.id.textTwo);
			extraTextThree=(TextView)view.findViewById(R.id.textThree);
			extraTextFour=(TextView)view.findViewById(R.id.textFour);
			
		}
	}
	
	

}
