/*
 * Android login screen that checks a typed username and password against a web service and caches
 * the results in app-private JSON files. When the activity is created, it fills the fields from
 * the saved user config, sizes the login table to the screen and prepares a quit dialog for the
 * Back key. Pressing login starts a worker thread that reads the server config and sends the
 * credentials. On success it fetches the user level, rewrites the user config and may download two
 * tree files. The worker reports a result code (msg.what 0–3) to myMessageHandler, which runs on
 * the main thread, closes the progress dialog and either opens the device list or shows a toast.
 * The login thread sets ServerAdds, ServerPort, ServerType, UserId and Password, and the request
 * helpers read them from these fields, so those helpers rely on the login steps having run first.
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Show_Login extends Activity {
	/**
	 * These four names are passed to openFileInput/openFileOutput, so each file lives in this
	 * app's private storage and is overwritten whole on each write.
	 */
	private static String ServerFileName			= "Server_Config.txt";
	private static String UserFileName				= "User_Config.txt";
	private static String CMSTreeFileName			= "CMS_Tree.txt";
	private static String CustomTreeFileName		= "Custom_Tree.txt";
	
	/*窗口的高和宽*/
	private int m_iWindowHeight;
	private int m_iWindowWidth;
	private int m_BodyHeight;
	private int iStreamType;
	/*返回按键*/
	private AlertDialog.Builder m_BackAlert;
	/*布局*/
	private TableLayout		m_LayoutLogin;
	private EditText		m_editUserName;
	private EditText		m_editPassword;
	private CheckBox		m_rememberPassword;
	private Button			m_btnLogin;
	private TextView		m_textUsername;
	private TextView		m_textPassword;
	
	/*Login progress*/
	private ProgressDialog progressDialog;
	
	/*Server Config*/
	private String 			ServerAdds;
	private String 			ServerPort;
	private int    			ServerType;
	/**
	 * Read from the server config; a value of 1 makes a successful login download both tree files
	 * again.
	 */
	private int 			IsChanged;
	
	/*User Config*/
	private String 			Username;
	private String 			Password;
	private int 			IsRemember;
	private String 			UserId;
	/**
	 * Set to 1 when the typed username differs from the saved one, which also forces both trees to
	 * be downloaded again.
	 */
	private int 			IsGetCMSAndCustom;
	
    // 登陆
    View.OnClickListener LoginClick = new android.view.View.OnClickListener()
    {
		public void onClick(View v) {
			
			// The dialog is shown on the UI thread before the worker starts, and each handler case
			// 0–3 cancels it again.
			progressDialog=new ProgressDialog(Show_Login.this);
			progressDialog.setMessage(getString(R.string.Notes_Logining));
			progressDialog.show();
			
			new Thread(){
				public void run(){
					// One Message is built per login attempt and sent once on whichever path ends
					// the attempt.
					Message msg=new Message();
					//获取服务器的配置文件
					String strOutString=readFileData(ServerFileName);
					// readFileData returns "" for a missing or unreadable file, so no server
					// config ends the attempt with code 3.
					if (strOutString.equals("")) {
						msg.what=3;
						myMessageHandler.sendMessage(msg);
						Thread.currentThread().interrupt();
					}else {
						try {
							// If the server config is not valid JSON, the error is only printed
							// and the server fields keep whatever values they held before.
							JSONObject ServerObject=(JSONObject)new JSONTokener(strOutString).nextValue();
							ServerAdds=ServerObject.getString("Server_Address");
							ServerPort=ServerObject.getString("Server_Port");
							ServerType=ServerObject.getInt("Server_Type");
							IsChanged=ServerObject.getInt("IsChanged");
							iStreamType=ServerObject.getInt("Stream_Type");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						//获取本机用户的用户名
						strOutString=readFileData(UserFileName);
						String strUsername = "";
						if (!strOutString.equals("")) {
							try {
								JSONObject UserObject=(JSONObject)new JSONTokener(strOutString).nextValue();
								strUsername=UserObject.getString("Username");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						//登陆
						try {
							Username=m_editUserName.getText().toString().trim();
							Password=m_editPassword.getText().toString().trim();
							IsRemember=m_rememberPassword.isChecked()? 1:0;
							// Example: saved "alice", typed "alice" gives 0, so the trees are
							// fetched only if IsChanged is 1; typed "bob" gives 1, so they are
							// always fetched.
							IsGetCMSAndCustom=Username.equals(strUsername)? 0:1;
							DefaultHttpClient client = new DefaultHttpClient();
							HttpParams params = client.getParams();
							// 5 s to connect and 10 s to wait for data; every request method in
							// this class uses the same values.
							HttpConnectionParams.setConnectionTimeout(params, 5*1000); 
							HttpConnectionParams.setSoTimeout(params, 10*1000); 
							
							String Uri = "";
							// The username is URL-encoded twice but the password only once with
							// Uri.encode. For example, a space becomes "+" after the first pass
							// and "%2B" after the second.
							String str_Username=URLEncoder.encode(URLEncoder.encode(Username, "UTF-8"),"UTF-8");
							
							String ipStr = ServerAdds;
						    // A result of "-1" means the name could not be resolved, and the
						    // configured address is then used as written.
						    String ipString = Common.resolvingByDNS(ServerAdds);
					        if(!"-1".equals(ipString))
					        {
					        	ipStr = ipString;
					        }
							// ServerType 0 selects the "Easy7" context path and any other value
							// selects "NetVideo"; every request in this class makes the same
							// choice.
							if (ServerType==0) {
								Uri =  "http://" +  ipStr +  ":" + ServerPort
								     + "/" + "Easy7" 
									 + "/apps/WebService/LogIn.jsp?UserName="+str_Username+"&Password="+android.net.Uri.encode(Password); 
							}else {
                                Uri =  "http://" +  ipStr  +  ":" + ServerPort 
								     + "/" + "NetVideo" 
									 + "/apps/WebService/LogIn.jsp?UserName="+str_Username+"&Password="+android.net.Uri.encode(Password);
							}
							HttpGet get = new HttpGet(Uri);
							HttpResponse response = client.execute(get);
							// A non-200 status gets the same code 2 as rejected credentials.
							if (response.getStatusLine().getStatusCode() == 200){
								InputStream is = response.getEntity().getContent();
								String result=inStream2String(is);
								
								JSONObject object=(JSONObject)new JSONTokener(result).nextValue();
								// ret 0 means accepted, and "content" carries the user id. The id
								// is then double-encoded like the username, and later query
								// strings and the saved file use it in that form.
								if (object.getInt("ret")==0) {
									//登陆成功，写入UserId
									UserId = object.getString("content");
									UserId = URLEncoder.encode(URLEncoder.encode(UserId, "UTF-8"),"UTF-8");

									//获取用户的Level,并写入用户配置文件
									int userLevel = getUserLevel(ipStr, msg);
									// getUserLevel has already sent its failure and interrupted the thread
									if (Thread.currentThread().isInterrupted()) return;
									
									// GetUsernameAndPwd reads Username, Password and IsRemember
									// back on the next start. The password is stored either way;
									// IsRemember only decides whether it is shown again.
									JSONObject userObject = new JSONObject();
									userObject.put("Username", Username);
									userObject.put("UserId", UserId);
									userObject.put("Password", Password);
									userObject.put("IsRemember", IsRemember);
									userObject.put("Level", userLevel);
									String strOut = userObject.toString();
									writeFileData(UserFileName, strOut);
									
									//获取树形，并写入树形配置文件
									
									//////判断服务器配置是否有改变或者此帐号跟上个帐号不一致则更新CMS树形，自定义树形
									if ((IsChanged==1)||(IsGetCMSAndCustom==1)) {
										// Because && short-circuits, the custom tree is not
										// requested when the CMS tree fails, and either failure
										// gives code 1.
										if ((GetCMSTree())&&(GetCustomTree())) 
											{
														msg.what=0;
														myMessageHandler.sendMessage(msg);
														Thread.currentThread().interrupt();
											}else 
											{
														msg.what=1;
														myMessageHandler.sendMessage(msg); 
														Thread.currentThread().interrupt();
											}
									}else {
											msg.what=0;
											myMessageHandler.sendMessage(msg);
											Thread.currentThread().interrupt();
									}								
									}else {
										msg.what=2;
										myMessageHandler.sendMessage(msg);
										Thread.currentThread().interrupt();
									}
							}else {
								msg.what=2;
								myMessageHandler.sendMessage(msg);
								Thread.currentThread().interrupt();
								}
							} catch (Exception e) {
								e.printStackTrace();
								msg.what=3;
								myMessageHandler.sendMessage(msg);
								Thread.currentThread().interrupt();
							}
						}
					}				
				}.start();
			}
    };
    
	/**
	 * The handler is created with the activity on the main thread, so handleMessage can touch the
	 * dialog and start activities. Codes: 0 success, 1 tree download failed, 2 login refused, 3
	 * config or connection error.
	 */
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent=new Intent();
				intent.setClass(Show_Login.this, Show_DeviceList.class);
				progressDialog.cancel();
				Show_Login.this.startActivity(intent);
				break;
			case 1:
				progressDialog.cancel();
				Toast.makeText(Show_Login.this, Show_Login.this.getString(R.string.Notes_GetServer_Failed), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				progressDialog.cancel();
				Toast.makeText(Show_Login.this, Show_Login.this.getString(R.string.Notes_Login_Failed), Toast.LENGTH_SHORT).show();
			    break;
			case 3:
				progressDialog.cancel();
				Toast.makeText(Show_Login.this, Show_Login.this.getString(R.string.Notes_ErrorServerConfig), Toast.LENGTH_SHORT).show();
			    break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Easy7_Application.getInstance().addActivity(this);
		this.setContentView(R.layout.login_show);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LoadLib();
		// This must run before GetUsernameAndPwd and SuitScreen, which both use the widgets it
		// looks up.
		InitVaraible();
		GetUsernameAndPwd();
		SuitScreen();
		 // 创建退出对话框
		m_BackAlert = new AlertDialog.Builder(this);
		m_BackAlert
		.setTitle(getString(R.string.Title_Notes))
		.setMessage(getString(R.string.Title_Noate_Quit_Software))
		.setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes sends the user to the home screen and then asks the application object to
				// exit.
				Intent intent = new Intent(Intent.ACTION_MAIN);
		        intent.addCategory(Intent.CATEGORY_HOME);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        Show_Login.this.startActivity(intent);
				Easy7_Application.getInstance().exit();
			}
		}).setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	}
	/*变量初始化*/
	private void InitVaraible()
	{
		m_editUserName=(EditText)findViewById(R.id.login_account);
		m_editPassword=(EditText)findViewById(R.id.login_edit_pwd);
		m_rememberPassword=(CheckBox)findViewById(R.id.login_cb_savepwd);
		m_LayoutLogin=(TableLayout)findViewById(R.id.TableLayout01);
		m_textUsername=(TextView)findViewById(R.id.TextView01);
		m_textPassword=(TextView)findViewById(R.id.TextView02);
		m_btnLogin=(Button)findViewById(R.id.login_btn_login);
		m_btnLogin.setOnClickListener(LoginClick);
	}

	public void LoadLib(){
	}
	/*Get Username and Password*/
	private void GetUsernameAndPwd(){
		String strOutString=readFileData(UserFileName);
		// Without a saved user config, the fields start blank and "remember" is unchecked.
		if (strOutString.equals("")) {
			Username = "";
			Password = "";
			IsRemember = 0;
		}else {
			try {
				JSONObject ServerObject=(JSONObject)new JSONTokener(strOutString).nextValue();
				Username=ServerObject.getString("Username");
				Password=ServerObject.getString("Password");
				IsRemember=ServerObject.getInt("IsRemember");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		m_editUserName.setText(Username);
		// The password field is filled only when the saved IsRemember flag is nonzero; the
		// username is always filled.
		if (IsRemember==0) {
			m_rememberPassword.setChecked(false);
		} else 		
		{
			m_rememberPassword.setChecked(true);
			m_editPassword.setText(Password);
		}
	}

	private boolean SuitScreen()
	{
		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();
		// Only exactly 320x480 takes the first branch. Integer division gives 480/10*3 = 144,
		// while 1280 high gives 1280/12*4 = 106*4 = 424.
		if (m_iWindowWidth==320&&m_iWindowHeight==480) {
			/*手机*/
			m_BodyHeight=m_iWindowHeight/10*3;
		}else {
			/*平板电脑*/
			m_BodyHeight=m_iWindowHeight/12*4;
		
		}
		TableLayout.LayoutParams tableparam1 = new TableLayout.LayoutParams(m_iWindowWidth,m_BodyHeight);
		m_LayoutLogin.setLayoutParams(tableparam1);
		//中英文判断
		if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN"))
		{
			m_textUsername.setTextSize(18);
			m_textPassword.setTextSize(18);
		}else {
			m_textUsername.setTextSize(12);
			m_textPassword.setTextSize(12);
		}
		return true;
	}
	
	/*get CMSTree*/
	
	public boolean GetCMSTree(){
		// Returns true only when a 200 response arrives; timeouts and other errors give false.
		boolean ret=false;
		
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 5*1000); 
		HttpConnectionParams.setSoTimeout(params, 10*1000); 
		
		
		String ipStr = ServerAdds;
	    String ipString = Common.resolvingByDNS(ServerAdds);
        if(!"-1".equals(ipString))
        {
        	ipStr = ipString;
        }
		
		String Uri = "";
		if (ServerType==0) {
			Uri =  "http://" +  ipStr  +  ":" + ServerPort
				    + "/" + "Easy7" 
				    + "/apps/WebService/GetResourceTree.jsp?CurrentUserId="
					+ UserId +"&UserId=" + UserId
					+ "&Password=" + android.net.Uri.encode(Password); 
		}else {
			Uri =  "http://" +  ipStr  +  ":" + ServerPort
				    + "/" + "NetVideo" 
				    + "/apps/WebService/GetResourceTree.jsp?CurrentUserId="
					+ UserId +"&UserId=" + UserId
					+ "&Password=" + android.net.Uri.encode(Password); 
		}
		try {
			HttpGet get = new HttpGet(Uri);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200){
				InputStream is = response.getEntity().getContent();
				// The CMS tree body is trimmed before saving, while GetCustomTree saves its body
				// untrimmed.
				String result=inStream2String(is).trim();
                writeFileData(CMSTreeFileName, result);
				// writeFileData catches its own errors, so true here reflects only the HTTP
				// status, not whether the file was written.
				ret=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret=false;
		}
		return ret;
	}
	
	/*get CustomTree*/
	
	public boolean GetCustomTree(){
		// Same steps as GetCMSTree but against GetCustomTree.jsp, and the result goes to
		// CustomTreeFileName.
		boolean ret=false;
		
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 5*1000); 
		HttpConnectionParams.setSoTimeout(params, 10*1000); 

		String ipStr = ServerAdds;
	    String ipString = Common.resolvingByDNS(ServerAdds);
        if(!"-1".equals(ipString))
        {
        	ipStr = ipString;
        }
		String Uri = "";
		if (ServerType==0) {
			Uri =  "http://" +  ipStr  +  ":" + ServerPort
				    + "/" + "Easy7" 
				    + "/apps/WebService/GetCustomTree.jsp?CurrentUserId="
					+ UserId +"&UserId=" + UserId
					+ "&Password=" + android.net.Uri.encode(Password); 
		}else {
			Uri =  "http://" +  ipStr  +  ":" + ServerPort
				    + "/" + "NetVideo" 
				    + "/apps/WebService/GetCustomTree.jsp?CurrentUserId="
					+ UserId +"&UserId=" + UserId
					+ "&Password=" + android.net.Uri.encode(Password); 
		}
		
		try {
			HttpGet get = new HttpGet(Uri);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200){
				InputStream is = response.getEntity().getContent();
				 String result=inStream2String(is);
				writeFileData(CustomTreeFileName, result);
				ret=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret=false;
		}
		return ret;
	}
	
	

	/*FileOperation Write File*/
	public void writeFileData(String fileName,String message){  
		try{  
			// MODE_PRIVATE replaces any earlier contents. getBytes() uses the platform default
			// charset, while readFileData decodes as UTF-8.
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);  
			byte [] bytes = message.getBytes();  
			fout.write(bytes);  
			fout.close();  
		}  
		catch(Exception e){  
			e.printStackTrace();  
		}  
	} 
	/*Read File*/
	public String readFileData(String fileName){  
		String res="";  
		try{  
			FileInputStream fin = openFileInput(fileName);  
			// The file is read in a single call into a buffer sized by available(), so an empty
			// file yields "", which callers treat the same as a missing file.
			int length = fin.available();     
			byte [] buffer = new byte[length];     
			fin.read(buffer);      
			res = EncodingUtils.getString(buffer, "UTF-8");   
			fin.close();       
		}  
		catch(Exception e){  
			e.printStackTrace();  
			// Any failure, including a file that does not exist yet, becomes "" rather than an
			// exception.
			res = "";
		}  
		return res;  
	}
	
	private String inStream2String(InputStream is) throws Exception {
		// The stream is copied in 1024-byte chunks until read returns -1, then decoded with the
		// platform default charset.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = -1;
		while ((len = is.read(buf)) != -1) {
			baos.write(buf, 0, len);
		}
		return new String(baos.toByteArray());
	}
	
	/*get User Level*/
	public int getUserLevel(String ipStr, Message msg){
		// The level stays 0 when the request fails. In that case this method has already sent code
		// 2 (non-200) or code 3 (exception) and interrupted the thread, which the caller checks.
		int level = 0;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);

			String Uri="";
			
			// Unlike the tree requests, this query sends only the id, with no password.
			if (ServerType==0) {
				Uri =  "http://" +  ipStr  +  ":" + ServerPort
					    + "/" + "Easy7" 
					    + "/apps/WebService/GetUserInfoByUserId.jsp?CurrentUserId="
						+ UserId +"&Id=" + UserId;
			} else {
				Uri =  "http://" +  ipStr  +  ":" + ServerPort
					    + "/" + "NetVideo" 
					    + "/apps/WebService/GetUserInfoByUserId.jsp?CurrentUserId="
						+ UserId +"&Id=" + UserId;
			}
			
			HttpGet get = new HttpGet(Uri);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				String result = inStream2String(is);

				JSONObject object = (JSONObject) new JSONTokener(result)
						.nextValue();
				level = object.getInt("level");	
			} else {
				msg.what=2;
				myMessageHandler.sendMessage(msg);
				Thread.currentThread().interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what=3;
			myMessageHandler.sendMessage(msg);
			Thread.currentThread().interrupt();
		}
		return level;
	}

	@Override            
    public boolean onKeyDown(int keyCode, KeyEvent event)   
   {              
        // Back is consumed and shows the quit confirmation instead of closing the screen.
        if(keyCode==KeyEvent.KEYCODE_BACK){              
             m_BackAlert.show();
             return true;
        } else if(keyCode == KeyEvent.KEYCODE_HOME){
        	//模拟Home键
        	 Intent i= new Intent(Intent.ACTION_MAIN);
		       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		       i.addCategory(Intent.CATEGORY_HOME);
		       startActivity(i);
        }
        return super.onKeyDown(keyCode, event);              
 } 
}
