/*
 * Edits the server address, port, stream type, server type and lock-screen flag. Setup reads them
 * as JSON from a private file into the widgets and into a snapshot of the saved values. Radio
 * listeners keep the current selections up to date. When the back key is pressed or the screen
 * pauses, the edited values are compared with the snapshot. On any difference they are rewritten
 * as JSON, the lock flag is passed to Common, and the snapshot is refreshed.
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Show_Config extends Activity{
	
	private EditText m_ServerAdds;
	private EditText m_ServerPort;
	
	private RadioGroup m_RadioStreamType;
	private RadioButton m_RadioMain;
	private RadioButton m_RadioSub;
	
	private RadioGroup m_RadioServerType;
	private RadioButton m_RadioEasy7;
	private RadioButton m_RadioNetVideo;
	
	// 是否锁频
	private CheckBox m_cIsLockScreen;
	
	/**
	 * Snapshot of the values last read from or written to the file. The back key and onPause save
	 * only when the widgets differ from it.
	 */
	private String m_StrServerAdds;
	private String m_StrServerPort;
	private int m_iStreamTypeInFile;
	private int m_iServerTypeInFile;
	//锁频
	private Boolean isLockScreenInFile;
	
	/**
	 * Current selections, changed only by the radio listeners. A main button maps to 0 and any
	 * other button to 1.
	 */
	private int m_iStreamType = 1; //默认是子码流 0:主码流 1:子码流
	private int m_iServerType = 0; //默认是easy7 0:easy7 1:netvideo
	private Boolean isLockScreen = true; // 默认锁频
	
	/**
	 * App-private file, opened by name through openFileInput and openFileOutput.
	 */
	private static String fileName = "Server_Config.txt";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Easy7_Application.getInstance().addActivity(this);
		setContentView(R.layout.config_show);
		initVariable();
	}
	
	private void initVariable(){
		m_ServerAdds = (EditText)findViewById(R.id.Server_Address);
		m_ServerPort = (EditText)findViewById(R.id.Server_Port);
		m_RadioStreamType = (RadioGroup)findViewById(R.id.radioStreamType);
		m_RadioMain = (RadioButton)findViewById(R.id.radioMain);
		m_RadioSub = (RadioButton)findViewById(R.id.radioSub);
		m_RadioServerType = (RadioGroup)findViewById(R.id.radioServerType);
		m_RadioEasy7 = (RadioButton)findViewById(R.id.radioEasy7);
		m_RadioNetVideo = (RadioButton)findViewById(R.id.radioNetVedio);
		m_cIsLockScreen = (CheckBox)findViewById(R.id.isLockScreen);
		
		// The listeners are attached before the file is loaded, so the setChecked calls below also
		// fire them and bring m_iStreamType and m_iServerType in line with the file.
		m_RadioStreamType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();
				m_iStreamType = (radioButtonId == R.id.radioMain ? 0 : 1); 
			}
			 
		 });

		m_RadioServerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioServerTypeId = arg0.getCheckedRadioButtonId();
				m_iServerType = (radioServerTypeId == R.id.radioEasy7 ? 0 : 1);
			}
			 
		 });
		
		// An empty string means the file could not be read, for example on first run, and selects
		// the defaults branch.
		String strOutString = readFileData(fileName);
		if(!strOutString.equals("")){
			try {
				// A missing key throws JSONException. The catch then leaves that field and every
				// later snapshot field at its previous value, and those widgets as the layout set
				// them.
				JSONObject ServerObject = (JSONObject)(new JSONTokener(strOutString).nextValue());
				m_StrServerAdds = ServerObject.getString("Server_Address");
				m_StrServerPort = ServerObject.getString("Server_Port");
				
				m_iStreamTypeInFile = ServerObject.getInt("Stream_Type");
				m_iServerTypeInFile = ServerObject.getInt("Server_Type");
				isLockScreenInFile   = ServerObject.getBoolean("isLockScreen");
				
				m_ServerAdds.setText(m_StrServerAdds);
				m_ServerPort.setText(m_StrServerPort);
				if(m_iStreamTypeInFile == 0){
					m_RadioMain.setChecked(true);
					m_RadioSub.setChecked(false);
				}else{
					m_RadioMain.setChecked(false);
					m_RadioSub.setChecked(true);
				}
				
				if(m_iServerTypeInFile == 0){
					m_RadioEasy7.setChecked(true);
					m_RadioNetVideo.setChecked(false);
				}else{
					m_RadioEasy7.setChecked(false);
					m_RadioNetVideo.setChecked(true);
				}
				
				// 复选框值
				m_cIsLockScreen.setChecked(isLockScreenInFile);
				Common.setIsLockScreenFlag(isLockScreenInFile);// 调用Common方法
			
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else{
			// These defaults match the field initialisers. An untouched fresh screen therefore
			// equals the snapshot and writes nothing.
			m_StrServerAdds = "";
			m_StrServerPort = "";
			m_iStreamTypeInFile = 1;
			m_iServerTypeInFile = 0;
			isLockScreenInFile   = true;
			
			m_ServerAdds.setText("");
			m_ServerPort.setText("");
			
			// 复选框值
			m_cIsLockScreen.setChecked(true);
			Common.setIsLockScreenFlag(isLockScreen);
		}
		
		m_ServerPort.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}

			// An out-of-range value loses its last character, and the deletion re-runs this check
			// on the shorter text. For example, 70000 becomes 7000, which is kept, and 0 becomes
			// empty.
			public void afterTextChanged(Editable s) {
				if (s.length() >0){
					 int iPort=Integer.parseInt(s.toString());
					 if(iPort<1||iPort>65535){
						s.delete(s.length()-1,s.length());/*删除端口非法的最后一个字符*/
					 }				
				}
			}
		});
	}

	/**
	 * MODE_PRIVATE replaces any earlier contents. Errors are printed and swallowed, so the caller
	 * cannot tell whether the save happened.
	 */
	public void writeFileData(String fileName,String message){   
	   try{         
		   FileOutputStream fout = openFileOutput(fileName,MODE_PRIVATE);  
	       byte [] bytes = message.getBytes();           
	       fout.write(bytes);  
	       fout.close();     
	   }   
	   catch(Exception e){  
		   e.printStackTrace();  
	   }
	}

	/**
	 * The buffer is sized from available() and filled by a single read, then decoded as UTF-8. Any
	 * failure yields "".
	 */
	public String readFileData(String fileName){  
	   String res="";  
	   try{  
	       FileInputStream fin = openFileInput(fileName);           
	       int length = fin.available();              
	       byte [] buffer = new byte[length];    
	       fin.read(buffer);         
	       res = EncodingUtils.getString(buffer, "UTF-8");   
	       fin.close();           
	   }     
	   catch(Exception e){     
		   e.printStackTrace();  
		   res = "";
	   }  
	   return res;  
	}
	

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			// Spaces anywhere are removed before comparing and saving, so "a b" is saved as "ab".
			String strServerAdds = m_ServerAdds.getText().toString().replaceAll(" ","");
			String strServerPort = m_ServerPort.getText().toString().replaceAll(" ","");
			isLockScreen = m_cIsLockScreen.isChecked();   //锁频
						
			// The lock flags are Boolean objects compared with ==. This matches because autoboxing
			// returns the cached Boolean.TRUE and Boolean.FALSE instances.
			if(strServerAdds.equals(m_StrServerAdds)&&strServerPort.equals(m_StrServerPort)
				 && (m_iStreamType == m_iStreamTypeInFile) && (m_iServerType == m_iServerTypeInFile)
				 && (isLockScreen == isLockScreenInFile) ){

			}else{							
				// The JSON is built by hand. JSONObject.quote escapes the two strings. IsChanged
				// is always written as 1 and is not read back by this activity.
				String json = "{\"Server_Address\":"+JSONObject.quote(strServerAdds)+",\"Server_Port\":"+JSONObject.quote(strServerPort)
						+",\"Stream_Type\":"+m_iStreamType +",\"Server_Type\":"+m_iServerType+",\"isLockScreen\":"+isLockScreen+",\"IsChanged\":1}";
				this.writeFileData(fileName,json);
				
				// 判断是否修改了自动锁频
				if(isLockScreen != isLockScreenInFile){
					// The toast appears only when the lock-screen flag changed, not for the other
					// settings.
					Toast.makeText(Show_Config.this, getString(R.string.configModifyMsg), Toast.LENGTH_SHORT).show();
				}
				Common.setIsLockScreenFlag(isLockScreen);// 修改Common对象isLockScreenFlag参数				 
				// Refreshing the snapshot keeps the pause that follows from saving it again.
				m_StrServerAdds = strServerAdds;
				m_StrServerPort = strServerPort;
				m_iStreamTypeInFile = m_iStreamType;
				m_iServerTypeInFile = m_iServerType;
				isLockScreenInFile = isLockScreen;
			}
			Intent intent = new Intent();
			intent.setClass(Show_Config.this, Easy7forAndroidActivity.class);   
			startActivity(intent); 
			finish();
			// Returning true keeps the default back handling from running after the explicit
			// finish.
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_HOME) { //Home
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);   
	}
		
	@Override 
	protected void onPause() { 
		super.onPause(); 
		
		// Repeats the back-key save for any other way of leaving the screen. When back has just
		// saved, the refreshed snapshot makes this a no-op.
		String strServerAdds = m_ServerAdds.getText().toString().replaceAll(" ","");
		String strServerPort = m_ServerPort.getText().toString().replaceAll(" ","");
		isLockScreen = m_cIsLockScreen.isChecked();   //锁频
		
		if(strServerAdds.equals(m_StrServerAdds)&&strServerPort.equals(m_StrServerPort)
			 && (m_iStreamType == m_iStreamTypeInFile) && (m_iServerType == m_iServerTypeInFile)
			 && (isLockScreen == isLockScreenInFile) ){

		}else{							
			String json = "{\"Server_Address\":"+JSONObject.quote(strServerAdds)+",\"Server_Port\":"+JSONObject.quote(strServerPort)
					+",\"Stream_Type\":"+m_iStreamType +",\"Server_Type\":"+m_iServerType+",\"isLockScreen\":"+isLockScreen+",\"IsChanged\":1}";
			this.writeFileData(fileName,json);
			
			// 判断是否修改了自动锁频
			if(isLockScreen != isLockScreenInFile){
				Toast.makeText(Show_Config.this, getString(R.string.configModifyMsg), Toast.LENGTH_SHORT).show();
			}
			Common.setIsLockScreenFlag(isLockScreen);// 修改Common对象isLockScreenFlag参数	
			
			m_StrServerAdds = strServerAdds;
			m_StrServerPort = strServerPort;
			m_iStreamTypeInFile = m_iStreamType;
			m_iServerTypeInFile = m_iServerType;

			isLockScreenInFile = isLockScreen;//锁频

		}
	} 
	
}
