/*
 * Appends statistics records to an app-private file, then zips and uploads it once a size
 * threshold is reached or the caller asks, and writes or reads CodeUtil-encoded text in a file on
 * external storage. recordAndUpload reports each outcome as a status string instead of throwing.
 * The external-storage helpers all resolve their path through getSdCardPath, and readFromSdCard
 * deletes a file whose content fails to decode.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * 统计数据写入文件
 *
 */
public class TjDataFileUtils {

	public static String recordAndUpload(Context context, String fileName, String zipFileName, String data, boolean canUploadNow, String uploadUrl, UploadListeners.UploadCallback callback) {
		
		// create file and append to it
		String filePath;
		String fileNamePath;
		
		try {
			
			// MODE_APPEND keeps earlier records, so the file grows over calls and the size checks
			// below measure everything recorded so far.
			FileOutputStream mOutputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
			try {
				mOutputStream.write(data.getBytes());
			} finally {
				mOutputStream.close();
			}
			
			filePath = context.getFilesDir().getPath();
			fileNamePath = filePath + File.separator + fileName;
		} catch (Exception e) {
			e.printStackTrace();
			return "create file error";
		}
		
		// check file
		File srcZipFile;
		File srcFile ;
		try {
			srcFile = new File(fileNamePath);
			if(srcFile != null && srcFile.exists() && srcFile.isFile()){
				long length = srcFile.length();
				// log file length
				TjLog.logDebug(fileName + " length:" + String.valueOf(length));
				
				// data is none
				if(length == 0){
					return "tj data is null ";
				}

				// file length >= 512 KB
				if(length >= 524288L){
					canUploadNow = true;
				}
			}
			
			srcZipFile = new File(filePath, zipFileName);
			// The zip file is created empty if absent so its length can be read and it exists as
			// the zip target.
			if(!srcZipFile.exists()){
				srcZipFile.createNewFile();
			}
			if(srcZipFile != null && srcZipFile.exists() && srcZipFile.isFile()){
				long length = srcZipFile.length();
				// log zip file length
				TjLog.logDebug(zipFileName + " length:" + String.valueOf(length));
				// zip file length >= 32 KB
				if(length >= 32768L){
					canUploadNow = true;
				}
			}
			
			// Below both thresholds and without the caller asking, the record is only appended and
			// nothing is zipped or sent.
			if(!canUploadNow){
				return "record success";
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
			return "create zip error";
		}
		
		// zip file
		boolean hasTJData = false;
		try {
			
			ZipUtils.zip(fileNamePath, srcZipFile.getAbsolutePath());
			
			if(srcZipFile != null && srcZipFile.exists() && srcZipFile.isFile()){
				long length = srcZipFile.length();
				// log zip file length
				TjLog.logDebug(zipFileName + " length:" + String.valueOf(length));

				
				// A zip still empty after zipping means there is nothing to send, which falls
				// through to "zip data is null".
				if (length > 0) {
					hasTJData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "zip error";
		}

		// upload file
		if (hasTJData) {
			String fileUrl = null;
			fileUrl = UploadListeners.upload(srcFile, srcZipFile, uploadUrl, callback);
			// A null result from UploadListeners.upload is reported as failure; any non-null value
			// counts as success.
			if (fileUrl == null) {
				return "upload fail";
			} else {
				return "upload success";
			}
		}
		return "zip data is null";
	}
	
	public static boolean writeEncodedToSdCard(Context context, String data, String fileName) {

		try {
			String sdCardFilePath = getSdCardPath(context, fileName);
			if (sdCardFilePath != null) {
				// A null path means external storage is not mounted, and the method returns false
				// without writing.
				return writeFile(sdCardFilePath, CodeUtil.encode(data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	public static String readFromSdCard(Context context, String fileName) {

		String readEncodedUUID = "";
		String fileInfo = "";
		BufferedReader br = null;
		FileReader fr = null;
		try {
			// A null path or a missing file throws here, and the catch leaves fileInfo empty, so
			// the method returns "".
			File sdCardFile = new File(getSdCardPath(context, fileName));
			fr = new FileReader(sdCardFile);
			br = new BufferedReader(fr);
			String line = null;

			if (sdCardFile.exists()) {
				while ((line = br.readLine()) != null) {
					// Lines are joined without separators, since readLine strips line terminators.
					fileInfo += line;
				}
			}
		} catch (Exception e) {
			fileInfo = "";
		} finally {
			try {
				if (fr != null)
					fr.close();
				if (br != null)
					br.close();
			} catch (IOException e) {

			}
		}

		try {
			if (!TextUtils.isEmpty(fileInfo)) {
				readEncodedUUID = CodeUtil.decode(fileInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// undecodable content: remove the file
			deleteSdCardFile(context, fileName);
		}

		return readEncodedUUID;

	}

	public static String getSdCardPath(Context context, String fileName) {
		String sdCard_path = null;
		try {
			// Only mounted external storage yields a path; otherwise the result stays null, which
			// each caller here either checks or catches.
			boolean isSdCardExist = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			context.getPackageName();
			if (isSdCardExist) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				sdCard_path = sdCardDir.getAbsolutePath() + File.separator
						+ ".shoumengsdk" + File.separator + fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdCard_path;
	}

	public static boolean writeFile(String filePath, String fileContent) {

		FileOutputStream fos = null;
		try {
			File file = new File(filePath);
			File filepath = file.getParentFile();
			// Missing parent directories are created first so createNewFile and the stream can
			// open the file.
			if (!filepath.exists()) {
				filepath.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// This stream does not append, so the file holds only the latest content.
			fos = new FileOutputStream(file);
			fos.write(fileContent.getBytes());
			fos.flush();

			return true;

		} catch (Exception e) {
			TjLog.logDebug("fail to write uuid to sdcard ");
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;

	}

	public static void deleteSdCardFile(Context context, String fileName) {
		try {

			String sdCardFilePath = getSdCardPath(context, fileName);
			if (sdCardFilePath != null) {
				File sdCardFile = new File(sdCardFilePath);
				String sdCardFilePathForLog = sdCardFile.getAbsolutePath();
				if (sdCardFile.exists()) {
					// Any exception is swallowed, so deletion is best effort.
					sdCardFile.delete();
					TjLog.logDebug("delete file successful : "
							+ sdCardFilePathForLog);
				}
			}
		} catch (Exception e) {
		}

	}
}
