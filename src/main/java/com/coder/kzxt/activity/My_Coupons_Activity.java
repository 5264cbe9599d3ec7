/*
 * Lists the coupons passed in the "Beans" extra as plain text rows. When opened with from equal to
 * "submit", a tap returns the chosen coupon and its index to the caller.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.coder.kzxt.entity.TargetResult.DataBean.CouponsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表；从订单页进入时点选一张返回给订单页
 */
public class My_Coupons_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        final List<CouponsBean> beans = (List<CouponsBean>) getIntent().getSerializableExtra("Beans");
        List<String> names = new ArrayList<String>();
        for (CouponsBean bean : beans) {
            // Each row is the name, two spaces, ¥ and the value; a coupon named Spring with value
            // 10 shows as "Spring  ¥10".
            names.add(bean.getName() + "  ¥" + bean.getValue());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
        // Only the order page (from equals "submit") gets clickable rows; any other caller sees a
        // read-only list.
        if ("submit".equals(getIntent().getStringExtra("from"))) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    data.putExtra("position", position);
                    data.putExtra("bean", beans.get(position));
                    // Result code 1 with the extras "position" and "bean" tells the caller which
                    // coupon was picked; backing out sets no result here.
                    setResult(1, data);
                    finish();
                }
            });
        }
    }
}
