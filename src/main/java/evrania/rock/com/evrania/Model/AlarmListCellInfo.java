/*
 * View holder for one alarm_list_cell row, kept as the row's tag so AlarmListAdapter skips
 * repeated view lookups.
 */
package evrania.rock.com.evrania.Model;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

public class AlarmListCellInfo {
    public TextView timeTV;
    public TextView nameTV;
    public TextView musicTV;
    public TextView daysTV;
    public ImageView actionImgView;
    public SwitchCompat openSwitch;
}
