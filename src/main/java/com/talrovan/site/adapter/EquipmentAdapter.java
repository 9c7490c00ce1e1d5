/*
 * Shows equipment as an expandable list: each group row shows the equipment number and an expand
 * arrow, and each group has exactly one child with ownership unit, installation unit, installation
 * time, start-of-use date and days in use. When isVideo is set, each group row also shows a video
 * area. Tapping it sends a crane status request through HttpRequest. The adapter is its own
 * HttpResult, so the reply comes back to Resule. Resule packs the project name, crane number, two
 * flags and the parsed video list into a Bundle and opens EquipmentListVideo. The other result
 * callbacks do nothing.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.entity.EquipmentListData;
import com.talrovan.site.entity.EquipmentVideoData;
import com.talrovan.site.home.safe.EquipmentListVideo;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EquipmentAdapter extends BaseExpandableListAdapter implements HttpResult{

	private List<EquipmentListData> equipmentListDatas;
	private Context context;
	/**
	 * Fixed at construction; it shows or hides the video area on every group row alike.
	 */
	private boolean isVideo;
	private List<EquipmentVideoData> equipmentVideoDatas;
	/**
	 * Overwritten with the item of whichever group was bound last, so it does not track any
	 * particular row.
	 */
	private EquipmentListData equipmentListData;
	private HttpRequest httpRequest;

	public EquipmentAdapter(Context context, List<EquipmentListData> equipmentListDatas,boolean isVideo){
		this.context = context;
		this.isVideo = isVideo;
		this.equipmentListDatas = equipmentListDatas;
		equipmentListData =new EquipmentListData();
		equipmentVideoDatas = new ArrayList<EquipmentVideoData>();
		// Registers this adapter as the callback, which routes every reply from this request
		// object to Resule.
		httpRequest = new HttpRequest(context, this);
	}
	
	@Override
	public int getGroupCount() {
		return equipmentListDatas == null ? 0 : equipmentListDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, which shows further fields of the group's own item.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All group and child ids are 0, and hasStableIds is false, so the list does not use them
		// to tell rows apart.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.home_safe_equipment1_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_code=(TextView)convertView.findViewById(R.id.tv_code); 
			viewHolder.ll_video=(LinearLayout)convertView.findViewById(R.id.ll_video);
			viewHolder.iv_next=(ImageView)convertView.findViewById(R.id.iv_next);
			viewHolder.iv_down=(ImageView)convertView.findViewById(R.id.iv_down);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isExpanded) {
			viewHolder.iv_down.setVisibility(View.VISIBLE);
			viewHolder.iv_next.setVisibility(View.GONE);
		} else {
			viewHolder.iv_down.setVisibility(View.GONE);
			viewHolder.iv_next.setVisibility(View.VISIBLE);
		}

		if(isVideo){
			viewHolder.ll_video.setVisibility(View.VISIBLE);
		}else {
			viewHolder.ll_video.setVisibility(View.GONE);
		}
		
		equipmentListData = equipmentListDatas.get(groupPosition);
		if(equipmentListData!=null){
			// keep this group's number for its own click handler
			final String craneNo = equipmentListData.getNo();
			viewHolder.tv_code.setText(craneNo);
			// Binding sets a new listener each time, replacing the one a reused view held for an
			// earlier group.
			viewHolder.ll_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The 0 is the request type handed back to the callbacks; Resule ignores it,
					// so every reply is handled the same way.
					httpRequest.getCraneStatus(craneNo,0);
				}
			});
		}
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder2 viewHolder2 = null;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.home_safe_equipment1_item2, null);
			viewHolder2 = new ViewHolder2();
			viewHolder2.tv_cqdw=(TextView)convertView.findViewById(R.id.tv_cqdw);
			viewHolder2.tv_azdw =(TextView)convertView.findViewById(R.id.tv_azdw);
			viewHolder2.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
			viewHolder2.tv_startdate=(TextView)convertView.findViewById(R.id.tv_startdate);
			viewHolder2.tv_days=(TextView)convertView.findViewById(R.id.tv_days);
			convertView.setTag(viewHolder2);
		}else{
			viewHolder2 =  (ViewHolder2)convertView.getTag();
		}
		// The child reads the same EquipmentListData as its group, since each group has only this
		// one child.
		EquipmentListData childData = equipmentListDatas.get(groupPosition);
		if(childData!=null) {
			viewHolder2.tv_cqdw.setText("产权单位："+StringUtils.getString(childData.getCqdw()));
			viewHolder2.tv_azdw.setText("安装单位："+StringUtils.getString(childData.getAzdw()));
			viewHolder2.tv_date.setText("安装时间："+StringUtils.getString(childData.getAzsj()));
			viewHolder2.tv_startdate.setText("开始使用日期："+StringUtils.getString(childData.getSyrq()));
			viewHolder2.tv_days.setText("使用天数："+StringUtils.getString(childData.getDays()));
		}

		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, so the list does not deliver clicks on them.
		return false;
	}

	public  class ViewHolder2{
		public TextView tv_cqdw,tv_azdw,tv_date,tv_startdate,tv_days;
	}
	
	public  class ViewHolder{
		public TextView tv_code;
		public ImageView iv_next, iv_down;
		public LinearLayout ll_video;
	}
	
	public void setContentList(List<EquipmentListData> equipmentListDatas) {
		this.equipmentListDatas = equipmentListDatas;
		this.notifyDataSetChanged();
	}

	@Override
	public void Resule(String response, int httptype) {
		// The reply must parse as a JSON object holding an object under "d"; otherwise nothing
		// happens and no screen opens.
		JSONObject obj = JsonUtil.getJSONObject(response);
		JSONObject arr = null;
		if(obj != null){
			arr = JsonUtil.getJSONObject(obj, "d");
		}
		if(arr != null){
			Intent intent = new Intent(context, EquipmentListVideo.class);
			Bundle bundle =new Bundle();
			bundle.putString("projectname",JsonUtil.getString(arr,"projectname"));
			bundle.putString("craneno",JsonUtil.getString(arr,"craneno"));
			bundle.putString("sfaz",JsonUtil.getString(arr,"sfaz"));
			bundle.putString("sflj",JsonUtil.getString(arr,"sflj"));
			// The "hxzs" field is read as JSON text and turned into a list of EquipmentVideoData
			// through a Gson TypeToken.
			equipmentVideoDatas = JsonUtil.convertJsonToList(JsonUtil.getString(arr, "hxzs"), new TypeToken<List<EquipmentVideoData>>() {
            }.getType());
			// The cast only works if convertJsonToList returns an ArrayList or null, since
			// putSerializable needs a Serializable value.
			bundle.putSerializable("data",(ArrayList<EquipmentVideoData>)equipmentVideoDatas);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void dataComplete(int httptype) {
		
	}
	
	@Override
	public void dataSuccess(int httptype) {
		
	}
	
	@Override
	public void dataError(int httptype) {
		
	}
}
