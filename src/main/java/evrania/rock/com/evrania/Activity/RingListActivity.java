/*
 * Shows a fixed list of ringtones, plays one as a preview when tapped, and returns the chosen
 * ringtone's name and raw resource id to the caller on save. getData builds one map per entry with
 * the keys "name", "checkShow" and "music". The adapter draws those same maps, so onItemClick
 * changes them in place and then tells the adapter to redraw. selectMap holds the current choice
 * and is what the save button sends back. Playback goes through PlayRing, and each exit path
 * (save, back button, system back) stops it.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import evrania.rock.com.evrania.Adapter.RingListAdapter;
import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.common.PlayRing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RingListActivity extends AppCompatActivity implements ListView.OnItemClickListener , View.OnClickListener{

    private ListView listView;
    /**
     * The same list instance is handed to the adapter, so edits to its maps show up only after
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String,Object>> data = null;
    private RingListAdapter adapter=null;
    private TextView saveTV,backTV;

    /**
     * Set by getData to the first entry, so saving without tapping anything returns that first
     * ringtone.
     */
    private HashMap<String, Object> selectMap=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_list);

        listView = findViewById(R.id.listView);
        // getData also assigns selectMap as a side effect, so it must run before any click can
        // reach onClick.
        data=getData();
        adapter = new RingListAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        saveTV = findViewById(R.id.saveTV);
        backTV = findViewById(R.id.backTV);
        saveTV.setOnClickListener(this);
        backTV.setOnClickListener(this);

    }

    /**
     * Builds the entries in display order, so list position i is entry i. Every entry starts with
     * "checkShow" false, so no row is drawn as checked until a tap, even though selectMap already
     * points at the first one. "music" holds an R.raw id boxed as an Object.
     */
    private ArrayList<HashMap<String,Object>> getData( ) {
        ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
        HashMap<String, Object> map = null;


        map = new HashMap<String, Object>();
        map.put("name","柔美舒服");
        map.put("checkShow", false);
        map.put("music",R.raw.rmsf);
        data.add(map);
        // Only the first entry becomes the default selection; later entries leave selectMap alone.
        selectMap=map;

        map = new HashMap<String, Object>();
        map.put("name","柔美早上");
        map.put("checkShow", false);
        map.put("music",R.raw.rmzs);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","萨克斯金曲");
        map.put("checkShow", false);
        map.put("music",R.raw.sksjq);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","声声入耳");
        map.put("checkShow", false);
        map.put("music",R.raw.ssre);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","水晶音乐");
        map.put("checkShow", false);
        map.put("music",R.raw.sjyy);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","她的手机");
        map.put("checkShow", false);
        map.put("music",R.raw.tdsj);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","特色音调");
        map.put("checkShow", false);
        map.put("music",R.raw.tsyd);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","屋内听雨");
        map.put("checkShow", false);
        map.put("music",R.raw.wnty);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","吓死寡人");
        map.put("checkShow", false);
        map.put("music",R.raw.xsgr);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","肖邦的节奏");
        map.put("checkShow", false);
        map.put("music",R.raw.xbdjz);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","一千年以后");
        map.put("checkShow", false);
        map.put("music",R.raw.yqnyh);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","优美口哨");
        map.put("checkShow", false);
        map.put("music",R.raw.ymks);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","超可爱");
        map.put("checkShow", false);
        map.put("music",R.raw.cka);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","穿透力");
        map.put("checkShow", false);
        map.put("music",R.raw.ctl);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","大喇叭");
        map.put("checkShow", false);
        map.put("music",R.raw.dlb);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","滴答叮咚");
        map.put("checkShow", false);
        map.put("music",R.raw.dddd);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","滴滴哒哒");
        map.put("checkShow", false);
        map.put("music",R.raw.ddddd);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","独特唯一");
        map.put("checkShow", false);
        map.put("music",R.raw.dtwy);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","犯贱女孩");
        map.put("checkShow", false);
        map.put("music",R.raw.fjnh);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","非常有趣");
        map.put("checkShow", false);
        map.put("music",R.raw.fcyq);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","该起床了");
        map.put("checkShow", false);
        map.put("music",R.raw.gqcl);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","钢琴混音");
        map.put("checkShow", false);
        map.put("music",R.raw.gqhy);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","海豚音");
        map.put("checkShow", false);
        map.put("music",R.raw.hty);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","混合金属");
        map.put("checkShow", false);
        map.put("music",R.raw.hhjs);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","绝色诱惑");
        map.put("checkShow", false);
        map.put("music",R.raw.jsyh);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","漫步神秘园");
        map.put("checkShow", false);
        map.put("music",R.raw.mbsmy);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","热闹杂音");
        map.put("checkShow", false);
        map.put("music",R.raw.rnzy);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","人间仙境");
        map.put("checkShow", false);
        map.put("music",R.raw.rjxj);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","What do you");
        map.put("checkShow", false);
        map.put("music",R.raw.what_do_you);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","Move Move");
        map.put("checkShow", false);
        map.put("music",R.raw.move_move);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","超级玛丽");
        map.put("checkShow", false);
        map.put("music",R.raw.cjml);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","不得不听");
        map.put("checkShow", false);
        map.put("music",R.raw.bdbt);
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name","震耳欲聋");
        map.put("checkShow", false);
        map.put("music",R.raw.zeyl);
        data.add(map);


        // The list is built fresh on each onCreate, so check marks are not kept when the activity
        // is recreated.
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every row's check flag and then sets only the tapped row, so at most one row is
        // checked. For example, tapping position 3 after position 0 leaves only index 3 true.
        for(int i=0;i<data.size();i++)
        {
            HashMap map = data.get(i);
            map.put("checkShow",false);
            if(i==position){
                selectMap = map;
                map.put("checkShow", true);
                try {
                    // The id is stored as an Object, so it is turned back into an int through its
                    // string form. An IOException from playback is only printed, and the row stays
                    // selected and checked.
                    PlayRing.playRing(this,Integer.parseInt(map.get("music").toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            data.set(i,map);
        }
        // Redraws after all flags are updated, so the old check mark and the new one change in the
        // same pass.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v==saveTV){
            // Stops any preview before leaving, whether or not a result is returned.
            PlayRing.stopRing();
            // With no selection the screen closes without setResult, so the caller sees no
            // RESULT_OK and ignores it.
            if(selectMap==null){
                finish();
            }else{
                // Reuses the launching intent as the result carrier.
                Intent it = getIntent();
                it.putExtra("name", selectMap.get("name").toString());
                // Sent as an int extra, so the caller must read it with getInt.
                it.putExtra("music", Integer.parseInt(selectMap.get("music").toString()));
                setResult(RESULT_OK, it);
                finish();
            }
        }else if(v==backTV){
            PlayRing.stopRing();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped after the default back handling has started finishing the activity.
        PlayRing.stopRing();
    }
}
