/*
 * Shows one of three song lists fetched from the web service: favourites, recent history or
 * recommendations. The mode comes from PlayerConstants.fav when the view is created and from the
 * two tab buttons afterwards. Each row can be played, shared, set as ringtone or downloaded, and a
 * mini player bar mirrors the current track. Every mode refills the matching shared
 * PlayerConstants list through UtilFunctions and sets PlayerConstants.currentclass; favouriteSong
 * then loads the same mode's rows on a background thread and binds them to favouriteSongAdapter.
 * Tapping a row writes the song into PlayerConstants statics, starts or signals SongService and
 * opens playerActivity. The static updateUI and changeButton refresh the bar from SONG_NUMBER and
 * whichLIST.
 */
package com.obnetra.quanotec.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotec.Controls;
import com.quanotec.MediaItem;
import com.quanotec.MediaItem2;
import com.quanotec.MediaItemRecent;
import com.quanotec.MediaItemfav;
import com.quanotec.PlayerConstants;
import com.quanotec.SongService;
import com.quanotec.UtilFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.quanotec.R;
import com.obnetra.quanotec.SplashActivity;
import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.inapp.InAppPurchase;
import com.obnetra.quanotec.inapp.InAppStateListener;
import com.obnetra.quanotec.playerActivity;
import com.obnetra.quanotec.webservice;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements InAppStateListener so InAppPurchase can report purchase state back here, and
 * OnClickListener for the two tab buttons. Many view fields are static so that the static updateUI
 * and changeButton can reach them; they point at the views of the most recently created instance.
 */
