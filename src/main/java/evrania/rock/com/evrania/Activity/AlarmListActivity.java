/*
 * Lists the saved alarms, opens one for editing on a tap and deletes one from a long-press menu.
 * Storage lives behind AlarmInfoSave. The list is reloaded from it into the same adapter whenever
 * the screen resumes and after a delete, so the rows mirror what was last saved. Context-menu
 * positions index straight into data, which therefore has to be the same list the adapter shows.
 */
package evrania.rock.com.evrania.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import evrania.rock.com.evrania.Adapter.AlarmListAdapter;
import evrania.rock.com.evrania.Model.AlarmInfo;
import evrania.rock.com.evrania.R;
import evrania.rock.com.evrania.util.AlarmInfoSave;

import java.util.HashMap;
import java.util.List;

public class AlarmListActivity  extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private TextView backTV;
    private ListView listView;
    private List<AlarmInfo> data;
    private AlarmListAdapter adapter;
    private Context context;
    private HashMap<String, Object> selectMap = null;//存放已选中ITEM的MAP


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        context=this;
        backTV=findViewById(R.id.backTV);
        listView=findViewById(R.id.listView);
        data=getData();
        adapter=new AlarmListAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backTV.setOnClickListener(this);
        // A long press builds this menu; item id 0 means delete and id 1 means keep, and
        // onContextItemSelected checks only for 0.
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu,
                                            View v, ContextMenu.ContextMenuInfo menuInfo) {
                //添加一个标题
                menu.setHeaderTitle("提示");
                //添加两个菜单项
                menu.add(Menu.NONE, 0, Menu.NONE, "删除此闹钟");
                menu.add(Menu.NONE, 1, Menu.NONE, "不删除");
            }
        });
    }


    //上下文菜单的单项点击事件
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //指定是哪一个item被选中
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The position comes from the long-pressed row and is used as an index into data, the list
        // the adapter was last given.
        int selectedPosition = info.position;  //选中ListView条目的位置

        //只有选择“删除此闹钟”时才删除
        if (item.getItemId() == 0) {
            AlarmInfoSave.removeAlarmInfo(context,data.get(selectedPosition));
            reloadDataAndListView();
        }
        // Choosing keep (id 1) reaches this line without touching storage.
        return super.onContextItemSelected(item);
    }



    /**
     * 获取list数据源
     *
     * @return
     */
    private List<AlarmInfo> getData() {
        return AlarmInfoSave.getAlarmInfo(this);
    }

    /**
     * Reads storage afresh and hands the new list to the existing adapter rather than building a
     * new one, then redraws the rows.
     */
    private void reloadDataAndListView(){
        data=getData();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, and again on return from the edit screen, so
        // changes saved there appear without restarting this activity.
        reloadDataAndListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,SetClockActivity.class);
               // The "modify" flag and the tapped AlarmInfo are the extras for the edit case;
               // MainActivity opens the same screen with "add" instead.
               intent.putExtra("modify",true);
               intent.putExtra("alarmInfo",data.get(position));
               startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v==backTV){
            finish();
        }
    }

}
