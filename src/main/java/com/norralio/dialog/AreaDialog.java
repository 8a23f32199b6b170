/*
 * Shows a five-level cascading picker of province, city, district, school and dormitory. Each
 * level is a spinner backed by parallel id and name arrays. init asks AreaControl for level 0 with
 * parent id "0". setData stores a level's arrays and rebuilds that spinner, and picking an item
 * calls AreaControl again with that item's id and the next level index. The OK button collects the
 * selected id and name at every level into two five-element arrays for OnResultListener, then
 * closes the dialog.
 */
package com.norralio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norralio.control.AreaControl;
import com.norralio.flycard.R;

/**
 * 省市选择对话框
 */
public class AreaDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * One spinner per level, in the same 0 to 4 order that setData and setSpinner use; each is
     * bound in init, so none is usable before onCreate.
     */
    private Spinner spinner0;
    private Spinner spinner1;
    private Spinner spinner2;
    private Spinner spinner3;
    private Spinner spinner4;
    /**
     * Labels for each level, replaced whole by setData; dataN[i] is the text of item i in
     * spinnerN.
     */
    private String[] data0;
    private String[] data1;
    private String[] data2;
    private String[] data3;
    private String[] data4;
    /**
     * Ids parallel to the dataN arrays, so idN[i] belongs to dataN[i]. The cascade and the OK
     * result both index them by the spinner's selected position, so each pair must have equal
     * length and order.
     */
    private String[] id0;
    private String[] id1;
    private String[] id2;
    private String[] id3;
    private String[] id4;
    /**
     * Used to build adapters and passed to every AreaControl request.
     */
    private Context context;
    /**
     * Inflated in onCreate; it must contain all five spinner ids and both button ids that init
     * looks up.
     */
    private int layout;

    private OnResultListener listener;

    public AreaDialog(Context context, int theme, int layout) {
        super(context, theme);
        this.context = context;
        this.layout = layout;
    }

    public AreaDialog(Context context) {
        this(context, 0, R.layout.dialog_area);
    }

    protected AreaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.layout = R.layout.dialog_area;
    }

    public AreaDialog(Context context, int theme) {
        this(context, theme, R.layout.dialog_area);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, or its findViewById calls find nothing.
        setContentView(layout);
        init();
    }

    private void init() {
        spinner0 = (Spinner) findViewById(R.id.spinner_province_area_dialog);
        spinner0.setOnItemSelectedListener(onItemSelectedListener);
        spinner1 = (Spinner) findViewById(R.id.spinner_city_area_dialog);
        spinner1.setOnItemSelectedListener(onItemSelectedListener);
        spinner2 = (Spinner) findViewById(R.id.spinner_region_area_dialog);
        spinner2.setOnItemSelectedListener(onItemSelectedListener);
        spinner3 = (Spinner) findViewById(R.id.spinner_school_area_dialog);
        spinner3.setOnItemSelectedListener(onItemSelectedListener);
        spinner4 = (Spinner) findViewById(R.id.spinner_sushe_area_dialog);
        spinner4.setOnItemSelectedListener(onItemSelectedListener);
        findViewById(R.id.button_ok_area_dialog).setOnClickListener(this);
        findViewById(R.id.button_cancle_area_dialog).setOnClickListener(this);
        // 请求服务器获取中国省
        AreaControl control = new AreaControl();
        // Starts the chain with parent id "0" at level 0, the index setData maps to the province
        // spinner.
        control.request(context, this, "0", 0);
    }

    /**
     * 设置数据
     * index:0 1 2 3 4 对应省 市 区 学校 宿舍
     * @param index
     * @param id
     * @param data
     */
    public void setData(int index, String[] id, String[] data) {
        // Only indexes 0 to 4 are handled; any other value stores nothing, and setSpinner then has
        // no spinner to fill.
        switch (index) {
            case 0:
                this.id0 = id;
                this.data0 = data;
                break;
            case 1:
                this.id1 = id;
                this.data1 = data;
                break;
            case 2:
                this.id2 = id;
                this.data2 = data;
                break;
            case 3:
                this.id3 = id;
                this.data3 = data;
                break;
            case 4:
                this.id4 = id;
                this.data4 = data;
                break;
        }
        // A new adapter replaces the old one, so the previous selection at this level is lost.
        setSpinner(index);
    }

    /**
     * 设置spinner的值
     * @param index
     */
    private void setSpinner(int index) {
        Spinner spinner = null;
        String[] data = null;
        switch (index) {
            case 0:
                spinner = spinner0;
                data = this.data0;
                break;
            case 1:
                spinner = spinner1;
                data = this.data1;
                break;
            case 2:
                spinner = spinner2;
                data = this.data2;
                break;
            case 3:
                spinner = spinner3;
                data = this.data3;
                break;
            case 4:
                spinner = spinner4;
                data = this.data4;
                break;
        }

        // 为对应的spinner设置数据
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(typeAdapter);
    }

    /**
     * 点击事件的监听器
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The two buttons are told apart by view id; both paths end in cancel(), which also runs
        // any cancel listener set on the dialog.
        switch (view.getId()) {
            case R.id.button_ok_area_dialog:
                // 五级列表未全部加载并选中时不做处理，对话框保持打开
                if (spinner0.getSelectedItemPosition() < 0 || spinner1.getSelectedItemPosition() < 0
                        || spinner2.getSelectedItemPosition() < 0 || spinner3.getSelectedItemPosition() < 0
                        || spinner4.getSelectedItemPosition() < 0) {
                    break;
                }
                // Without a listener the selection is dropped, but the dialog still closes.
                if (listener != null) {
                    String[] ids = new String[5];
                    String[] datas = new String[5];
                    int position = 0;
                    // Each level's selected position indexes that level's id and name arrays; for
                    // example, province position 2 gives ids[0] = id0[2] and datas[0] = data0[2].
                    position = spinner0.getSelectedItemPosition();
                    ids[0] = id0[position];
                    datas[0] = data0[position];
                    position = spinner1.getSelectedItemPosition();
                    ids[1] = id1[position];
                    datas[1] = data1[position];
                    position = spinner2.getSelectedItemPosition();
                    ids[2] = id2[position];
                    datas[2] = data2[position];
                    position = spinner3.getSelectedItemPosition();
                    ids[3] = id3[position];
                    datas[3] = data3[position];
                    position = spinner4.getSelectedItemPosition();
                    ids[4] = id4[position];
                    datas[4] = data4[position];
                    listener.onResult(ids, datas);
                }
                cancel();
                break;
            case R.id.button_cancle_area_dialog:
                cancel();
                break;
        }
    }

    /**
     * spinner选择改变的监听器
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Dispatches on which spinner fired, and each case requests level N+1 using the id at
            // the chosen position of level N. The dormitory spinner has no case because it is the
            // last level, so choosing from it loads nothing.
            switch (adapterView.getId()){
                case R.id.spinner_province_area_dialog:
                    AreaControl control1 = new AreaControl();
                    // A new province triggers a reload of the city list; if that rebuilds the city
                    // spinner, its own selection event reloads the districts, and so on down the
                    // chain.
                    control1.request(context, AreaDialog.this, id0[position], 1);
                    break;
                case R.id.spinner_city_area_dialog:
                    AreaControl control2 = new AreaControl();
                    control2.request(context, AreaDialog.this, id1[position], 2);
                    break;
                case R.id.spinner_region_area_dialog:
                    AreaControl control3 = new AreaControl();
                    control3.request(context, AreaDialog.this, id2[position], 3);
                    break;
                case R.id.spinner_school_area_dialog:
                    AreaControl control4 = new AreaControl();
                    control4.request(context, AreaDialog.this, id3[position], 4);
                    break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * 设置数据处理监听器
     * @param listener
     */
    public void setOnResultListener(OnResultListener listener) {
        // With null, OK closes the dialog without reporting anything.
        this.listener = listener;
    }

    /**
     * Callback for the OK button; ids and name are parallel five-element arrays in level order.
     */
    public interface OnResultListener {
        public void onResult(String[] ids, String[] name);
    }


}
