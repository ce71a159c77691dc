package com.velvoza.oa.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 语音消息录音：每次录一个新的AMR文件，存在构造时给定的目录里
 */
public class MyAudioManager {
    private static MyAudioManager instance;

    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    private boolean isPrepared;
    private AudioStateListener listener;

    /**
     * 录音开始后回调
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private MyAudioManager(String dir) {
        this.dir = dir;
    }

    /**
     * 只有第一次调用的目录有效
     */
    public static synchronized MyAudioManager getInstance(String dir) {
        if (instance == null) {
            instance = new MyAudioManager(dir);
        }
        return instance;
    }

    public void setListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() {
        isPrepared = false;
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, UUID.randomUUID().toString() + ".amr");
        currentFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setOutputFile(currentFilePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        isPrepared = true;
        if (listener != null) {
            listener.wellPrepared();
        }
    }

    /**
     * 当前音量，1到maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && recorder != null) {
            return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
        }
        return 1;
    }

    /**
     * 结束录音，文件保留（路径由getmCurrentFilePath取得）
     */
    public void release() {
        isPrepared = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 录音时间太短时stop会失败，文件无效
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 结束录音并删除文件
     */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getmCurrentFilePath() {
        return currentFilePath;
    }
}
