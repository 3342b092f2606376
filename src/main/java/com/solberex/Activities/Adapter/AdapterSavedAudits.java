/*
 * Shows saved audits as cards with store name, id, address and a status label, and turns a tap on
 * a card into the selected audit. The constructor keeps the caller's list, not a copy. A tap
 * copies the audit's ids, store name, password and address into the application-wide Model and
 * hands the store and audit ids to AppManager. It then replaces the current activity with
 * StoreLoginActivity.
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
import com.solberex.Activities.StoreLoginActivity;
import com.solberex.R;

import java.util.List;

public class AdapterSavedAudits extends RecyclerView.Adapter<AdapterSavedAudits.ItemViewHolder> {
    private List<AuditListItem> auditTypeList;
    Activity _activity;
    Model model;
    AppManager appManager;

    public AdapterSavedAudits(List<AuditListItem> audits, Activity activity) {
        this.auditTypeList = audits;
        _activity = activity;
        // The application context must be the Model subclass or this cast throws; Model carries
        // the selection on to the next screen.
        model = (Model) _activity.getApplicationContext();
        appManager = AppManager.getInstance(_activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audits, parent, false);//inflating the layout
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final AuditListItem auditType = auditTypeList.get(position);
        holder.txtStoreName.setText(auditType.getStoreName());
        holder.txtStoreId.setText(auditType.getStoreId());
        holder.txtStoreAddress.setText(auditType.getStoreAddress());
        // Only the exact status "1" reads as visited; any other value offers to start the audit,
        // and the status must be non-null since equals is called on it.
        if (auditType.getAuditStatus().equals("1")) {
            holder.txtStatus.setText("Visited");
        } else {
            holder.txtStatus.setText("Start Audit");
        }

        // The tag and listener are reset on every bind, so a recycled card always reports the row
        // it currently shows, not the one it was first built for.
        holder.cardViewStoreDetail.setTag(position);
        holder.cardViewStoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                model.selected_audit_id = auditTypeList.get(pos).getAuditId();
                model.selected_store_id = auditTypeList.get(pos).getStoreId();
                model.selected_store_name = auditTypeList.get(pos).getStoreName();
                model.selected_store_password = auditTypeList.get(pos).getStorePassword();
                model.selected_store_address = auditTypeList.get(pos).getStoreAddress();

                // Besides the Model fields, the store and audit ids also go to AppManager.
                appManager.saveStoreId(auditTypeList.get(pos).getStoreId());
                appManager.saveAuditId(auditTypeList.get(pos).getAuditId());

                _activity.startActivity(new Intent(_activity, StoreLoginActivity.class));
                // Finishing removes the list from the back stack; the slide animation call must
                // follow startActivity and finish directly to apply to this switch.
                _activity.finish();
                _activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return auditTypeList.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStoreId;
        private TextView txtStoreName;
        private TextView txtStoreAddress;
        private TextView txtStatus;
        private CardView cardViewStoreDetail;

        /**
         * The item_audits layout must supply each id with the view type cast here, or construction
         * throws ClassCastException.
         */
        @SuppressLint("WrongViewCast")
        public ItemViewHolder(View itemView) {
            super(itemView);
            txtStoreId = (TextView) itemView.findViewById(R.id.txtStoreId);
            txtStoreName = (TextView) itemView.findViewById(R.id.txtStoreName);
            txtStoreAddress = (TextView) itemView.findViewById(R.id.txtStoreAddress);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            cardViewStoreDetail = (CardView) itemView.findViewById(R.id.cardViewStoreDetail);
        }
    }


    public interface ISelectedItem {
        void onClicked(boolean model);
    }


}
