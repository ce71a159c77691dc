/*
 * Walks the user through three successive city lists supplied by CityPresenter and returns the
 * chosen names joined by underscores. Each tap advances click_status: the first two taps request
 * the next level for the tapped city's id, and the third finishes with result code 2001 and the
 * joined names under "param_name". The list being tapped is whatever setCityData last received.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.CityChooseAdapter;
import com.velvoza.oa.model.bean.City;
import com.velvoza.oa.model.presenter.CityPresenter;

import java.util.List;

@ContentView(R.layout.activity_weather_city)
public class CityChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @ViewInject(R.id.city_listview)
    private ListView listView;
    @ViewInject(R.id.funtion)
    private TextView fun;
    private CityChooseAdapter adapter;
    private CityPresenter presenter;
    private List<City> cities;
    /**
     * Number of taps so far; 1 and 2 fetch the next level, 3 returns.
     */
    private int click_status;
    /**
     * Accumulated names, e.g. taps on A, B and C give "A_B_C".
     */
    private String param = "";

    @Override
    public void initView() {
        fun.setText("选择城市");
        presenter = new CityPresenter(this);
        // An empty id and level load the first list; the adapter starts with no data until
        // setCityData fills it.
        presenter.getData("","");
        click_status = 0;
        adapter = new CityChooseAdapter(this,null,R.layout.item_city_choose);
        listView.setAdapter(adapter);
    }

    @Override
    @OnItemClick(R.id.city_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        click_status ++;
        if(click_status == 1){
            param = param + cities.get(position).getC_name() + "_";
            presenter.getData(cities.get(position).getC_id(),"1");
        }else if(click_status == 2){
            param = param + cities.get(position).getC_name() + "_";
            presenter.getData(cities.get(position).getC_id(),"2");
        }else if(click_status == 3){
            param = param + cities.get(position).getC_name();
            Intent intent = new Intent();
            intent.putExtra("param_name",param);
            setResult(2001,intent);
            finish();
        }
    }

    public void setCityData(List<City> cities){
        this.cities = cities;
        adapter.setmDatas(this.cities);
    }
}
