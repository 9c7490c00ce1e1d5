/*
 * Wraps a streaming AudioTrack for 8 kHz mono 16-bit PCM, together with a 100 KiB byte buffer that
 * the video controller hands to the SDK. A play flag, set by PlayAudio and cleared by StopAudio or
 * free, gates SetAudioBuf, so buffer contents reach the track only between those calls.
 */
package com.dranonix.Easy7;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

class PCMAudioTrack extends Thread {  
    private AudioTrack m_audio_trk;  
    private boolean m_blAudioIsPlay = false;
    public byte[] m_audio_bytes;  
    private int m_audio_buf_size;  
  
    public PCMAudioTrack(){
    	init();
    }
    public void init() {  
        try {
        	// The minimum buffer size the platform reports for this format becomes the track's
        	// buffer size.
        	m_audio_buf_size = AudioTrack.getMinBufferSize(8000, 
        			AudioFormat.CHANNEL_CONFIGURATION_MONO, 
        			AudioFormat.ENCODING_PCM_16BIT);  
            m_audio_trk = new AudioTrack(AudioManager.STREAM_MUSIC,
                 8000, 
                 AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                 AudioFormat.ENCODING_PCM_16BIT, 
                 m_audio_buf_size, 
                 AudioTrack.MODE_STREAM); 
            
            
            m_audio_bytes = new byte[1024*100];  
           
        } catch (Exception e) { 
            e.printStackTrace();  
        }
    }  
  
    public void PlayAudio() {
		m_audio_trk.play();
		m_blAudioIsPlay = true;
	}
    
    public void StopAudio() {
    	m_audio_trk.stop();
    	m_blAudioIsPlay = false;
	}
    
    public void SetAudioBuf(int size){
    	try{
    		if (m_blAudioIsPlay) {
    			// Writes the first size bytes of the shared buffer.
    			m_audio_trk.write(m_audio_bytes, 0, size);
			}  
    		    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    } 
  
    
    public void free(){  
        m_blAudioIsPlay = false;
    	try {  
            // Clears the flag, waits one second, then releases the track.
            Thread.sleep(1000);  
        } catch (Exception e) {  
            Log.d("sleep exceptions...\n", "");  
        }  
        m_audio_trk.release();
    }   
  
    @Override  
    public void run(){  
        m_audio_trk.play();  
        // Spins without sleeping until the play flag is cleared.
        while(m_blAudioIsPlay){  
        }  
    }  
};
