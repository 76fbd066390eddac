/*
 * Keeps every alarm as one Gson JSON array under the key "AlarmInfoSave" in a private preferences
 * file of the same name. Each read or update parses the whole stored list, changes it in memory
 * and writes the whole list back. reSetAlarm rebuilds the schedule from that list: it cancels
 * everything through AlarmManagerUtil. Then sendAlarmEveryday arms one weekly alarm for each
 * enabled weekday of each open alarm.
 */
package evrania.rock.com.evrania.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import evrania.rock.com.evrania.Model.AlarmInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmInfoSave {
    /**
     * Shared across calls and set up by whichever method runs first, using the Context of that
     * first call.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    /**
     * Returns an empty list when nothing has been stored yet.
     */
    public static List<AlarmInfo> getAlarmInfo(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(
                    "AlarmInfoSave", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        List<AlarmInfo> list = new ArrayList<>();
        Gson gson = new Gson();
        String str = sharedPreferences.getString("AlarmInfoSave", null);
        if (str != null) {
            list = gson.fromJson(str, new TypeToken<List<AlarmInfo>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Removes entries whose id equals the given one and returns the list as written. Stored ids
     * must be non-null for equals to be called on them.
     */
    public static List<AlarmInfo> removeAlarmInfo(Context context, AlarmInfo alarmInfo) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("AlarmInfoSave", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        List<AlarmInfo> list = new ArrayList<>();
        String str = sharedPreferences.getString("AlarmInfoSave", null);
        Gson gson = new Gson();
        if (str != null) {
            list = gson.fromJson(str, new TypeToken<List<AlarmInfo>>() {
            }.getType());
        }

        for (int i = 0; i < list.size(); i++) {
            AlarmInfo alarm = list.get(i);
            if (alarm.getAlarmId().equals(alarmInfo.getAlarmId())) {
                list.remove(i);
            }
        }

        str = gson.toJson(list);
        // A commit applies clear before any put, so the file ends with this single key and nothing
        // else.
        editor.clear();
        editor.putString("AlarmInfoSave", str);
        editor.commit();
        return list;
    }

    /**
     * Replaces every stored entry with a matching id in place, keeping list order, or appends the
     * alarm when none matches.
     */
    public static void SetAlarmInfo(Context context, AlarmInfo alarmInfo) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(
                    "AlarmInfoSave", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        List<AlarmInfo> list = new ArrayList<>();
        String str = sharedPreferences.getString("AlarmInfoSave", null);
        Gson gson = new Gson();
        if (str != null) {
            list = gson.fromJson(str, new TypeToken<List<AlarmInfo>>() {
            }.getType());
        }
        boolean bFind = false;
        for (int i = 0; i < list.size(); i++) {
            AlarmInfo alarm = list.get(i);
            if (alarm.getAlarmId().equals(alarmInfo.getAlarmId())) {
                list.set(i, alarmInfo);
                bFind = true;
            }
        }
        if (!bFind) {
            list.add(alarmInfo);
        }

        str = gson.toJson(list);
        editor.clear();
        editor.putString("AlarmInfoSave", str);
        editor.commit();
    }

    /**
     * Cancelling first means alarms since removed or switched off are not left armed when the open
     * ones are scheduled again.
     */
    public static void reSetAlarm(Context context) {
        removeAllAlarm(context);

        List<AlarmInfo> list = getAlarmInfo(context);
        for (AlarmInfo info : list) {
            if (info.isOpen()) {
                // The time must read HH:MM with two digits each. For example, "07:30" gives hour 7
                // and minute 30; a shorter string or non-digits throw.
                String hourStr = info.time.substring(0, 2);
                String minStr = info.time.substring(3, 5);
                int hour = Integer.parseInt(hourStr);
                int min = Integer.parseInt(minStr);
                Log.e("hourStr", hourStr + "  " + minStr);
                // Indexes 0 to 6 map to Monday through Sunday.
                if (info.repeats[0]) {
                    sendAlarmEveryday(context, info, Calendar.MONDAY, hour, min);
                }
                if (info.repeats[1]) {
                    sendAlarmEveryday(context, info, Calendar.TUESDAY, hour, min);
                }
                if (info.repeats[2]) {
                    sendAlarmEveryday(context, info, Calendar.WEDNESDAY, hour, min);
                }
                if (info.repeats[3]) {
                    sendAlarmEveryday(context, info, Calendar.THURSDAY, hour, min);
                }
                if (info.repeats[4]) {
                    sendAlarmEveryday(context, info, Calendar.FRIDAY, hour, min);
                }
                if (info.repeats[5]) {
                    sendAlarmEveryday(context, info, Calendar.SATURDAY, hour, min);
                }
                if (info.repeats[6]) {
                    sendAlarmEveryday(context, info, Calendar.SUNDAY, hour, min);
                }
            }
        }
    }

    /**
     * Cancels every alarm scheduled through AlarmManagerUtil, which records their request codes.
     */
    public static void removeAllAlarm(Context context) {
        AlarmManagerUtil.cancelAlarm(context, "", 0);
    }

    /**
     * Targets the given weekday at hour:min:00.000, a week later if that is already past this week,
     * and rings again a week later. The request code is the alarm id plus the day, so each alarm
     * and day is scheduled apart.
     */
    public static void sendAlarmEveryday(Context context, AlarmInfo info, int day, int hour, int min) {
        // 获取Calendar对象，并设置时间
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(System.currentTimeMillis());

        // The week's first day depends on the locale, so the chosen day can fall before today.
        c.set(Calendar.DAY_OF_WEEK, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time equal to now counts as past. For example, if it is now Wednesday 10:00 and the
        // week starts on Monday, Wednesday 09:00 moves to next Wednesday, while Friday 09:00 stays
        // this Friday.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 7);
        }

        // 发送广播执行闹铃任务
        Intent intent = AlarmManagerUtil.alarmIntent(context);
        intent.putExtra("msg", info.getName());
        intent.putExtra("vib", info.getVib());
        intent.putExtra("soundId", info.getRingId());
        // Calendar.MONDAY is 2, so alarm id "10" on Monday gives 12. The alarm id must parse as an
        // int.
        intent.putExtra("id", Integer.parseInt(info.getAlarmId()) + day);
        intent.putExtra("action", info.getAction());
        // AlarmReceiver adds this interval after each ring, which makes the alarm weekly.
        intent.putExtra("intervalMillis", AlarmManager.INTERVAL_DAY * 7);
        AlarmManagerUtil.setAlarmTime(context, c.getTimeInMillis(), intent);
    }
}
