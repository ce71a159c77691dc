/*
 * Plays one audio file through a single, lazily built Player that wraps a MediaPlayer. getInit
 * creates it under double-checked locking. onStart sets the path as the data source, prepares
 * synchronously on the music stream and starts playback, and stop releases the MediaPlayer so that
 * the next onStart builds a new one.
 */
package com.velvoza.oa.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class Player {
	private MediaPlayer mPlayer=new MediaPlayer();
	private String path;
	private static Player player;
	private Player(String path) {
		this.path=path;
	}
	/**
	 * The path is used only when the instance is first created. Later calls return that same
	 * instance with its original path.
	 */
	public static Player getInit(String path){
		if (player==null) {
			synchronized (Player.class) {
				if (player==null) {
					player=new Player(path);
				}
			}
		}
		return player;
	}
	public boolean onStart() {
		if (mPlayer==null) {
			mPlayer=new MediaPlayer();
		}
		try {
			mPlayer.setDataSource(path);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean stop() {
		mPlayer.stop();
		mPlayer.release();
		mPlayer=null;
		return false;
		
	}
}
