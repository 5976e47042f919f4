/*
 * Spinner adapter over a list of strings that draws each drop-down row from the spinner_row layout
 * with black text. The closed spinner uses the layout resource passed to the constructor.
 */
package com.my.puncture_wala;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<String>{
	private Activity context;
	ArrayList<String> asloc;
	public CustomAdapter(Activity context, int resource, ArrayList<String>  asloc) {
		super(context, resource, asloc);
		this.context=context;
		this.asloc=asloc;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		// A recycled row is reused; spinner_row is inflated only when none is given.
		if(row==null){
			LayoutInflater inflater=context.getLayoutInflater();
			row=inflater.inflate(R.layout.spinner_row,parent, false);
		}
		TextView name=(TextView) row.findViewById(R.id.spinnerText);
		name.setTextColor(Color.BLACK);
		name.setText(asloc.get(position));
		return row;
	}


}
