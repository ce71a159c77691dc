/*
 * Supplies the WPS spreadsheet parameters when NTKOUtil opens xls, xlsx or et files; prepare
 * returns a fresh object with nothing set.
 */
package com.velvoza.oa.ntko;

import com.evtania.app.office.support.wps.params.WPSExcelParameters;
import com.evtania.app.support.DocumentsCompatAgent;

/**
 * @描述 WPS-Excel编辑打开参数定制
 */
public class TdExcelParametersCallback implements DocumentsCompatAgent.WPSExcelParametersCallback{
    @Override
    public WPSExcelParameters prepare() {
        WPSExcelParameters parameters = new WPSExcelParameters();
        return parameters;
    }
}
