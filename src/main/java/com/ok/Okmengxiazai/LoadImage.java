package com.ok.Okmengxiazai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads album pictures into image views off the main thread: a web address (http/https) is
 * fetched, anything else is read as a local file. Loaded pictures are kept in memory by address.
 */
public class LoadImage{
	Context mContext;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The cap is in bytes because sizeOf counts each bitmap's bytes. For example, 4 MB holds four
	 * 512x512 ARGB_8888 pictures of 1 MB each.
	 */
	LruCache<String,Bitmap> cache = new LruCache<String,Bitmap>(4 * 1024 * 1024){
		@Override
		protected int sizeOf(String key, Bitmap value){
			return value.getByteCount();
		}
	};

	public LoadImage(Context context){
		mContext = context;
	}

	public void loadImage(final String 图片, final ImageView view){
		Bitmap b = cache.get(图片);
		// The view remembers the picture it waits for; a row reused for another album in the
		// meantime does not get the old one.
		view.setTag(图片);
		if(b!=null){
			view.setImageBitmap(b);
			return;
		}
		new Thread(){
			@Override
			public void run(){
				final Bitmap bitmap = 读图(图片);
				// A failed read leaves the view as it is and caches nothing, so the next call
				// tries again.
				if(bitmap==null){
					return;
				}
				// The cache and the view are only touched on the main thread.
				handler.post(new Runnable(){
					@Override
					public void run(){
						cache.put(图片, bitmap);
						if(图片.equals(view.getTag())){
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap 读图(String 图片){
		InputStream in = null;
		HttpURLConnection conn = null;
		try{
			if(图片.startsWith("http://")||图片.startsWith("https://")){
				conn = (HttpURLConnection)new URL(图片).openConnection();
				// 10 s to connect and 10 s per read, so a server that never answers does not hold
				// the thread for good.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				in = conn.getInputStream();
			}else{
				in = new FileInputStream(图片);
			}
			return BitmapFactory.decodeStream(in);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			try{
				if(in!=null){
					in.close();
				}
			}catch(Exception e){
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
}
