/*
 * View holder for a ring_list_cell row, stored in its tag.
 */
package evrania.rock.com.evrania.Model;

import android.widget.ImageView;
import android.widget.TextView;

public class RingListCellInfo {
    public TextView nameTV;
    public ImageView checkIV;
}
