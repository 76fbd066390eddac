/*
 * Shows each AlarmInfo of a list as an alarm_list_cell row with its time, name, ring, repeat days,
 * action icon and an on/off switch. Rows reuse views through an AlarmListCellInfo holder kept as
 * the view tag. Toggling the switch writes the flag into the list item and saves the whole item
 * through AlarmInfoSave.SetAlarmInfo, so the list and storage stay in step. setData only swaps the
 * list reference; the view is not refreshed here.
 */
package evrania.rock.com.evrania.Adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import evrania.rock.com.evrania.Model.Action;
import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.Model.AlarmListCellInfo;
import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The list is held by reference: positions index straight into it, and the switch listener
     * changes its items in place.
     */
    private List<AlarmInfo> data;

    private TextView timeTV;
    private TextView nameTV;
    private TextView musicTV;
    private TextView daysTV;
    private SwitchCompat openSwitch;

    public AlarmListAdapter(Context context, List<AlarmInfo> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<AlarmInfo> alarmList) {
        this.data=alarmList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlarmListCellInfo cellInfo = null;
        if (convertView == null) {
            cellInfo = new AlarmListCellInfo();
            convertView = layoutInflater.inflate(R.layout.alarm_list_cell, parent, false);

            cellInfo.timeTV = convertView.findViewById(R.id.timeTV);
            cellInfo.nameTV = convertView.findViewById(R.id.nameTV);
            cellInfo.musicTV = convertView.findViewById(R.id.musicTV);
            cellInfo.daysTV = convertView.findViewById(R.id.daysTV);
            cellInfo.actionImgView = convertView.findViewById(R.id.actionImgView);
            cellInfo.openSwitch = convertView.findViewById(R.id.openSwitch);
            // The listener is attached once per inflated view and is shared by every position that
            // view later shows, so it must not capture position.
            cellInfo.openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // the switch's tag holds the row position it currently shows
                    AlarmInfo info = data.get((Integer) compoundButton.getTag());
                    info.setOpen(b);


                    AlarmInfoSave.SetAlarmInfo(context, info);

                }
            });

            convertView.setTag(cellInfo);
        } else {
            cellInfo = (AlarmListCellInfo) convertView.getTag();
        }

        // The tag must be set before setChecked. On a recycled row, setChecked fires the listener
        // when the state changes; with the new tag in place, the listener rewrites this row's item
        // with its own value instead of changing the previously shown item.
        cellInfo.openSwitch.setTag(position);
        cellInfo.openSwitch.setChecked(data.get(position).isOpen());

        cellInfo.timeTV.setText(data.get(position).getTime());
        cellInfo.nameTV.setText(data.get(position).getName());
        cellInfo.musicTV.setText(data.get(position).getRing());
        // Needs at least seven flags. Each true flag adds one character in index order, so flags 0
        // and 4 give "一五", and no true flags give an empty text.
        boolean[] repeats = data.get(position).getRepeats();
        String daysStr = "";
        if (repeats[0]) {
            daysStr += "一";
        }
        if (repeats[1]) {
            daysStr += "二";
        }
        if (repeats[2]) {
            daysStr += "三";
        }
        if (repeats[3]) {
            daysStr += "四";
        }
        if (repeats[4]) {
            daysStr += "五";
        }
        if (repeats[5]) {
            daysStr += "六";
        }
        if (repeats[6]) {
            daysStr += "日";
        }
        cellInfo.daysTV.setText(daysStr);
        // A value matching none of the four codes sets no image, so a reused row keeps the icon it
        // had.
        int action = data.get(position).getAction();
        if (Action.BLOW == action) {
            cellInfo.actionImgView.setImageResource(R.mipmap.chui);
        } else if (Action.MATH == action) {
            cellInfo.actionImgView.setImageResource(R.mipmap.suan);
        } else if (Action.SHARK == action) {
            cellInfo.actionImgView.setImageResource(R.mipmap.yao);
        } else if (Action.NUM == action) {
            cellInfo.actionImgView.setImageResource(R.mipmap.shu);
        }
        return convertView;
    }
}
