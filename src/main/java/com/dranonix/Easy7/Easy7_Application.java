/*
 * Keeps a list of activities that register themselves, so exit can finish each one and then end
 * the process with System.exit(0).
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Easy7_Application extends Application{
	
		
	private static Easy7_Application instance;
	private List<Activity> lstActivities = new ArrayList<Activity>();
	
	private Easy7_Application(){}
	
	public static Easy7_Application getInstance(){
		if (instance==null) {
			// Constructed here through its private constructor, not by the platform.
			instance = new Easy7_Application();
		}
		return instance;
	}
	
	public void addActivity(Activity activity){
		lstActivities.add(activity);
	}
	
	public void exit(){
		if (lstActivities!=null&&lstActivities.size()>0) {
			for (Activity activity:lstActivities) {
				activity.finish();
			}
		}
		System.exit(0);
		
	}
}
