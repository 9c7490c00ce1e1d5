package com.dranonix.Easy7;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Show_DeviceList extends Activity {
	// Define the file name, our server configuration file name
	private static String ServerFileName = "Server_Config.txt";
	// User configuration file name
	private static String UserFileName = "User_Config.txt";
	// CMS tree file name
	private static String CMSTreeFileName  =  "CMS_Tree.txt" ;
	// The tree user-defined file name
	private static String CustomTreeFileName = "Custom_Tree.txt";
	private List<Map<String, Object>>  m_listDevice;
	
	// device list
	private ListView Device_List;
	// Whether want to run video 
	private int m_iViewEnable = 0;
	private int m_iControlEnable = 0;
	// Window height and width
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	// Control the height of the common row 
	private int m_BodyHeight;
	
	private LinearLayout m_LayoutToolbar;
	private LinearLayout m_LayoutListview;
	private Button m_btnRefresh;
	private ProgressDialog progressDialog = null;
    
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Set screen stays on always
        Common.setKeepScreen(this);
        
        // Add to the Activity container
        Easy7_Application.getInstance().addActivity(this);
       
        setContentView(R.layout.devicelist_show);
        // Get a list of devices, load the local devices file
        m_listDevice = getData(CustomTreeFileName);
        // Show device list
        ShowDeviceList();
        m_btnRefresh = (Button) findViewById(R.id.Refresh);
        m_btnRefresh.setOnClickListener(RefreshClick);
        // Gotted search devices
        handleSearchQuery(getIntent());
        SuitScreen();
    }
	
    /**
     * screen adaptation 
     */
    private void SuitScreen(){
    	System.out.println("-----------------SuitScreen start-----------------");
        
		WindowManager manager =this. getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight= manager.getDefaultDisplay().getHeight();
		// Get up toolbar layout
		m_LayoutToolbar = (LinearLayout) findViewById(R.id.Toolbar);
		// Judge device landscape screen
		if (this.getResources().getConfiguration().orientation == 
				Configuration.ORIENTATION_LANDSCAPE)
		{
			m_BodyHeight = (int)(m_iWindowWidth/9.7);
		}else{
			m_BodyHeight = (int)(m_iWindowHeight/9.7);
		}
		// Set a fixed height
		m_LayoutToolbar.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
	}
    
    /**
     * Handles a search intent: when it is a search request, opens the search result list.
     */
    private void handleSearchQuery(Intent queryIntent)
    {
    	String queryAction = queryIntent.getAction();
    	
    	if (Intent.ACTION_SEARCH.equals(queryAction))
    	{
    		onSearch(queryIntent);
    	}
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	setIntent(intent);
    	handleSearchQuery(intent);
    }
    private void onSearch(Intent intent)
    {
    	// Get a search request key information
    	String queryString = intent.getStringExtra(SearchManager.QUERY);
    	
    	Intent intentSearch = new Intent();
		Bundle myBundle = new Bundle();
		// Save the search string to a Bundle
		myBundle.putString("strSearch", queryString);
		// Jump to the search result list
		intentSearch.setClass(Show_DeviceList.this, Show_SearchDeviceList.class);
		intentSearch.putExtras(myBundle);
		startActivity(intentSearch);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	boolean result = super.onCreateOptionsMenu(menu);
    	menu.add(0,1,0, getText(R.string.searchMenu)).setIcon(R.drawable.largen);
    	
    	return result;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
    	switch (item.getItemId())
    	{
    	case 1:
    		onSearchRequested();
    		return true;
    	}
    	
    	return super.onMenuItemSelected(featureId, item);
    }
	
    /**
	 * Refresh button processing
	 */
	OnClickListener RefreshClick = new OnClickListener(){
		public void onClick(View v) {
			progressDialog = new ProgressDialog(Show_DeviceList.this);
			progressDialog.setMessage(getString(R.string.Loading_Data));
			progressDialog.show();
			new Thread() {
				public void run() {
					Message m = new Message();
					if (GetCMSTree() && GetCustomTree()) {  // successful refresh
						m.what = 0x00;
						myMessageHandler.sendMessage(m);
					} else {  // Failed to refresh
						m.what = 0x01;
						myMessageHandler.sendMessage(m);
					}
				}
			}.start();   
		}           
	};
	
	// Process refresh information
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x00: // Reload the device list
					// Empty the list  
					m_listDevice.clear();
					m_listDevice = getData(CustomTreeFileName);
					ShowDeviceList();
					progressDialog.cancel();
					break;
				case 0x01: // Refresh failed
					progressDialog.cancel();
					Toast.makeText(Show_DeviceList.this, getString(R.string.Failed_To_Update), Toast.LENGTH_SHORT).show();
					break;
			}
			super.handleMessage(msg);
		}
    }; 
    
    /**
	 * Device list item Click event
	 */
	AdapterView.OnItemClickListener OnClickItem = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// Child nodes of the selected item
			String json = m_listDevice.get(position).get("data").toString();
			// Independent device(camera device, sensor, etc.) or NULL
			if (json.equals("[]"))
			{
				// When you have no sub-list, demonstrated a similar video or control on the exhibition
				m_iViewEnable = 0;
				m_iControlEnable = 0;
				String jsonTypeId = m_listDevice.get(position).get("typeId").toString(); 
				if (jsonTypeId == null || "".equals(jsonTypeId) ) return;
				if (Integer.parseInt(jsonTypeId) == 1000)
				{
					// Put pop-up that no video channel
					Toast.makeText(Show_DeviceList.this, getString(R.string.No_Video_Channel), Toast.LENGTH_SHORT).show();
				}else{
					// Determine whether it has the real authority
					// Gotted device list CMS_Tree.txt
					String strOutString = readFileData ( "CMS_Tree.txt" ) ;
					String jsonId = m_listDevice.get(position).get("id").toString();
					// If there is an authorization, enter the video interface, pass parameters of the current channel
					if (isEnableToRealPlay(strOutString, jsonId))
					{
						if (Common.GetInstance().getFirstPlayVideo()) {
							// Jump to video interface
							Intent intent = new Intent();
							Bundle myBundle = new Bundle();
							// Pass the channel id and the control authority
							myBundle.putString("id", m_listDevice.get(position).get("id").toString());
							myBundle.putInt("control", m_iControlEnable);
							intent.setClass(Show_DeviceList.this, Show_Video_View.class);
							intent.putExtras(myBundle);
							startActivity(intent);
						} else {
							// Directly play video
							Common.GetInstance().ShowVideoView.StartPlayVideo(m_listDevice.get(position).get("id").toString(), m_iControlEnable);
							// Jump to video interface
							Intent intent = new Intent();
							intent.setClass(Show_DeviceList.this, Show_Video_View.class);
							startActivity(intent);
						}
					}else{
						// No command to view video information
						Toast.makeText(Show_DeviceList.this, getString(R.string.No_Command_To_View), Toast.LENGTH_SHORT).show();
					}
				}
				return;
			}
			// Jump to the sub-list form
			// Call to Show_NextDeviceList
			// Pass json string with nodes
			Intent intent = new Intent();
			Bundle myBundle = new Bundle();
			// Save the device list as a Json string to a Bundle
			myBundle.putString("json", json);
			
			// Jump to the sub-list form
			intent.setClass(Show_DeviceList.this, Show_NextDeviceList.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
	};
    
    /*
	 * judge whether has the authority of Real-time viewing or control
	 */
	private boolean isEnableToRealPlay(String strJson, String strId)
	{
		boolean bReturn = false;
		try { 
			JSONArray jsonArray = new JSONArray(strJson);       
			for (int i=0; i<jsonArray.length(); i++ ){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				if (jsonObject.get("id").equals(strId))
				{
					JSONArray value = (JSONArray) jsonObject.get("authority"); 
					for (int j=0; j<value.length(); j++){
						Object authority = value.get(j);
						if (authority.equals(4))
						{
							m_iViewEnable = 1;
						}
						if (authority.equals(5))
						{
							m_iControlEnable = 1;
						}
					}
					break;  
				}else{
					if (!jsonObject.get("items").equals("[]"))
					{
						// Search the child nodes
						if (isEnableToRealPlay(jsonObject.get("items").toString(), strId))
						{
							// There have the authority of lower nodes
							bReturn = true;
							break;
						} 
					}
				}
			}
			
			if( m_iViewEnable == 1 )
			{
				bReturn = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bReturn;
	}
    
	/**
	 * Read the json string
	 */
    private List<Map<String, Object>> getData(String strFilename) {  
    	// Read in the device list text
    	String strOutString = readFileData(strFilename);
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	// Get a list of the JSON; a missing or unreadable file gives the empty list
    	List<Map<String, Object>> read = getList(strOutString);
    	return read != null ? read : list;
    } 
    
    /**
     * Get the list of Json
     * @param jsonString   
     * @return List<Map<String, Object>>, or null if the string is not a valid JSON array
     */
    public static List<Map<String, Object>> getList(String jsonString){
        List<Map<String, Object>> list = null;
        try {
        	JSONArray jsonArray = new JSONArray(jsonString);
        	list = new ArrayList<Map<String, Object>>();
        	for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				Map<String, Object> mapTemp = getMap(jsonObject.toString());
				if( mapTemp != null )
				{
					list.add( mapTemp);        
				}
			}
        }catch (JSONException e){
            e.printStackTrace();
            list = null;
        }
        return list;
    }
    
    /**
     * Get the map of Json
     * @param jsonString
     * @return Map<String, Object>, or null for an unsupported device type or invalid JSON
     */
    public static Map<String, Object> getMap(String jsonString){
        JSONObject jsonObject;
        Map<String, Object> valueMap = null;
		try {
			jsonObject = new JSONObject(jsonString);

	    	Iterator<String> keyIter= jsonObject.keys(); 
	    	String key ; 
	    	Object value ; 
	    	
	    	valueMap = new HashMap<String, Object>(); 
	    	while (keyIter.hasNext()) 
	    	{ 
				key = keyIter.next(); 
				value = jsonObject.get(key); 
				// If it is typeID, So you can infer the type of device, replace value
				if(key.equals("typeId"))
				{
					valueMap.put("typeId", value);
					// Group organization unit of management
					if(value.equals(1000))
					{
						// Exchange pictures
						valueMap.put("img", R.drawable.group_management_image);
					}else if(value.equals(5)){
						// camera devices
						valueMap.put("img", R.drawable.video_view_image);
					}else{
						return null;
					}
				}else if (key.equals("caption"))
				{
					// Replaced by title field, in order to put to ListView
					valueMap.put("title", value);
				}else if (key.equals("items"))
				{
					// Replace data fields, in order to put to ListView
					valueMap.put("data", value);
				}else{
					valueMap.put(key, value);
				}
	    	}
		} catch (JSONException e) { 
			e.printStackTrace();   
			valueMap = null;
		}
		return valueMap;
    }
    
    /**
     * Show the current device list in the list view
     */
    private void ShowDeviceList()
	{
    	// Put the data into the ListView
    	SimpleAdapter adapter = new SimpleAdapter(this, m_listDevice,
				R.layout.list_node,
				new String[] {"title", "img", "data" },
				new int[] {R.id.title, R.id.img}
		);
		// Show the tree
		Device_List = (ListView) findViewById(R.id.Device_List);
		Device_List.setAdapter(adapter);
		Device_List.setOnItemClickListener(OnClickItem);
		// Refresh
		adapter.notifyDataSetInvalidated();
	}
    
    /**
     * Write a file
     * @param fileName file name
     * @param message write text
     */
    public void writeFileData(String fileName,String message){
        try {
            FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
            byte [] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Read the file
     * @param fileName file name
     * @return file content, or an empty string on failure
     */
    public String readFileData(String fileName){
        String res="";
        try{
            FileInputStream fin = openFileInput(fileName);
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            res=EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        }
        catch(Exception e){
            e.printStackTrace();
            res = "";
        }
        return res;
    }
    
    private String  inStream2String(InputStream is) throws Exception{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //Create a byte array output stream
		byte[] buf = new byte[1024];  // 1k buffer
		int len;
		// Buffer input stream data
		while ((len = is.read(buf)) != -1){  
			baos.write(buf, 0, len);  // Write only the bytes actually read
		}
		return new String(baos.toByteArray());  // Convert the buffered bytes to a string
    }
   
    /**
     * Get the CMS tree
     * @return bool
     */
    public boolean GetCMSTree() {
    	
        String ServerAdds;
        String ServerPort;
        String ServerPath;
        String UserId;
        String Password;
        // Read the server configuration
        String strOutString = readFileData ( ServerFileName ) ;
        JSONObject ServerObject;
        try {
            ServerObject = (JSONObject) new JSONTokener(strOutString).nextValue();
            ServerAdds = ServerObject.getString("Server_Address");
            ServerPort = ServerObject.getString("Server_Port");
            ServerPath = ServerObject.getInt("Server_Type") == 0 ? "Easy7" : "NetVideo";
            // Read user name and password
			strOutString = readFileData(UserFileName);
			JSONObject UserObject = (JSONObject) new JSONTokener(strOutString).nextValue();
    		UserId = UserObject.getString("UserId");
    		Password = UserObject.getString("Password");
        } catch (JSONException e1) {
			e1.printStackTrace();
			return false;
		} 	
        
        HttpClient hc = new DefaultHttpClient();
        // set connection timeout
		HttpParams httpParams= hc.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
        
  	    String ipStr = ServerAdds;
		// Resolve the DNS address (get the real IP address)
	    String ipString = Common.resolvingByDNS(ServerAdds);
		if( "-1".equals(ipString) == false )
		{
			ipStr = ipString;
		}
		// The request address
	    String Uri = "http://" + ipStr + ":" + ServerPort + "/" + ServerPath + "/apps/WebService/GetResourceTree.jsp?" + "CurrentUserId=" + UserId + "&UserId=" + UserId + "&Password="+ android.net.Uri.encode(Password);
		boolean bReturn = false;
 		try {// request to get a response to a request
 			HttpGet hGet=new HttpGet(Uri);
 			HttpResponse hResponse = hc.execute(hGet);
 			// check the response status
 			if(hResponse.getStatusLine().getStatusCode()==200) {
 				InputStream is =hResponse.getEntity().getContent(); 
				String str = inStream2String(is).trim();
				// Write to the file
				writeFileData(CMSTreeFileName, str);
				bReturn = true;
 			 }
 		} catch (Exception e) {
 			e.printStackTrace();
 		}  	
 		return bReturn;
    }
    
    /**
     * Get custom tree
     */
    public boolean GetCustomTree() {
        String ServerAdds;
        String ServerPort;
        String ServerPath;
        String UserId;
        String Password;
        // Read the server configuration
        String strOutString = readFileData ( ServerFileName ) ; 
		JSONObject ServerObject;
		try {
			ServerObject = (JSONObject) new JSONTokener(strOutString).nextValue();
			ServerAdds = ServerObject.getString("Server_Address");
			ServerPort = ServerObject.getString("Server_Port");
			ServerPath = ServerObject.getInt("Server_Type") == 0 ? "Easy7" : "NetVideo";
			strOutString = readFileData(UserFileName);
			JSONObject UserObject = (JSONObject) new JSONTokener(strOutString).nextValue();
			UserId = UserObject.getString("UserId");
			Password = UserObject.getString("Password");
		} catch (JSONException e1) {
				e1.printStackTrace();
				return false;
		} 			
		HttpClient hc = new DefaultHttpClient();
		// set connection timeout
		HttpParams httpParams= hc.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		
  	    String ipStr = ServerAdds;
		// Resolve the DNS address (get the real IP address)
	    String ipString = Common.resolvingByDNS(ServerAdds);
		if( "-1".equals(ipString) == false )
		{
			ipStr = ipString;
		}
	    String Uri = "http://" + ipStr + ":" + ServerPort + "/" + ServerPath + "/apps/WebService/GetCustomTree.jsp?" + "CurrentUserId=" + UserId + "&UserId=" + UserId + "&Password="+ android.net.Uri.encode(Password);
		boolean bReturn = false;
 		try {// request to get a response to a request
 			HttpGet hGet=new HttpGet(Uri);
 			HttpResponse hResponse = hc.execute(hGet);
 			// check the response status
 			if(hResponse.getStatusLine().getStatusCode()==200) {
 				InputStream is =hResponse.getEntity().getContent(); 
				String str = inStream2String(is);
				// Write to the file
				writeFileData(CustomTreeFileName, str);
				bReturn = true;
 			 }
 		} catch (Exception e) {
 			e.printStackTrace();
 		}  	 		
 		return bReturn;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Show_DeviceList.this, Easy7forAndroidActivity.class);
			Show_DeviceList.this.startActivity(intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
