/*
 * Shows the current store's raised tickets as a list, fetched from the server. onCreate checks
 * connectivity and starts ServerCallGetTickets with the tickets URL. Its background step posts the
 * store id with an access-token header and returns the raw body. onPostExecute parses that body,
 * requires "error" to be "false", and hands data.ticket_list to ParseTickets, which builds Tickets
 * objects and binds them through AdapterTickets. Tapping a row opens the details screen with the
 * matching Tickets object, and mDialog is shared between the task's pre and post steps.
 */
package com.solberex.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Adapter.AdapterTickets;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Models.Tickets;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ActivityRaisedTicketDetails;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRaisedTickets extends BaseAppActivity {

	private ListView mList;
	private AdapterTickets mAdapter;
	/**
	 * Read by the click listener at the tapped row's position, so it has to stay in step with the
	 * adapter's rows; it stays null until a ticket list is parsed.
	 */
	private ArrayList<Tickets> mArrayList;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog mDialog;
	Model model;
	/**
	 * Holds the Parser.Login result of the body; here it is only logged.
	 */
	String response;
	ConnectionDetector cd;
	AppManager mAppmanager;
	private Toolbar toolbar;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private CustomFontTextView headertext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raised_ticket);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mAppmanager=AppManager.getInstance(this);
		cd = new ConnectionDetector(this);
		model = (Model) getApplicationContext();

		if(toolbar!=null) {
			int textColor = Color.parseColor("#ffffff");
			toolbar.setTitleTextColor(textColor);
			setSupportActionBar(toolbar);
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from strings.xml
			navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
			set(navMenuTitles, navMenuIcons);
			headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
			headertext.setText("Raised Tickets");

		}

		mList = (ListView) findViewById(R.id.list);

		// Without a connection no task starts and the list gets no adapter, so it stays empty.
		if (cd.isConnectingToInternet()) {

			ServerCallGetTickets mTask = new ServerCallGetTickets();
			// The URL arrives in doInBackground as params[0].
			mTask.execute(new String[] { ConfigureURLS.URLGetTickets });

		} else {
			model.showMessage(mList,
					"Sorry you are not connected to internet",
					this);

		}

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(ActivityRaisedTickets.this,ActivityRaisedTicketDetails.class);
				// putExtra only accepts an object like this as Serializable or Parcelable, so
				// Tickets must be one of them for the detail screen to read it back.
				i.putExtra("TicketData",mArrayList.get(position));
				startActivity(i);
			}
		});

	}

	/**
	 * Reads every key with getString, which throws if a key is missing. The catch then skips
	 * setAdapter and says so, so one bad entry leaves the screen as it was. mArrayList is already
	 * replaced by the partial list at that point.
	 */
	private void ParseTickets(JSONArray mArray) throws JSONException {
		mArrayList = new ArrayList<Tickets>();

		try {
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject mobj = mArray.getJSONObject(i);
				Tickets m = new Tickets();
				m.setTicketID(mobj.getString("ticket_id"));
				m.setPhone(mobj.getString("phone"));
				m.setStore(mobj.getString("store"));
				m.setStoreId(mobj.getString("store_id"));
				m.setStoreName(mobj.getString("store_name"));
				m.setStoreAddress(mobj.getString("store_address"));
				m.setStoreContactNo(mobj.getString("store_contact_no"));
				m.setFixture(mobj.getString("fixture"));
				m.setIssueName(mobj.getString("issue_name"));
				m.setIssueComment(mobj.getString("issue_comment"));
				m.setIssueDescription(mobj.getString("issue_description"));
				m.setImageOne(mobj.getString("image_1"));
				m.setImageTwo(mobj.getString("image_2"));
				m.setImageThree(mobj.getString("image_3"));
				m.setImageFour(mobj.getString("image_4"));
				m.setVideo(mobj.getString("video"));
				m.setCreatedDate(mobj.getString("created_on"));
				mArrayList.add(m);
			}

			// The adapter is built only after every entry parsed without an exception.
			mAdapter=new AdapterTickets(this,mArrayList);
			mList.setAdapter(mAdapter);
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(ActivityRaisedTickets.this,"Server Error ! \nPlease try again",Toast.LENGTH_SHORT).show();
		}
	}
	private class ServerCallGetTickets extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			mDialog = new ProgressDialog(ActivityRaisedTickets.this);
			mDialog.setMessage("Loading...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread, so the views are left to onPostExecute.
			Log.e("My StoreId", "" + mAppmanager.getStoreId());


			InputStream is = null;
			String json = "";

			try {

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);
				// The token travels as a header, while the store id goes in the form body below.
				httpPost.setHeader("access-token", mAppManager.getAccessToken());

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("store", mAppmanager.getStoreId()));

				Log.e("Kk get Tickets", "---" + nameValuePair);

				try {
					// Encodes the pairs as a form body, for example store=12.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the request threw, is is still null and reading it throws; the catch below leaves
			// json as "", which makes the JSONObject constructor in onPostExecute throw.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line ends, so "\n" is added back; the text always ends with
					// one extra newline.
					sb.append(line + "\n");
				}
				is.close();
				response = Parser.Login(sb.toString());
				Log.e(" error status", "---" + response);
				// The raw text is returned; the parsed response is not used for the result.
				json = sb.toString();
				System.out.println("response ==" + json);
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}
			return json;
		}

		@Override
		protected void onPostExecute(String mresponse) {
			JSONObject mResponseObj = null;
			try {
				// An empty or non-JSON body throws JSONException here. It is caught below, which
				// shows a message and dismisses the dialog.
				mResponseObj = new JSONObject(mresponse);
				Log.e("getted Response", "" + mResponseObj);
				if (mResponseObj == null) {
					Toast.makeText(ActivityRaisedTickets.this,"Please try again",Toast.LENGTH_SHORT).show();

				} else if (mResponseObj.getString("error").equals("false")) {
					try {

						// Expects the shape {"data":{"ticket_list":[...]}}.
						JSONArray mArray = mResponseObj.getJSONObject("data").getJSONArray("ticket_list");
						// An empty array leaves any existing adapter and list unchanged.
						if (mArray.length() > 0) {
							ParseTickets(mArray);

						} else {
							Toast.makeText(ActivityRaisedTickets.this,"No tickets found \n Please raise a ticket first",Toast.LENGTH_SHORT).show();
						}

					}catch (Exception e){
						e.printStackTrace();
						Toast.makeText(ActivityRaisedTickets.this,"Server Error ! \nPlease try again",Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ActivityRaisedTickets.this,"Server Error ! \nPlease try again",Toast.LENGTH_SHORT).show();
			}

			// Every branch above catches its own exceptions, so the dialog always gets closed.
			mDialog.dismiss();
		}
	}
}
