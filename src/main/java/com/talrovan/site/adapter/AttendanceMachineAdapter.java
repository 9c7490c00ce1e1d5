/*
 * Lists attendance machines and lets each one be edited in place. Tapping a row's editor area
 * fills the single DialogCreateMachine with that row's io and remark and records the row index and
 * serial number. The dialog's answer arrives in onMachineListener, which stores the new io and
 * remark and sends them with saveTermInfo. The response arrives in Resule, which writes those
 * stored values back into the remembered row. The shared fields index, sn, io and bz carry state
 * across that click, dialog, request and response sequence, so each step depends on the one before
 * it.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovan.site.dialog.DialogCreateMachine;
import com.talrovan.site.entity.AttendanceMachineData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.dranonix.Easy7.R;

import java.util.List;

public class AttendanceMachineAdapter extends BaseAdapter implements
		DialogCreateMachine.CreateMachineListener, HttpResult {

	private Context context;
	/**
	 * Serial number of the machine being edited, set on click and sent with the save request.
	 */
	private String sn = "";
	private List<AttendanceMachineData> attendanceMachineDatas;
	private DialogCreateMachine dialogCreateMachine;
	private HttpRequest httpRequest;
	
	/**
	 * Position of the row being edited; Resule uses it to find the entry to update.
	 */
	private int index=0;
	/**
	 * The io and remark sent in the last request, kept so Resule can apply them locally.
	 */
	private String io = "";
	private String bz = "";

	public AttendanceMachineAdapter(Context context,
			List<AttendanceMachineData> attendanceMachineDatas) {
		this.context = context;
		this.attendanceMachineDatas = attendanceMachineDatas;
		// The adapter passes itself as the dialog's listener, so the dialog's result comes back to
		// onMachineListener.
		dialogCreateMachine = new DialogCreateMachine(context, this);
		// The adapter is also the HttpResult for its own request object, so Resule and the other
		// callbacks here receive the save responses.
		httpRequest = new HttpRequest(context, this);
	}

	@Override
	public int getCount() {
		return attendanceMachineDatas == null ? 0 : attendanceMachineDatas
				.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_attendance_machine_item, null);
			myHolder = new MyHolder();
			myHolder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			myHolder.tv_sb = (TextView) convertView.findViewById(R.id.tv_sb);
			myHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			myHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			myHolder.iv_connected = (ImageView) convertView.findViewById(R.id.iv_connected);
			myHolder.tv_connected = (TextView) convertView.findViewById(R.id.tv_connected);
			myHolder.rl_editor = (RelativeLayout) convertView.findViewById(R.id.rl_editor);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		// 获取信息并加载
		AttendanceMachineData attendanceMachineData = attendanceMachineDatas
				.get(position);
		if (attendanceMachineData != null) {
			String io=attendanceMachineData.getIo();
			// Only the values "入口" and "出口" pick an icon; any other value leaves the image the
			// recycled view already had.
			if (io.equals("入口")) {
				myHolder.iv_photo.setImageResource(R.drawable.vip_attendance_machine_in);
			} else if(io.equals("出口")){
				myHolder.iv_photo.setImageResource(R.drawable.vip_attendance_machine_out);
			}
			String online=attendanceMachineData.getOnline();
			// An online value of "0" shows the connected icon and green text, and "1" shows the
			// not-connected icon and red text. Other values change neither.
			if (online.equals("0")) {
				myHolder.iv_connected.setImageResource(R.drawable.image_connected);
				myHolder.tv_connected.setText("已连接");
				myHolder.tv_connected.setTextColor(Color.rgb(76, 175, 80));
			} else if(online.equals("1")){
				myHolder.iv_connected.setImageResource(R.drawable.image_not_connected);
				myHolder.tv_connected.setText("未连接");
				myHolder.tv_connected.setTextColor(Color.rgb(245, 66, 52));
			}
			myHolder.tv_sb.setText(attendanceMachineData.getSn());
			myHolder.tv_date.setText("最后连接时间："+attendanceMachineData.getLastconnect());
			myHolder.tv_remark.setText("备注："+attendanceMachineData.getBz());
			//设置事件
			setListener(myHolder,position);
		}
		return convertView;
	}
	
	/**
	 * 刷新列表数据
	 * 
	 * @param attendanceMachineDatas
	 */
	public void setContentList(List<AttendanceMachineData> attendanceMachineDatas) {
		this.attendanceMachineDatas = attendanceMachineDatas;
		notifyDataSetChanged();
	}

	private void setListener(MyHolder myHolder, final int index) {
		myHolder.rl_editor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The parameter shadows the field, so the outer-class reference is needed to store
				// the clicked position for Resule.
				AttendanceMachineAdapter.this.index=index;
				AttendanceMachineData attendanceMachineData = attendanceMachineDatas
						.get(index);
				sn=attendanceMachineData.getSn();
				// The dialog is filled from the row's current values before it is shown, so it
				// opens with the existing settings.
				dialogCreateMachine.setBtnStatus(attendanceMachineData.getIo());
				dialogCreateMachine
						.setEtRemark(attendanceMachineData.getBz());
				dialogCreateMachine.show();
			}
		});
	}

	/**
	 * 返回创建门禁的信息
	 */
	@Override
	public void onMachineListener(String status, String remark) {
		io=status;
		bz=remark;
		// The request uses the sn stored at click time with the io and remark just received.
		// Resule reads neither its result string nor its httptype.
		httpRequest.saveTermInfo(sn, io, bz, 0);
	}

	@Override
	public void dataComplete(int httptype) {
		
	}

	@Override
	public void Resule(String result, int httptype) {
		// The success toast and local update run on every Resule call, whatever the result string
		// contains.
		Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
		// The index, io and bz from the most recent edit decide which row changes and how, so the
		// list shows the edit without being fetched again.
		AttendanceMachineData data=attendanceMachineDatas.get(index);
		
		data.setIo(io);
		data.setBz(bz);
		attendanceMachineDatas.set(index, data);
		notifyDataSetChanged();
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}

	private class MyHolder {
		public ImageView iv_photo,iv_connected;
		public TextView tv_sb, tv_date, tv_remark,tv_connected;
		public RelativeLayout rl_editor;
	}

}
