package com.evnotra.pray.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evnotra.pray.PrayApplication;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Cache管理类
 * 
 * 项目统一的图片和json数据缓存文件管理类
 *
 */
public class FileCache implements CacheDao{

	public static String TAG = "FileCacheUtil";
	
	/*缓存根目录*/
	private String cacheRoot = "";
	
	private String imageDir  = "";
	
	private String jsonDir   = "";
	
	/**
	 * Created on first call. Both directories sit under the parent of the app's files directory.
	 */
	private static FileCache instance;
	
	public static FileCache getInstance(){
		if( instance == null ){
			instance = new FileCache();
			instance.cacheRoot = PrayApplication.getInstance().getFilesDir().getParent();
			instance.imageDir = instance.cacheRoot + "/images/";
			instance.jsonDir  = instance.cacheRoot + "/json/";
		}
		
		return instance;
	}
	
	/**
	 * 读取图片时是否按采样比例缩小
	 */
	public static boolean useSampleSizing = false;

	/**
	 * 保存Bitmap，文件名为 图片URL的哈希值.PNG
	 * 
	 * @param httpUrl
	 *            图片的URL
	 * @param bitmap
	 *            图片的bitmap位图数据
	 * @return 保存状态
	 */
	@Override
	public boolean saveBitmap( String httpUrl,Bitmap bitmap){
		// An empty URL or a null bitmap returns false without touching the disk.
		if( !TextUtils.isEmpty(httpUrl) && bitmap != null ){
			return FileUtil.saveBitmapToFile(bitmap, getImageFile( httpUrl ));
		}
		
		return false;
	}
	
	/**
	 * 从指定URL获得Bitmap
	 * 
	 * @param httpUrl
	 *            图片唯一标识的url（ID）
	 * @return bitmap图片，如果不存在返回null
	 */
	@Override
	public Bitmap getBitmap( String httpUrl ){
		File file = getImageFile( httpUrl );
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so transparency in cached images is lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (useSampleSizing) { 
            // The bounds-only pass fills outWidth and outHeight. The -1 disables the side-length bound.
            // 16384 is the pixel budget, so a 4000x3000 file loads at sample size 32.
            options.inJustDecodeBounds = true;
            // Decode
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // Work out the sample size to load the image at
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, -1, 16384);
            options.inJustDecodeBounds = false;
        }
		return BitmapFactory.decodeFile(file.getAbsolutePath(),options);
	}
	
	/**
	 * 获得URL指定的图片文件
	 * @return 文件
	 */
	public File getImageFile( String httpUrl ){
		String fileName = HashUtil.hash( httpUrl );
		// The same URL always maps to the same file. saveBitmapToFile lowercases the name, so
		// ".PNG" still selects PNG encoding.
		return new File(imageDir + fileName + ".PNG");
	}
	
	/**
	 * 删除所有缓存图片
	 */
	@Override
	public void cleanAllCache(){
		// 异步清空图片和json缓存目录
		io.reactivex.Completable.fromAction(() -> {
			// Only files directly inside each directory are removed.
			FileUtil.deleteDirectory(new File(imageDir));
			FileUtil.deleteDirectory(new File(jsonDir));
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
	}

	/**
	 * 获得用作标识的url（ID）指定json缓存文件
	 * 文件名由参数各字符的16进制表示拼接而成
	 * @param param url or id
	 * @return 文件
	 */
	public File getJsonFile(String param){
		// param must not be null. Characters are joined unpadded, so "ab" gives "0x6162.txt".
		StringBuilder hexHttpUrl=new StringBuilder("0x");
		char[] chars=param.toCharArray();
		for(char c:chars){
			hexHttpUrl.append(Integer.toHexString(c));
		}
		return new File( jsonDir + hexHttpUrl.toString() + ".txt");
	}
	
	/**
	 * 获得json字符串
	 * @param key 用作标识的url or id
     * @return 存在则返回json字符串，否则null
     */
	@Override
	public String getJson(String key){
		// Returns null when the file is absent or a read fails. readLine strips line breaks, so
		// the lines are concatenated.
		String content = null;
		File file = getJsonFile(key);
        StringBuffer sb=new StringBuffer();
        
        BufferedReader reader = null;
        if( file.exists() ){
        	try{
				reader=new BufferedReader(new FileReader(file));
				String line="";
				while((line = reader.readLine())!= null){
					sb.append(line);
				}
				content=sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if(reader!=null){
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }        
		return content;
	}
	
	/**
	 * 保存json文本到缓存文件
	 * @param id 请求URL or id
     * @param json json文本
     * @return 总是返回true
     */
	@Override
	public boolean saveJson(String id, String json){
		// The result of writeTextToFile is not checked; true is returned regardless.
		File file = getJsonFile(id);
		file.getParentFile().mkdirs();
		if( file.exists() ){
			file.delete();
		}
		
		FileUtil.writeTextToFile(json, file);
		return true;
	}
	
	/**
	 * 删除json文件缓存
	 * @param key 请求url or id
	 * @return 是否删除成功
	 */
	@Override
	public boolean delJsonCache( String key ){
		File file = getJsonFile(key);
		// Returns false when there was no file to delete.
		if( file.exists() ){
			return file.delete();
		}
		return false;
	}
}
