/*
 * Sets and reads the music stream's volume range through the system AudioManager.
 */
package com.briberel.android.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume, through the AudioManager.
 */
public class VolumeWrapper {
    private final AudioManager audioManager;

    public VolumeWrapper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void ChangeMusicVoiceVolumn(int volume) {
        // Flags 0 shows no volume panel and plays no sound. The volume is expected to lie between
        // GetMusicVoiceMin and GetMusicVoiceMax.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int GetMusicVoiceMax() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int GetMusicVoiceMin() {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }
}
