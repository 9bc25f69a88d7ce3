/*
 * Builds a DatabaseHandler from the given context. When alarm is called, it fetches the latest
 * stored SmsSender item and converts its time value with Long.valueOf. If no item exists, it shows
 * a short toast reading NULL instead.
 */
package com.quaviren.hvision.sendSms;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.Toast;

import com.quaviren.hvision.DBManager.DatabaseHandler;
import com.quaviren.hvision.model.SmsSender;

import java.util.Calendar;

public class MyAlarmManager {

    private final Context context;
    DatabaseHandler db;

    public MyAlarmManager(Context context) {
        this.context = context;
        db = new DatabaseHandler(context);
    }

    public void alarm() {
        AlarmManager alarmManager= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        SmsSender f;

        // getMyLastItem runs here and again below, so each call queries the database twice.
        if (db.getMyLastItem()!=null) {

            Calendar cal = Calendar.getInstance();
            int year=cal.get(Calendar.YEAR);
            int month=cal.get(Calendar.MONTH);
            int day=cal.get(Calendar.DAY_OF_MONTH);
            int time=cal.get(Calendar.HOUR_OF_DAY);
            int minute=cal.get(Calendar.MINUTE);

            f = db.getMyLastItem();

            Long mil=Long.valueOf(f.getMiltime());

        } else {
            // The only visible result of alarm is this toast, shown when no stored item comes
            // back.
            Toast.makeText(context, "NULL", Toast.LENGTH_SHORT).show();
        }

    }
}
