/*
 * Binds each map in a shared shopping list to one row that shows the category in brackets, the
 * name, and the checked state as a red or gray icon with a strike line. Rows are recycled through
 * a view holder kept as the row's tag. Each delete button carries its row position as its tag. A
 * tap on it hands that position to the owning fragment, which asks before deleting.
 */
package com.ixdanor.refrigerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingListAdapter extends BaseAdapter implements View.OnClickListener {
	
	private ShoppingListFragment mFragment;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only points at the right row while one row is being
	 * bound.
	 */
	private ListHolder holder;
	/**
	 * Public so the fragment can swap in a reloaded list before notifying. Every map must hold
	 * "sName", "sCategory" and "checked", or the toString calls in getView throw.
	 */
	public ArrayList<HashMap<String, Object>> mListDatas;
	
	public ShoppingListAdapter(ShoppingListFragment fragment, ArrayList<HashMap<String, Object>> shoppingList) {

		this.mFragment = fragment;
		inflater = (LayoutInflater) mFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListDatas = shoppingList;
	}

	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Child views are looked up once, when a row is first inflated. A recycled row brings its
		// holder back through getTag instead.
		if(convertView == null){

			holder = new ListHolder();
			convertView = inflater.inflate(R.layout.shopping_list_row, parent, false);
			holder.checkIcon=(ImageView)convertView.findViewById(R.id.checkIcon);
			holder.category=(TextView)convertView.findViewById(R.id.category);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.buyLine = (ImageView)convertView.findViewById(R.id.buyLine);
			holder.deleteBtn=(Button)convertView.findViewById(R.id.deleteBtn);
			holder.deleteLayout=(LinearLayout)convertView.findViewById(R.id.deleteLayout);
			convertView.setTag(holder);
		}else{
			holder = (ListHolder) convertView.getTag();
		}
		
		String sName=mListDatas.get(position).get("sName").toString();
		holder.name.setText(sName);
		
		String category=mListDatas.get(position).get("sCategory").toString();
		holder.category.setText("[" + category +"] ");
	
		String checked=mListDatas.get(position).get("checked").toString();
		// Only the exact string "Y" counts as checked. Any other value, "N" for example, gets the
		// gray icon, and the line is removed from layout with GONE.
		if("Y".equals(checked)){
			holder.checkIcon.setImageResource(R.drawable.check_red);
			holder.buyLine.setVisibility(View.VISIBLE);
		}else{
			holder.checkIcon.setImageResource(R.drawable.check_gray);
			holder.buyLine.setVisibility(View.GONE);
		}
		
		// The position is set again on every bind because a recycled row's button still carries
		// the position of the row it showed before.
		holder.deleteBtn.setTag(position);
		holder.deleteBtn.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
		// The tag was stored as an Integer position, so it parses straight back. Nothing is
		// deleted here; the fragment's dialog decides.
		final int tag = Integer.parseInt(v.getTag().toString());
		mFragment.showDeleteFridgeAlert(tag);
	}
}
