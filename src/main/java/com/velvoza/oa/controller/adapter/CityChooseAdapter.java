package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.City;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 城市选择列表：每行显示一个地区名称。
 */
public class CityChooseAdapter extends MyBaseAdapter<City> {

    public CityChooseAdapter(Context context, List<City> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, City city) {
        ((TextView) holder.getView(R.id.name)).setText(city.getC_name());
    }
}
