/*
 * Shows one level of a device tree, passed in as JSON through the "json" intent extra, as a list
 * of captions with an icon chosen by node type. getData turns that JSON into row maps and onCreate
 * binds them to the list. The click listener opens a fresh instance of this activity for a node's
 * children. For a leaf, it first checks the view right in the stored CMS_Tree.txt tree and then
 * starts video playback. isEnableToRealPlay reports its findings through two int fields, which the
 * click handler resets before each check and reads afterwards for the control flag.
 */
package com.dranonix.Easy7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_NextDeviceList extends Activity
{
	private ListView Device_List;
	/**
	 * Rows built by getData: each map keeps the node's keys, with "caption" stored as "title",
	 * "items" stored as "data", and an added "img" drawable id. The click handler reads "data",
	 * "typeId" and "id" from the row at the clicked position.
	 */
	private List<Map<String, Object>> m_listDevice;
	
	/**
	 * Set to 1 by isEnableToRealPlay when the matched node's authority list holds 4; reset to 0
	 * before each check so one item's rights do not carry over to the next.
	 */
	private int m_iViewEnable=0;
	/**
	 * Set to 1 when authority holds 5, and handed on as the "control" extra or the StartPlayVideo
	 * argument.
	 */
	private int m_iControlEnable=0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Common.setKeepScreen(Show_NextDeviceList.this);
		Easy7_Application.getInstance().addActivity(this);
		
		setContentView(R.layout.nextdevicelist_show);

		// Filled before the adapter is built, because SimpleAdapter renders directly from this
		// list.
		m_listDevice = getData();
		// The id array has two entries, so only "title" and "img" are shown in each row.
		SimpleAdapter adapter = new SimpleAdapter(this, m_listDevice,
				R.layout.list_node, new String[] { "title", "img","data" },
				new int[] { R.id.title, R.id.img });
		
		Device_List = (ListView) findViewById(R.id.Device_List);

		Device_List.setAdapter(adapter);
		
		Device_List.setOnItemClickListener(OnClickItem);
	}
	
	AdapterView.OnItemClickListener OnClickItem = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Children are kept as their JSON text, and an empty array prints as "[]", which marks
			// a leaf.
			String data = m_listDevice.get(position).get("data").toString();
			if (data.equals("[]"))
			{
				m_iViewEnable=0;
				m_iControlEnable=0;
				
				String typeId = m_listDevice.get(position).get("typeId").toString();
				if(typeId==null || "".equals(typeId)) return;
				
				// Type 1000 rows get the group icon in getMap; such a leaf has no channel to play,
				// so only a toast appears.
				if((Integer.parseInt(typeId))==1000){
					Toast.makeText(Show_NextDeviceList.this,
							getString(R.string.No_Video_Channel),
							Toast.LENGTH_SHORT).show();
				}else{				
					// Read fresh on each click; if the read fails, readFileData returns "", the
					// JSONArray parse throws and playback is refused.
					String strOutString = readFileData("CMS_Tree.txt");
					
					if(isEnableToRealPlay(strOutString,m_listDevice.get(position).get("id").toString())==true)
					{
						// On the first play, the id and control flag travel as extras to a new
						// Show_Video_View. Otherwise playback starts on the shared ShowVideoView
						// first and the activity opens without extras.
						if (Common.GetInstance().getFirstPlayVideo())
						{
							Intent intent = new Intent();
							Bundle myBundle = new Bundle();
							myBundle.putString("id",m_listDevice.get(position).get("id").toString());
							myBundle.putInt("control", m_iControlEnable);
							intent.setClass(Show_NextDeviceList.this, Show_Video_View.class);
							intent.putExtras(myBundle);
							startActivity(intent);
						}
						else
						{
							Common.GetInstance().ShowVideoView.StartPlayVideo(
									m_listDevice.get(position).get("id").toString(),m_iControlEnable);

							Intent intent = new Intent();
							intent.setClass(Show_NextDeviceList.this,
									Show_Video_View.class);
							startActivity(intent);
						}
						
					}else{
						Toast.makeText(Show_NextDeviceList.this,
								getString(R.string.No_Command_To_View),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
			else
			{
				// A branch node opens another copy of this activity with its children's JSON, so
				// each tree level stacks one more activity.
				Intent intent = new Intent();
				Bundle myBundle = new Bundle();
				myBundle.putString("json",data);
				intent.setClass(Show_NextDeviceList.this, Show_NextDeviceList.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
		}
	};
	
	
	/**
	 * 是否可以实时查看
	 */
	private boolean isEnableToRealPlay(String strJson,String strId){
		// Walks the tree depth-first for the node whose "id" equals strId and records its rights
		// in the flag fields. Example: authority [4,5] sets both flags and returns true; [5] sets
		// only the control flag and returns false.
		try {
			JSONArray json = new JSONArray(strJson);

			for (int i = 0; i < json.length(); i++)
			{
				JSONObject jsonNode = json.getJSONObject(i);

				if(jsonNode.get("id").equals(strId))
				{
					JSONArray authority=(JSONArray)jsonNode.get("authority");
					
					for(int j=0;j<authority.length();j++){
						Object i_authority=authority.get(j);
						if(i_authority.equals(4)){
							m_iViewEnable=1;
						}
						
						if(i_authority.equals(5)){
							m_iControlEnable=1;
						}
					}
					// 找到节点后只记录权限标志，由下面根据m_iViewEnable判断
					break;
				}else{
					// A non-matching node's children are searched recursively. A true result
					// returns at once, and because the flags are fields, a nested match also sets
					// them for this caller.
					if(!jsonNode.get("items").equals("[]")){
						if(isEnableToRealPlay(jsonNode.get("items").toString(),strId)==true){
							return true;
						}		
					}
				}
			}
			
			// Reached after a match breaks the loop or after every node is scanned; only the view
			// right decides the result.
			if(m_iViewEnable==1){
				return true;
			}else{
				return false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	

	private List<Map<String, Object>> getData()
	{
		// Needs the "json" extra; rows are built by Show_DeviceList.getList, not by this class's
		// getList.
		String strOutString=getIntent().getExtras()
				.getString("json");
		
		List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
		
		list=Show_DeviceList.getList(strOutString);
		
		return list;
	}

	/**
	 * Converts each element of a JSON array into a row through getMap. A parse error yields null
	 * rather than a partial list, and elements rejected by getMap are added as null entries.
	 */
	public static List<Map<String, Object>> getList(String jsonString)
	{
		try
		{
			JSONArray json = new JSONArray(jsonString);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < json.length(); i++)
			{
				JSONObject jsonNode = json.getJSONObject(i);
				System.out.println(jsonNode.toString());
				list.add(getMap(jsonNode.toString()));
			}
			return list;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Flattens one node into a row. Type 1000 gets the group icon and type 5 the video icon, while
	 * any other type returns null for the whole node. The other keys are copied over, with
	 * "caption" and "items" renamed.
	 */
	public static Map<String, Object> getMap(String data)
	{
		Map<String, Object> map = null;
		try
		{
			JSONObject jsonObject = new JSONObject(data);
			Iterator<String> keys = jsonObject.keys();

			map = new HashMap<String, Object>();
			
			while (keys.hasNext())
			{
				String key = keys.next();
				Object value = jsonObject.get(key);
				if(key.equals("typeId")){
					map.put("typeId", value);
					// Comparing with an int literal boxes it to Integer, so this matches only when
					// the JSON value parsed as an Integer: 5 matches, but 5.0, parsed as a Double,
					// would not.
					if(value.equals(1000)){
						map.put("img", R.drawable.group_management_image);
					}else if(value.equals(5)){
						map.put("img", R.drawable.video_view_image);
					}else{
						return null;
					}
					continue;
				}
				
				if(key.equals("caption")){
					map.put("title",value);	
					continue;
				}
				if(key.equals("items")){
					map.put("data",value);
					continue;
				}
				
				map.put(key,value);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * Reads a file from the app's private storage into a buffer sized by available() and decodes
	 * it as UTF-8; any exception gives "".
	 */
	public String readFileData(String fileName)
	{
		String res;
		try
		{
			FileInputStream fin = openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			res = "";
		}
		return res;
	}

    /**
     * 捕获Home键
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Home launches the launcher's home screen as a new task, then normal key handling
		// continues.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}

		return super.onKeyDown(keyCode, event);
	}
}
