/*
 * Lists the songs of one category, given by the categoryName and categoryId extras, and starts
 * playback of a tapped song. onCreate stores the id in PlayerConstants.catID and replaces the
 * shared PlayerConstants.SONGS_LIST with UtilFunctions.categorywiseSongs for that id and the saved
 * UserId. It then shows that list through categorySongAdapter from an AsyncTask whose background
 * step does nothing. A tap writes the song's details into PlayerConstants, starts SongService or
 * signals its SONG_CHANGE_HANDLER, and opens playerActivity.
 */
package com.obnetra.quanotec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetra.quanotec.R;
import com.obnetra.quanotec.playerActivity;
import com.quanotec.MediaItem;
import com.quanotec.PlayerConstants;
import com.quanotec.SongService;
import com.quanotec.UtilFunctions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The songs of one category, opened from the home screen's grid.
 */
public class FragmentRecommandationActivity extends ActionBarActivity {

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private ListView lv;
	private ProgressBar pg1;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommandation);
		context = this;
		lv = (ListView) findViewById(R.id.list_user_favourites_songs);
		pg1 = (ProgressBar) findViewById(R.id.progressBar1);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.toolbar_title)).setText(intent.getStringExtra("categoryName"));
		PlayerConstants.catID = intent.getStringExtra("categoryId");

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		// This is null when no UserId was saved, and it goes to categorywiseSongs as is.
		String UserId = prefs.getString("UserId", null);

		// This empties the old list object before the field gets a new one, so anything still
		// holding the old list sees it empty.
		PlayerConstants.SONGS_LIST.clear();
		PlayerConstants.SONGS_LIST = UtilFunctions.categorywiseSongs(PlayerConstants.catID, UserId);
		categorySongs();
	}

	// AsyncTasks run one after another: this one ends after categorywiseSongs has filled SONGS_LIST
	private void categorySongs() {
		new AsyncTask<String, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(String... args) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The adapter keeps whatever SONGS_LIST object is current at this point, so a
				// later reassignment of the field does not reach this ListView.
				pg1.setVisibility(View.INVISIBLE);
				lv.setAdapter(new categorySongAdapter(PlayerConstants.SONGS_LIST));
			}
		}.execute(null, null, null);
	}

	class categorySongAdapter extends BaseAdapter {

		private ArrayList<MediaItem> data;

		public categorySongAdapter(ArrayList<MediaItem> data) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so the texts, the image and the click listener are set again
				// for each position; otherwise a reused row would show the previous song.
				convertView = LayoutInflater.from(context).inflate(R.layout.row_of_listview, null);
			}
			final MediaItem song = data.get(position);
			((TextView) convertView.findViewById(R.id.tv_songtitle)).setText(song.getTitle());
			((TextView) convertView.findViewById(R.id.tv_singer)).setText(song.getArtist());
			Picasso.with(context).load(song.getImagpath()).into((ImageView) convertView.findViewById(R.id.iv_image));

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayerConstants.className = "player";
					PlayerConstants.whichLIST = "ListCategory";
					PlayerConstants.songName = song.getTitle();
					PlayerConstants.imagePath = song.getImagpath();
					// This is the index of the tapped row in the adapter's list.
					PlayerConstants.SONG_NUMBER = position;

					// If SongService is not running, it is started after SongURL and the other
					// start fields are set. If it is running, it only gets an empty message on
					// SONG_CHANGE_HANDLER, which carries none of the song's details, and SongURL
					// is not set in that case.
					if (!UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
						PlayerConstants.ringtoneclass = "rec";
						PlayerConstants.offline = "song";
						PlayerConstants.SONG_PAUSED = false;
						PlayerConstants.SongURL = song.getPath();
						startService(new Intent(context, SongService.class));
					} else {
						PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
					}
					startActivity(new Intent(context, playerActivity.class));
				}
			});
			return convertView;
		}
	}
}
