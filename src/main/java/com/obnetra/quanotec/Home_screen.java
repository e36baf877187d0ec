/*
 * Home screen fragment that fetches the app's category list from a web service on a background
 * task and shows it as an image grid. It also hosts a mini player bar for the song service.
 * Tapping a grid image opens the category screen, first showing an interstitial ad at some
 * positions when the status is free. The two tab buttons refill shared song lists in
 * PlayerConstants and swap in the song-list fragment. The bar's views and the context live in
 * static fields set by onCreateView, so the static updateUI, changeButton and changeUI work only
 * after a view has been created.
 */
package com.obnetra.quanotec;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.quanotec.activity.FragmentRecommandationActivity;
import com.obnetra.quanotec.activity.Fragment_Setting;
import com.obnetra.quanotec.activity.Fragment_User_Favourite_Songs;
import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.inapp.InAppPurchase;
import com.obnetra.quanotec.inapp.InAppStateListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Home_screen extends Fragment implements OnClickListener,
        AdapterView.OnItemClickListener, InAppStateListener {
    /**
     * Name of the shared preferences file that the "status" and "UserId" entries are read from.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static String SongID;
    static final String TAG = "INAPPTESTING";
    protected static final String URL_APP_LINK = PlayerConstants.AppLink;
    protected static final String URL_MORE_APPS = "https://play.google.com/store/search?q=obnetra&c=apps";
    private static int SELECTED_POSITION = -1;
    /**
     * Static so the static updateUI and changeButton can reach them; each onCreateView rebinds
     * them to the newest inflated layout.
     */
    private static Button btnPause, btnPlay;
    public static String bitRate;
    /**
     * Static activity context set in onCreateView; the static UI methods, the ad code and the grid
     * adapter's image loading all read it.
     */
    public static Context context;
    private static ImageView imageViewAlbumArt;
    private static LinearLayout linearLayoutPlayingSong;
    private static TextView playingSong;
    Button btn;
    RelativeLayout favourite_layout;
    GridView gv;
    InAppPurchase inapp;
    JSONObject jsonobject;
    IabHelper mHelper;
    ProgressBar pg;
    RelativeLayout rl_moreapp2;
    TextView tvimp;
    private InterstitialAd interstitial;
    private Button btn_favourites;
    private Button btn_recommandationlist;
    /**
     * Overwritten in onCreateView with playerActivity.selectSongID.
     */
    private String selectsongID = "gauri";
    /**
     * Raw web service reply, written by the background task in categoryGridView and parsed right
     * after within the same task.
     */
    private String response;
    String[] mStrings = null;
    /**
     * Adapter over the category maps, replaced by a new instance each time a category load
     * finishes.
     */
    private categoryGridViewAdapter adapter;
    private Uri Download_Uri;
    private DownloadManager downloadManager;
    private IabHelper inappBillingHelper;
    private String SONGPATH, SONGNAME;
    private Uri RingtonePath;
    private ListView lv;
    private String ringtoneName;
    private ProgressBar progressBar;
    private Button btnStop, btnNext, btnPrevious, btnPlayer;
    private TextView textBufferDuration, textDuration;
    private String UserId;
    private ProgressBar pg1;
    private LinearLayout mediaLayout;
    private ListView mediaListView;
    private boolean isPause = false;

    /**
     * Binds the views, starts the category load, wires the player bar and decides on ads; several
     * steps use fields bound just before them, so the order matters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_home_screen,
                container, false);
        btn_recommandationlist = (Button) rootView
                .findViewById(R.id.btn_recommandationlist);
        lv = (ListView) rootView
                .findViewById(R.id.list_user_favourites_songs);
        btn_favourites = (Button) rootView.findViewById(R.id.btn_favourites);
        // Both tab buttons start with their not-clicked backgrounds.
        btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
        btn_recommandationlist
                .setBackgroundResource(R.drawable.buttonfirst_ntclicked);
        gv = (GridView) rootView.findViewById(R.id.gv_home);
        pg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // Copies the current Fragment_Setting.flag into the static bitRate each time the view is
        // built.
        bitRate = Fragment_Setting.flag;
        btn_recommandationlist.setOnClickListener(this);
        btn_favourites.setOnClickListener(this);
        gv.setOnItemClickListener(this);
        // Set before categoryGridView and setListeners, since the adapter and the ad code read the
        // static context.
        context = getActivity();
        selectsongID = playerActivity.selectSongID;
        // Started only after gv and pg are bound, because onPreExecute and onPostExecute use both
        // on the UI thread.
        categoryGridView("");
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
        // Must run after every bar button and the album art view are found, since it attaches a
        // listener to each.
        setListeners();
        // Tints the seek bar's progress drawable white with SRC_IN, so the white keeps the
        // drawable's shape and alpha.
        progressBar.getProgressDrawable().setColorFilter
                (getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        context.getSharedPreferences(MY_PREFS_NAME, 0).getString("status",
                "free");
        // Ads depend on PlayerConstants.StAtUs: "free" loads the banner, and any other value
        // removes the banner view from its container.
        if (PlayerConstants.StAtUs.equals("free")) {
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest1);
        } else {
            LinearLayout adscontainer = (LinearLayout) rootView.findViewById(R.id.adsContainer);
            View admobAds = rootView.findViewById(R.id.adView);
            adscontainer.removeView(admobAds);
        }
        // Read from private preferences; it is null when no UserId was stored, and that null is
        // then passed on to the tab list calls.
        UserId = context
                .getSharedPreferences(MY_PREFS_NAME,
                        Context.MODE_PRIVATE)
                .getString("UserId", null);
        // The flag is cleared before the ad, so the interstitial shows once each time the flag is
        // set, and only for free status.
        if (Constant.interstialAdFlag) {
            Constant.interstialAdFlag = false;
            if (PlayerConstants.StAtUs.equals("free")) {
                LoadGoogleAd();// To show google interstitial ad
            }
        }
        return rootView;
    }

    /**
     * Requests an interstitial and shows a non-cancelable custom dialog while it loads. The
     * listener dismisses the dialog when the ad loads (then shows the ad if it reports loaded),
     * when it closes, or when loading fails. Any exception during setup is swallowed, and then no
     * ad appears.
     */
    void LoadGoogleAd() {
        try {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(getResources().getString(
                    R.string.inter_id));
            AdRequest adRequest2 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest2);
            View dialogLayout = LayoutInflater.from(context).inflate(
                    R.layout.customalert, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(dialogLayout);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        alertDialog.dismiss();
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    alertDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    alertDialog.dismiss();

                }
            });
        } catch (Exception e) {
        }
    }

    // Loads the category list into the grid
    private void categoryGridView(String name) {
        // Runs on an AsyncTask: the progress bar shows first, the request and parsing run off the
        // UI thread, and the adapter is built back on the UI thread. The Bitmap result type
        // carries nothing; doInBackground returns null.
        new AsyncTask<String, Void, Bitmap>() {
            // Filled on the worker thread and read in onPostExecute; AsyncTask makes the worker's
            // writes visible to onPostExecute.
            ArrayList<HashMap<String, String>> categories = new ArrayList<HashMap<String, String>>();
            private HashMap<String, String> map;

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    // The payload is built by concatenation with unquoted values; for an AppId of
                    // 12 and a UserId of u7 it reads {appDevId:12,userId:u7}.
                    String jsonData = "{appDevId:"
                            + PlayerConstants.AppId + ",userId:" + UserId + "}";
                    // Exceptions from the call are swallowed, and parsing then goes on with
                    // whatever response holds.
                    response = webservice.invokeHelloWorldWS(
                            jsonData, "wsAppCategory", "json");
                } catch (Exception e) {
                }
                try {
                    JSONObject jsonResponse = new JSONObject(
                            response);
                    // Each element of the "Result" array becomes one map with five TAG_ keys, so
                    // three elements give three grid cells. If an element lacks a key, getString
                    // throws and parsing stops, but the maps added before it are kept.
                    JSONArray dataArray = jsonResponse.getJSONArray("Result");
                    for (int i = 0; i < dataArray.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);
                        map.put("TAG_cat_name",
                                c.getString("categoryName"));
                        map.put("TAG_preference",
                                c.getString("preference"));

                        map.put("TAG_pictureId",
                                c.getString("pictureId"));
                        map.put("TAG_picturePath",
                                c.getString("picturePath"));
                        map.put("TAG_cat_id",
                                c.getString("categoryId"));
                        categories.add(map);
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap msg11) {
                // Runs even when the request or the parse failed, so the grid then shows only the
                // categories gathered so far, possibly none.
                pg.setVisibility(View.INVISIBLE);
                adapter = new categoryGridViewAdapter(context,
                        categories);
                gv.setAdapter(adapter);
            }
        }.execute(null, null, null);
    }

    /**
     * Handles the two tab buttons. Each fills a shared list in PlayerConstants, sets
     * PlayerConstants.fav and puts the same Fragment_User_Favourite_Songs class into
     * container_body. Only fav (0 for recommendations, 1 for favourites) and which list was filled
     * differ between the tabs.
     */
    @SuppressWarnings("deprecation")
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_recommandationlist:
                // Analytics event sent through the SplashActivity singleton.
                SplashActivity.getInstance().trackEvent("Recommendation Button", "Click", "Track event example");
                // Clears the current list, then points the field at a newly built list from
                // categorywiseSongs2 for "Recomm" and the user id.
                PlayerConstants.SONGS_LIST2.clear();
                PlayerConstants.SONGS_LIST2 = UtilFunctions.categorywiseSongs2(
                        "Recomm", UserId);
                PlayerConstants.fav = 0;
                Fragment main = new Fragment_User_Favourite_Songs();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                // The replace removes whatever fragment is in container_body, this one included.
                fragmentTransaction.replace(R.id.container_body, main);
                fragmentTransaction.commit();
                break;

            case R.id.btn_favourites:
                SplashActivity.getInstance().trackEvent("Favourite Button", "Click", "Track event example");

                // Same pattern as the recommendation tab, using the favourites list and fav set to
                // 1.
                PlayerConstants.SONGS_LISTfav.clear();

                PlayerConstants.SONGS_LISTfav = UtilFunctions.fav("fav",
                        UserId);
                PlayerConstants.fav = 1;
                Fragment main1 = new Fragment_User_Favourite_Songs();
                FragmentManager fragmentManager1 = getFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1
                        .beginTransaction();
                fragmentTransaction1.replace(R.id.container_body, main1);
                fragmentTransaction1.commit();
                break;

            default:
                break;

        }

    }


    /**
     * Grid taps are handled by the image listener set in categoryGridViewAdapter.getView, so this
     * callback does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Short toast on the static context; the in-app billing callbacks below use it.
     */
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Gives mHelper the first chance at the result; the default fragment handling runs only when
     * the helper reports the result as not handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);

        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * In-app billing callbacks: errors and purchase outcomes appear as toasts, while the other
     * callbacks only print to standard output.
     */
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

    @Override
    public void onAlreadyPurchased(String inappItemID) {
        showToast("Item already Purchased.");
    }

    @Override
    public void onItemNotPurchased(String inappItemID) {
        System.out.println("onItemNotPurchased : " + inappItemID);

    }

    @Override
    public void onPurchaseSuccessfull(String inappItemID) {
        showToast("Purchase Successful");

    }

    @Override
    public void onPurchaseError(String inappItemID, String message) {
        showToast("Purchase Error");
    }

    /**
     * Sends a plain-text share intent whose text is the share sentence, a newline and a space,
     * then the app link.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent
                .putExtra(Intent.EXTRA_TEXT, PlayerConstants.shareSentance
                        + "\n " + URL_APP_LINK);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Resyncs the player bar each time the fragment returns. It shows the current song if
     * SongService is running and hides the bar otherwise, then matches play/pause to the paused
     * flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.getInstance().trackScreenView("Home Activity");
        // If an earlier step throws, the catch below also skips installing the progress handler.
        try {
            boolean isServiceRunning = UtilFunctions.isServiceRunning(
                    SongService.class.getName(), context);
            if (isServiceRunning) {
                updateUI();
            } else {
                linearLayoutPlayingSong.setVisibility(View.GONE);
            }

            changeButton();

            // A new Handler is made on each resume on the main thread, so handleMessage runs on
            // the UI thread and writes to this fragment's current views. Senders must pass an
            // Integer[] of at least three values: [0] goes to textBufferDuration, [1] to
            // textDuration and [2] to the progress bar.
            PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Integer[] i = (Integer[]) msg.obj;

                    textBufferDuration.setText(UtilFunctions
                            .getDuration(i[0]));
                    textDuration.setText(UtilFunctions.getDuration(i[1]));
                    progressBar.setProgress(i[2]);
                }
            };
        } catch (Exception e) {

        }
    }

    /**
     * Attaches the player bar listeners; every view it touches must already be bound.
     */
    private void setListeners() {
        btnPlayer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The full player screen opens only when the offline and ringtone flags in
                // PlayerConstants pass this check; otherwise the tap does nothing.
                if (PlayerConstants.offline != "offline" && PlayerConstants.ringtoneclass != "ringtoneclass") {
                    Intent i = new Intent(getActivity(),
                            playerActivity.class);
                    startActivity(i);
                }

            }

        });

        btnPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the home screen as the caller before the shared Controls action runs.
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
                // Stops SongService and hides the bar at once, without waiting for the service to
                // finish.
                Intent i = new Intent(getActivity(), SongService.class);
                context.stopService(i);
                linearLayoutPlayingSong.setVisibility(View.GONE);
            }

        });

        // Same guard and target as the player button.
        imageViewAlbumArt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (PlayerConstants.offline != "offline" && PlayerConstants.ringtoneclass != "ringtoneclass") {
                    Intent i = new Intent(getActivity(),
                            playerActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Shows the current song in the bar, reading index SONG_NUMBER from the list named by
     * PlayerConstants.whichLIST. "ListTwo" uses SONGS_LIST2, "ListFav" SONGS_LISTfav, "ListRecent"
     * SONGS_LISTRecent, and any other value SONGS_LIST. For example, whichLIST "ListFav" with
     * SONG_NUMBER 2 shows the third favourite. Each branch swallows its exceptions, so an index
     * out of range leaves the bar's text, image and visibility as they were.
     */
    public static void updateUI() {

        if (PlayerConstants.whichLIST
                .equals("ListTwo")) {
            try {
                MediaItem2 data = PlayerConstants.SONGS_LIST2
                        .get(PlayerConstants.SONG_NUMBER);
                playingSong.setText(data.getTitle());
                // Whatever the album art lookup returns, Picasso loads the bar image from the
                // item's image path.
                Bitmap albumArt = UtilFunctions
                        .getAlbumart(context, data.getAlbumId());

                if (albumArt != null) {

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
                // The bar becomes visible only after the title and image are set, so it stays as
                // it was if an earlier step throws.
                linearLayoutPlayingSong.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        } else if (PlayerConstants.whichLIST
                .equals("ListFav")) {
            try {
                // Same steps as the ListTwo branch, against the favourites list.
                MediaItemfav data = PlayerConstants.SONGS_LISTfav
                        .get(PlayerConstants.SONG_NUMBER);
                playingSong.setText(data.getTitle());
                Bitmap albumArt = UtilFunctions
                        .getAlbumart(context, data.getAlbumId());

                if (albumArt != null) {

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
        } else if (PlayerConstants.whichLIST
                .equals("ListRecent")) {
            try {
                // Same steps, against the recent list.
                MediaItemRecent data = PlayerConstants.SONGS_LISTRecent
                        .get(PlayerConstants.SONG_NUMBER);
                playingSong.setText(data.getTitle());
                Bitmap albumArt = UtilFunctions
                        .getAlbumart(context, data.getAlbumId());

                if (albumArt != null) {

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
            try {
                // Fallback for any other whichLIST value, using the main song list.
                MediaItem data = PlayerConstants.SONGS_LIST
                        .get(PlayerConstants.SONG_NUMBER);
                playingSong.setText(data.getTitle());
                Bitmap albumArt = UtilFunctions
                        .getAlbumart(context, data.getAlbumId());

                if (albumArt != null) {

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
            } catch (Exception e) {

            }
        }

    }

    /**
     * Exactly one of play and pause is visible: a paused song shows play, otherwise pause shows.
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
     * Static entry point that refreshes both the song details and the play/pause state.
     */
    public static void changeUI() {
        updateUI();
        changeButton();
    }

    // Opens the intent, showing an interstitial first for certain grid positions
    void ShowNewIntent(final Intent _intent, int Adspos) {
        // Paid status always opens the intent directly. Adspos is 1-based (grid position plus
        // one), and only 1, 3, 4, 6, 7, 9, 11 and 14 get an ad. So tapping the first cell
        // (position 0, Adspos 1) shows an ad, but the second (Adspos 2) does not.
        if (PlayerConstants.StAtUs.equals("free")) {
            if (Adspos ==1 || Adspos ==3 || Adspos ==4 || Adspos ==6 ||Adspos ==7 || Adspos ==9
                    ||Adspos ==11 || Adspos ==14) {
                // Builds a new interstitial on each qualifying tap, with the dialog covering the
                // wait while it loads.
                final InterstitialAd interstitial = new InterstitialAd(context);
                interstitial.setAdUnitId(context.getResources().getString(
                        R.string.inter_id));
                AdRequest adRequest2 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest2);
                View dialogLayout = LayoutInflater.from(context).inflate(
                        R.layout.customalert, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                alertDialogBuilder.setView(dialogLayout);
                // this prevent user to use Cancel Button.
                alertDialogBuilder.setCancelable(false);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            alertDialog.dismiss();
                            interstitial.show();
                        }

                    }

                    @Override
                    public void onAdClosed() {
                        // The category screen starts only after the ad is closed or has failed to
                        // load.
                        alertDialog.dismiss();

                        context.startActivity(_intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        alertDialog.dismiss();
                        context.startActivity(_intent);
                    }
                });
            } else {
                context.startActivity(_intent);
            }
        } else {
            context.startActivity(_intent);
        }

    }


    /**
     * Grid adapter over the category maps; items are looked up by position, and each item's id is
     * its position.
     */
    class categoryGridViewAdapter extends BaseAdapter {

        String categoryId;
        private Context context;
        private ArrayList<HashMap<String, String>> data;

        public categoryGridViewAdapter(Context context,
                                       ArrayList<HashMap<String, String>> categories) {
            this.context = context;
            this.data = categories;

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
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // View holder reuse: a row is inflated only when no recycled view is supplied, and its
            // ImageView is cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.row_grid_item_layout, null);
                holder.mainImage = (ImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebinds the image and the click listener on every call, since a recycled view may
            // still hold another position's content. Picasso uses the fragment's static context,
            // and the path is trimmed before loading.
            Picasso.with(Home_screen.context)
                    .load(data.get(position)
                            .get("TAG_picturePath").toString().trim())
                    .into(holder.mainImage);
            holder.position = position;
            holder.mainImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The intent carries the 0-based position, while ShowNewIntent gets it plus
                    // one, which its ad positions expect.
                    final int _adPosition = position + 1;
                    Intent intent = new Intent(context, FragmentRecommandationActivity.class);
                    intent.putExtra(
                            "categoryName",
                            data.get(
                                    position)
                                    .get("TAG_cat_name")
                                    .toString());
                    intent.putExtra(
                            "categoryId",
                            data.get(
                                    position)
                                    .get("TAG_cat_id")
                                    .toString());

                    intent.putExtra("Position", position);
                    ShowNewIntent(intent, _adPosition);
                }
            });
            return convertView;
        }

        /**
         * Caches the cell's ImageView so recycled cells skip findViewById.
         */
        class ViewHolder {
            ImageView mainImage = null;
            public int position;
        }

    }


}
