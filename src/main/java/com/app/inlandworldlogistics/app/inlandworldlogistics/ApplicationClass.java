/*
 * Keeps the running Application in a static field set in onCreate, so activities reach the private
 * preferences file and the AttendanceDatabase created and initialized there; getInstance returns
 * null until onCreate has run.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import database.AttendanceDatabase;

public class ApplicationClass extends Application{

	private static ApplicationClass instance = null;
	private SharedPreferences preferences;
	public AttendanceDatabase dataManager;
	
	public static ApplicationClass getInstance(){
		return instance;
	}
	
	public SharedPreferences getPreferences(){
		return this.preferences;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		this.preferences = this.getSharedPreferences("Inland", Context.MODE_PRIVATE);
        this.dataManager = new AttendanceDatabase(this);

        this.dataManager.initialize();
	}
}
