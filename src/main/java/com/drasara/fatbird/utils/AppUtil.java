/*
 * Static helpers for an Android app that read device state, map the configured language to integer
 * codes and track one-time prompts. startLoginActivity uses the getLanguage2 code to choose
 * between two login screens. The IsFirstLogin, IsFirstGuide and IsUpdate checks pair with setters
 * that share the private "appinfor" preferences file. Each setter stores the running versionName
 * under its key, and the matching check returns true until the stored value equals the running
 * version, so the prompt comes back after an app update. The rest query connectivity, location
 * providers and running services through system services.
 */
package com.drasara.fatbird.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.drasara.fatbird.app.activity.LoginChinaMainActivity;
import com.drasara.fatbird.app.activity.LoginOtherMainActivity;

import java.util.List;
import java.util.Locale;

public class AppUtil {
	/**
	 * Looks up this app's own package with flags 0 and returns its versionName; the catch branch
	 * only logs the stack trace.
	 */
	public static String getAppInfor(Context contxet) {
		PackageManager manager = contxet.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(contxet.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		return info.versionName;
		
	}
	/**
	 * @return -1:else 1:English 2:Chinese
	 */
	@SuppressLint("DefaultLocale")
	@Deprecated
	public static int getLanguage() {
		// Uses the JVM default locale rather than the resource configuration that the other
		// language methods read.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();

		// Locale.CHINESE prints as "zh", so only the exact language "zh" gives 2, while English is
		// matched by the "en" prefix; for example "en" gives 1 and "fr" gives -1.
		if (language.toLowerCase().equals(Locale.CHINESE.toString().toLowerCase())) {
			return 2;

		} else if (language.toLowerCase().startsWith(Locale.ENGLISH.toString().toLowerCase())) {
			return 1;

		} else
			return -1;

	}



	/**
	 * 获取所支持的语种
	 *
	 * @return 1:English and other 2:Chinese 3 Japaness 4 Korean
	 */
	public static int getLanguage5(Context context) {
		// Reads the locale from the resource configuration and matches it by language-code prefix
		// only, so every country variant of a language gets the same code, for example ja_JP gives
		// 3.
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale.getLanguage().startsWith(Locale.CHINESE.toString())) {
			return 2;
		} else if (locale.getLanguage().startsWith(Locale.JAPANESE.toString())) {
			return 3;
		} else if (locale.getLanguage().startsWith(Locale.KOREAN.toString())) {
			return 4;
		} else {
			return 1;
		}
	}


