/*
 * Device-related helpers. They map a language index to a Locale, derive a repeatable UUID string
 * from telephony and settings identifiers, rebuild a Date from time fields carried in a byte
 * array, and reduce a Date to minutes since midnight.
 */
package com.drasara.frame.Utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.drasara.fatbird.utils.ByteDataConvertUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FlyUtil {

    /**
     * @return Locale for the language index; 0 and unknown indexes give the current locale
     */
    public static Locale getLanguageLocale(Context context, int lgindex) {
        // Starting from the configuration locale makes every index outside 1 to 4 fall back to it,
        // e.g. index 7 gives the device locale.
        Locale locale = context.getResources().getConfiguration().locale;
        switch (lgindex) {
            case 0:
                locale = context.getResources().getConfiguration().locale;
                break;
            case 1:
                locale = Locale.CHINA;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = new Locale("de", "DE");
                break;
            case 4:
                locale = new Locale("pl", "PL");
                break;
        }
        return locale;
    }

    /**
     * 获取手机唯一标示
     *
     * @param context
     * @return
     */
    public static String getUniqueID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null identifier into the text null, so the hashCode calls below
        // never meet a null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high 64 bits. The device ID hash is shifted into the upper
        // half of the low 64 bits and OR'd with the SIM serial hash, so the same three values
        // always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    public static Date convertDateByByte(byte[] data) {
        Calendar c = Calendar.getInstance();
        try {
            // Bytes at offsets 4 to 7 carry day, hour, minute and second. Each is turned into text
            // by ByteDataConvertUtil.to16String and then parsed as a decimal int.
            int day = Integer.parseInt(ByteDataConvertUtil.to16String(data, 4, 1));
            // A day later than today's day of month is taken to be from the previous month. For
            // example, on the 3rd a day of 28 gives the 28th of last month. Otherwise the year and
            // month stay current.
            if (c.get(Calendar.DAY_OF_MONTH) < day) {
                c.add(Calendar.MONTH, -1);
            }
            c.set(Calendar.DAY_OF_MONTH, day);
            int hour = Integer.parseInt(ByteDataConvertUtil.to16String(data, 5, 1));
            int minute = Integer.parseInt(ByteDataConvertUtil.to16String(data, 6, 1));
            int second = Integer.parseInt(ByteDataConvertUtil.to16String(data, 7, 1));
            c.set(c.HOUR_OF_DAY, hour);
            c.set(c.MINUTE, minute);
            c.set(c.SECOND, second);
        } catch (Exception e) {
            // Any failure, such as a short array or non-numeric text, gives null instead of a
            // partly set date.
            return null;
        }
        // Milliseconds keep the value from the moment Calendar.getInstance ran.
        return c.getTime();
    }

    public static int getMinuteByDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For example, 13:45 gives 45 + 13*60 = 825.
        return c.get(Calendar.MINUTE) + c.get(c.HOUR_OF_DAY) * 60;
    }

}
