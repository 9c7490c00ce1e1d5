/*
 * Searches the saved custom device tree in Custom_Tree.txt for video nodes whose caption matches
 * the "strSearch" extra, and lists them in one flat list. getSearchList walks the tree recursively
 * and tests each caption against the query, both directly and through its initials from
 * HanziToPinYin; matches are added to m_listDevice before onCreate binds the list. Clicking a leaf
 * checks its view right against CMS_Tree.txt through isEnableToRealPlay and two flag fields, then
 * starts video. Clicking a branch opens Show_NextDeviceList with that branch's children.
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

public class Show_SearchDeviceList extends Activity
{
	/**
	 * The tree searched here; the authority lists checked on click come from CMS_Tree.txt instead.
	 */
	private static String CustomTreeFileName="Custom_Tree.txt";
	private ListView Device_List;
	/**
	 * Created empty in onCreate and filled in place by getSearchList, so the adapter built
	 * afterwards shows every match.
	 */
	private List<Map<String, Object>> m_listDevice;
	
	/**
	 * Set to 1 when the clicked node's authority holds 4; the only flag that decides whether
	 * playback may start.
	 */
	private int m_iViewEnable=0;
	/**
	 * Set to 1 when authority holds 5, and passed to the video view as the control setting.
	 */
	private int m_iControlEnable=0;
	
	/**
	 * Supplies caption initials to getSearchList; created in onCreate and again there if still
	 * null.
	 */
	private HanziToPinYin HanziToPY;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Common.setKeepScreen(Show_SearchDeviceList.this);
		Easy7_Application.getInstance().addActivity(this);
		
		setContentView(R.layout.nextdevicelist_show);
		HanziToPY=new HanziToPinYin();
		
		m_listDevice=new ArrayList<Map<String, Object>>();
		
		// Must run before the adapter is created; an unreadable file gives "", the parse fails and
		// the list stays empty.
		getData();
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
			// "[]" marks a leaf with no children, which goes to playback; anything else is
			// browsed.
			String data = m_listDevice.get(position).get("data").toString();
			if (data.equals("[]"))
			{
				String strOutString = readFileData("CMS_Tree.txt");
				
				// Cleared before each check, because isEnableToRealPlay only ever sets the flags
				// to 1.
				m_iViewEnable=0;
				m_iControlEnable=0;
				
				if(isEnableToRealPlay(strOutString,m_listDevice.get(position).get("id").toString())==true)
				{
					// On the first play, the id and control flag go as extras. Otherwise the
					// shared ShowVideoView is started directly and the activity opens without
					// extras.
					if (Common.GetInstance().getFirstPlayVideo())
					{
						Intent intent = new Intent();
						Bundle myBundle = new Bundle();
						myBundle.putString("id",m_listDevice.get(position).get("id").toString());
						myBundle.putInt("control", m_iControlEnable);
						intent.setClass(Show_SearchDeviceList.this, Show_Video_View.class);
						intent.putExtras(myBundle);
						startActivity(intent);
					}
					else
					{
						Common.GetInstance().ShowVideoView.StartPlayVideo(
								m_listDevice.get(position).get("id").toString(),m_iControlEnable);
						startActivity(new Intent(Show_SearchDeviceList.this, Show_Video_View.class));
					}
				}else{
					Toast.makeText(Show_SearchDeviceList.this,
							getString(R.string.No_Command_To_View),
							Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				// A result with children opens Show_NextDeviceList to browse them.
				Intent intent = new Intent();
				Bundle myBundle = new Bundle();
				myBundle.putString("json",data);
				intent.setClass(Show_SearchDeviceList.this, Show_NextDeviceList.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
		}
	};
	
	
	/**
	 * 是否可以实时查看
	 */
	private boolean isEnableToRealPlay(String strJson,String strId){
		// Depth-first search for strId that records rights in the flag fields. Example: authority
		// [4] sets only the view flag and returns true; [5] sets only the control flag and returns
		// false.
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
					// Children of a non-matching node are searched, and a true result from there
					// returns immediately.
					if(!jsonNode.get("items").equals("[]")){
						if(isEnableToRealPlay(jsonNode.get("items").toString(),strId)==true){
							return true;
						}		
					}
				}
			}
			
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
	

	
	private void getData(){
		String strOutString=readFileData(CustomTreeFileName);
		// Both sides are lowercased below, so matching ignores case; a missing extra would leave
		// strSearch null.
		String strSearch=getIntent().getExtras().getString("strSearch");
		
		getSearchList(strOutString,strSearch);
	}

	private void getSearchList(String jsonString,String strSearch)
	{
		try
		{
			// Depth-first walk that adds matching typeId 5 nodes to m_listDevice in tree order. A
			// parse error stops only the level where it occurs.
			JSONArray json = new JSONArray(jsonString);

			for (int i = 0; i < json.length(); i++)
			{
				JSONObject jsonNode = json.getJSONObject(i);

				// Only video nodes can match, but group nodes are still descended into by the
				// items check below.
				if(jsonNode.get("typeId").equals(5))
				{
					String strChinese=jsonNode.get("caption").toString();
					if(HanziToPY==null){
						HanziToPY=new HanziToPinYin();
					}
					
					String strPY=HanziToPY.getFirstPY(strChinese).toLowerCase();
					
					// Any of three tests adds the node: the initials, the caption against the
					// lowered query, or the lowered caption. Example: if getFirstPY returned
					// "QDM", it becomes "qdm", and the query "QD" lowers to "qd", which matches.
					if(strPY.contains(strSearch.toLowerCase()) || 
						strChinese.contains(strSearch.toLowerCase()) ||
						strChinese.toLowerCase().contains(strSearch.toLowerCase()))
					{
						Map<String, Object> mapTemp=getMap(jsonNode.toString());
						// getMap returns null for unsupported types, and those are skipped.
						if(mapTemp!=null) m_listDevice.add(mapTemp);
					}
				}
								
				// Recursion runs for every node, matched or not, so matches nested anywhere in the
				// tree are found.
				if(!jsonNode.get("items").equals("[]")){
					getSearchList(jsonNode.get("items").toString(),strSearch);			
				}

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Maps each array element through getMap, keeping null entries; returns null on a parse error.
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
	 * Builds one row. typeId only chooses the icon and is not kept in the map, and any type other
	 * than 1000 or 5 rejects the node with null. "caption" and "items" become "title" and "data".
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
	 * Reads a private app file into a buffer sized by available() and decodes it as UTF-8; returns
	 * "" on any exception.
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
		// Home kills this app's own process and exits the VM.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
