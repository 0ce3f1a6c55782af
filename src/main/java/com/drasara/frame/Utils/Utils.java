package com.drasara.frame.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {

	public static void sendEmail(Context mContext){

        // ACTION_SEND_MULTIPLE is needed because EXTRA_STREAM carries two attachments.
        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
           String[] emailReciver =new String[]{"receiver1@mail.example"} ;
           String[] Reciver={"receiver2@mail.example"};
           email.putExtra(Intent.EXTRA_TEXT, "Content");
        email.putExtra(Intent.EXTRA_SUBJECT, "Snore data");
        //Attachment 
       ArrayList streams = new ArrayList();
       // Both attachments come from fixed paths built by FileUtils.getPath. Whether the files
       // exist is not checked here.
       Uri uri1 = Uri.parse("file:///"+FileUtils.getPath(mContext,"/fatbird/pdf/snorecircle.pdf"));
       streams.add(uri1);
       Uri uri2 = Uri.parse("file:///"+FileUtils.getPath(mContext,"/fatbird/csv/snoreciecle.csv"));
       streams.add(uri2);
       email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);

        //The form of attachments of information
           email.setType("application/pdf");
           email.setType("application/csv");
           Intent.createChooser(email, "Yung");
           mContext.startActivity(email);
	
	}
	public static void sendLog(Context mContext){
    // Copying first puts a DBlog_android in the same folder that reflects the current database
    // before the folder is listed.
    copyDatabaseFile(mContext);
       Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
       email.putExtra(Intent.EXTRA_TEXT, "Log");
       email.putExtra(Intent.EXTRA_SUBJECT, "Log");
       //add the attachment and the file 
       ArrayList streams = new ArrayList();
       SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
       // The date is taken once, so every renamed file carries the same yyMMdd stamp.
       final String date = sdf.format(new Date());
       File file = new File(FileUtils.getPath(mContext, "synclog"));
       File[] listFiles = file.listFiles();
       for (int i = 0; i < listFiles.length; i++) {
          File f = listFiles[i];
          if (f.getName().startsWith("synclog_android")) {
              // The rename stamps today's yyMMdd date, e.g. 140616 gives
              // synclog_android140616.txt. If the dated name is taken or renameTo fails, the file
              // is attached under its old name.
              File renamed = new File(file, "synclog_android" + date + ".txt");
              if (!renamed.exists() && f.renameTo(renamed)) {
                  f = renamed;
              }
              Uri uri1 = Uri.parse("file:///"+f.getAbsolutePath());
              streams.add(uri1);
          } else if (f.getName().startsWith("exceptionlog_android.txt")) {
              // The dated name keeps the original .txt in the middle, e.g.
              // exceptionlog_android.txt140616.txt.
              File renamed = new File(file, "exceptionlog_android.txt" + date + ".txt");
              if (!renamed.exists() && f.renameTo(renamed)) {
                  f = renamed;
              }
              Uri uri1 = Uri.parse("file:///" + f.getAbsolutePath());
              streams.add(uri1);
          } else if (f.getName().startsWith("DBlog_android")) {
              // The database copy is attached as is, without a date stamp.
              Uri uri1 = Uri.parse("file:///" + f.getAbsolutePath());
              streams.add(uri1);
          }
      }
      email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);

        //The form of attachments of information
           email.setType("application/text");
           email.setType("application/text");
           email.setType("application/db");
           Intent.createChooser(email, "Yung");
           mContext.startActivity(email);
	}



	
	public static void copyDatabaseFile(Context mContext) {
        // Copies snorecircle.db from the app database folder to synclog/DBlog_android in 1024-byte
        // chunks.
        File srcFile = mContext.getDatabasePath("snorecircle.db");
          String sdpath = FileUtils.getPath(mContext, "synclog");
        try {
            File file1 = new File(sdpath);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File f = new File(sdpath, "/DBlog_android");
            if (!f.exists()) {
                // The target file is created even when the database is missing, so an empty
                // DBlog_android can still be attached.
                f.createNewFile();
            }
            if (srcFile.exists()) {
				FileInputStream fis = new FileInputStream(srcFile);
				try {
				// Opening without append truncates the file, so each call replaces the previous
				// copy. The nested finally blocks close both streams even when a read or write
				// throws.
				FileOutputStream fos = new FileOutputStream(f);
				try {
				byte[] buffer = new byte[1024];
				int byteread = 0;

				while ((byteread = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, byteread);
                }
				} finally {
                fos.close();
				}
				} finally {
                fis.close();
				}
            }
    	} catch (IOException e) {
                e.printStackTrace();
            }
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNum(String mobile) {
		// For example, 13812345678 matches and 12812345678 does not.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static void sendLogAll(Context mContext) {
		sendLog(mContext);
	}

	public static void sendSyncLog(Context mContext) {
		sendLogFiles(mContext, "synclog_android");
	}

	public static void sendSyncExcptionLog(Context mContext) {
		sendLogFiles(mContext, "exceptionlog_android");
	}

	public static void sendDBLog(Context mContext) {
		copyDatabaseFile(mContext);
		// Copies first so the attached DBlog_android matches the current database.
		sendLogFiles(mContext, "DBlog_android");
	}

	/** Mails the files of the synclog directory whose names start with prefix, as sendLog does for all of them. */
	private static void sendLogFiles(Context mContext, String prefix) {
		Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
		email.putExtra(Intent.EXTRA_TEXT, "Log");
		email.putExtra(Intent.EXTRA_SUBJECT, "Log");
		ArrayList<Uri> streams = new ArrayList<Uri>();
		// A missing folder makes listFiles return null. That leaves the attachment list empty
		// instead of throwing.
		File[] listFiles = new File(FileUtils.getPath(mContext, "synclog")).listFiles();
		if (listFiles != null) {
			for (File f : listFiles) {
				if (f.getName().startsWith(prefix)) {
					streams.add(Uri.parse("file:///" + f.getAbsolutePath()));
				}
			}
		}
		email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
		email.setType("application/text");
		mContext.startActivity(email);
	}
}
