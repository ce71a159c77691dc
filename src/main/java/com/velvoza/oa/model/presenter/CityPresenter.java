package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.CityChooseActivity;
import com.velvoza.oa.model.bean.City;
import com.velvoza.oa.model.network.CityManager;
import com.velvoza.oa.model.network.impl.CityManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CityPresenter extends BasePresenter {
	
	/**
	 * This field hides the inherited action. getData sets this one, and success reads this one.
	 */
	private String action;
	private CityManager manager;
	
	private CityChooseActivity cityChooseActivity;
	
	public CityPresenter(CityChooseActivity cityChooseActivity) {
		super();
		this.cityChooseActivity = cityChooseActivity;
		manager = new CityManagerImpl(this);
	}
	
	@Override
	protected void success(JSONObject object) throws Exception {
		switch (action) {
			case "getData":
				List<City> c_s = new ArrayList<>();
				// the response is a flat {"code":"name",...} object; split it by hand
				String[] cities = object.toString().substring(1, object.toString().length() - 1).split(",");
				for (int i = 0; i < cities.length; i++) {
					// Each entry is split on ":" after its quotes are stripped. For example,
					// "01":"A" becomes City("01", "A"). Keys and values must contain no comma,
					// colon or quote. An empty object {} yields one empty entry, which is
					// skipped.
					if (cities[i].isEmpty()) continue;
					City city = new City(cities[i].replace("\"", "").split(":")[0], cities[i].replace("\"", "").split(":")[1]);
					c_s.add(city);
				}
				cityChooseActivity.setCityData(c_s);
				break;
		}
	}
	
	public void getData(String code, String type) {
		action = "getData";
		manager.getALevelData(code,type);
	}
}
