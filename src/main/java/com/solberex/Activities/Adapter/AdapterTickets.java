package com.solberex.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberex.Activities.Models.Tickets;
import com.solberex.R;

import java.util.ArrayList;

public class AdapterTickets extends ArrayAdapter<Tickets> {
    Context mcontext;
    ArrayList<Tickets> list;

    public AdapterTickets(Context context, ArrayList<Tickets> mlist) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, mlist);
        mcontext = context;
        // The adapter and this field share the caller's list, so changes to it show after
        // notifyDataSetChanged.
        list = mlist;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Tickets user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Rows are recycled; every field below is set on each call so a reused row never keeps
            // another ticket's values.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_inflater_tickets, parent, false);
        }
        // Lookup view for data population
        TextView tvStoreId = (TextView) convertView.findViewById(R.id.txtStoreId);
        TextView tvStoreName = (TextView) convertView.findViewById(R.id.txtStoreName);
        TextView tvStoreAddress = (TextView) convertView.findViewById(R.id.txtStoreAddress);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        // Populate the data into the template view using the data object
        tvDate.setText(user.getCreatedDate());
        tvStoreId.setText(user.getStoreId());
        tvStoreName.setText(user.getStoreName());
        tvStoreAddress.setText(user.getStoreAddress());

        // Return the completed view to render on screen
        return convertView;
    }

}
