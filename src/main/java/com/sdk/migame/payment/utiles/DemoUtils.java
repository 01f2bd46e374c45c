package com.sdk.migame.payment.utiles;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DemoUtils {


	/**
	 * Copies the asset testImg.png into misdktest on external storage, only when storage is
	 * mounted. IO errors are printed, not thrown.
	 */
	public static void initTestImg(Context context){
		try {
			boolean sdExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(sdExist){  
			         
			         File dir=new File(Environment.getExternalStorageDirectory()+"/misdktest");
			         if(!dir.exists()){
			        	 dir.mkdir();
			         }
			       //如果在某文件夹下  需要创建一个新文件夹  可以用   mkdir()  
			       // 创建多级目录用mkdirs()  可以创建路径中没有的文件共类   
			       // 这个函数实际上就是我们常说的 “若不存在则创建” 
			         
			         File file=new File(Environment.getExternalStorageDirectory()+"/misdktest/testImg.png");
			         // An existing file is kept, so a changed asset is not copied again. A copy
			         // that fails is deleted, so the next call copies it again.
			         if(!file.exists()){
			        	 try (InputStream ins=context.getAssets().open("testImg.png");
						 
						 FileOutputStream fos=new FileOutputStream(file)) {
						 
						 // Copies in 1024-byte chunks and writes only the l bytes read, because
						 // the last chunk may be shorter.
						 byte[] buffer=new byte[1024];
						 int l=0;
						 while((l=(ins.read(buffer)))!=-1){
							 fos.write(buffer, 0, l);
						 }
						 fos.flush();
						 } catch (IOException e) {
							 file.delete();
							 throw e;
						 }
			         }
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
