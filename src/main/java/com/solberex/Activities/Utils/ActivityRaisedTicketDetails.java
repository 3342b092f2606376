/*
 * Shows one raised ticket. The ticket arrives as a parcelable Tickets extra named "TicketData";
 * its fields fill the text views, and up to four image URLs load into thumbnails through Picasso.
 * Tapping a thumbnail loads the same URL, fitted, into a full-screen image view and hides the
 * scroll view. Tapping the video icon hides the scroll view and plays the ticket's video in a
 * VideoView. Tapping the full image brings the scroll view back, and back closes whichever overlay
 * is showing, leaving the screen only when neither is visible.
 */
package com.solberex.Activities.Utils;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.BaseAppActivity;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Models.Tickets;
import com.solberex.R;
import com.squareup.picasso.Picasso;

public class ActivityRaisedTicketDetails extends BaseAppActivity {

    private ImageView imageView_1;
    private ImageView imageView_2;
    private ImageView imageView_3;
    private ImageView imageView_4;
    /**
     * imageViewFull and videoView act as overlays for mscrollview. Their visibility decides what
     * onBackPressed does.
     */
    private ImageView imageViewFull,imgVideo;
    private VideoView videoView;


    private TextView tvFixture,tvIssueName,tvIssueComment,tvIssueDescription;
    private TextView tvPhone,tvStore,tvStoreId,tvStoreName,tvStoreAddress,tvStoreContactNo;
    private TextView tvTicketId,tvDate;

    private TypedArray navMenuIcons;
    private String[] navMenuTitles;
    private Toolbar toolbar;
    private CustomFontTextView headertext;
    private Tickets tickets;
    private ScrollView mscrollview;


    ConnectionDetector cd;
    Model model;

    AppManager mAppmanager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raised_ticket_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppmanager=AppManager.getInstance(this);
        cd = new ConnectionDetector(this);
        model = (Model) getApplicationContext();
        // The header is set up only when the layout provides a toolbar. headertext is looked up
        // inside the toolbar, not in the whole layout.
        if (toolbar != null) {
            // Parsed from a hex string into the ARGB int that setTitleTextColor expects; here that
            // is opaque white.
            int endColor = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(endColor);
            setSupportActionBar(toolbar);
            // The drawer titles and icons come from resources, and both arrays are handed to set
            // from BaseAppActivity.
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from strings.xml
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);

            headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
            headertext.setText("Ticket detail");
        }

        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTicketId = (TextView) findViewById(R.id.ticket_id);
        tvPhone = (TextView) findViewById(R.id.phone);
        tvStore = (TextView) findViewById(R.id.store);

        tvStoreId = (TextView) findViewById(R.id.store_id);
        tvStoreName = (TextView) findViewById(R.id.store_name);
        tvStoreAddress = (TextView) findViewById(R.id.store_address);
        tvStoreContactNo = (TextView) findViewById(R.id.store_contact_no);
        tvFixture = (TextView) findViewById(R.id.fixture);
        tvIssueName = (TextView) findViewById(R.id.issue_name);
        tvIssueComment = (TextView) findViewById(R.id.issue_comment);
        tvIssueDescription = (TextView) findViewById(R.id.issue_description);
        imageView_1 = (ImageView) findViewById(R.id.image_1);
        imageView_2 = (ImageView) findViewById(R.id.image_2);
        imageView_3 = (ImageView) findViewById(R.id.image_3);
        imageView_4 = (ImageView) findViewById(R.id.image_4);
        imgVideo = (ImageView) findViewById(R.id.video);
        videoView = (VideoView) findViewById(R.id.videoview);
        imageViewFull = (ImageView) findViewById(R.id.img_full_view);
        mscrollview=(ScrollView)findViewById(R.id.scrollView);


        // The intent must carry this extra. The text setters below read from tickets without a
        // null check.
        tickets = getIntent().getParcelableExtra("TicketData");


        tvDate.setText(tickets.getCreatedDate());
        tvTicketId.setText(tickets.getTicketID());
        tvPhone.setText(tickets.getPhone());
        tvStore.setText(tickets.getStore());

        tvStoreId.setText(tickets.getStoreId());
        tvStoreName.setText(tickets.getStoreName());
        tvStoreAddress.setText(tickets.getStoreAddress());
        tvStoreContactNo.setText(tickets.getStoreContactNo());
        tvFixture.setText(tickets.getFixture());
        tvIssueName.setText(tickets.getIssueName());
        tvIssueComment.setText(tickets.getIssueComment());
        tvIssueDescription.setText(tickets.getIssueDescription());
      // An empty URL skips that thumbnail, leaving the image the layout gives it. All four loads
      // share one try, so an exception on one, for example a null URL, also skips the ones after
      // it.
      try {
          if (!tickets.getImageOne().isEmpty()) Picasso.with(this).load(tickets.getImageOne()).placeholder(R.drawable.loading_animation).into(imageView_1);
          if (!tickets.getImageTwo().isEmpty()) Picasso.with(this).load(tickets.getImageTwo()).placeholder(R.drawable.loading_animation).into(imageView_2);
          if (!tickets.getImageThree().isEmpty()) Picasso.with(this).load(tickets.getImageThree()).placeholder(R.drawable.loading_animation).into(imageView_3);
          if (!tickets.getImageFour().isEmpty()) Picasso.with(this).load(tickets.getImageFour()).placeholder(R.drawable.loading_animation).into(imageView_4);
      }catch (Exception e){
          e.printStackTrace();
      }


        // Each handler re-checks its URL on the tap. A tap on an empty slot shows a toast instead
        // of opening the full view.
        imageView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tickets.getImageOne().equalsIgnoreCase("")) {
                    //set image view fit to screen
                    Picasso.with(ActivityRaisedTicketDetails.this).load(tickets.getImageOne()).fit().placeholder(R.drawable.loading_animation).into(imageViewFull);
                    // Hiding the scroll view leaves the full image as the only visible content.
                    // The full view's click handler and onBackPressed undo these two changes.
                    mscrollview.setVisibility(View.GONE);
                    imageViewFull.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(ActivityRaisedTicketDetails.this, "Image not availabe", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tickets.getImageTwo().equalsIgnoreCase("")) {
                    Picasso.with(ActivityRaisedTicketDetails.this).load(tickets.getImageTwo()).fit().placeholder(R.drawable.loading_animation).into(imageViewFull);
                    mscrollview.setVisibility(View.GONE);
                    imageViewFull.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(ActivityRaisedTicketDetails.this, "Image not availabe", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tickets.getImageThree().equalsIgnoreCase("")) {
                    Picasso.with(ActivityRaisedTicketDetails.this).load(tickets.getImageThree()).fit().placeholder(R.drawable.loading_animation).into(imageViewFull);
                    mscrollview.setVisibility(View.GONE);
                    imageViewFull.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(ActivityRaisedTicketDetails.this, "Image not availabe", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageView_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tickets.getImageFour().equalsIgnoreCase("")) {
                    Picasso.with(ActivityRaisedTicketDetails.this).load(tickets.getImageFour()).fit().placeholder(R.drawable.loading_animation).into(imageViewFull);
                    mscrollview.setVisibility(View.GONE);
                    imageViewFull.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(ActivityRaisedTicketDetails.this, "Image not availabe", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is handed to VideoView as is, and playback starts at once in the
                // overlay.
                if(!tickets.getVideo().equalsIgnoreCase("")) {
                    videoView.setVisibility(View.VISIBLE);
                    mscrollview.setVisibility(View.GONE);
                    videoView.setVideoPath(tickets.getVideo());
                    videoView.start();
                }else{
                    Toast.makeText(ActivityRaisedTicketDetails.this, "Video not availabe", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Tapping the enlarged image restores the details view, the same as pressing back.
        imageViewFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mscrollview.setVisibility(View.VISIBLE);
                imageViewFull.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The image overlay is checked before the video, so each back press closes at most one
        // overlay. The activity finishes only when both are hidden.
        if(imageViewFull.getVisibility()==View.VISIBLE){
            mscrollview.setVisibility(View.VISIBLE);
            imageViewFull.setVisibility(View.GONE);
        }else if(videoView.getVisibility()==View.VISIBLE){
            mscrollview.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }else {
            super.onBackPressed();

        }
    }
}
