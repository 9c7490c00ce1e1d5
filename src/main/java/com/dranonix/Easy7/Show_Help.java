/*
 * Shows the help layout and registers itself with the application object as soon as it is created.
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help tab.
 */
public class Show_Help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Easy7_Application.getInstance().addActivity(this);

		setContentView(R.layout.help_show);
	}
}
