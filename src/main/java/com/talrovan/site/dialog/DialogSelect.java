/*
 * Modal list dialog that shows an array of strings, reports the tapped item and its position to a
 * DialogSelectListener, and then closes. The inner adapter reads the array and the selected index
 * straight from the dialog's fields, so setContentArray and setIndex only need to notify it to
 * redraw. When setSelectedAble is on, a tap also marks that row with a check icon, which shows the
 * next time the dialog is opened.
 */
package com.talrovan.site.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.Easy7.R;

/**
 * 列表Dialog
 */
public class DialogSelect extends Dialog implements View.OnClickListener {
    private String[] array;
    private Context context;
    private TextView tv_title, tv_cancel;
    private ListView lv_select;
    /**
     * -1 means no row is checked; it changes only through setIndex.
     */
    private int index = -1;
    private boolean isSelectedAble = false;
    private lv_Adapter lv_adapter;
    private DialogSelectListener listener;

    /**
     * Leaves array null and the title empty, so the list stays empty until setContentArray is
     * called.
     */
    public DialogSelect(Context context, DialogSelectListener listener) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_select_list, null);
        setContentView(view);
        initView(view);
        initData("");
        setListener();
    }

    public DialogSelect(Context context, String[] array, String title, DialogSelectListener listener) {
        super(context, R.style.dialog_alert);
        this.context = context;
        this.listener = listener;
        this.array = array;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_select_list, null);
        setContentView(view);
        initView(view);
        initData(title);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        tv_cancel.setOnClickListener(this);
        lv_select_onitem_Listener();
    }

    private void initData(String title) {
        tv_title.setText(title);

        lv_adapter = new lv_Adapter();
        lv_select.setAdapter(lv_adapter);
    }

    private void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        lv_select = (ListView) view.findViewById(R.id.lv_select);
    }

    /**
     * lv Item点击监听
     */
    private void lv_select_onitem_Listener() {
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // With no listener, a tap only closes the dialog and the check mark does not
                    // move.
                    listener.onItem(array[position], position);
                    if (isSelectedAble) {
                        setIndex(position);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * 设置是否带图标显示
     *
     * @param isSelectedAble
     */
    public void setSelectedAble(boolean isSelectedAble) {
        this.isSelectedAble = isSelectedAble;
    }

    /**
     * Can be called before show to preset the checked row; for example, setIndex(2) checks the
     * third entry.
     */
    public void setIndex(int index) {
        this.index = index;
        lv_adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The old index is kept, so a check mark can land on the row at the same position in the new
     * array.
     */
    public void setContentArray(String[] array) {
        this.array = array;
        lv_adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    //适配器
    private class lv_Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null array gives zero rows, so the dialog can be shown before any content is set.
            return array == null ? 0 : array.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read from array by position in getView, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row view is inflated only when none is passed in, and its
            // looked-up views are kept in a ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.dialog_select_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_select.setText(array[position]);
            //判断是否被选中
            if (index == position) {
                viewHolder.iv_checked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_checked.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    class ViewHolder {
        public TextView tv_select;
        public ImageView iv_checked;
    }
}
