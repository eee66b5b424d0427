/*
 * File helpers for images and text. They copy a picture into a directory as a downscaled PNG while
 * registering the original with the media store, resolve file or content URIs to paths, delete
 * files, and write text, bitmaps or raw bytes. copyImageToDir drives the image path:
 * insertImageToGallery, then compressBitmapToFile, which decodes through decodeScaledBitmap and
 * writes the PNG bytes with writeBytesToFile. The writers catch IO errors and report them as a
 * false or null return.
 */
package com.evnotra.pray.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * Android文件操作工具集合。
 *
 */
public class FileUtil {

	public static String logTag = FileUtil.class.getName();
	
	/*外部存储目录*/
	public static String externalDir = Environment.getExternalStorageDirectory().getPath() + "/Crazy";
	
	/**
	 * 复制图片到指定目录
	 * @param imgPath 图片物理路径
	 * @param dir 复制到的目录
	 * @return 新文件的Uri
	 */
	public static Uri copyImageToDir(Context context,String imgPath,String dir){
		File orgin = new File(imgPath);

		// With no context, gallery registration is skipped but the copy still happens.
		if (context!=null)
            insertImageToGallery(context, orgin);
		// The target directory is created here because writeBytesToFile opens its stream without
		// creating parents.
		new File( dir ).mkdirs();
		
		// Keeps the original file name, e.g. /a/photo.jpg copied into /x becomes /x/photo.jpg.
		String newPath =  dir + File.separator + orgin.getName();
		File newFile = FileUtil.compressBitmapToFile(orgin.getPath(), newPath);
		// Null when the source could not be decoded or the write failed.
		return newFile != null ? Uri.fromFile(newFile) : null;
	}

	/**
	 * Add the picture to system album;
	 * @param context
	 * @param orgin
     */
	public static void insertImageToGallery(Context context,File orgin) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, orgin.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		// Only a media store row pointing at the existing path is inserted; the file itself is not
		// copied.
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 从Uri中获得物理文件路径
	 * @param context 上下文
	 * @param uri 内容提供器uri
	 * @return 返回null，则未能获得对应的物理路径，否则，返回有效的物理路径
	 */
	public static String getPathFromUri( Context context, Uri uri ){
		String picturePath = null;
		if( uri != null ){
			String scheme = uri.getScheme();
			// A URI without a scheme is treated as a plain file path, the same way as a file: URI.
			if( scheme == null ){
				picturePath = uri.getPath();
			}else if( ContentResolver.SCHEME_FILE.equals(scheme) ){
				picturePath = uri.getPath();
			} else if( ContentResolver.SCHEME_CONTENT.equals(scheme) ){
				// Content URIs are resolved through the DATA column of the first row; the path
				// stays null if there is no row or no such column.
				Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
				if( cursor != null ){
					if( cursor.moveToFirst() ){
						int columnIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if( columnIdx > -1 ){
							picturePath = cursor.getString(columnIdx);
						}
					}
					cursor.close();
				}
			}
		}
		
		return picturePath;
	}

	/**
	 * 删除指定路径文件
	 * @param filepath 文件完整路径
	 * @return 返回删除状态
	 */
	public static boolean deleteFile(String filepath) {
		File file = new File(filepath);
		return file.delete();
	}

	/**
	 * 删除指定文件夹下的文件
	 * 
	 * @param directory
	 *            要删除的文件夹
	 */
	public static void deleteDirectory(File directory) {
		// Removes only the direct children and keeps the directory itself. A child that is a
		// non-empty directory fails File.delete and stays. A null or non-directory argument does
		// nothing.
		if (directory != null && directory.isDirectory()) {
            File[] list = directory.listFiles();
            if (list != null) {
                for (File file : list) {
                    FileUtil.deleteFile(file.getAbsolutePath());
                }
            }
        }
	}
	
	/**
	 * 保存指定文本到文件
	 * 
	 * @param text
	 *            要保存的文本
	 * @param file
	 *            文件路径
	 */
	public static boolean writeTextToFile(String text, File file) {
		// A null file returns false without writing anything.
		if( file != null ){
			file.getParentFile().mkdirs();
			BufferedWriter writer = null;
			try {
				// FileWriter truncates any existing content and uses the platform default charset.
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(text);
				writer.flush();
				// The writer is closed in finally after this return; a close failure is only
				// logged.
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 保存图片到指定文件中
	 * 
	 * @param bitmap
	 *            要保存的bitmap图片
	 * @param file
	 *            目标文件
	 * @return 是否保存成功
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
		if( file == null || bitmap == null ){
			return false;
		}
		
		file.getParentFile().mkdirs();  // 确保文件路径存在
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			String filename = file.getName().toLowerCase(Locale.US);
			// The encoder is chosen from the lowercased extension, so a name like "x.PNG" is
			// encoded as PNG.
			if( filename.endsWith(".jpeg") || filename.endsWith(".jpg") ){
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);  // 质量=0~100
	        } else if( filename.endsWith(".png") ){
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);   // 0~100 only used for formats like JPEG, ignored for PNG
	        }
			output.flush();
			
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				if( output != null ){
					output.close();
					output = null;
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return false;
	}

	public static File compressBitmapToFile(String orginPath,String newPath) {
		// An undecodable source returns null before any file is written.
		Bitmap thumb = decodeScaledBitmap(orginPath);
		if (thumb == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole PNG is encoded in memory before the file is opened.
		thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		File file = null;
		try {
			file = writeBytesToFile(bytes, newPath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally { // 回收位图
            // The thumbnail is recycled whether or not the write succeeded.
            if (thumb != null && !thumb.isRecycled()) {
                thumb.recycle();
                thumb = null;
            }
        }
		return file;
	}


	/**
	 * 直接写入字节到指定文件
	 * @param byteArray 字节数组
	 * @param filePath 文件路径
	 * @return 文件对象
	 */
	public static File writeBytesToFile(byte[] byteArray, String filePath){
		// Returns null if writing failed.
		File file = null;
		BufferedOutputStream bos = null;
		try{
			file = new File(filePath);
			// Replaces any existing content at this path.
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(byteArray);
		} catch(Exception e){
			e.printStackTrace();
			file = null;
		} finally{
			if( bos != null ) try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}

	/**
	 * 获得缩放后的bitmap
	 * @param path bitmap路径
	 * @return 缩放后的bitmap
	 */
	public static Bitmap decodeScaledBitmap(String path) {
		final float REFERENCE_DIMEN = 500f;//目标尺寸参考
		int realScal = 1;//默认值1
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, with no pixel memory allocated.
		options.inJustDecodeBounds = true;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeFile(path, options);
		// Downscaling starts only when a side exceeds 500.
		if (options.outHeight > REFERENCE_DIMEN ||options.outWidth > REFERENCE_DIMEN)
		{
			final int heightRatio = Math.round((float) options.outHeight / REFERENCE_DIMEN);
			final int widthRatio = Math.round((float) options.outWidth / REFERENCE_DIMEN);
			// Takes the smaller ratio so the image is not shrunk past the reference on its shorter
			// side. Example: 4000x3000 gives width ratio 8 and height ratio 6, so the sample size
			// is 6; a 600x100 image gives ratio 0, which decodes at full size like 1.
			realScal = heightRatio<widthRatio?heightRatio:widthRatio;
		}
		Log.i("scale", "scal ="+realScal);
		options.inJustDecodeBounds = false;
		options.inSampleSize = realScal;

		// The second pass decodes the pixels at the chosen sample size.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The result is an immutable ARGB_8888 copy of the decoded bitmap, or null when the file
		// cannot be decoded.
		return bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
	}
}
