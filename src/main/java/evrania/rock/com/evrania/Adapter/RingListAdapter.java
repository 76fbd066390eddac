/*
 * Lists ring choices as ring_list_cell rows built from maps. Each row shows the map's "name" and
 * shows the check image only when the map's "checkShow" flag is true. Row views are reused through
 * a RingListCellInfo holder stored in the view tag.
 */
package evrania.rock.com.evrania.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evrania.rock.com.evrania.Model.RingListCellInfo;
import evrania.rock.com.evrania.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RingListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Every map needs a Boolean under "checkShow" and a String under "name". A missing flag fails
     * on unboxing, and a wrong type fails on the cast.
     */
    private ArrayList<HashMap<String, Object>> data;

    public RingListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingListCellInfo cellInfo = null;

        if (convertView == null) {
            cellInfo = new RingListCellInfo();
            // Inflating with no parent drops the layout parameters of the row's root element.
            convertView = layoutInflater.inflate(R.layout.ring_list_cell, null);
            cellInfo.nameTV = convertView.findViewById(R.id.nameTV);
            cellInfo.checkIV = convertView.findViewById(R.id.checkIV);

            convertView.setTag(cellInfo);
        } else {
            cellInfo = (RingListCellInfo) convertView
                    .getTag();
        }
        if ((Boolean) data.get(position).get("checkShow")) {
            cellInfo.checkIV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space, so unchecked names stay aligned with checked
            // ones.
            cellInfo.checkIV.setVisibility(View.INVISIBLE);
        }
        cellInfo.nameTV.setText((String) data.get(position).get("name"));
        return convertView;
    }

}
