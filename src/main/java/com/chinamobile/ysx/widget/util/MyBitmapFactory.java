/*
 * Decodes image files into bitmaps and keeps them in a static map keyed by file path, an optional
 * tag and the file's last-modified time, so a file rewritten on disk no longer matches its old
 * entry. Every overload funnels into the five-argument decodeFile, which checks the cache, decodes
 * on a miss and stores the result. Lookups probe the map with one shared, reused Key.
 */
package com.chinamobile.ysx.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.chinamobile.ysx.utils.StringUtil;

import java.io.File;
import java.util.WeakHashMap;

public class MyBitmapFactory {
	private static final String TAG = MyBitmapFactory.class.getSimpleName();
	/**
	 * As a WeakHashMap, an entry can be dropped once its key is no longer strongly reachable.
	 */
	private static WeakHashMap<Key,Bitmap> cachedMap = new WeakHashMap<Key,Bitmap>();
	
	public static Bitmap decodeFile(Context context, String path){
		return decodeFile(context, path, false);
	}

	public static Bitmap decodeFile(Context context, String path, int requiredSize){
		return decodeFile(context, path, requiredSize, false);
	}
	
	public static Bitmap decodeFile(Context context, String path,boolean cacheOnly){
		// A size of -1 selects the full-resolution decode path below.
		return decodeFile(context, path, -1, cacheOnly);
	}

	public static Bitmap decodeFile(Context context, String path, int requiredSize, boolean cacheOnly){
		// Caching is turned on for every overload that reaches this one.
		return decodeFile(context, path, requiredSize, true, cacheOnly);
	}
	
	public static Bitmap decodeFile(Context context, String path, int requiredSize, boolean useCache, boolean cacheOnly) {
		if(StringUtil.isEmptyOrNull(path)) {
			return null;
		}
		
		File f = new File(path);
		if(!f.exists()){
			return null;
		}
		
		long modified = f.lastModified();
		
		Bitmap b = null;
		if(useCache) {
			b = getCachedBitmap(path, null, modified);
		}
		
		// When both flags are set, only the cached bitmap is returned and nothing is decoded
		if(b == null && (!useCache || !cacheOnly)) {
			// A positive size hands decoding to ImageUtil, scaled to fit that size.
			if(requiredSize > 0) {
				b = ImageUtil.translateImageAsSmallBitmapInArea(context, Uri.fromFile(f), requiredSize, false);
			}else {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Each OutOfMemoryError raises the sample size by one and retries. Sizes run 1, 2,
				// 3 and so on, and the method returns null once a failure at 32 pushes the size to
				// 33.
				opt.inSampleSize = 1;
				while(true) {
					try {
						b = BitmapFactory.decodeFile(path, opt);
						break;
					} catch (OutOfMemoryError e) {
						opt.inSampleSize++;
						if(opt.inSampleSize > 32){
							return null;
						}
					}catch (Exception e){
						return null;
					}
				}
			}
			
			if(b != null && useCache) {
				cacheBitmap(path, null, b, modified);
			}
		}
		return b;
	}
	
	public static void cacheBitmap(String path, String logicTag, Bitmap b, long modified) {
		// Either the path or the tag is enough to form a key, and a null bitmap is never stored.
		if((path == null && logicTag == null) || b == null) {
			return;
		}
		
		Key key = new Key(path, logicTag, modified);
		cachedMap.put(key, b);
	}
	
	public static Bitmap getCachedBitmap(String path, String logicTag, long modified) {
		if(path == null && logicTag == null) {
			return null;
		}
		
		Bitmap bitmap = cachedMap.get(Key.getFlyweightInstance(path, logicTag, modified));
		
		// A recycled bitmap cannot be drawn, so its entry is removed and the lookup counts as a
		// miss.
		if (bitmap != null && bitmap.isRecycled()) {
			cachedMap.remove(Key.getFlyweightInstance(path, logicTag, modified));
			bitmap = null;
		}
		
		return bitmap;
	}
	
	static class Key {
		String path;
		String subKey;
		long timestamp = 0;
		
		public Key(String path, String subKey, long timestamp) {
			this.path = path;
			this.subKey = subKey;
			this.timestamp = timestamp;
		}
		
		@Override
		public boolean equals(Object o) {
			if(o == this){
				return true;
			}
			
			if(o instanceof Key) {
				Key key = (Key)o;
				
				if(StringUtil.isSameString(path, key.path) 
						&& StringUtil.isSameString(subKey, key.subKey) 
						&& timestamp == key.timestamp) {
					return true;
				}
			}
			
			return false;
		}
		
		@Override
		public int hashCode() {
			// Keys that are equal share a timestamp and so share a hash. Files with the same
			// modified time land in one bucket, and equals tells them apart.
			return (int) timestamp;
		}
		
		/**
		 * The fields of this shared instance are overwritten on every getFlyweightInstance call.
		 */
		private static Key flyWeightInstance = new Key(null, null, 0);
		
		// Reuses one shared instance for lookups to avoid allocating a key each time
		static Key getFlyweightInstance(String path, String subKey, long timestamp) {
			flyWeightInstance.path = path;
			flyWeightInstance.subKey = subKey;
			flyWeightInstance.timestamp = timestamp;
			return flyWeightInstance;
		}
	}
}
