/*
 * Lists audits as cards, each showing the store name, id, address and a status label, and opens
 * the chosen audit. onBindViewHolder derives the label from the data status and the audit status
 * and stores it in btnstatus by position. The card's click handler reads that label. It refuses
 * completed audits and blocks a new start while AppManager reports a saved audit. Otherwise it
 * copies the audit into the shared Model, saves its ids in AppManager, and replaces this activity
 * with StoreDetailActivity.
 */
package com.solberex.Activities.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Models.AuditListItem;
import com.solberex.Activities.StoreDetailActivity;
import com.solberex.R;

import java.util.List;

public class AdapterAudits extends RecyclerView.Adapter<AdapterAudits.ItemViewHolder> {

    public interface ISelectedItem {
        void onClicked(boolean isSelected);
    }

    private List<AuditListItem> auditTypeList;
    Activity _activity;
    Model model;
    AppManager appManager;
    /**
     * One label per row, sized from the list at construction; binding a position at or beyond that
     * size throws ArrayIndexOutOfBoundsException.
     */
    String[] btnstatus;

    public AdapterAudits(List<AuditListItem> audits, Activity activity) {
        this.auditTypeList = audits;
        this._activity = activity;
        model = (Model) _activity.getApplicationContext();
        appManager = AppManager.getInstance(_activity);
        this.btnstatus = new String[audits.size()];
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_audits, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        final AuditListItem auditType = auditTypeList.get(position);

        holder.txtStoreName.setText(auditType.getStoreName());
        holder.txtStoreId.setText(auditType.getStoreId());
        holder.txtStoreAddress.setText(auditType.getStoreAddress());
        // Data status "2" is checked first and wins over any audit status. Example: data status
        // "2" with audit status "1" shows "Saved Audit", not "Start Audit". Audit statuses other
        // than "1", "10" and "2" show "Visited".
        if(auditType.getDataStatus().equals("2")){
            holder.txtStatus.setText("Saved Audit");
            holder.cardViewStoreDetail.setVisibility(View.VISIBLE);
        }else if (auditType.getAuditStatus().equals("1")) {
            holder.txtStatus.setText("Start Audit");
            holder.cardViewStoreDetail.setVisibility(View.VISIBLE);
        } else if ( auditType.getAuditStatus().equals("10")) {
            holder.txtStatus.setText("Saved Audit");
            holder.cardViewStoreDetail.setVisibility(View.VISIBLE);
        }
        else if ( auditType.getAuditStatus().equals("2")) {
            holder.txtStatus.setText("Rejected Audit");
            holder.cardViewStoreDetail.setVisibility(View.VISIBLE);
        } else {
            holder.txtStatus.setText("Visited");
            holder.cardViewStoreDetail.setVisibility(View.VISIBLE);
        }
        // The tag lets the click handler read the row index back from the card itself.
        holder.cardViewStoreDetail.setTag(position);
        // The displayed label also serves as the row's state for the click handler below.
        btnstatus[position] = holder.txtStatus.getText().toString();
        holder.cardViewStoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer taggedPosition = (Integer) v.getTag();
                if (btnstatus[position].equals("Visited")) {
                    model.showMessage(holder.txtStoreAddress, "This audit already completed", _activity);
                } else if (appManager.getBool().equals("1") && btnstatus[position].equals("Start Audit")) {
                    model.showMessage(holder.txtStoreAddress, "You have one saved audits in db please complete it first", _activity);
                } else {
                    // Copies the tapped audit into the shared Model, then saves its store and
                    // audit ids through AppManager before leaving.
                    model.selected_audit_id = auditTypeList.get(taggedPosition).getAuditId();
                    model.data_status = auditTypeList.get(taggedPosition).getDataStatus();
                    model.selected_store_id = auditTypeList.get(taggedPosition).getStoreId();
                    model.selected_store_name = auditTypeList.get(taggedPosition).getStoreName();
                    model.selected_store_password = auditTypeList.get(taggedPosition).getStorePassword();
                    model.selected_store_address = auditTypeList.get(taggedPosition).getStoreAddress();
                    model.selected_audit_status = auditTypeList.get(taggedPosition).getAuditStatus();

                    appManager.saveStoreId(auditTypeList.get(taggedPosition).getStoreId());
                    appManager.saveAuditId(auditTypeList.get(taggedPosition).getAuditId());

                    _activity.startActivity(new Intent(_activity, StoreDetailActivity.class));
                    // finish() removes this screen from the back stack, and
                    // overridePendingTransition after the start and finish sets the slide
                    // animation for the switch.
                    _activity.finish();
                    _activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return auditTypeList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStoreId, txtStoreName, txtStoreAddress, txtStatus;
        private CardView cardViewStoreDetail;

        @SuppressLint("WrongViewCast")
        public ItemViewHolder(View itemView) {
            super(itemView);
            txtStoreId = itemView.findViewById(R.id.txtStoreId);
            txtStoreName = itemView.findViewById(R.id.txtStoreName);
            txtStoreAddress = itemView.findViewById(R.id.txtStoreAddress);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            cardViewStoreDetail = itemView.findViewById(R.id.cardViewStoreDetail);
        }
    }
}
