/*
 * A SlipView that lets the user pick one Spec from a two-column grid, together with a count, and
 * reports that choice to an OnResultListener. initData must be called before any grid item or the
 * OK button is used, because both listeners iterate the specs list it stores. Tapping a grid item
 * marks that Spec selected and every other one unselected, then refreshes the adapter so the item
 * renderer recolours the cells. OK sends the first selected Spec and the edit field's count to the
 * listener and hides the menu. Cancel hides the menu and calls the listener's cancel.
 */
package com.norralio.view.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norralio.flycard.R;
import com.norralio.model.GoodsInfoModel.Spec;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.view.MyEditText;
import com.ellefen.view.NoScrollGridView;
import com.ellefen.view.SlipView;

import java.util.ArrayList;
import java.util.Iterator;

public class SlipMenuView extends SlipView{
	private Context context;
	private OnResultListener listener;
	private ArrayList<Spec> specs;
	private NoScrollGridView<Spec> gridview;
	
	public SlipMenuView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public SlipMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public SlipMenuView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs,defStyle);
		this.context=context;
		init();
	}
	
	private void init(){
		View view=inflate(context, R.layout.view_slip_menu, null);
		setLayout(view);
		findViewById(R.id.imageView_cancel).setOnClickListener(onClickLitener);
		findViewById(R.id.button_ok).setOnClickListener(onClickLitener);
	}
	
	/**
	 * 该方法必须调用
	 */
	public void initData(ArrayList<Spec> specs) {
		this.specs = specs;
		((LinearLayout)findViewById(R.id.layout_slip_content)).removeAllViews();
		new AQuery(this);
		gridview=new NoScrollGridView<Spec>(context);
		gridview.setNumColumns(2);
		gridview.setVerticalSpacing(20);
		gridview.setHorizontalSpacing(20);
		gridview.initGridView(specs, 2, R.layout.item_grid_spec);
		gridview.setOnItemClickListener(onItemClickListener);
		
		gridview.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener(){

			@Override
			public void onCreateItem(int position, View convertView, ViewGroup parent,Object obj) {
				Spec spec=(Spec) obj;
				AQuery aqu=new AQuery(convertView);
				// Selected specs render red with white text and the rest light grey with dark grey
				// text. The Spec is stored as the cell's tag so the item click listener can match
				// it.
				if (spec.isSelected()) {
					aqu.id(R.id.textView_grid_spec).text(spec.getName()).backgroundColor(Color.parseColor("#ee0000")).textColor(Color.parseColor("#ffffff"));
				}else {
					aqu.id(R.id.textView_grid_spec).text(spec.getName()).backgroundColor(Color.parseColor("#eeeeee")).textColor(Color.parseColor("#555555"));
				}
				convertView.setTag(obj);
			}
		});
		((LinearLayout)findViewById(R.id.layout_slip_content)).addView(gridview);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Iterator<Spec> iterator=specs.iterator();
			while (iterator.hasNext()) {
				Spec spec=iterator.next();
				// This is a reference comparison with the tag set in onCreateItem, so a distinct
				// but equal Spec object is not matched.
				if (spec==view.getTag()) {
					spec.setSelected(true);
				}else {
					spec.setSelected(false);
				}
			}
			gridview.getAdapter().notifyDataSetChanged();
		}
	};
	
	private OnClickListener onClickLitener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_cancel:
				hide();
				if(listener != null){
					listener.cancel();
				}
				break;
			case R.id.button_ok:
				// With no listener registered, OK does nothing at all: it neither hides the menu
				// nor shows the toast.
				if (listener != null) {
					int count=((MyEditText)findViewById(R.id.myEditText)).getCount();
					Iterator<Spec> iterator=specs.iterator();
					while (iterator.hasNext()) {
						Spec spec=iterator.next();
						if (spec.isSelected()) {
							listener.onResult(spec, count,dataState);
							hide();
							return;
						}
					}
					// Reached only when no Spec in the list is selected, so the menu stays open
					// for the user to choose one.
					Toast.makeText(context, "请选择种类！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}
	
	public interface OnResultListener{
		public void onResult(Spec spec,int count,int dataState);
		public void cancel();
	}
}