	/**
	 * 获取所支持的语种
	 *
	 * @return 1:English and other 2:Chinese (mainland) 3 Japaness 4 Korean 5:other Chinese
	 * 	6 Spanish
	 */
	public static int getLanguage2(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Chinese is split by country: zh_CN gives 2, while zh_TW or any other zh country, such as
		// zh_HK, gives 5.
		if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
			if (locale.getCountry().equals(Locale.CHINA.getCountry())) {
				return 2;
			} else if (locale.getCountry().equals(Locale.TAIWAN.getCountry())) {
				return 5;
			} else {
				return 5;
			}
		} else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			return 3;
		} else if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
			return 4;
		} else if (locale.getLanguage().equals("es")) {
			return 6;
		} else {
			return 1;
		}
	}


	/**
	 * @return 1:Chinese else English
	 */
	public static int getLanguage3(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Compares the whole locale string with "zh_CN", so a bare "zh" or zh_TW locale also
		// returns 2.
		if (locale.toString().equals(Locale.CHINA.toString())) {
			return 1;
		} else {
			return 2;
		}
	}
	/**
	 * Only code 2 (mainland Chinese) opens LoginChinaMainActivity; every other code, including 5
	 * for other Chinese, opens LoginOtherMainActivity.
	 */
	public static void startLoginActivity(Context context) {
		int language = AppUtil.getLanguage2(context);
		Intent intent = new Intent();
		if (language == 2) {
			intent.setClass(context, LoginChinaMainActivity.class);
		} else {
			intent.setClass(context, LoginOtherMainActivity.class);
		}
		// A context that is not an Activity has no task to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there and throws without it.
		if (context instanceof Activity) {
			context.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	/**
	 * Returns false for a null context or when the system reports no Wi-Fi NetworkInfo.
	 * isAvailable tells whether Wi-Fi connectivity is possible, which is not the same as being
	 * connected.
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	   /**
     * 判断是否第一次弹出绑定提示
     */
    public static boolean IsFirstLogin(Context mContext) {
            boolean result = false;
            // The key "isfirstbinding" is written only by setChangeFirstLogin in this class.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
            // If the version lookup fails, code stays "", so any non-empty stored value fails the
            // match and the method returns true.
            String code = "";
            try {
                    code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
            String oldcode = sharedPreferences.getString("isfirstbinding", "");
            // A missing or empty stored value means the prompt was never marked, giving true. With
            // "1.2" stored, version 1.3 gives true and version 1.2 gives false.
            if (TextUtils.isEmpty(oldcode)) {
                    result = true;
            } else {
                    if (sharedPreferences.getString("isfirstbinding", "").equals(code)) {
                            result = false;

                    } else {
                            result = true;
                    }

            }
            return result;
    }

    /**
     *  设置更新后弹出绑定提示
     */
    public static void setChangeFirstLogin(Context mContext) {
            // Mode 0 is MODE_PRIVATE. The put and commit run inside the try, so if the version
            // lookup fails nothing is written and IsFirstLogin keeps returning true.
            SharedPreferences.Editor editor = mContext.getSharedPreferences("appinfor", 0).edit();
            String code = "";
            try {
                    code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    editor.putString("isfirstbinding", code);
                    // commit writes synchronously, so a check made right after this call already
                    // sees the new version.
                    editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
    }
    /**
     * 判断是否第一次显引导页
     */
    public static boolean IsFirstGuide(Context mContext) {
            boolean result = false;
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
            String code = "";
            try {
                    code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
            // Uses the same version-match scheme as IsFirstLogin, under the key "isfirstguide"
            // written by setChangeFirstGuide.
            String oldcode = sharedPreferences.getString("isfirstguide", "");
            if (TextUtils.isEmpty(oldcode)) {
                    result = true;
            } else {
                    if (oldcode.equals(code)) {
                            result = false;

                    } else {
                            result = true;
                    }

            }
            return result;
    }

    /**
     *  设置引导页后
     */
    public static void setChangeFirstGuide(Context mContext) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("appinfor", 0).edit();
            String code = "";
            try {
                    code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    // Stores the running version, so IsFirstGuide returns false until the
                    // versionName changes.
                    editor.putString("isfirstguide", code);
                    editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
    }

    /**
     * 判断是否第一次显示升级对话框
     */
   public static boolean IsUpdate(Context mContext) {
            boolean result = false;
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
            String code = "";
            try {
                    code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
            // The key "isfirstluancher" is read here and written only by setChangeUpate, and the
            // two must use the same spelling.
            String oldcode = sharedPreferences.getString("isfirstluancher", "");
            if (TextUtils.isEmpty(oldcode)) {
                    result = true;
            } else {
                    if (oldcode.equals(code)) {
                            result = false;

                    } else {
                            result = true;
                    }

            }
            return result;
    }

    /**
     * 设置已经显示第一次显示升级对话框
     */
    public static void setChangeUpate(Context mContext) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("appinfor", 0).edit();
            String code = "";
            try {
                    code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    // Marks the current version as having shown the upgrade dialog.
                    editor.putString("isfirstluancher", code);
                    editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
            }
    }
    /**
     * is first record upload;
     */
    public static boolean IsFirstRecord(Context mContext) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
            // This flag is a boolean that defaults to true when absent. Because it is not tied to
            // the version, an app update alone does not bring back true once setChangeFirstRecord
            // has stored false.
            return sharedPreferences.getBoolean("isrecord", true);

    }

    public static void setChangeFirstRecord(Context mContext) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("appinfor", 0).edit();
            editor.putBoolean("isrecord", false);
            editor.commit();
    }
	 /**
     * 测试GPS 和 NETWROK 是否开启
     */
    public final static boolean isLocationEnable(Context context) {
            // Returns true if either the network or the GPS provider is enabled; neither needs to
            // have a fix.
            LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            // 检查网络定位
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // 检查GPS定位
                    boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return (network || gps);

    }

    /**
     * 判断服务是否已经启动
     * @param serviceName 服务名(包名+类名)
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 40 running services, so a matching service beyond those entries is
        // reported as not running.
        List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
        // An empty list returns false before the loop runs.
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            // The comparison is exact against the component's class name, so serviceName must be
            // the fully qualified class name.
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
