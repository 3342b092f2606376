/*
 * Shows audit cards in a RecyclerView with store name, id, address and a status label, and opens
 * StoreDetailActivity for the tapped audit. Each bind records the label shown at that position in
 * btnstatus, and the click handler reads it to decide what to do. "Visited" shows an
 * already-completed message. "Re Audit" while the AppManager saved flag is "1" asks the user to
 * finish the saved audit first. Anything else copies the audit's details into the Model, saves the
 * store and audit ids in AppManager and replaces the current activity.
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

public class AdapterRejectedAudits extends RecyclerView.Adapter<AdapterRejectedAudits.ItemViewHolder>  {
    private List<AuditListItem> auditTypeList;
    Activity _activity;
    Model model;
    AppManager appManager;
    /**
     * One label per position, sized from the list at construction; each bind writes it and each
     * click reads it.
     */
    String[] btnstatus;


    public AdapterRejectedAudits(List<AuditListItem> audits, Activity activity) {
        this.auditTypeList = audits;
        this._activity=activity;
        this.model=(Model)activity.getApplicationContext();
        this.appManager=AppManager.getInstance(_activity);
        btnstatus=new String[audits.size()];
    }



    public interface ISelectedItem {
        void onClicked(boolean isSelected);
    }



    @Override
    public AdapterRejectedAudits.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audits, viewGroup, false);
         return new AdapterRejectedAudits.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterRejectedAudits.ItemViewHolder holder,  final int position)
    {
        final AuditListItem auditType = auditTypeList.get(position);
        holder.txtStoreName.setText(auditType.getStoreName());
        holder.txtStoreId.setText(auditType.getStoreId());
        holder.txtStoreAddress.setText(auditType.getStoreAddress());

        // Status "2" shows "Saved Audit" when the saved flag is "1" and this is the audit in work,
        // and "Re Audit" otherwise. Any other status leaves txtStatus as the layout or a recycled
        // holder left it.
        if(auditType.getAuditStatus().equals("2") && appManager.getBool().equals("1") && auditType.getAuditId().equals(appManager.getAuditId()))
        {
            holder.txtStatus.setText("Saved Audit");
        }else if(auditType.getAuditStatus().equals("2")) {
            holder.txtStatus.setText("Re Audit");
        }


        holder.cardViewStoreDetail.setTag(position);
        // The stored label may come from the layout or from a recycled holder when the status is
        // not "2", so the click decision follows whatever text is on screen.
        btnstatus[position] = holder.txtStatus.getText().toString ();


        holder.cardViewStoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag and the captured position come from the same bind; the details are read
                // by tag, while the label check uses position.
                Integer taggedPosition = (Integer) view.getTag();

                if (btnstatus[position].equals("Visited"))
                {

                    model.showMessage (holder.txtStoreAddress,"This audit already completed",_activity);
                }
                else if(appManager.getBool().equals("1") && btnstatus[position].equals("Re Audit") )
                {
                    model.showMessage (holder.txtStoreAddress,"You have one saved audits in db please complete it first",_activity);

                }
                else {
                    model.selected_audit_id = auditTypeList.get(taggedPosition).getAuditId();
                    model.selected_store_id = auditTypeList.get(taggedPosition).getStoreId();
                    model.selected_store_name = auditTypeList.get(taggedPosition).getStoreName();
                    model.selected_store_password = auditTypeList.get(taggedPosition).getStorePassword();
                    model.selected_store_address = auditTypeList.get(taggedPosition).getStoreAddress();
                    model.selected_audit_status = auditTypeList.get(taggedPosition).getAuditStatus();
                    // Saving the audit id here lets later binds match it against getAuditId when
                    // choosing "Saved Audit".
                    appManager.saveStoreId(auditTypeList.get(taggedPosition).getStoreId());
                    appManager.saveAuditId(auditTypeList.get(taggedPosition).getAuditId());
                    _activity.startActivity(new Intent(_activity, StoreDetailActivity.class));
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

        private TextView txtStoreId,txtStoreName,txtStoreAddress,txtStatus;
        private CardView cardViewStoreDetail;

        /**
         * The layout must hold a CardView with cardViewStoreDetail's id, or the cast below throws
         * when the holder is created.
         */
        @SuppressLint("WrongViewCast")
        public ItemViewHolder(View itemView) {
            super(itemView);
            txtStoreId=(TextView) itemView.findViewById(R.id.txtStoreId);
            txtStoreName=(TextView) itemView.findViewById(R.id.txtStoreName);
            txtStoreAddress=(TextView) itemView.findViewById(R.id.txtStoreAddress);
            txtStatus=(TextView) itemView.findViewById(R.id.txtStatus);
            cardViewStoreDetail=(CardView) itemView.findViewById(R.id.cardViewStoreDetail);

        }

    }
}
