/*
 * Loads ERP module data for HomeFragment through two requests. The action tag set by each request
 * method decides, in success, whether the reply's data builds the view pager or opens a module
 * dialog. When data is missing or empty, the fragment is told through setNoJinXiaoCun instead.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.fragment.HomeFragment;
import com.velvoza.oa.model.bean.ERPModuleBean;
import com.velvoza.oa.model.bean.ErpBean;
import com.velvoza.oa.model.network.ReportManager;
import com.velvoza.oa.model.network.impl.ReportManagerImpl;

import java.util.List;

public class ReportPresenter extends BasePresenter {
    private HomeFragment fragment;
    private ReportManager reportManager;
    private  List<ErpBean> erpList;
    public ReportPresenter(HomeFragment homeFragment) {
        this.fragment=homeFragment;
        reportManager=new ReportManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        switch (action){
            case "getAllErpModelData":
                // Only the presence of "data" is checked, not its contents, so an empty array
                // still goes to createAllDataForViewpager.
                if (object.containsKey("data")){
                    List<ERPModuleBean> erpModuleBeanList= JSON.parseArray(object.get("data").toString(),ERPModuleBean.class);
                    fragment.createAllDataForViewpager(erpModuleBeanList);
                }else {
                    fragment.setNoJinXiaoCun();
                }
                break;
            case "getallmodel":
                erpList=JSON.parseArray(object.get("data").toString(),ErpBean.class);
                // Both a null parse result and an empty list fall back to setNoJinXiaoCun, so the
                // dialog opens only with at least one item.
                if (erpList!=null&&erpList.size()>0){
                    fragment.erpDialog("应用中心",erpList);
                }else {
                    fragment.setNoJinXiaoCun();
                }
                break;
        }
    }

    public void getAllErpModelData() {
        action="getAllErpModelData";
        reportManager.getAllErpData();
    }

    public void getAllModelData() {
        action="getallmodel";
        reportManager.getAllModeData();
    }
}
