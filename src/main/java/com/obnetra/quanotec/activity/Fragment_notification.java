/*
 * Notification screen fragment that loads push messages from a web service on a background task
 * and shows them in a list. onCreateView reads UserId from preferences, copies
 * Fragment_Setting.flag and playerActivity.selectSongID into static fields, wires the more-apps
 * row, then calls loadPushMessages. The task and the adapter share the fragment's messages list:
 * doInBackground replaces it and onPostExecute hands it to a new PushMessageAdapter. Tapping a row
 * stores its text in the static Message field and opens a CustomDialogClass. onResume installs the
 * same Back-key handler as the settings screen.
 */
package com.obnetra.quanotec.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotec.PlayerConstants;
import com.example.adapter.CustomDialogClass;
import com.obnetra.quanotec.R;
import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.inapp.InAppPurchase;
import com.obnetra.quanotec.playerActivity;
import com.obnetra.quanotec.webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_notification extends Fragment {
	ListView lv;
	private static Fragment_notification singleton;

	String value;
	Context context;
	Context mcontext;
	IabHelper mHelper;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static String bitRate;
	private ProgressBar pg1;
	private String SONGNAME;
	private String SONGPATH;
	private String UserId;
	RelativeLayout rl_moreapp2;
	InAppPurchase inapp;
	Context context1;
	private DownloadManager downloadManager;
	private Uri Download_Uri;
	public Uri RingtonePath;
	private String SongID = "gauri";
	private String ringtoneName = "gauri";
	public static String Message = "0";
	private IabHelper inappBillingHelper;
	protected static final String URL_MORE_APPS = "https://play.google.com/store/search?q=obnetra&c=apps";
	protected static final String URL_APP_LINK = PlayerConstants.AppLink;
	public static String selectsongID = "gauri";
	static final String TAG = "INAPPTESTING";
	static String SKU_INAPPITEM_ID = "bhaktiras_byanupjalota_2mar";

	public boolean isPause = false;

	public static Fragment_notification getInstance() {
		return singleton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleton = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		View rootView = inflater.inflate(R.layout.fragment_notification,
				container, false);
		rl_moreapp2 = (RelativeLayout) rootView.findViewById(R.id.rl_moreapp2);
		pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		lv = (ListView) rootView.findViewById(R.id.list_notification);
		context = getActivity();
		context1 = getActivity();
		mcontext = getActivity();

		UserId = context1.getSharedPreferences(MY_PREFS_NAME, context1.MODE_PRIVATE)
				.getString("UserId", null);
		// context ends up as the application context, and this is the one the adapter later uses
		// to inflate rows.
		context = getActivity().getApplicationContext();

		// A snapshot: changes to Fragment_Setting.flag made later are seen only when this view is
		// created again.
		bitRate = Fragment_Setting.flag;
		selectsongID = playerActivity.selectSongID;

		rl_moreapp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL_MORE_APPS));
				startActivity(i);
			}
		});
		loadPushMessages("");

		return rootView;
	}

	public void onItemClick(int mPosition) {

	}

	private void loadPushMessages(String name) {
		// The Bitmap result type is only a completion signal; doInBackground always returns null.
		AsyncTask<String, Void, Bitmap> execute = new AsyncTask<String, Void, Bitmap>() {
			private String response;

			@Override
			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				// A fresh list is created before the request, so when the call or parsing fails
				// the adapter still receives a list, possibly an empty one.
				messages = new ArrayList<HashMap<String, String>>();
				try {
					// The request sends a JSON-style string carrying the app id to the
					// "wsAppPushMessage" method with "json" as the format; failures are caught and
					// ignored.
					response = webservice
							.invokeHelloWorldWS(
									"{appDevId:" + PlayerConstants.AppId + "}",
									"wsAppPushMessage", "json");
				} catch (Exception e) {

				}

				try {

					String messageId, title, message, sentDate;

					// Expects an object whose "Result" array holds entries with pushMessageId,
					// pushTitle, pushMessage and sentDate. getString throws on a missing key, and
					// the catch below keeps only entries added before that, e.g. if the third
					// entry lacks "sentDate" the list holds the first two.
					JSONObject jobj = new JSONObject(response);
					JSONArray dataArray = jobj.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject c = dataArray.getJSONObject(i);

						messageId = c.getString("pushMessageId");
						title = c.getString("pushTitle");
						message = c.getString("pushMessage");
						sentDate = c.getString("sentDate");

						final HashMap<String, String> map = new HashMap<String, String>();

						// Keys carry a TAG_ prefix; the adapter reads only TAG_message and
						// TAG_sentDate.
						map.put("TAG_messageId", messageId);
						map.put("TAG_title", title);
						map.put("TAG_message", message);
						map.put("TAG_sentDate", sentDate);
						messages.add(map);
					}

				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				// Runs on the UI thread after doInBackground finishes, so the list and progress
				// bar can be touched here.
				pg1.setVisibility(View.INVISIBLE);
				lv.setAdapter(new PushMessageAdapter(context, messages));
			}
		};
		// The parameters are unused by doInBackground.
		execute.execute(null, null, null);
	}

	ArrayList<HashMap<String, String>> messages;

	class PushMessageAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> data;
		private Context context;

		public PushMessageAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}

		/**
		 * Swaps in a new list and notifies the ListView so it redraws from it.
		 */
		public void updateReceiptsList(ArrayList<HashMap<String, String>> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView message, tv_setRingtone, tv_download, tv_share,
					sentDate;
			RatingBar rating_bar;
			ImageView mainImage;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;

			// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the holder. Only message, sentDate and mainImage are looked up, so the other
			// holder fields stay null.
			if (convertView == null) {

				viewHolder = new ViewHolder();

				LayoutInflater inflator = LayoutInflater.from(context);
				convertView = inflator.inflate(R.layout.notification_row, null);

				viewHolder.message = (TextView) convertView
						.findViewById(R.id.tv_noti_msg);

				viewHolder.sentDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewHolder.mainImage = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(viewHolder);
			}

			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String message = data.get(position).get("TAG_message").toString();
			viewHolder.message.setText(message);

				// Every row shows the same arrow icon, so recycled rows never keep a stale image.
				viewHolder.mainImage.setImageResource(R.drawable.noti_arrow);
			
			String sentDate = data.get(position).get("TAG_sentDate")
					.toString();
			viewHolder.sentDate.setText(sentDate);

			// The listener is set again on each bind so it captures the current position rather
			// than the one a recycled row first had.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The chosen text is kept in the static Message field before the dialog is
					// shown.
					Message = data.get(position).get("TAG_message")
							.toString();
					CustomDialogClass cdd = new CustomDialogClass(getActivity());
					// Replaces the dialog window's background with a transparent drawable.
					cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					cdd.show();

				}
			});

			return convertView;

		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are 0 to getCount() - 1.
			return position;
		}

		@Override
		public int getCount() {
			return data.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// As in Fragment_Setting, the root view must hold focus for the key listener to receive
		// Back.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
					return true;
				}
				return false;

			}
		});

	}

}
