/*
 * Push-to-talk button that records voice clips through the shared MyAudioManager and reports each
 * finished clip with its length and file path. A long press marks the button ready and asks the
 * audio manager to prepare. Its wellPrepared callback posts MSG_AUDIO_PREPARED to the handler,
 * which shows the recording dialog, sets isRecording and starts a worker thread. That thread adds
 * 0.1 to mTime every 100 ms and posts level updates. On release, onTouchEvent keeps, cancels or
 * rejects the clip, and reSet returns all shared state to idle.
 */
package com.velvoza.oa.widgets;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velvoza.oa.R;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.manager.MyAudioManager;
import com.velvoza.oa.manager.MyDialogManager;

/**
 * 功能:语音按钮
 */
public class AudioButton extends Button implements MyAudioManager.AudioStateListener{

    //is recording
    private boolean isRecording = false;
    //dialog
    private MyDialogManager manager;
    private MyAudioManager mAudioManager;

    //time after long click
    private float mTime;
    /**
     * Set by the long press and checked on release; a release without it means recording was never
     * requested.
     */
    private boolean isReady;

    //define three state
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * Drives both the button's look and the release decision, and is assigned only inside
     * changeState.
     */
    private int mCurState = STATE_NORMAL;
    private Context context;

    //distance to cancel voice record after finger move
    private static final int DISTANCE_Y_CANCEL = 50;

    //messages
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGED = 0X111;
    private static final int MSG_DIALOG_DISMISS = 0X112;

    public AudioButton(Context context) {
        this(context,null);
        this.context = context;
    }

    public AudioButton(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        MediaRecorder mRecorders = new MediaRecorder();
        mRecorders.setAudioSource(MediaRecorder.AudioSource.MIC);

        manager = new MyDialogManager(context);
        String dir = FileConstant.voice;
        mAudioManager = MyAudioManager.getInstance(dir);
        mAudioManager.setListener(this);

        setOnLongClickListener(new OnLongClickListener() {
            //相应长按事件
            @Override
            public boolean onLongClick(View v) {
                // isRecording is not set here; it becomes true only after wellPrepared posts
                // MSG_AUDIO_PREPARED.
                isReady = true;
                mAudioManager.prepareAudio();
                return false;
            }
        });

    }

    //回调接口
    public interface AudioFinishedListener{
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishedListener listener;

    public void setListener(AudioFinishedListener listener) {
        this.listener = listener;
    }

    //获取音量大小的runnable
    private Runnable mGetVoiceLevel = new Runnable() {
        @Override
        public void run() {
            // Runs off the UI thread, so it only posts messages. The loop ends at its first check
            // after reSet clears isRecording. Ten ticks bring mTime to about 1.0, the shortest
            // length accepted on release.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    handler.sendEmptyMessage(MSG_VOICE_CHANGED);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the view, where dialog and view updates can run.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    //显示应该在audiomanager 准备好后，真正录音
                    manager.showRecordingDialog();
                    isRecording = true;
                    new Thread(mGetVoiceLevel).start();
                    break;
                case MSG_VOICE_CHANGED:
                    manager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DISMISS:
                    manager.dismissDialog();
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only changes the look; isRecording is still false at this point, so
                // changeState does not call manager.recording().
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    if (wantToCancel(x,y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isReady) {
                    reSet();
                    return super.onTouchEvent(event);
                }

                // A clip that was never prepared, or that is shorter than about one second, is
                // rejected with a too-short hint that closes after 1000 ms. Otherwise the current
                // state decides between keeping and discarding the clip. Example: releasing after
                // six ticks gives an mTime near 0.6, so the clip is cancelled.
                if (!isRecording || mTime < 1.0f) {
                    manager.tooShort();
                    mAudioManager.cancel();
                    handler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS,1000);
                } else if (mCurState == STATE_RECORDING){
                    manager.dismissDialog();
                    //release the record
                    mAudioManager.release();
                    // The listener receives mTime in seconds and the path that the audio manager
                    // reports after release.
                    if (listener != null) {
                        listener.onFinish(mTime,mAudioManager.getmCurrentFilePath());
                    }
                } else if (mCurState == STATE_WANT_TO_CANCEL) {
                    manager.dismissDialog();
                    mAudioManager.cancel();
                }
                reSet();
                break;
            // Like a cancelled ACTION_UP, this discards the file and resets isRecording, isReady and mTime.
            case MotionEvent.ACTION_CANCEL:
                manager.dismissDialog();
                mAudioManager.cancel();
                reSet();
                break;
        }
        // Passing every event on to Button's own handling keeps long-press detection working, and
        // the long press is what starts recording.
        return super.onTouchEvent(event);
    }

    /**
     * 判断手指位置，如果在上下不超过（50），左右不出按钮范围，则不将取消
     * @param x
     * @param y
     * @return
     */
    private boolean wantToCancel(int x, int y) {
        // The horizontal bounds are the button itself; the vertical bounds are widened by 50 px.
        // With a height of 120, y = -60 or y = 171 means cancel, while y = 160 does not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /*
     *在用户的touch手势操作过程中，改变录音状态了
     * @param state
     */
    private void changeState(int state) {
        // Skipping a repeated state avoids resetting the background on every move event. Moving
        // back into STATE_RECORDING while recording calls manager.recording() again.
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.button_recordnormal);
                    setTextColor(Color.BLACK);
                    setText(R.string.button_pushtotalk);

                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.button_recording);
                    setTextColor(Color.BLACK);
                    setText(R.string.recording);
                    if (isRecording) {
                        manager.recording();
                    }

                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.button_recording);
                    setTextColor(Color.BLACK);
                    setText(R.string.release_to_cancel);
                    manager.wantToCancel();
                    break;

            }
        }
    }
    /*
     *重置录音状态的函数
     */
    private void reSet() {
        // Clearing isRecording also ends the level thread's loop. mTime returns to 0 so that the
        // next clip is timed from zero.
        isRecording = false;
        isReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    @Override
    public void wellPrepared() {
        handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

}
