/*
 * Draws video frames from a raw RGB_565 byte buffer, scaled to the screen and optionally zoomed
 * and panned. Callers set the screen and video sizes, which rebuild the scale matrix, then fill
 * mPixel and call SetBitmap. onDraw then copies the bytes into VideoBit and draws it through the
 * matrix. SetBigScale enlarges the matrix, and SetZoomBig pans within clamped offsets.
 */
package com.dranonix.Easy7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VView extends View implements Runnable
{
	Bitmap mSCBitmap = null;

	/**
	 * Initial frame size for the buffer and bitmap until SetRealVideoSize is called.
	 */
	private int width = 1080;
	private int height = 720;
	//屏幕大小
	private int m_iScreenWidth=1;
	/**
	 * Screen and video sizes start at 1, so the scale divisions never divide by zero before real
	 * sizes arrive.
	 */
	private int m_iScreenHeight=1;
	//真实视频的大小
	private int m_iRealVideoWidth=1;
	private int m_iRealVideoHeight=1;
	
	/**
	 * Added to both fit scales rather than multiplied with them.
	 */
	private float m_fBigScale=0.8f;
	
	private int m_iNeedMoveWidth=0;
	/**
	 * Canvas offsets applied in onDraw only while zoomed; kept between minus bigScale times the
	 * video size and 0.
	 */
	private int m_iNeedMoveHeight=0;
	
	protected boolean m_blIsBig=false;

	/**
	 * RGB_565 takes 2 bytes per pixel: 1080*720*2 = 1,555,200 bytes. SetRealVideoSize makes it
	 * larger for a larger video.
	 */
	public byte[] mPixel = new byte[width * height * 2];//因为一个像素占2个字节所以，*2
	/**
	 * Wraps mPixel, so bytes written into the array are what onDraw reads; both are replaced
	 * together when a video needs more room.
	 */
	public ByteBuffer buffer = ByteBuffer.wrap(mPixel);
	Bitmap VideoBit = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
	Matrix m_Matrix;
	private float m_fScaleHeight;
	private float m_fScaleWidth;
	
	public VView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		
		m_Matrix=new Matrix();
		
		m_fScaleHeight=1.0f;
		m_fScaleWidth=1.0f;
	}
	
	/**
	 * 设置当前屏幕大小
	 */
	public boolean SetCurrentScreenSize(int _iWidth,int _iHeight)
	{
		if(_iWidth>0&&_iHeight>0){
			m_iScreenWidth=_iWidth;
			m_iScreenHeight=_iHeight;
			
	        m_fScaleWidth = ((float)m_iScreenWidth) / m_iRealVideoWidth;
	        m_fScaleHeight = ((float)m_iScreenHeight) / m_iRealVideoHeight;
	        
			SetScale();
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 设置真实视频大小
	 * @param _iWidth
	 * @param _iHeight
	 */
	public void SetRealVideoSize(int _iWidth,int _iHeight)
	{
		if(_iWidth>0&&_iHeight>0)
		{
			m_iRealVideoWidth=_iWidth;
			m_iRealVideoHeight=_iHeight;
			
	        // copyPixelsFromBuffer needs width*height*2 bytes left in buffer
	        if (m_iRealVideoWidth * m_iRealVideoHeight * 2 > mPixel.length) {
	        	mPixel = new byte[m_iRealVideoWidth * m_iRealVideoHeight * 2];
	        	buffer = ByteBuffer.wrap(mPixel);
	        }
	        // The bitmap always matches the video size, even when the larger buffer is reused, so
	        // only its first width*height*2 bytes are read.
	        VideoBit =Bitmap.createBitmap(m_iRealVideoWidth,m_iRealVideoHeight, Bitmap.Config.RGB_565);
	        
	        SetScale();
		}
		
	}
	
	/**
	 * 判断视频大小与给定大小是否相等
	 * @param i_iWidth
	 * @param i_iHeight
	 */
	public boolean IsEqualVideoSize(int i_iWidth,int i_iHeight)
	{
		if(m_iRealVideoWidth==i_iWidth&&m_iRealVideoHeight==i_iHeight)
		{
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 根据屏幕大小与真实大小设置缩放比例
	 */
	public void SetScale()
	{
		// Clears zoom. Example: a 1920x1080 screen and 1280x720 video give 1.5 and 1.5; unequal
		// ratios would stretch the frame.
		m_blIsBig=false;
		
        m_fScaleWidth = ((float)m_iScreenWidth) / m_iRealVideoWidth; 	// 获取比例
        m_fScaleHeight = ((float)m_iScreenHeight) / m_iRealVideoHeight;
        m_Matrix.reset();
        
        m_Matrix.postScale(m_fScaleWidth, m_fScaleHeight); 					// 设置长宽缩放比例
	}
	
	/**
	 * 设置放大比例
	 * @param _fScale
	 */
	public void SetBigScale(float _fScale)
	{
		m_fBigScale=_fScale;
		m_blIsBig=true;
		
        m_Matrix.reset();
		// Example: a fit scale of 1.5 plus a big scale of 0.8 draws at 2.3.
		m_Matrix.postScale(m_fScaleWidth+m_fBigScale, m_fScaleHeight+m_fBigScale); 					// 设置长宽缩放比例
		
		m_iNeedMoveWidth=0;
		m_iNeedMoveHeight=0;
		
		float iMaxMoveWidth=-1*(m_fBigScale)*m_iRealVideoWidth;
		float iMaxMoveHeight=-1*(m_fBigScale)*m_iRealVideoHeight;
		
		// Starts centred at half the maximum offset: a 1280-wide video at 0.8 gives -1024, so the
		// start is -512.
		SetZoomBig((int)iMaxMoveWidth/2,(int)iMaxMoveHeight/2);
	}
	
	/**
	 * 根据方向放大
	 * @param _iMoveWidth
	 * @param _iMoveHeight
	 */
	public void SetZoomBig(int _iMoveWidth,int _iMoveHeight)
	{
		// Moves accumulate, then are clamped: -600 more from -512 gives -1112, which clamps to
		// -1024; going past 0 clamps to 0.
		m_iNeedMoveWidth+=_iMoveWidth;
		m_iNeedMoveHeight+=_iMoveHeight;
		
		float iMaxMoveWidth=-1*(m_fBigScale)*m_iRealVideoWidth;
		float iMaxMoveHeight=-1*(m_fBigScale)*m_iRealVideoHeight;
		
		if(m_iNeedMoveWidth<iMaxMoveWidth) m_iNeedMoveWidth=(int)iMaxMoveWidth;
		if(m_iNeedMoveWidth>0) m_iNeedMoveWidth=0;
		
		if(m_iNeedMoveHeight<iMaxMoveHeight) m_iNeedMoveHeight=(int)iMaxMoveHeight;
		if(m_iNeedMoveHeight>0) m_iNeedMoveHeight=0;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Copies from the buffer's current position, so the buffer must hold a full frame from
		// there.
		VideoBit.copyPixelsFromBuffer(buffer);// 内存地址变换到Bitmap中
	
		if (m_blIsBig)
		{
			canvas.translate(m_iNeedMoveWidth, m_iNeedMoveHeight);
		}
			
		canvas.drawBitmap(VideoBit, m_Matrix, null);	// 输出BitMap
		
		((Buffer)buffer).position(0);//从头开始读取数据
	}

	@Override
	public void run()
	{
		
	}
	
	/**
	 * 设置显示内容
	 */
	public void SetBitmap()
	{	
		// Safe to call off the UI thread; the frame is drawn later in onDraw.
		postInvalidate();
	}
}
