/*
 * Relays download progress, completion and errors from a file-download manager to an
 * UpdateManager. The UpdateManager also reaches this presenter when it asks to start or stop the
 * download. The constructor registers the presenter as the download manager's callback.
 */
package com.velvoza.oa.model.presenter;

import com.velvoza.oa.callback.FileDownLoadCallBack;
import com.velvoza.oa.model.network.FileDownManager;
import com.velvoza.oa.model.network.impl.FileDownManagerImpl;
import com.velvoza.oa.utils.UpdateManager;

import java.io.File;

public class FileVersionPresenter implements FileDownLoadCallBack {
    private FileDownManager manager;
    private UpdateManager updateManager;
    public FileVersionPresenter(UpdateManager updateManager) {
        this.updateManager = updateManager;
        manager=new FileDownManagerImpl(this);
    }

    @Override
    public void downOnLoading(long fileTotle,long readLength,boolean isFail) {
        // Multiplying by 100 before dividing keeps the percentage from truncating to zero; for 512
        // of 2048 bytes, 51200/2048 gives 25.
        int s= (int) (readLength*100/fileTotle);
        if(!isFail){
            updateManager.uploadPro(s);
        }
    }

    @Override
    public void downLoadSuccess(File file) {
        updateManager.downSuccess(file);
    }

    @Override
    public void downLoadError(String string) {
        updateManager.downError(string);
    }


    @Override
    public void downFile(String url,String savefile){
        manager.downFileForApk(url,savefile);
    }

    public void stopHttp(){
        manager.stopHttp();
    }
}
