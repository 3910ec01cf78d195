/*
 * Plain holder of public view references for one list row, so code that builds a row can keep all
 * of that row's looked-up views in one object.
 */
package com.ixdanor.refrigerator;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListHolder {
	
	public Button   		deleteBtn;
	public ImageView   		addBtn;
	public ImageView        checkIcon;
	public ImageView        buyLine;
	public TextView 		name;
	public TextView 		category;
	public LinearLayout 	titleLayout;
	public LinearLayout 	deleteLayout;
	
}
