/*
 * Reports the online state by calling the presenter's onLineState every ten seconds, for as long
 * as the thread runs.
 */
package com.velvoza.oa.thread;

import com.velvoza.oa.model.presenter.UserPresenter;

//定时上报在线状态

public class UserOnlineThread implements Runnable {

    private UserPresenter presenter = new UserPresenter();

    @Override
    public void run() {
        // An interrupt only prints its stack trace, and this outer loop then starts sleeping
        // again, so the thread never exits.
        while (true) {
            try {
                while (true) {
                    Thread.sleep(10 * 1000);
                    presenter.onLineState();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
