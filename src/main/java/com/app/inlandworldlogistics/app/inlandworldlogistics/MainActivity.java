/*
 * Hosts a navigation drawer whose entries launch other screens of the app. onCreate fills the
 * drawer from the first six titles of a string array and wires DrawerItemClickListener to
 * selectItem. It also attaches a DrawerToggle subclass that swaps the action bar title as the
 * drawer opens and closes. selectItem maps a tapped position to an activity by comparing it with
 * integer resources, starts that activity and closes the drawer. On a fresh start, but not on a
 * restore, position 1 is selected at once.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import model.DrawerItem;

import adapter.DrawerListAdapter;

import drawer.DrawerToggle;

import BrameLor.AttendanceActivity;

import ObvaFen.MyActivityActivity;
import ObvaFen.UtilityActivity;

import AlviDor.Activity_New_Lead.NewLeadActivity;

import RenbeRen.Activity_Navigation_Drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private DrawerToggle drawerToggle;

	/**
	 * Title shown while the drawer is open, and overwritten by setTitle. mTitle, shown when the
	 * drawer closes, stays the activity title captured in onCreate.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	private String[] menuTitles;
	
	private ArrayList drawerItems;
	private DrawerListAdapter drawerAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActionBar().setCustomView(R.layout.actionbar_title);

		mTitle = getTitle();
		mDrawerTitle = mTitle;
		menuTitles = getResources().getStringArray(R.array.menu_titles_array);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ListView) findViewById(R.id.left_drawer);
		
		// Adding data in drawer object
		
		drawerItems = new ArrayList();
		// The string array needs at least six entries, or these lookups throw
		// ArrayIndexOutOfBoundsException.
		drawerItems.add(new DrawerItem(menuTitles[0]));
		drawerItems.add(new DrawerItem(menuTitles[1]));
		drawerItems.add(new DrawerItem(menuTitles[2]));
		drawerItems.add(new DrawerItem(menuTitles[3]));
		drawerItems.add(new DrawerItem(menuTitles[4]));
		drawerItems.add(new DrawerItem(menuTitles[5]));
		
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		drawerAdapter = new DrawerListAdapter(getApplicationContext(), drawerItems);
		drawerList.setAdapter(drawerAdapter);


		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		getActionBar().setDisplayShowHomeEnabled(true);

		getActionBar().setIcon(android.R.color.transparent);

		getActionBar().setDisplayShowTitleEnabled(false);
		
		drawerToggle = new DrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				// invalidateOptionsMenu has the framework rebuild the options menu, so it can
				// reflect the new drawer state.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

		// A restored instance skips this, so recreating the activity does not launch the first
		// screen again.
		if (savedInstanceState == null) {
			selectItem(1);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and any state restore have finished, so the toggle is synced against
		// the drawer's current state.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
		
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	private void selectItem(int position) {
		Intent intent = null;
		
		// Positions are checked against the integer resources in this order, so if two resources
		// share a value the earlier branch wins. A position that matches none starts nothing, but
		// the drawer still closes.
		if (position == getResources().getInteger(R.integer.dashboard)) {
			intent = new Intent(this, Activity_Navigation_Drawer.class);
		}else if (position == getResources().getInteger(R.integer.tntactivity)) {
			intent = new Intent(this, TrackNTraceActivity.class);
		} else if (position == getResources().getInteger(R.integer.myactivity)) {
			intent = new Intent(this, MyActivityActivity.class);
		} 
		else if (position == getResources().getInteger(R.integer.newlead)) {
			intent = new Intent(this, NewLeadActivity.class);
		} else if (position == getResources().getInteger(R.integer.map)) {
			intent = new Intent(this, MapActivity.class);
		}else if (position == getResources().getInteger(R.integer.attendance)) {
			intent = new Intent(this, AttendanceActivity.class);
		}
		else if (position == getResources().getInteger(R.integer.utility)) {
			intent = new Intent(this, UtilityActivity.class);
		}
		
		if (intent != null) {
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the
			// target in the task instead of stacking another copy. The "position" extra carries
			// the tapped index.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("position", position);
			startActivity(intent);
		}
		
		drawerLayout.closeDrawer(drawerList);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The new title becomes the drawer-open title and is shown at once. The closed-drawer
		// title is unchanged.
		mDrawerTitle = title;
		getActionBar().setTitle(mDrawerTitle);
	}
}
