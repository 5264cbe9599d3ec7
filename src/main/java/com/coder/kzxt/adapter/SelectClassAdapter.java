/*
 * Adapter that shows one row per ClassList and keeps a single selected index. setSelection stores
 * the index, asks for the rows to be redrawn so only that row is highlighted, and reports the
 * chosen class to the registered callback. getSelectClassId later reads the id of that same class.
 */
package com.coder.kzxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.entity.ClassList;

import java.util.ArrayList;

/**
 * 订单页选班的表格，选中的班级高亮
 */
public class SelectClassAdapter extends BaseAdapter {

    /**
     * Implemented by the page that must react when a class is chosen.
     */
    public interface ISelectClassCallback {
        void OnSelectClassCallback(ClassList classBean);
    }

    private final Context context;
    private final ArrayList<ClassList> classLists;
    /**
     * Starts at 0, so the first class is highlighted and returned by getSelectClassId before any
     * choice is made; with an empty list that lookup throws.
     */
    private int selection;
    private ISelectClassCallback callback;

    public SelectClassAdapter(Context context, ArrayList<ClassList> classLists) {
        this.context = context;
        this.classLists = classLists;
    }

    public void setOnSelectClassListener(ISelectClassCallback callback) {
        this.callback = callback;
    }

    /** 选中一个班级，并通知页面 */
    public void setSelection(int position) {
        selection = position;
        // The position must be a valid index into classLists, or the lookup passed to the callback
        // throws; without a callback only the highlight changes.
        notifyDataSetChanged();
        if (callback != null) {
            callback.OnSelectClassCallback(classLists.get(position));
        }
    }

    public String getSelectClassId() {
        return classLists.get(selection).getId();
    }

    @Override
    public int getCount() {
        return classLists.size();
    }

    @Override
    public Object getItem(int position) {
        return classLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_select_class_item, parent, false);
        }
        TextView className = (TextView) convertView.findViewById(R.id.class_name);
        className.setText(classLists.get(position).getClass_name());
        // Rows are recycled, so both the text colour and the background are set on every call;
        // otherwise a recycled row could keep the selected look.
        boolean selected = position == selection;
        className.setTextColor(context.getResources().getColor(selected ? R.color.font_white : R.color.font_black));
        className.setBackgroundResource(selected ? R.drawable.choice_type : R.drawable.choice_type1);
        return convertView;
    }
}
