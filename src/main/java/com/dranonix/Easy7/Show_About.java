/*
 * Shows the about layout, and leaves it with the back key to the main activity or with the home
 * key by ending the whole process.
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class Show_About extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application object's activity list.
		Easy7_Application.getInstance().addActivity(this);
		
		setContentView(R.layout.about_show);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_HOME) { //Home
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) { //back
			// Back starts the main activity afresh rather than returning down the stack.
			Intent intent = new Intent();
			intent.setClass(Show_About.this, Easy7forAndroidActivity.class);   
			startActivity(intent); 
			finish();
		}
		
	    // Every key still falls through to the default handling, including the two handled above.
	    return super.onKeyDown(keyCode, event);
	}

}