public class Fragment_User_Favourite_Songs extends Fragment implements
		InAppStateListener, OnClickListener {

	private ListView lv;
	private GridView gv;
	private ProgressBar pg1;
	private String response;
	/**
	 * Rows built by favouriteSong's background task, one map per song keyed TAG_songId,
	 * TAG_songPath, TAG_picturePath, TAG_artistName, TAG_rating, TAG_songName and TAG_ringtone.
	 * Each load replaces the list and passes it to a new adapter.
	 */
	ArrayList<HashMap<String, String>> songs;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * UserId is read from the "UserId" preference and is null when it was never stored. SONGNAME
	 * and SONGPATH are written by the download click handlers and read later by
	 * DownloadFileFromURL and onRequestPermissionsResult.
	 */
	private String UserId, SONGNAME, SONGPATH;
	JSONObject jsonobject;
	public static final int progress_bar_type = 0;
	private DownloadManager downloadManager;
	private Uri Download_Uri;
	public Uri RingtonePath;
	private Button btn_favourites, btn_recommandationlist, btnStop,
			btnNext, btnPrevious;
	/**
	 * Static so changeButton can toggle them without an instance; exactly one of the two is
	 * visible after each changeButton call.
	 */
	private static Button btnPlay, btnPause;
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	private ListView mediaListView;
	private TextView textBufferDuration, textDuration;
	private ProgressBar progressBar;
	private LinearLayout mediaLayout;
	public static String bitRate;
	private static int SELECTED_POSITION = -1;
	private static TextView playingSong;
	private Button btnPlayer;
	private static LinearLayout linearLayoutPlayingSong;
	private static ImageView imageViewAlbumArt;
	RelativeLayout rlmain;
	View rootView;
	/**
	 * Both are set to the host activity in onCreate and onCreateView and are used by the static
	 * updateUI, the adapter, the dialogs and the downloads.
	 */
	public static Context context, mcontext;
	/**
	 * Rebuilt on every getView call with all row song ids in list order.
	 */
	public static ArrayList<String> tempsplit;
	/**
	 * Id of the song that playerActivity reports as selected; a row whose id equals it shows the
	 * pause icon instead of the play icon. The initial value matches no row id unless the server
	 * sends that exact string.
	 */
	private String selectsongID = "none-selected";
	public boolean isPause = false;
	private String ringtoneName;
	private String name2;

	/**
	 * Replaced by a new InAppPurchase on every list load and on every download tap while the
	 * status is free; the Yes button of the purchase dialog uses whichever instance is current.
	 */
	InAppPurchase inapp;
	SharedPreferences sheredPreferencesInApp;
	private String StAtUs;
	/**
	 * The trailing space is part of the preferences file name, so any other code reading the
	 * purchase status must use the identical string.
	 */
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";

	@Override
	public void onCreate(Bundle b) {

		// Stored before super.onCreate so the static context is available as early as possible;
		// onCreateView sets it again.
		context = getActivity();

		super.onCreate(b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME,
				context.MODE_PRIVATE);
		// A null UserId is concatenated as the text null into every request body built in
		// favouriteSong.
		UserId = prefs.getString("UserId", null);

		// Mode 1 is favourites, mode 2 is recent history and any other value is recommendations.
		// Each branch clears and then replaces the shared list that updateUI later indexes with
		// SONG_NUMBER. If the UtilFunctions call throws, the exception is swallowed and the
		// cleared list stays empty.
		if (PlayerConstants.fav == 1) {
			try {
				PlayerConstants.SONGS_LISTfav.clear();
				PlayerConstants.SONGS_LISTfav = UtilFunctions.fav("fav",
						UserId);
			} catch (Exception e) {
			}

		} else if (PlayerConstants.fav == 2) {

			try {
				PlayerConstants.SONGS_LISTRecent.clear();
				PlayerConstants.SONGS_LISTRecent = UtilFunctions.Recent(
						"Rec_History", UserId);
			} catch (Exception e) {
			}

		} else {

			try {
				PlayerConstants.SONGS_LIST2.clear();
				PlayerConstants.SONGS_LIST2 = UtilFunctions
						.categorywiseSongs2("Recomm", UserId);
			} catch (Exception e) {
			}
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(
				R.layout.fragment_user_favourite_songs,
				container, false);

		lv = (ListView) rootView.findViewById(R.id.list_user_favourites_songs);

		rlmain = (RelativeLayout) rootView.findViewById(R.id.rlmain);
		pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		btn_favourites = (Button) rootView.findViewById(R.id.btn_favourites);
		btn_recommandationlist = (Button) rootView
				.findViewById(R.id.btn_recommandationlist);
		gv = (GridView) rootView.findViewById(R.id.gv_home);
		btn_favourites.setOnClickListener(this);
		btn_recommandationlist.setOnClickListener(this);

		context = getActivity();
		mcontext = getActivity();

		// This bit rate value is sent with every web service request built in favouriteSong.
		bitRate = Fragment_Setting.flag;

		sheredPreferencesInApp = context.getSharedPreferences(MY_PREFS_INAPP,
				context.MODE_PRIVATE);

		// Defaults to free when no purchase was recorded. It is read once here: the download
		// handlers test this field, while ShowNewPlayerIntent tests PlayerConstants.StAtUs.
		StAtUs = sheredPreferencesInApp.getString("status", "free");

		playingSong = (TextView) rootView.findViewById(R.id.textNowPlaying);
		btnPlayer = (Button) rootView.findViewById(R.id.btnMusicPlayer);

		mediaLayout = (LinearLayout) rootView
				.findViewById(R.id.linearLayoutMusicList);
		btnPause = (Button) rootView.findViewById(R.id.btnPause);
		btnPlay = (Button) rootView.findViewById(R.id.btnPlay);
		linearLayoutPlayingSong = (LinearLayout) rootView
				.findViewById(R.id.linearLayoutPlayingSong);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		btnStop = (Button) rootView.findViewById(R.id.btnStop);
		textBufferDuration = (TextView) rootView
				.findViewById(R.id.textBufferDuration);
		textDuration = (TextView) rootView.findViewById(R.id.textDuration);

		imageViewAlbumArt = (ImageView) rootView
				.findViewById(R.id.imageViewAlbumArt);

		btnNext = (Button) rootView.findViewById(R.id.btnNext);
		btnPrevious = (Button) rootView.findViewById(R.id.btnPrevious);
		PlayerConstants.servicecall = 0;

		// Favourites mode highlights the favourites tab (button_second background, black text) and
		// shows the recommendations tab as not selected.
		if (PlayerConstants.fav == 1) {

			btn_favourites.setBackgroundResource(R.drawable.button_second);
			btn_recommandationlist
					.setBackgroundResource(R.drawable.buttonfirst_ntclicked);

			btn_favourites.setTextColor(Color.BLACK);
			btn_recommandationlist.setTextColor(Color.WHITE);

			// setListeners dereferences the player-bar buttons and the album-art view, so it must
			// run after all of them are looked up above.
			setListeners();

			progressBar.getProgressDrawable().setColorFilter(
					getResources().getColor(R.color.white),
					android.graphics.PorterDuff.Mode.SRC_IN);

			// favouriteSong and the row click both read currentclass to pick the web service and
			// whichLIST, so it has to be set before favouriteSong is called.
			PlayerConstants.currentclass = "Fav";
			// The fragment itself is the listener, so purchase callbacks arrive in the
			// InAppStateListener methods at the end of the class; mHelper is kept for
			// onActivityResult.
			inapp = new InAppPurchase(Fragment_User_Favourite_Songs.context,
					Fragment_User_Favourite_Songs.this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();

			favouriteSong("");
			lv.setVisibility(View.VISIBLE);
			// getView reads selectsongID only after onPostExecute installs the adapter, so the
			// value copied here is the one the rows are drawn with.
			selectsongID = playerActivity.selectSongID;

		} else if (PlayerConstants.fav == 2) {

			// Recent-history mode hides rlmain and leaves the tab button styling untouched.
			rlmain.setVisibility(View.GONE);
			
			setListeners();

			progressBar.getProgressDrawable().setColorFilter(
					getResources().getColor(R.color.white),
					android.graphics.PorterDuff.Mode.SRC_IN);

			PlayerConstants.currentclass = "Rec_History";
			inapp = new InAppPurchase(Fragment_User_Favourite_Songs.context,
					Fragment_User_Favourite_Songs.this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();

			favouriteSong("");

			lv.setVisibility(View.VISIBLE);
			selectsongID = playerActivity.selectSongID;

		} else {
			// Recommendations mode, the default for any fav value other than 1 or 2, highlights
			// the recommendations tab instead.
			btn_recommandationlist.setBackgroundResource(R.drawable.button_second);
			btn_favourites
					.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
			btn_recommandationlist.setTextColor(Color.BLACK);
			btn_favourites.setTextColor(Color.WHITE);

			setListeners();

			progressBar.getProgressDrawable().setColorFilter(
					getResources().getColor(R.color.white),
					android.graphics.PorterDuff.Mode.SRC_IN);

			PlayerConstants.currentclass = "Recomm";
			inapp = new InAppPurchase(Fragment_User_Favourite_Songs.context,
					Fragment_User_Favourite_Songs.this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();

			favouriteSong("");

			lv.setVisibility(View.VISIBLE);
			selectsongID = playerActivity.selectSongID;
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Tab switches repeat the matching onCreateView branch. Here the UtilFunctions refresh is
		// not inside a try block, so an exception from it leaves the click handler before
		// favouriteSong runs.
		switch (v.getId()) {

		case R.id.btn_recommandationlist:
			btn_recommandationlist.setBackgroundResource(R.drawable.button_second);
			btn_favourites
					.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
			btn_recommandationlist.setTextColor(Color.BLACK);
			btn_favourites.setTextColor(Color.WHITE);

			setListeners();

			progressBar.getProgressDrawable().setColorFilter(
					getResources().getColor(R.color.white),
					android.graphics.PorterDuff.Mode.SRC_IN);

			PlayerConstants.currentclass = "Recomm";
			// The shared list is cleared before the new one is assigned, so code still holding the
			// old list reference sees it empty.
			PlayerConstants.SONGS_LIST2.clear();
			PlayerConstants.SONGS_LIST2 = UtilFunctions.categorywiseSongs2(
					"Recomm", UserId);
			// A fresh InAppPurchase and inventory query are made on each tab switch, replacing
			// inapp and mHelper.
			inapp = new InAppPurchase(context,
					Fragment_User_Favourite_Songs.this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();

			favouriteSong("");

			lv.setVisibility(View.VISIBLE);
			selectsongID = playerActivity.selectSongID;

			break;

		case R.id.btn_favourites:

			btn_favourites.setBackgroundResource(R.drawable.button_second);
			btn_recommandationlist
					.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
			btn_favourites.setTextColor(Color.BLACK);
			btn_recommandationlist.setTextColor(Color.WHITE);

			setListeners();

			progressBar.getProgressDrawable().setColorFilter(
					getResources().getColor(R.color.white),
					android.graphics.PorterDuff.Mode.SRC_IN);

			PlayerConstants.currentclass = "Fav";
			PlayerConstants.SONGS_LISTfav.clear();
			PlayerConstants.SONGS_LISTfav = UtilFunctions.fav("fav", UserId);

			inapp = new InAppPurchase(context,
					Fragment_User_Favourite_Songs.this, SKU_INAPPITEM_ID);
			mHelper = inapp.QueryInventry();

			favouriteSong("");

			lv.setVisibility(View.VISIBLE);
			selectsongID = playerActivity.selectSongID;

			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Runs an AsyncTask: onPreExecute shows pg1, doInBackground calls the web service for the
	 * current mode and parses the rows into songs, and onPostExecute hides pg1 and installs a new
	 * adapter. doInBackground always returns null and onPostExecute ignores its argument; the name
	 * parameter is not read.
	 */
	private void favouriteSong(String name) {
		AsyncTask<String, Void, Bitmap> execute = new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {

				pg1.setVisibility(View.VISIBLE);
			}

			protected Bitmap doInBackground(String... url) {

				String jsonData = "";
				// songs is replaced at the start of each load, so an adapter from an earlier load
				// keeps drawing its own old list until onPostExecute swaps adapters.
				songs = new ArrayList<HashMap<String, String>>();
				// Reset so that a failed call leaves response null; parsing null then throws
				// inside the try below and songs stays empty.
				response = null;

				// The branch matches on currentclass: Fav calls wsUserFavouriteList, Rec_History
				// calls wsUserRecentHistory, and anything else calls wsAppRecommendationList.
				if (PlayerConstants.currentclass.equals("Fav")) {

					try {

						// The body is built by string concatenation with unquoted keys and values;
						// for example AppId 7, user 42 and bit rate 128 give
						// {appDevId:7,userId:42,bitRate:128}.
						jsonData = "{appDevId:" + PlayerConstants.AppId
								+ ",userId:" + UserId + ",bitRate:" + bitRate
								+ "}";

						response = webservice.invokeHelloWorldWS(
								jsonData, "wsUserFavouriteList", "json");
					} catch (Exception e) {

					}

				} else if (PlayerConstants.currentclass.equals("Rec_History")) {

					try {
						// The recent-history request carries only userId and bitRate, without
						// appDevId.
						jsonData = "{userId:" + UserId + ",bitRate:"
								+ bitRate + "}";

						response = webservice.invokeHelloWorldWS(
								jsonData, "wsUserRecentHistory", "json");

					} catch (Exception e) {

					}

				} else {
					try {

						jsonData = "{appDevId:" + PlayerConstants.AppId
								+ ",userId:" + UserId + ",bitRate:" + bitRate
								+ "}";

						response = webservice.invokeHelloWorldWS(
								jsonData, "wsAppRecommendationList",
								"json");
					} catch (Exception e) {

					}

				}

				// The response must be an object with a Result array. getString throws when any of
				// the seven keys is missing, and the catch ends the loop there, so rows parsed
				// before the bad element are kept and later ones are dropped.
				try {
					JSONObject jsonRootObject = new JSONObject(
							response);
					JSONArray jsonArray = jsonRootObject.getJSONArray("Result");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject c = jsonArray.getJSONObject(i);

						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");

						String ring = c.getString("ringtonePath");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_songPath", songPath);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);
						map.put("TAG_rating", rating);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone", ring);

						songs.add(map);
					}
				} catch (Exception e) {
				}

				return null;
			}

			protected void onPostExecute(Bitmap msg) {
				// Runs on the UI thread after the background work, so the list view is only
				// touched here.
				pg1.setVisibility(View.INVISIBLE);

				favouriteSongAdapter listAdapter = new favouriteSongAdapter(
						context, songs);
				lv.setAdapter(listAdapter);

			}

		}.execute(null, null, null);

	}

	/**
	 * One row per map in data; the list is held by reference, so getCount and getView follow
	 * whatever that list contains.
	 */
	class favouriteSongAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> data;
		private ArrayList<HashMap<String, String>> sendSongId;

		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();

		public favouriteSongAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			// On the first use of a row view, the layout is inflated and every child is looked up
			// once; the holder is stored as the tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_of_listview, null);
				holder.songName = (TextView) convertView
						.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView
						.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.pause = (ImageView) convertView
						.findViewById(R.id.btn_listplay);

				holder.share = (ImageView) convertView
						.findViewById(R.id.share);

				holder.setRingtone = (ImageView) convertView
						.findViewById(R.id.ringtone);
				holder.download = (ImageView) convertView
						.findViewById(R.id.download);

				holder.tv_share = (TextView) convertView
						.findViewById(R.id.tv_share);
				holder.tv_setRingtone = (TextView) convertView
						.findViewById(R.id.tv_ringtone);
				holder.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);

				holder.rating_bar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.songName.setText(data.get(position).get("TAG_songName")
					.toString());

			// The rating text must parse as a float; a non-numeric value makes Float.parseFloat
			// throw out of getView.
			holder.rating_bar.setRating(Float.parseFloat(data.get(position)
					.get("TAG_rating").toString()));

			String singer_name = data.get(position).get("TAG_artistName")
					.toString();

			// Names longer than 30 characters keep their first 29 and gain an ellipsis; a
			// 35-character name becomes 29 characters plus "...", 32 in all.
			if (singer_name.length() > 30) {
				singer_name = singer_name.substring(0, (30 - 1));
				singer_name = singer_name + "...";
				holder.singerName.setText(singer_name);
			} else {
				holder.singerName.setText(singer_name);
			}

			// Picasso loads the trimmed picture URL asynchronously into the row image, so a
			// recycled row is retargeted to the new URL.
			Picasso.with(Fragment_User_Favourite_Songs.context)
					.load(data.get(position).get("TAG_picturePath").toString()
							.trim()).into(holder.mainImage);

			// Every getView call rebuilds this static list from all rows, not just the one being
			// drawn.
			tempsplit = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {

				tempsplit.add(data.get(i).get("TAG_songId").toString());

			}

			// Only the row whose id equals selectsongID shows the pause icon; all others show the
			// play icon, which also resets recycled rows.
			if (selectsongID.equals(data.get(position).get("TAG_songId")
					.toString())) {
				holder.pause.setImageResource(R.drawable.hspause);
			} else {
				holder.pause.setImageResource(R.drawable.list_play);
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// className is Fav for all three modes. whichLIST tells updateUI and the
					// player which shared list SONG_NUMBER indexes: ListFav, ListRecent or
					// ListTwo.
					PlayerConstants.className = "Fav";

					if (PlayerConstants.currentclass.equals("Fav")) {
						PlayerConstants.whichLIST = "ListFav";
					} else if (PlayerConstants.currentclass
							.equals("Rec_History")) {
						PlayerConstants.whichLIST = "ListRecent";
					} else {
						PlayerConstants.whichLIST = "ListTwo";
					}

					// When SongService is not running, the song's name, picture, URL and position
					// are written to PlayerConstants before startService, because the service is
					// started with no extras.
					boolean isServiceRunning = UtilFunctions
							.isServiceRunning(SongService.class.getName(),
									context);

					if (!isServiceRunning) {
						PlayerConstants.ringtoneclass = "rec";

						Log.d("TAG", "TAG Tapped INOUT(IN)");

						PlayerConstants.songName = data.get(position)
								.get("TAG_songName").toString();

						PlayerConstants.offline = "song";
						String img = data.get(position).get("TAG_picturePath")
								.toString().trim();

						PlayerConstants.imagePath = img;

						// SONG_NUMBER is the adapter position, which assumes the rows are in the
						// same order as the shared list UtilFunctions filled for the same mode.
						PlayerConstants.SONG_PAUSED = false;
						PlayerConstants.SONG_NUMBER = position;

						PlayerConstants.SongURL = data.get(position)
								.get("TAG_songPath").toString().trim();

						Intent i = new Intent(context, SongService.class);
						context.startService(i);

						Intent newActivity = new Intent(
								Fragment_User_Favourite_Songs.context,
								playerActivity.class);

						// Positions are made 1-based for the ad rule in ShowNewPlayerIntent: rows
						// at positions 0, 3, 7 and 11 give 1, 4, 8 and 12 and trigger an
						// interstitial for free users.
						int pos = position + 1;
						ShowNewPlayerIntent(newActivity,pos);

					} else {
						try {

							PlayerConstants.songName = data.get(position)
									.get("TAG_songName").toString();

							String img = data.get(position)
									.get("TAG_picturePath").toString().trim();

							PlayerConstants.imagePath = img;

							PlayerConstants.SONG_NUMBER = position;
							// With the service already running, only the name, picture and
							// SONG_NUMBER are updated, and an empty message on SONG_CHANGE_HANDLER
							// asks it to switch tracks.
							PlayerConstants.SONG_CHANGE_HANDLER
									.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
											.obtainMessage());

							Intent newActivity = new Intent(
									Fragment_User_Favourite_Songs.context,
									playerActivity.class);

							int pos = position + 1;
							ShowNewPlayerIntent(newActivity,pos);
						} catch (Exception e) {
						}
					}

					// Refreshes the mini player bar and play/pause buttons from the statics just
					// written.
					Fragment_User_Favourite_Songs.updateUI();
					Fragment_User_Favourite_Songs.changeButton();

					progressBar.getProgressDrawable().setColorFilter(
							getResources().getColor(R.color.white),
							android.graphics.PorterDuff.Mode.SRC_IN);
					// Reinstalls the shared progress handler so it writes to this fragment's
					// views. msg.obj must be an Integer array of at least three values: index 0
					// goes to textBufferDuration, index 1 to textDuration, and index 2 to the
					// progress bar.
					PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Integer[] bundle = (Integer[]) msg.obj;

							textBufferDuration.setText(UtilFunctions
									.getDuration(bundle[0]));
							textDuration.setText(UtilFunctions
									.getDuration(bundle[1]));
							progressBar.setProgress(bundle[2]);
						}
					};

					Log.d("TAG", "TAG Tapped INOUT(OUT)");

				}
			});

			// Records an analytics event for the song, then opens the share chooser with the app
			// link.
			holder.share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					SplashActivity
							.getInstance()
							.trackEvent(
									data.get(position).get("TAG_songName")
											.toString(), "Download Song",
									"Track event example");
					shareApp();

				}
			});

			// Asks for confirmation in a dialog that cannot be cancelled by back or outside taps;
			// only Yes stores the row's ringtone URL and name and starts the download.
			holder.setRingtone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SplashActivity
							.getInstance()
							.trackEvent(
									data.get(position).get("TAG_songName")
											.toString(), "Set Ringtone",
									"Track event example");

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Set Ringtone");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// RingtonePath and ringtoneName are fields, so
											// SetdownloadRingtone and later setringtone read
											// whatever the most recent Yes stored.
											RingtonePath = Uri.parse(data.get(position)
													.get("TAG_ringtone"));

											ringtoneName = data.get(position)
													.get("TAG_songName")
													.toString();
											Log.d("Ring Name", ""
													+ ringtoneName);

											SetdownloadRingtone("");

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
											// the dialog box and do nothing
											dialog.cancel();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				}

			});

			// A free status offers the full-version purchase instead of downloading; any other
			// status downloads the song directly, after a runtime permission check on API 23 and
			// above.
			holder.download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					SplashActivity
							.getInstance()
							.trackEvent(
									data.get(position).get("TAG_songName")
											.toString(), "Download Song",
									"Track event example");
					PlayerConstants.SongURL = data.get(position)
							.get("TAG_songPath").toString();

					PlayerConstants.songName = data.get(position)
							.get("TAG_songName").toString();

					// Kept in fields because the download may only start later, from
					// onRequestPermissionsResult, once storage permission is granted.
					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();

					if (StAtUs.equals("free")) {

						inapp = new InAppPurchase(SONGPATH,SONGNAME);
						inapp = new InAppPurchase(mcontext,
								Fragment_User_Favourite_Songs.this,
								SKU_INAPPITEM_ID);

						mHelper = inapp.QueryInventry();

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								context);

						alertDialogBuilder.setTitle("Download Song");

						alertDialogBuilder
								.setMessage(
										"Are you sure you want to Purchase this App Full Version?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// The purchase outcome arrives later through
												// onPurchaseSuccessfull or onPurchaseError.
												if (inapp != null)
													inapp.initiatePurchase();
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();

					} else {

						// From API 23 both storage permissions must be granted at run time; if
						// either is missing they are requested and onRequestPermissionsResult
						// starts the download with the SONGPATH stored above.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Marshmallow+
							if (context
									.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
									&& context
											.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

								new DownloadFileFromURL().execute(SONGPATH);

							} else {

								ActivityCompat
										.requestPermissions(
												getActivity(),
												new String[] {
														Manifest.permission.WRITE_EXTERNAL_STORAGE,
														Manifest.permission.READ_EXTERNAL_STORAGE },
												REQUEST_CODE);

							}
						} else {

							// Below API 23 the storage permissions are granted at install time, so
							// the download starts at once.
							new DownloadFileFromURL().execute(SONGPATH);

						}
					}

				}
			});

			// The text labels under the icons repeat the icon handlers: share, ringtone and
			// download.
			holder.tv_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SplashActivity
							.getInstance()
							.trackEvent(
									data.get(position).get("TAG_songName")
											.toString(), "Share Song",
									"Track event example");
					shareApp();

				}
			});

			// Same confirmation flow as the ringtone icon above.
			holder.tv_setRingtone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					SplashActivity
							.getInstance()
							.trackEvent(
									data.get(position).get("TAG_songName")
											.toString(), "Set Ringtone",
									"Track event example");

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Set Ringtone");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											RingtonePath = Uri.parse(data.get(position)
													.get("TAG_ringtone"));

											ringtoneName = data.get(position)
													.get("TAG_songName")
													.toString();

											SetdownloadRingtone("");

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
											// the dialog box and do nothing
											dialog.cancel();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}

			});

			// Same purchase-or-download flow as the download icon above, with a different dialog
			// title.
			holder.tv_download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					SplashActivity
							.getInstance()
							.trackEvent(
									data.get(position).get("TAG_songName")
											.toString(), "Download Song",
									"Track event example");
					PlayerConstants.SongURL = data.get(position)
							.get("TAG_songPath").toString();

					PlayerConstants.songName = data.get(position)
							.get("TAG_songName").toString();

					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();

					if (StAtUs.equals("free")) {

						inapp = new InAppPurchase(SONGPATH,SONGNAME);
						inapp = new InAppPurchase(mcontext,
								Fragment_User_Favourite_Songs.this,
								SKU_INAPPITEM_ID);

						mHelper = inapp.QueryInventry();

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								context);

						alertDialogBuilder.setTitle("Song Download");

						alertDialogBuilder
								.setMessage(
										"Are you sure you want to Purchase this App Full Version?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												if (inapp != null)
													inapp.initiatePurchase();
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();

					} else {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Marshmallow+
							if (context
									.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
									&& context
											.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

								new DownloadFileFromURL().execute(SONGPATH);

							} else {

								ActivityCompat
										.requestPermissions(
												getActivity(),
												new String[] {
														Manifest.permission.WRITE_EXTERNAL_STORAGE,
														Manifest.permission.READ_EXTERNAL_STORAGE },
												REQUEST_CODE);

							}
						} else {

							new DownloadFileFromURL().execute(SONGPATH);

						}
					}

				}
			});

			return convertView;
		}

		/**
		 * Holds the child views of one row so getView can rebind a recycled row without looking
		 * them up again.
		 */
		class ViewHolder {
			TextView songName, tv_share, tv_setRingtone, tv_download;
			TextView singerName;
			ImageView mainImage;
			ImageView pause;
			ImageView share, setRingtone, download;
			RatingBar rating_bar;
		}
	}

	/**
	 * Downloads the ringtone URL stored in RingtonePath through the system DownloadManager to
	 * Downloads/<ringtoneName>.wav, and sets it as the default ringtone once the download
	 * completes. The name parameter is not read.
	 */
	private void SetdownloadRingtone(String name) {

		downloadManager = (DownloadManager) this.getContext()
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Download_Uri = RingtonePath;

		Log.d("url", "" + Download_Uri);

		String downloads = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();

		// This path must match the DownloadManager destination and the file setringtone opens; all
		// three use the public Downloads directory and ringtoneName plus ".wav".
		File ringtoneFile = new File(downloads + "/" + ringtoneName + ".wav");

		Log.d("file", "" + ringtoneFile);

		// A song name containing path segments can resolve outside Downloads; for example, ../x
		// gives a file beside Downloads, not in it, and the method returns without downloading or
		// any message.
		if (!isInsideFolder(new File(downloads), ringtoneFile)) {
			return;
		}

		// An existing file only produces a toast; the ringtone is not set again in that case.
		if (ringtoneFile.exists() == true) {
			Toast.makeText(context.getApplicationContext(),
					" This Ringtone is Already Downloaded....",
					Toast.LENGTH_LONG).show();
		} else {

			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);

			// Allows Wi-Fi or mobile data, but not roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);

			request.setAllowedOverRoaming(false);
			request.setTitle("Ringtone Download");
			request.setDescription("Android Data download using DownloadManager.");

			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");

			// the ringtone is set once the download manager has saved its file
			UtilFunctions.whenDownloaded(context, downloadManager.enqueue(request), new Runnable() {
				@Override
				public void run() {
					setringtone();
				}
			}, "Ringtone download failed");
		}

	}

	/**
	 * Registers the downloaded Downloads/<ringtoneName>.wav in MediaStore as a ringtone,
	 * notification, alarm and music item, then makes it the default ringtone. It reads the
	 * ringtoneName field, so a second ringtone request made before the download finishes changes
	 * which file this opens.
	 */
	private void setringtone() {

		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		File k = new File(f, ringtoneName + ".wav");

		// Artist and duration come from the file's own metadata; setDataSource throws if the file
		// cannot be read.
		MediaMetadataRetriever tags = new MediaMetadataRetriever();
		tags.setDataSource(k.getAbsolutePath());

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
		values.put(MediaStore.MediaColumns.SIZE, k.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, tags.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
		values.put(MediaStore.Audio.Media.DURATION, tags.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		try {
			tags.release();
		} catch (Exception e) {
		}
		// All four flags are set, so the new entry appears in the ringtone, notification, alarm
		// and music pickers.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// getContentUriForPath chooses the internal or external audio table from the path, and the
		// insert returns the row URI used as the default ringtone.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
				.getAbsolutePath());

		Uri newUri = context.getContentResolver().insert(uri, values);

		// Changing the default ringtone needs permission to modify system settings; without it a
		// SecurityException is thrown, and the toast asks the user to allow it.
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE, newUri);

			Toast.makeText(context.getApplicationContext(),
					"Download complete...Ringtone is Set Successfully",
					Toast.LENGTH_LONG).show();
		} catch (SecurityException e) {
			Toast.makeText(context.getApplicationContext(),
					"Allow the app to modify system settings to set the ringtone",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Compares canonical paths, so .. and symbolic links are resolved before the check. The
	 * trailing separator makes a sibling such as Download2 fail against Download, and the folder
	 * itself also returns false. An IOException from canonicalisation returns false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads the URL given as the first parameter to an .mp3 named after SONGNAME in a folder
	 * under external storage, with a progress dialog. The result is null on success and "failed"
	 * otherwise, which onPostExecute uses to pick its message.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 */

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A horizontal dialog with a range of 0 to 100 matches the percentages published by
			// doInBackground.
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Downloading Song. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Downloading file in background thread
		 */

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// mkdir also returns false when the folder already exists, so this only logs a
				// warning and the download continues.
				boolean success = (new File(Environment
						.getExternalStorageDirectory() + "/Superhits Of Kumarsanu /"))
						.mkdir();
				if (!success) {
					Log.w("directory not created", "directory not created");
				}
				// The content length comes from this connection, while the bytes are read from a
				// second stream opened by url.openStream.
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// getting file length
				int lengthOfFile = connection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream to write file
				String path = new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/Superhits Of Kumarsanu /")
						+ "/" + SONGNAME + ".mp3";

				// Rejects a song name that would place the file outside the download folder; the
				// open input stream is closed before returning failed.
				if (!isInsideFolder(new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/Superhits Of Kumarsanu /"), new File(path))) {
					input.close();
					return "failed";
				}

				OutputStream output = new FileOutputStream(new File(path));

				byte data[] = new byte[1024];

				long total = 0;

				// total is a long, so total * 100 does not overflow for large files; for example
				// 512,000 of 1,024,000 bytes publishes 50. With an unknown length of -1, no
				// progress is published and the bar stays at 0.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					if (lengthOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lengthOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

				File image_path = new File(path);
				// The media scanner broadcast makes the new file visible to music apps without a
				// rescan.
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(image_path)));

			} catch (Exception e) {
				// Any exception, including a malformed URL or a write failure, yields failed.
				return "failed";
			}

			return null;
		}

		/**
		 * Updating progress bar
		 */

		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **
		 */
		@Override
		protected void onPostExecute(String file_url) {

			pDialog.dismiss();

			try {
				// Any exception from dismissing the activity-managed dialog with this id is
				// ignored.
				getActivity().dismissDialog(progress_bar_type);
			} catch (Exception e) {

			}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			// set dialog message

			alertDialogBuilder
					.setMessage(file_url == null ? "Song download is completed" : "Song download failed")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

								}
							});

			// create alert dialog
			try {
				// Exceptions while creating or showing the result dialog are caught and the dialog
				// is skipped.
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Sends the share sentence and app link as plain text through a chooser, so the user picks the
	 * target app.
	 */
	public void shareApp() {

		Intent i = new Intent(android.content.Intent.ACTION_SEND);

		// With this flag, the share target is cleared from the task when the task is reset from
		// the launcher.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		i.putExtra(Intent.EXTRA_TEXT, PlayerConstants.shareSentance + "\n"
				+ PlayerConstants.AppLink);

		i.setType("text/plain");

		startActivity(Intent.createChooser(i, "Share link!"));
	}

	/**
	 * Copied once when the class is initialised; later changes to PlayerConstants.AppLink are not
	 * reflected here.
	 */
	protected static final String URL_APP_LINK = PlayerConstants.AppLink;

	/**
	 * Request code for the storage permission requests; onRequestPermissionsResult does not check
	 * it.
	 */
	protected static int REQUEST_CODE = 0;

	/**
	 * Shows the mini player bar only while SongService is running, syncs the play and pause
	 * buttons, and points the shared progress handler back at this fragment's views. Any exception
	 * is swallowed, so a failure leaves the bar as it was.
	 */
	@Override
	public void onResume() {

		super.onResume();

		SplashActivity.getInstance().trackScreenView("Home Activity");

		try {
			boolean isServiceRunning = UtilFunctions.isServiceRunning(
					SongService.class.getName(), context);
			if (isServiceRunning) {
				updateUI();
			} else {
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
			changeButton();

			// Same handler as the row click installs: array index 0 and index 1 are durations,
			// index 2 is the progress value.
			PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Integer[] bundle = (Integer[]) msg.obj;
					textBufferDuration.setText(UtilFunctions
							.getDuration(bundle[0]));
					textDuration.setText(UtilFunctions.getDuration(bundle[1]));

					progressBar.setProgress(bundle[2]);
				}
			};

		} catch (Exception e) {
		}
	}

	/**
	 * Wires the mini player bar buttons; it is called on every mode load, each call replacing the
	 * previous listeners.
	 */
	private void setListeners() {
		btnPlayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the full player unless playback is marked offline or as coming from the
				// ringtone class.
				if (PlayerConstants.offline != "offline"
						&& PlayerConstants.ringtoneclass != "ringtoneclass") {
					Intent i = new Intent(getActivity(), playerActivity.class);
					startActivity(i);
				}
			}
		});

		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// className is set to Home before play and pause so Controls sees which screen
				// issued the command.
				PlayerConstants.className = "Home";
				Controls.playControl(getActivity());
			}
		});

		btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayerConstants.className = "Home";
				Controls.pauseControl(getActivity());
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Controls.nextControl(getActivity());
			}
		});

		btnPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Controls.previousControl(getActivity());
			}
		});

		btnStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the playback service and hides the bar; it reappears through updateUI on
				// the next song tap or resume.
				Intent i = new Intent(getActivity(), SongService.class);
				context.stopService(i);
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
		});

		imageViewAlbumArt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PlayerConstants.offline != "offline"
						&& PlayerConstants.ringtoneclass != "ringtoneclass") {
					Intent i = new Intent(getActivity(), playerActivity.class);
					startActivity(i);
				}

			}
		});
	}

	/**
	 * Picks the shared list named by whichLIST and shows the title and picture of the item at
	 * SONG_NUMBER. Any exception, such as an index past the end after a list was cleared, is
	 * swallowed and leaves the bar unchanged.
	 */
	public static void updateUI()

	{

		// ListTwo maps to SONGS_LIST2, ListFav to SONGS_LISTfav, and ListRecent to
		// SONGS_LISTRecent; any other value falls through to SONGS_LIST.
		if (PlayerConstants.whichLIST.equals("ListTwo")) {

			try {

				MediaItem2 media2 = PlayerConstants.SONGS_LIST2
						.get(PlayerConstants.SONG_NUMBER);

				playingSong.setText(media2.getTitle());

				Bitmap bm = UtilFunctions.getAlbumart(context,
						media2.getAlbumId());
				if (bm != null) {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST2
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				} else {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST2
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				}
				// The bar becomes visible only after the title and image were applied without an
				// exception.
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}

		} else if (PlayerConstants.whichLIST.equals("ListFav")) {

			try {
				MediaItemfav mediafav = PlayerConstants.SONGS_LISTfav
						.get(PlayerConstants.SONG_NUMBER);

				playingSong.setText(mediafav.getTitle());

				Bitmap bm = UtilFunctions.getAlbumart(context,
						mediafav.getAlbumId());
				if (bm != null) {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LISTfav
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				} else {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LISTfav
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);

			} catch (Exception e) {
			}

		} else if (PlayerConstants.whichLIST.equals("ListRecent")) {
			try {
				MediaItemRecent mediaRecent = PlayerConstants.SONGS_LISTRecent
						.get(PlayerConstants.SONG_NUMBER);

				playingSong.setText(mediaRecent.getTitle());

				Bitmap bm = UtilFunctions.getAlbumart(context,
						mediaRecent.getAlbumId());
				if (bm != null) {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LISTRecent
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				} else {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LISTRecent
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);

			} catch (Exception e) {
			}
		} else {
			// Fallback for lists opened from other screens, which use the plain SONGS_LIST.
			try {

				MediaItem media = PlayerConstants.SONGS_LIST
						.get(PlayerConstants.SONG_NUMBER);

				playingSong.setText(media.getTitle());

				Bitmap bm = UtilFunctions.getAlbumart(context,
						media.getAlbumId());
				if (bm != null) {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				} else {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST
									.get(PlayerConstants.SONG_NUMBER)
									.getImagpath()).into(imageViewAlbumArt);

				}

				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			} catch (Exception e)

			{
			}
		}

	}

	/**
	 * Shows the button for the next action: Play when SONG_PAUSED is true, Pause otherwise.
	 */
	public static void changeButton() {
		if (PlayerConstants.SONG_PAUSED) {
			btnPause.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);
		} else {
			btnPause.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Convenience entry for other classes to refresh both the song details and the play/pause
	 * state.
	 */
	public static void changeUI() {
		updateUI();
		changeButton();
	}

	/**
	 * Opens the player, but for free users on row 1 or any multiple of 4 it first shows a wait
	 * dialog that cannot be cancelled, loads an interstitial, and starts the activity only when
	 * the ad closes or fails to load.
	 */
	void ShowNewPlayerIntent(final Intent _intent, final int Adspos) {

		if (PlayerConstants.StAtUs.equals("free")) {

			// free users get an interstitial on the first item and every fourth one
			if (Adspos == 1 || Adspos % 4 == 0) {

				// A new ad object is created and loaded on every qualifying tap.
				final InterstitialAd interstitial = new InterstitialAd(
						getContext());
				interstitial.setAdUnitId(this.getResources().getString(
						R.string.inter_id));
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);

				// The wait dialog blocks input until the ad listener dismisses it in one of its
				// three callbacks.
				View dialogLayout = LayoutInflater.from(this.getContext())
						.inflate(R.layout.customalert, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this.getContext());
				alertDialogBuilder.setView(dialogLayout);
				alertDialogBuilder.setCancelable(false);

				final AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

				interstitial.setAdListener(new AdListener() {
					// On load, the wait dialog is replaced by the ad; the player activity starts
					// only after the ad is closed.
					public void onAdLoaded() {
						if (interstitial.isLoaded()) {
							alertDialog.dismiss();
							interstitial.show();
						}
					}

					@Override
					public void onAdClosed() {
						alertDialog.dismiss();
						startActivity(_intent);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						alertDialog.dismiss();
						startActivity(_intent);
					}
				});

			} else {
				startActivity(_intent);
			}

		} else {
			startActivity(_intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only the first result is checked; when it is granted, the download restarts with the
		// SONGPATH stored by the last download tap.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v("INAPPTESTING", "Permission: " + permissions[0] + "was "
					+ grantResults[0]);

			new DownloadFileFromURL().execute(SONGPATH);

		}
	}

	/**
	 * Collects every listed permission that is not yet granted and requests them together under
	 * REQUEST_ID_MULTIPLE_PERMISSIONS. It returns false when anything was requested and true when
	 * all are already granted.
	 */
	private boolean checkAndRequestPermissions() {

		int sett = ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_SETTINGS);

		int ring = ContextCompat.checkSelfPermission(context,
				Manifest.permission.MODIFY_AUDIO_SETTINGS);

		int storage = ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		int storage2 = ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		int conf = ContextCompat.checkSelfPermission(context,
				Manifest.permission.CHANGE_CONFIGURATION);

		int wall = ContextCompat.checkSelfPermission(context,
				Manifest.permission.SET_WALLPAPER);

		// Permissions are appended in a fixed order: audio settings, storage write, storage read,
		// wallpaper, configuration, then system settings.
		List<String> listPermissionsNeeded = new ArrayList<>();

		if (ring != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded
					.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
		}

		if (storage != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded
					.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (storage2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded
					.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (wall != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.SET_WALLPAPER);
		}

		if (conf != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CHANGE_CONFIGURATION);
		}

		if (sett != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_SETTINGS);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat
					.requestPermissions(
							getActivity(),
							listPermissionsNeeded
									.toArray(new String[listPermissionsNeeded
											.size()]),
							REQUEST_ID_MULTIPLE_PERMISSIONS);
			return false;

		}
		return true;
	}

	/*************************** IN APP PURCHASE *********************************************************/

	static final String TAG = "INAPPTESTING";

	/**
	 * Set from InAppPurchase.QueryInventry on every list load and on every download tap while the
	 * status is free; onActivityResult dereferences it.
	 */
	IabHelper mHelper;

	/**
	 * Copied from PlayerConstants.InApp_Id when the class is initialised.
	 */
	static String SKU_INAPPITEM_ID = PlayerConstants.InApp_Id;

	/**
	 * The purchase helper gets the result first; only results it does not handle are passed to the
	 * default fragment handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Short toast on the static context, used by the purchase callbacks below.
	 */
	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onInAppInitialiseError() {
		showToast("In App initialise Error.");
	}

	@Override
	public void onInAppInitialiseSuccess() {
		System.out.println("onInAppInitialiseSuccess");
	}

	@Override
	public void onQueryInventryCompleted() {
		System.out.println("onQueryInventryCompleted");
	}

	@Override
	public void onQueryInventryError(String message) {
		showToast("Querying Items Error.");
	}

	/**
	 * Records the purchase both in PlayerConstants.StAtUs and in the purchase preferences file, so
	 * later view creations read purchased; getActivity must still be attached when this runs.
	 */
	@Override
	public void onAlreadyPurchased(String INAPP_ITEM_ID) {
		showToast("Item already Purchased.");
		PlayerConstants.StAtUs = "purchased";
		SharedPreferences prefInAPP = getActivity().getSharedPreferences(
				MY_PREFS_INAPP, getActivity().MODE_PRIVATE);
		SharedPreferences.Editor prefeditor = prefInAPP.edit();
		prefeditor.putString("status", "purchased");
		prefeditor.commit();

	}

	@Override
	public void onItemNotPurchased(String INAPP_ITEM_ID) {
		System.out.println("onItemNotPurchased : " + INAPP_ITEM_ID);

	}

	/**
	 * Same recording as onAlreadyPurchased, after a new successful purchase.
	 */
	@Override
	public void onPurchaseSuccessfull(String INAPP_ITEM_ID) {
		showToast("Purchase Successful");
		PlayerConstants.StAtUs = "purchased";
		SharedPreferences prefInAPP = getActivity().getSharedPreferences(
				MY_PREFS_INAPP, getActivity().MODE_PRIVATE);
		SharedPreferences.Editor prefeditor = prefInAPP.edit();
		prefeditor.putString("status", "purchased");
		prefeditor.commit();
	}

	@Override
	public void onPurchaseError(String INAPP_ITEM_ID, String message) {
		showToast("Purchase Error");

	}

}
