package com.EvmeNex.BOG2.pangu.core;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import com.EvmeNex.BOG2.pangu.R;

/**
 * Singleton around one static MediaPlayer for login music. Every control method is a no-op while
 * the player is null.
 */
public class BGMManager {

    private static final String TAG = "---BGMManager";

    private static final BGMManager ourInstance = new BGMManager();

    Activity mActivity;
    static MediaPlayer mediaPlayer;

    public static BGMManager getInstance() {
        return ourInstance;
    }

    private BGMManager() {
    }

    public void PlayBGM(Activity activity){
        Log.e(TAG,"开始播放背景音乐");
        if(activity == null){
            return;
        }

        mActivity = activity;

        if(mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(activity, R.raw.login_bgm);
        }
        // create returns null when the music can't be prepared; there is then nothing to play.
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.setLooping(true);  //设置循环播放
        mediaPlayer.start();
    }

    public void StartLoginBGM(){

        // Resumes from the paused position; does nothing after StopLoginBGM has released the
        // player.
        if(mediaPlayer == null){
            Log.e(TAG,"StartLoginBGM mediaPlayer == null"  );
            return;
        }
        mediaPlayer.start();
        Log.e(TAG,"恢复播放"  );
    }

    public void PauseLoginBGM(){
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.pause();
        Log.e(TAG,"暂停播放"  );
    }

    public void StopLoginBGM(){
        if(mediaPlayer == null){
            return;
        }
        // After release the player can't be reused; clearing the field makes later calls skip it.
        mediaPlayer.release();
        mediaPlayer = null;
        Log.e(TAG,"结束播放");
    }

    /**
     * Unity takes the music over from the returned position in ms; the Android player pauses.
     */
    public int PlayLoginBGMInUnity(){
        if(mediaPlayer == null){
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
        Log.e(TAG,"交给Unity播放 position=" + position);
        return position;
    }

    public void RestartLoginBGM(){
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        Log.e(TAG,"从头播放");
    }
}
