/*
 * Collects static helpers for the player: a running-service check, album-art decoding, time
 * formatting, API-level checks, a one-shot callback for a finished download, and four fetches that
 * pull song lists from the web service. Each fetch starts an AsyncTask that builds a request body,
 * calls webservice.invokeHelloWorldWS off the main thread, parses the "Result" array into item
 * objects and, in onPostExecute, refills one shared static list. The fetches return that list at
 * once, before the task has run, so callers hold a reference whose contents change when the
 * response arrives. Failures are swallowed and leave the earlier contents in place.
 */
package com.quanotec;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.obnetra.quanotec.R;
import com.obnetra.quanotec.activity.Fragment_Setting;
import com.obnetra.quanotec.webservice;

import java.io.FileDescriptor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilFunctions {

	static String LOG_CLASS = "UtilFunctions";
	/**
	 * Filled by categorywiseSongs2, which returns this field, so a caller's reference picks up
	 * each refresh.
	 */
	public static ArrayList<MediaItem2> listOfSongs1 = new ArrayList<MediaItem2>();
	/**
	 * Shared target of Recent, cleared and refilled on the main thread when a fetch yields a
	 * parsed list.
	 */
	public static ArrayList<MediaItemRecent> recentList = new ArrayList<MediaItemRecent>();
	/**
	 * Shared target of fav, updated the same way as recentList.
	 */
	public static ArrayList<MediaItemfav> favList = new ArrayList<MediaItemfav>();
	/**
	 * Function to check if particular service is currently running or stopped.
	 * serviceName - Name of service to be checked.
	 * context - Application context.
	 */
	public static boolean isServiceRunning(String serviceName, Context context) {
		// Scans each service the system reports as running (Integer.MAX_VALUE puts no cap on the
		// count) and matches on the fully qualified class name, so serviceName must include the
		// package; a bare simple name never matches.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Function to return Album Art
	 * c - Application Context.
	 * albumid - Id of the album for which Album Art is required.
	 */
	
	public static Bitmap getAlbumart(Context c, Long albumid) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Catching Error as well as Exception means an OutOfMemoryError while decoding large art
		// also ends in a null result instead of a crash.
		try {
			final Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			final Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);

			// openFileDescriptor throws FileNotFoundException when the album has no art, which the
			// catch turns into a null result.
			ParcelFileDescriptor pfd = c.getContentResolver()
					.openFileDescriptor(uri, "r");

			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				// decodeFileDescriptor returns null when the data cannot be decoded, so callers
				// must expect a null bitmap from this path too.
				bm = BitmapFactory.decodeFileDescriptor(fd, null, opts);
				pfd.close();

			}
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}
	/**
	 * Function to return receive default Album Art. c - context.
	 */
	public static Bitmap getDefaultAlbumArt(Context c) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			// Decodes the launcher icon as fallback art; any failure, including an Error, leaves
			// null.
			bm = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.ic_launcher, opts);
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}
	
	/**
	 * Function to change Milliseconds to Time Format Milliseconds -
	 * Milliseconds for conversion.
	 */
	public static String getDuration(long milliseconds) {
		// Worked example: 3725000 ms gives second 3725 % 60 = 5, minute 62 % 60 = 2, hour 1, so
		// the result is "1:02:05".
		long second = (milliseconds / 1000) % 60;
		long minute = (milliseconds / (1000 * 60)) % 60;
		long hour = milliseconds / (1000 * 60 * 60);
		String time = "";
		String secondString = "";
		String minuteString = "";
		String hourString = "";
		if (second < 10) {
			secondString = "0" + second;
		} else {
			secondString = "" + second;
		}
		if (minute < 10) {
			minuteString = "0" + minute;
		} else {
			minuteString = "" + minute;
		}
		// Hours are neither padded nor wrapped, so 36000000 ms gives "10:00:00" and 90000000 ms
		// gives "25:00:00".
		hourString = "" + hour;
		// Under one hour the hour field is dropped: 125000 ms gives second 5, minute 2, hour 0 and
		// so "02:05".
		if (hour > 0) {
			time = hourString + ":" + minuteString + ":" + secondString;
		} else {
			time = minuteString + ":" + secondString;
		}
		return time;
	}
	
	/**
	 * Function to check if device support big notifications.
	 */
	public static boolean currentVersionSupportBigNotification() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		// JELLY_BEAN is API 16, the first level with expanded notification styles.
		if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}
		return false;
	}

	/**
	 * Function to check if device support lock screen controls.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		// ICE_CREAM_SANDWICH is API 14, the level that added RemoteControlClient for lock-screen
		// controls.
		if (sdkVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		}
		return false;
	}
	
	/**
	 * Function to run done once the download manager has ended a download: if it saved the
	 * file, else the failed message is shown.
	 */
	public static void whenDownloaded(Context context, final long downloadId, final Runnable done, final String failed) {
		// Registered on the application context so it outlives the calling screen; a receiver sees
		// only broadcasts sent after it is registered, so call this right after enqueueing the
		// download whose id is passed.
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// The completion broadcast also arrives for other downloads; their ids are ignored
				// and the receiver stays registered until its own id comes.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
					return;
				}
				// Unregistering before anything else makes the callback one-shot: done or the
				// toast runs at most once per call.
				c.getApplicationContext().unregisterReceiver(this);
				DownloadManager downloads = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor ended = downloads.query(new DownloadManager.Query().setFilterById(downloadId));
				// A completion broadcast does not mean success; the status column decides. An
				// empty cursor, e.g. when the download entry was removed, or any status other than
				// STATUS_SUCCESSFUL shows the failed message.
				if (ended.moveToFirst() && ended.getInt(ended.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
					done.run();
				} else {
					Toast.makeText(c.getApplicationContext(), failed, Toast.LENGTH_LONG).show();
				}
				ended.close();
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Shared target of categorywiseSongs, refilled in place like the three lists above.
	 */
	public static ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
	
	

    /**
     * Returns listOfSongs immediately while the request runs later on the AsyncTask executor, so
     * the returned list still holds the previous results, empty on the first call, until
     * onPostExecute replaces them.
     */
    public static  ArrayList<MediaItem>categorywiseSongs(String categoryId, String userid)
    {

       new AsyncTask<String, Void, Bitmap>(){

            // bitRate is read from Fragment_Setting.flag when the task object is created on the
            // calling thread, so a later change to the setting affects only later fetches.
            private String response,bitRate = Fragment_Setting.flag;
            private ArrayList<MediaItem> songs;

            @Override

            protected void onPreExecute() {

            }
            @Override
            protected Bitmap doInBackground(String... args) {
                try {
                    // Keys and values are joined without quoting, e.g. category 5 and bitRate 64
                    // with the default ids give {categoryId:5,bitRate:64,userId:1,appDevId:40}.
                    String jsonData ="{categoryId:"+categoryId+",bitRate:"+bitRate+",userId:"+PlayerConstants.userId+",appDevId:"+PlayerConstants.AppId+"}";
                    response = webservice.invokeHelloWorldWS(jsonData,"wsAppCategoryWiseSongListNew","json");

                } catch (Exception e) {
                }
                // If the call threw, response is still null and building a JSONObject from it
                // throws, so songs stays null and the shared list keeps its contents.
                try{
                    JSONObject nextValue = new JSONObject(response);
                    JSONArray dataArray = nextValue.getJSONArray("Result");
                    // songs is assigned only once the reply parses and holds a "Result" array; a
                    // row missing any key read below throws mid-loop, leaving songs with the rows
                    // before it, which onPostExecute then publishes.
                    songs = new ArrayList<MediaItem>();
                    for(int i=0;i<dataArray.length();i++)
                    {
                    	MediaItem songData = new MediaItem();
						JSONObject c = dataArray.getJSONObject(i);
						String songname = c.getString("songName");
						
                        String id = c.getString("songId");
                        String ringtonepath=c.getString("ringtonePath");
                        String downloadpath=c.getString("songPath");
                        String artist = c.getString("artistName");
                        // Album, duration and album id are fixed values for every item rather than
                        // read from the row; path and download path both come from "songPath", and
                        // the artist name doubles as composer.
                        String album="northwind";
                        long dur=5666;
                        String songPath = c.getString("songPath");
                        long albumID=11;
                        String composer=c.getString("artistName");
                        String imagpath = c.getString("picturePath");
                        songData.setid(id);
                        songData.setRingtonePath(ringtonepath);
                        songData.setDownloadpath(downloadpath);
                        songData.setTitle(songname);
    					songData.setAlbum(album);
    					songData.setArtist(artist);
    					songData.setDuration(dur);
    					songData.setPath(songPath);
    					songData.setAlbumId(albumID);
    					songData.setComposer(composer);
    					songData.setImagpath(imagpath);
    					
    					songs.add(songData);

                    }





                }
                catch (Exception e)
                {

                }
                // Results reach onPostExecute through the songs field, not through this return
                // value.
                return null;
            }
            @Override

            protected void onPostExecute(Bitmap msg1) {
                // the screens read the list on the main thread: it changes only here
                if (songs != null) {
                    // Clearing and refilling keeps the same list instance, so references handed
                    // out earlier see the new rows.
                    listOfSongs.clear();
                    listOfSongs.addAll(songs);
                }

            }

        }.execute(null, null, null);
        return listOfSongs;

    }
     
   
    /**
     * Same flow as categorywiseSongs against wsUserRecentHistory, filling recentList; the body
     * carries only the userid argument and bitRate, e.g. {userId:7,bitRate:64}.
     */
    public static  ArrayList<MediaItemRecent>Recent(String listName, String userid)
    {

       new AsyncTask<String, Void, Bitmap>(){

            private String response,bitRate = Fragment_Setting.flag;
            private ArrayList<MediaItemRecent> songs;


            @Override

            protected void onPreExecute() {

            }
            @Override
            protected Bitmap doInBackground(String... args) {
                try {
                    String jsonData ="{userId:"+userid+",bitRate:"+bitRate+"}";
                    response = webservice.invokeHelloWorldWS(jsonData,"wsUserRecentHistory","json");

                } catch (Exception e) {
                }
                try{
                    // Parsing and field mapping match categorywiseSongs item for item, producing
                    // MediaItemRecent objects.
                    JSONObject nextValue = new JSONObject(response);
                    JSONArray dataArray = nextValue.getJSONArray("Result");
                    songs = new ArrayList<MediaItemRecent>();
                    for(int i=0;i<dataArray.length();i++)
                    {
                    	MediaItemRecent songData = new MediaItemRecent();
						JSONObject c = dataArray.getJSONObject(i);
						String songname = c.getString("songName");
						
                        String id = c.getString("songId");
                        String ringtonepath=c.getString("ringtonePath");
                        String downloadpath=c.getString("songPath");
                        String artist = c.getString("artistName");
                        String album="northwind";
                        long dur=5666;
                        String songPath = c.getString("songPath");
                        long albumID=11;
                        String composer=c.getString("artistName");
                        String imagpath = c.getString("picturePath");
                        songData.setid(id);
                        songData.setRingtonePath(ringtonepath);
                        songData.setDownloadpath(downloadpath);
                        songData.setTitle(songname);
    					songData.setAlbum(album);
    					songData.setArtist(artist);
    					songData.setDuration(dur);
    					songData.setPath(songPath);
    					songData.setAlbumId(albumID);
    					songData.setComposer(composer);
    					songData.setImagpath(imagpath);
    					songs.add(songData);


                    }





                }
                catch (Exception e)
                {

                }
                return null;
            }
            @Override

            protected void onPostExecute(Bitmap msg1) {
                // the screens read the list on the main thread: it changes only here
                if (songs != null) {
                    recentList.clear();
                    recentList.addAll(songs);
                }

            }

        }.execute(null, null, null);
        return recentList;

    }
     
    
    /**
     * Fetches favourites from wsUserFavouriteList into favList, returned at once like the other
     * fetches. This task reads no bitRate setting: the body sends bitRate:0, and appDevId is its
     * only quoted value, e.g. {appDevId:"40",userId:1,bitRate:0} with the defaults.
     */
    public static  ArrayList<MediaItemfav>fav(String listName, String userid)
    {

       new AsyncTask<String, Void, Bitmap>(){

            private String response;
            private ArrayList<MediaItemfav> songs;


            @Override

            protected void onPreExecute() {

            }
            @Override
            protected Bitmap doInBackground(String... args) {
                try {
                    String jsonData ="{appDevId:\""+PlayerConstants.AppId+"\",userId:"+userid+",bitRate:0}";
                    response = webservice.invokeHelloWorldWS(jsonData,"wsUserFavouriteList","json");

                } catch (Exception e) {
                }
                try{
                    // A failed call or a reply without "Result" leaves favList untouched, since
                    // songs stays null.
                    JSONObject nextValue = new JSONObject(response);
                    JSONArray dataArray = nextValue.getJSONArray("Result");
                    songs = new ArrayList<MediaItemfav>();
                    for(int i=0;i<dataArray.length();i++)
                    {
                    	MediaItemfav songData = new MediaItemfav();
						JSONObject c = dataArray.getJSONObject(i);
						String songname = c.getString("songName");
						
                        String id = c.getString("songId");
                        String ringtonepath=c.getString("ringtonePath");
                        String downloadpath=c.getString("songPath");
                        String artist = c.getString("artistName");
                        String album="northwind";
                        long dur=5666;
                        String songPath = c.getString("songPath");
                        long albumID=11;
                        String composer=c.getString("artistName");
                        String imagpath = c.getString("picturePath");
                        songData.setid(id);
                        songData.setRingtonePath(ringtonepath);
                        songData.setDownloadpath(downloadpath);
                        songData.setTitle(songname);
    					songData.setAlbum(album);
    					songData.setArtist(artist);
    					songData.setDuration(dur);
    					songData.setPath(songPath);
    					songData.setAlbumId(albumID);
    					songData.setComposer(composer);
    					songData.setImagpath(imagpath);
    					songs.add(songData);


                    }





                }
                catch (Exception e)
                {

                }
                return null;
            }
            @Override

            protected void onPostExecute(Bitmap msg1) {
                // the screens read the list on the main thread: it changes only here
                if (songs != null) {
                    favList.clear();
                    favList.addAll(songs);
                }

            }

        }.execute(null, null, null);
        return favList;

    }
     
    /**
     * Fetches recommendations from wsAppRecommendationList into listOfSongs1, using the bitRate
     * setting and PlayerConstants.AppId; parsing and publishing follow categorywiseSongs.
     */
    public static  ArrayList<MediaItem2>categorywiseSongs2(String listName, String userid)
    {

       new AsyncTask<String, Void, Bitmap>(){

            private String response,bitRate = Fragment_Setting.flag;
            private ArrayList<MediaItem2> songs;

            @Override

            protected void onPreExecute() {

            }
            @Override
            protected Bitmap doInBackground(String... args) {
                try {
                    String jsonData ="{appDevId:"+PlayerConstants.AppId+",userId:"+userid+",bitRate:"+bitRate+"}";
                    response = webservice.invokeHelloWorldWS(jsonData,"wsAppRecommendationList","json");

                } catch (Exception e) {
                }
                try{
                    JSONObject nextValue = new JSONObject(response);
                    JSONArray dataArray = nextValue.getJSONArray("Result");
                    songs = new ArrayList<MediaItem2>();
                    for(int i=0;i<dataArray.length();i++)
                    {
                    	MediaItem2 songData = new MediaItem2();
						JSONObject c = dataArray.getJSONObject(i);
						String songname = c.getString("songName");
						
                        String id = c.getString("songId");
                        String ringtonepath=c.getString("ringtonePath");
                        String downloadpath=c.getString("songPath");
                        String artist = c.getString("artistName");
                        String album="northwind";
                        long dur=5666;
                        String songPath = c.getString("songPath");
                        long albumID=11;
                        String composer=c.getString("artistName");
                        String imagpath = c.getString("picturePath");
                        songData.setid(id);
                        songData.setRingtonePath(ringtonepath);
                        songData.setDownloadpath(downloadpath);
                        songData.setTitle(songname);
    					songData.setAlbum(album);
    					songData.setArtist(artist);
    					songData.setDuration(dur);
    					songData.setPath(songPath);
    					songData.setAlbumId(albumID);
    					songData.setComposer(composer);
    					songData.setImagpath(imagpath);
    					songs.add(songData);

                    }





                }
                catch (Exception e)
                {

                }
                return null;
            }
            @Override

            protected void onPostExecute(Bitmap msg1) {
                // the screens read the list on the main thread: it changes only here
                if (songs != null) {
                    // Replaced in place on the main thread, so the list returned below changes
                    // after this method has returned.
                    listOfSongs1.clear();
                    listOfSongs1.addAll(songs);
                }

            }

        }.execute(null, null, null);
        return listOfSongs1;

    }
     
    

	

	
	
}
