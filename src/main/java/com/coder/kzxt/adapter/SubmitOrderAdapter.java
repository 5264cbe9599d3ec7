/*
 * Lists an order's related items and tracks which ones the user ticked. Each checkbox click adds
 * the item to the selected list or removes it, then calls the activity's updateOrderList. The
 * count, the comma-joined ids and the price totals are all computed on demand from that selected
 * list.
 */
package com.coder.kzxt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.activity.SubmitOrderActivity;
import com.coder.kzxt.entity.TargetResult;
import com.coder.kzxt.entity.TargetResult.DataBean.PurchaseInfoBean;
import com.coder.kzxt.utils.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页的相关商品，勾选后加入订单
 */
public class SubmitOrderAdapter extends BaseAdapter {
    private final SubmitOrderActivity activity;
    private final List<PurchaseInfoBean> items;
    /**
     * Holds the ticked items in click order. contains and remove need the same bean objects that
     * are in items, because PurchaseInfoBean is compared by identity.
     */
    private final List<PurchaseInfoBean> selected = new ArrayList<>();

    public SubmitOrderAdapter(SubmitOrderActivity activity, TargetResult.DataBean dataBean) {
        this.activity = activity;
        // Uses the DataBean's related-items list itself, so the rows follow that list.
        this.items = dataBean.getRelateItems();
    }

    public int getSelectNum() {
        return selected.size();
    }

    /** 选中商品的 ID，逗号分隔 */
    public String getSelectIds() {
        StringBuilder ids = new StringBuilder();
        for (PurchaseInfoBean bean : selected) {
            // A comma goes only before the second and later ids; targets 12 and 15 give "12,15",
            // and nothing selected gives an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(bean.getTargetId());
        }
        return ids.toString();
    }

    /** 选中商品的总价 */
    public double getSelectPrice() {
        return selectPrice(false);
    }

    /** 选中课程的总价 */
    public double getSelectCoursePrice() {
        return selectPrice(true);
    }

    /**
     * Sums the parsed prices of the selected items, optionally only those whose targetType equals
     * TARGET_TYPE_COURSE. A course at "30" plus another item at "19.9" gives 49.9 in full and 30
     * for courses only. A price that is not a number throws NumberFormatException.
     */
    private double selectPrice(boolean coursesOnly) {
        double price = 0;
        for (PurchaseInfoBean bean : selected) {
            if (!coursesOnly || SubmitOrderActivity.TARGET_TYPE_COURSE.equals(bean.getTargetType())) {
                price += Double.parseDouble(bean.getPrice());
            }
        }
        return price;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.class_course_item, parent, false);
        }
        final PurchaseInfoBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.course_name)).setText(bean.getTitle());
        PublicUtils.setCoursePrice(activity, (TextView) convertView.findViewById(R.id.coursePrice), bean.getPrice());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_sign);
        // Views are recycled, so the tick is reset from the selected list on every bind instead of
        // carrying over from the previous row.
        check.setChecked(selected.contains(bean));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so its new state says whether to add or
                // remove.
                if (((CheckBox) v).isChecked()) {
                    selected.add(bean);
                } else {
                    selected.remove(bean);
                }
                // Notifies the activity after every toggle and passes the toggled item's type.
                activity.updateOrderList(bean.getTargetType());
            }
        });
        return convertView;
    }
}
