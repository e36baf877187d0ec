package com.obnetra.quanotec;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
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
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotec.Controls;
import com.quanotec.PlayerConstants;
import com.quanotec.SongService;
import com.quanotec.UtilFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obnetra.quanotec.activity.Fragment_Setting;
import com.obnetra.quanotec.activity.MainActivity;
import com.obnetra.quanotec.android.util.IabHelper;
import com.obnetra.quanotec.inapp.InAppPurchase;
import com.obnetra.quanotec.inapp.InAppStateListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class playerActivity extends ActionBarActivity  implements InAppStateListener,RewardedVideoAdListener {
    /**
     * Application context, assigned in onCreate; it is static so that static methods such as
     * updateUI and showToast can load images and show toasts without an activity reference.
     */
    static Context context;
    public final  static  String MY_PREFS_NAME="MyPrefsFile";
    /**
     * Name of the preferences file that holds the purchase status under the key "status". The
     * trailing space is part of the file name, so every reader and writer must use this constant
     * rather than retyping the name.
     */
    public final  static  String MY_PREFS_INAPP="MyPrefsFileINAPP ";
    public final  static  String MY_PREFS_VMAX="vmax";
    /**
     * Static so that the static changeButton, updateUI and favouritewebservice can reach them.
     * getViews fills them, so each newly created instance replaces the previous instance's views.
     */
    private static ImageView playPause, like, mainImage;
    public static String temp ="gauri";
    public static String selectSongID ="gauri";
    public static String Songname ="gauri";
    public static  ArrayList<String> recentH = new ArrayList<String>();
    /**
     * Id of the song now shown, taken in onCreate from the list named by PlayerConstants.whichLIST
     * at index SONG_NUMBER. Every web-service request below sends it.
     */
    public static String songId;
    protected static final String URL_APP_LINK = PlayerConstants.AppLink;
    /**
     * Request code for the storage permission request made from the download dialog;
     * onRequestPermissionsResult matches on it to start the pending download.
     */
    protected static int REQUEST_CODE=0;
    /**
     * pos comes from the "SongPosition" intent extra and is 0 when the extra is absent. rewarded
     * becomes 1 once onRewarded runs.
     */
    public static int pos = 0 , rewarded =0;
    public long CurrentPlayTime ;
    /**
     * Shared by the background tasks. UserId comes from preferences and is null when none is
     * stored; response holds the raw text of the latest web-service reply; ratedValue is the last
     * rating chosen on the bar; file_url is the song URL captured when a download is confirmed,
     * reused by onRequestPermissionsResult and onRewarded.
     */
    public static String UserId,response,ratedValue,file_url;
    private static String favourite;
    public static final int progress_bar_type = 0;
    private static TextView tv_songname, tv_singerName;
    public String SONGNAME;
    public String SONGPATH;
    private ImageView prevSong, nextSong,mute;
    private ProgressBar progressBar;
    private TextView start_time, end_time;
    private ImageView setringtone,download;
    private ImageView share;
    private TextView downloadImage;
    private ImageView repeat;
    private RewardedVideoAd mAd;
    Context cont;
    private DownloadManager downloadManager;
    /**
     * This field shares its name with the widget class. In expressions the field takes precedence,
     * so calls such as RatingBar.setRating act on the bar found by getViews.
     */
    static RatingBar RatingBar;
    private ProgressDialog pDialog3;
    private InterstitialAd interstitial;
    public String fileName;
    private String StAtUs;
    private Uri Download_Uri;
    private Uri RingtonePath;
    private String ringtoneName;
    /**
     * The activity's own preferences from getPreferences, separate from the named files above; it
     * only stores the first-run marker.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int tp;
    private int nextsong;
    private String tv_ringtonePath;
    private VerticalSeekBar vol;
    public static String bitRate;
    Context mcontext;
    String us;
    /**
     * repte holds the repeat state as 0 (off) or 1 (on) and decides which branch the repeat button
     * takes. vcount is the launch counter kept in the MY_PREFS_VMAX file.
     */
    int repte=0,fav=0;int vcount;
    /**
     * Stays empty until a creation that finds no marker sets it to "something"; onCreate then
     * stores its current value under the preference key "KEY_FIRST_RUN".
     */
    private static String KEY_FIRST_RUN="";
    public String title;
    public String sngName;
    //INPAPP STARTS
    static String SKU_INAPPITEM_ID;
    static final String TAG="INAPPTESTING";
    private Toolbar mToolbar;
    /**
     * inapp is the purchase object whose callbacks arrive through InAppStateListener. mHelper is
     * the helper returned by its QueryInventry, and onActivityResult needs it to be non-null.
     */
    InAppPurchase inapp;
    IabHelper mHelper;

    // Request ID to identify the Permission request.
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public static ArrayList<String> songpath;
    /**
     * Favourite state of the current song as last reported by a web-service task; the like button
     * reads it to choose between removing and adding.
     */
    static  boolean result;
    /**
     * Rating read from the server for the current song and applied to the bar in
     * favouritewebservice's onPostExecute; it is 0 when the lookup fails.
     */
    private static float setRate;
    public static ArrayList<String> list;
    int[] array ;
    public  static  String j ;
    private AudioManager audioManager = null;
    private MyMediaPlayer player = MyMediaPlayer.getInstance();
    /**
     * Progress dialog for a song download, created by DownloadFileFromURL.onPreExecute or by
     * onCreateDialog and released in onDestroy.
     */
    private ProgressDialog pDialog;
    private  Boolean isRepeate = false ;
    /**
     * Records whether this screen muted the music stream, so the mute button knows which way to
     * toggle; it starts false on each creation.
     */
    private boolean VolIsMute ;
    private  int mFlag =0;
    public String value;
    //INPAPP ENDS
    private static playerActivity singleton;
    public static playerActivity getInstance() {
        return singleton;
    }

    /**
     * Builds the screen in a fixed order: counters and preferences, intent data, layout, ads,
     * toolbar, purchase helper, banner, songId lookup, then views and listeners. The listeners
     * registered near the end dereference views set by getViews, so getViews must run before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so any code that calls getInstance during the rest of creation already
        // sees this instance.
        singleton = this;
        VolIsMute = false;
        // Matches repte starting at 0, so the shared loop flag and the repeat button both start in
        // the off state.
        PlayerConstants.looping = "Noloop";
        // Launch counter. When the activity's own preferences lack the first-run marker, vmaxcount
        // is set to 1; otherwise the stored count is read and incremented, so 3 becomes 4, and a
        // missing count gives -1 + 1 = 0.
        SharedPreferences prefeditor1= getSharedPreferences(MY_PREFS_VMAX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= prefeditor1.edit();
        sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        if (!sharedPreferences.contains("KEY_FIRST_RUN")) {
            KEY_FIRST_RUN = "something";
            editor.putInt("vmaxcount", 1);
            editor.commit();
            }
        else {
            SharedPreferences sp = getSharedPreferences(MY_PREFS_VMAX, Context.MODE_PRIVATE);
            vcount = sp.getInt("vmaxcount",-1);
            vcount = vcount + 1 ;
            editor= sp.edit();
            editor.putInt("vmaxcount",vcount);
            editor.commit();
            }
        // The marker is written on every creation, so contains("KEY_FIRST_RUN") is true from the
        // second creation on, which sends later launches to the increment branch.
        this.editor= sharedPreferences.edit();
        this.editor.putString("KEY_FIRST_RUN", KEY_FIRST_RUN);
        this.editor.commit();
        Intent mIntent = getIntent();
        pos = mIntent.getIntExtra("SongPosition", 0);
        // Re-read after the commit above, so vcount holds the value just stored; that is 1 on the
        // first run.
        vcount = prefeditor1.getInt("vmaxcount", -1);
        setContentView(R.layout.activity_player_screen);
        // The listener is set before loading so that the load and reward callbacks arrive at this
        // activity.
        mAd= MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // Bit rate chosen in settings, sent with the favourite lookup.
        bitRate = Fragment_Setting.flag;
        mcontext=this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = getLayoutInflater();
        LinearLayout actionBarLayout = (LinearLayout) mInflater.inflate(R.layout.actionbar_layout, null);
        SKU_INAPPITEM_ID=PlayerConstants.InApp_Id;
        // Only the second InAppPurchase is kept. It receives this activity as its listener, so the
        // purchase callbacks below fire here, and its QueryInventry result is the helper that
        // onActivityResult forwards results to.
        inapp = new InAppPurchase(SONGPATH, SONGNAME);
        inapp = new InAppPurchase(this,this, SKU_INAPPITEM_ID);
        mHelper= inapp.QueryInventry();
        title = getString(R.string.app_name);
        sngName = PlayerConstants.songName;
        ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText("");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The layout inflated above replaces the custom view set earlier from the same resource.
        // The back and search views are looked up in mToolbar, not in this inflated copy.
        getSupportActionBar().setCustomView(actionBarLayout);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        UserId = prefs.getString("UserId", null);
        // StAtUs here is read from the purchase preferences file with "free" as the default. The
        // download button uses this field, while the banner decision below uses the shared
        // PlayerConstants.StAtUs.
        SharedPreferences pr=getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE);
        StAtUs=pr.getString("status", "free");
        if(PlayerConstants.StAtUs.equals("free")){
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest1);
        } else {
            // For paid users the ad view is removed from its container rather than hidden, so it
            // takes no space.
            LinearLayout adscontainer = (LinearLayout) findViewById(R.id.adsContainer);
            View admobAds = findViewById(R.id.adView);
            adscontainer.removeView(admobAds);
        }
        //Set Event Widget For Back Button Click
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView search = (ImageView) mToolbar.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this activity's fragment back stack, then opens MainActivity on top of this
                // screen.
                getFragmentManager().popBackStack();
                Intent intent=new Intent(playerActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Any whichLIST value other than the three names falls through to SONGS_LIST. SONG_NUMBER
        // must be a valid index in the chosen list, or get throws and creation fails.
        if (PlayerConstants.whichLIST.equals("ListTwo")) {
            songId = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getid();
        } else if(PlayerConstants.whichLIST.equals("ListFav")) {
            songId = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getid();
        } else if(PlayerConstants.whichLIST.equals("ListRecent")) {
            songId = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getid();
        } else {
            songId = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getid();
        }
        // The task's onPostExecute touches RatingBar and like, which getViews sets below. This
        // order works because onPostExecute is posted to the main thread and cannot run until
        // onCreate returns.
        favouritewebservice("");
        context = getApplicationContext();
        // Hardware volume keys on this screen adjust the music stream, the same stream that the
        // slider and the mute button change.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initControls();
        getViews();
        setListeners();
        // Tints the progress drawable white; getViews must already have set progressBar.
        progressBar.getProgressDrawable().setColorFilter(getResources()
                .getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // The handler is created on the main thread, so handleMessage runs there and may touch
        // views. Each message must carry an Integer[] of at least three values: the first two are
        // formatted by UtilFunctions.getDuration into start and end times, and the third becomes
        // the bar progress. Each new creation replaces the handler, so messages go to the newest
        // screen.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Integer i[] = (Integer[]) msg.obj;
                start_time.setText(UtilFunctions.getDuration(i[0]));
                end_time.setText(UtilFunctions.getDuration(i[1]));
                progressBar.setProgress(i[2]);
            }
        };
        // Free users get a purchase prompt; paid users confirm and then download the MP3 at
        // PlayerConstants.SongURL.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StAtUs.equals("free")) {
                    // The purchase objects are rebuilt on each tap, and initiatePurchase runs on
                    // the one built at that tap.
                    inapp = new InAppPurchase(SONGPATH, SONGNAME);
                    inapp = new InAppPurchase(mcontext, playerActivity.this, SKU_INAPPITEM_ID);
                    mHelper = inapp.QueryInventry();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);
                    alertDialogBuilder.setTitle("Download Song ");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure you want to Purchase this App Full Version?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (inapp != null) {
                                        inapp.initiatePurchase();
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // Captured at the tap, so a later permission grant or reward can start the
                    // same download.
                    file_url = PlayerConstants.SongURL;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);
                    alertDialogBuilder.setTitle("Download Song ");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("This Song will be downloaded. Please confirm\n")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // From Android 6.0 on, both storage permissions are checked at
                                    // runtime. If either is missing, both are requested with
                                    // REQUEST_CODE and the download waits for
                                    // onRequestPermissionsResult; on older versions the download
                                    // starts at once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED
                                                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            new DownloadFileFromURL().execute(file_url);

                                        }else {
                                            ActivityCompat.requestPermissions(playerActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    REQUEST_CODE);
                                        }
                                    }
                                    else {
                                        new DownloadFileFromURL().execute(file_url);
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mute state of the music stream and the icon together; the volume
                // slider's position is left unchanged.
                if(VolIsMute == true){
                    mute.setBackgroundResource(R.drawable.volume_icon);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
                    VolIsMute =false;
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
                    mute.setBackgroundResource(R.drawable.volume_icon_mute);
                    VolIsMute = true;
                }

            }
        });

        // Also called for programmatic changes, so the setRating in favouritewebservice's
        // onPostExecute reaches ratingWebservice whenever it changes the bar's value.
        RatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                 // The rating as text, so 3.5f becomes "3.5", which is sent unquoted in the rating
                 // request.
                 ratedValue=String.valueOf(ratingBar.getRating());
                Log.d("Rating", ratedValue);
                ratingWebservice("");
            }
        });


        setringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // On Android 6.0 and later, without permission to write system settings the user
                // is sent to the settings screen for this package, and that screen's result comes
                // back through onActivityResult. Runtime permissions are requested as well, and
                // the confirmation dialog below is shown in every case without waiting for either.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(getApplicationContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 200);
                        }
                    checkAndRequestPermissions();
                }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);

                // set dialog message
                alertDialogBuilder
                        .setTitle("Set Ringtone")
                        .setMessage("Would you like to set this song as a ringtone ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Each branch reads the ringtone URL and the title from the list
                                // named by whichLIST. The title becomes the saved file name, so a
                                // title "Morning" gives Downloads/Morning.wav.
                                if (PlayerConstants.whichLIST.equals("ListTwo")) {
                                    setringtone.setBackgroundResource(R.drawable.main_ringtone);
                                    tv_ringtonePath = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getRingtonePath();
                                    RingtonePath = Uri.parse(tv_ringtonePath);
                                    ringtoneName = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getTitle();
                                    SetdownloadRingtone("");
                                } else if (PlayerConstants.whichLIST.equals("ListFav")) {
                                    setringtone.setBackgroundResource(R.drawable.main_ringtone);
                                    tv_ringtonePath = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getRingtonePath();
                                    RingtonePath = Uri.parse(tv_ringtonePath);
                                    ringtoneName = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getTitle();
                                    SetdownloadRingtone("");
                                } else if (PlayerConstants.whichLIST.equals("ListRecent")) {
                                    setringtone.setBackgroundResource(R.drawable.main_ringtone);
                                    tv_ringtonePath = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getRingtonePath();
                                    RingtonePath = Uri.parse(tv_ringtonePath);
                                    ringtoneName = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getTitle();
                                    SetdownloadRingtone("");
                                } else {
                                    setringtone.setBackgroundResource(R.drawable.main_ringtone);
                                    tv_ringtonePath = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getRingtonePath();
                                    RingtonePath = Uri.parse(tv_ringtonePath);
                                    ringtoneName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                                    SetdownloadRingtone("");
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When result is true the song is already a favourite, so the tap removes it. The
                // icon changes at once, but result itself changes only when the task's reply
                // arrives, through Boolean.parseBoolean on the reply text: true only for "true" in
                // any case, false for null.
                if (result == true) {
                            like.setBackgroundResource(R.drawable.like_icon);
                            RemoveSongFavouritewebservice("");
                        } else {
                            like.setBackgroundResource(R.drawable.like_icon_main);
                            AddSongFavouritewebservice("");
                        }
                }

        });

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips repte between 0 and 1 and writes "loop" or "Noloop" into the shared
                // PlayerConstants.looping; isRepeate mirrors the same state.
                if (repte ==0){
                    isRepeate=true;
                    repte =1;
                    repeat.setBackgroundResource(R.drawable.main_repeate);
                    PlayerConstants.looping = "loop";
                    Toast.makeText(context, "Repeat ON", Toast.LENGTH_LONG).show();
                }
                else {
                    isRepeate=false;
                    repte =0;
                    repeat.setBackgroundResource(R.drawable.shuffle);
                    PlayerConstants.looping = "Noloop";
                    Toast.makeText(context, "Repeat OFF", Toast.LENGTH_LONG).show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares plain text, the app's share sentence followed by its link on a new line,
                // through any app that handles ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, PlayerConstants.shareSentance + "\n"+ PlayerConstants.AppLink);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * Song details are refreshed only while SongService is running; the play/pause icon is synced
     * in every case. Errors from resuming the rewarded ad are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), getApplicationContext());
        if (isServiceRunning) {
            updateUI();
        }
        changeButton();
        try {
            mAd.resume(this);
        } catch (Exception e) {

        }
    }

    /**
     * Static hook for other code after a song change. It refetches the favourite flag and rating
     * for the current songId, which this method does not recompute, then redraws the details and
     * the play/pause icon. It needs onCreate to have run, because it uses the static views.
     */
    public static void changeUI() {
        favouritewebservice("");
        updateUI();
        changeButton();
    }

    /**
     * Paused shows the play icon and playing shows the pause icon, so the button shows the action
     * a tap will take.
     */
    public static void changeButton() {
        if (PlayerConstants.SONG_PAUSED) {
            playPause.setImageResource(R.drawable.play);
        } else {
            playPause.setImageResource(R.drawable.pause);
        }
    }

    /**
     * The four branches differ only in which list they read, chosen by whichLIST as in onCreate.
     * Each block catches and prints its own exceptions, so a bad index or a missing field leaves
     * the previous text and image in place.
     */
    private static void updateUI() {
        if (PlayerConstants.whichLIST.equals("ListTwo")) {
            try {
                String songName = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getTitle();
                String artist = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getArtist();
                String album = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getAlbum();
                String composer = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getComposer();
                String pimg = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getImagpath();
                tv_songname.setText(songName);
                Picasso.with(context).load(pimg).into(mainImage);
                tv_singerName.setText(artist + " - " + album);

                // A non-empty composer replaces the "artist - album" text; otherwise the whole
                // line is hidden, so the artist and album set just above are not visible. A
                // composer of "" therefore gives GONE.
                if(composer!=null && composer.length()>0) {
                    tv_singerName.setVisibility(View.VISIBLE);
                    tv_singerName.setText(composer);
                }
                else {
                    tv_singerName.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                long currentId = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getAlbumId();
                UtilFunctions.getAlbumart(
                        context, currentId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if ( PlayerConstants.whichLIST.equals("ListFav")) {
            try {
                String songName = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getTitle();
                String artist = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getArtist();
                String album = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getAlbum();
                String composer = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getComposer();
                String pimg = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getImagpath();
                tv_songname.setText(songName);
                Picasso.with(context).load(pimg).into(mainImage);
                tv_singerName.setText(artist + " - " + album);

                if(composer!=null && composer.length()>0) {
                    tv_singerName.setVisibility(View.VISIBLE);
                    tv_singerName.setText(composer);
                }
                else {
                    tv_singerName.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                long currentId = PlayerConstants.SONGS_LISTfav.get(PlayerConstants.SONG_NUMBER).getAlbumId();
                UtilFunctions.getAlbumart(
                        context, currentId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if ( PlayerConstants.whichLIST.equals("ListRecent")) {
            try {
                String songName = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getTitle();
                String artist = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getArtist();
                String album = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getAlbum();
                String composer = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getComposer();
                String pimg = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getImagpath();
                tv_songname.setText(songName);
                Picasso.with(context).load(pimg).into(mainImage);
                tv_singerName.setText(artist + " - " + album);

                if(composer!=null && composer.length()>0) {
                    tv_singerName.setVisibility(View.VISIBLE);
                    tv_singerName.setText(composer);
                }
                else {
                    tv_singerName.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                long currentId = PlayerConstants.SONGS_LISTRecent.get(PlayerConstants.SONG_NUMBER).getAlbumId();
                UtilFunctions.getAlbumart(
                        context, currentId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            // The default branch covers SONGS_LIST and any unknown whichLIST value.
            try {
                String songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                String artist = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getArtist();
                String album = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbum();
                String composer = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getComposer();
                String pimg = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath();


                tv_songname.setText(songName);
                Picasso.with(context).load(pimg).into(mainImage);
                tv_singerName.setText(artist + " - " + album);
                if(composer!=null && composer.length()>0) {
                    tv_singerName.setVisibility(View.VISIBLE);
                    tv_singerName.setText(composer);
                }
                else {
                    tv_singerName.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                long currentId = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId();
                UtilFunctions.getAlbumart(
                        context, currentId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the widgets of activity_player_screen. The static ones are overwritten by each new
     * instance, so static methods act on the latest screen.
     */
    private void getViews() {
        mainImage = (ImageView) findViewById(R.id.iv_player_main_image);
        prevSong = (ImageView) findViewById(R.id.iv_prev);
        playPause = (ImageView) findViewById(R.id.iv_play);
        nextSong = (ImageView) findViewById(R.id.iv_next);
        tv_songname = (TextView) findViewById(R.id.tv_song_name);
        tv_singerName = (TextView) findViewById(R.id.tv_sinsger_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        start_time = (TextView) findViewById(R.id.t_start_time);
        end_time = (TextView) findViewById(R.id.t_end_time);
        setringtone = (ImageView) findViewById(R.id.iv_player_music);
        like = (ImageView) findViewById(R.id.iv_player_like);
        share = (ImageView) findViewById(R.id.iv_player_share);
        downloadImage = (TextView) findViewById(R.id.tv_downloadimage);
        repeat = (ImageView) findViewById(R.id.iv_player_shuffle);
        download = (ImageView) findViewById(R.id.iv_player_download);
        mute = (ImageView)findViewById(R.id.iv_player_volume);
        RatingBar = (RatingBar)findViewById(R.id.ratingBar);
    }

    /**
     * Each handler sets PlayerConstants.className to "player" before calling Controls. Play/pause
     * switches its own icon right away instead of waiting for changeButton.
     */
    private void setListeners() {
        prevSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerConstants.className="player";
                Controls.previousControl(getApplicationContext());
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerConstants.SONG_PAUSED) {
                    PlayerConstants.className="player";
                    Controls.playControl(getApplicationContext());
                    playPause.setImageResource(R.drawable.pause);
                } else {
                    PlayerConstants.className="player";
                    Controls.pauseControl(getApplicationContext());
                    playPause.setImageResource(R.drawable.play);
                }
            }
        });
        nextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerConstants.className="player";
                Controls.nextControl(getApplicationContext());
            }
        });
    }

    /**
     * The slider range runs from 0 to the music stream's maximum volume and starts at the current
     * volume. Each move sets the volume directly with flags 0, so no system volume panel appears.
     * Any exception is printed and stops setup at that point.
     */
    private void initControls() {
        try {
            vol = (VerticalSeekBar) findViewById(R.id.seekBar1);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            vol.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            vol.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));
            vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress,
                                              boolean arg2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Favourite
     */
    private static void favouritewebservice(final String name) {
        // Asks the server for this user's favourite flag and rating of songId; it is static so
        // that changeUI can call it. Results pass through the static result and setRate rather
        // than the task's return value.
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... url) {
                // nothing of the previous song's reply is shown if this lookup fails
                response = null;
                result = false;
                setRate = 0;
                try {
                    // Built by concatenation with no quoting. With UserId 12, songId 45 and
                    // bitRate 128 it gives {userId:12,songId:45,bitRate:128}, and a null UserId
                    // appears as userId:null.
                    String jsondata = "{userId:" + UserId + ",songId:"+songId+",bitRate:"+bitRate+"}";
                    response = webservice.invokeHelloWorldWS(jsondata, "wsSongGetDataForUser", "json");
                } catch (Exception e) {
                }
                try {
                    // Expects an object with an array "Result" whose first entry holds "Favorite"
                    // as text ("true" or "false") and "Rating" as a number in text, such as "4.0".
                    // A null reply or any missing key throws here and leaves the defaults set
                    // above.
                    JSONObject listauto = new JSONObject(response);
                    JSONArray listArray = listauto.getJSONArray("Result");
                    JSONObject obnow = listArray.getJSONObject(0);
                    favourite = obnow.getString("Favorite");
                    result =Boolean.parseBoolean(favourite);
                    setRate = Float.parseFloat(obnow.getString("Rating"));
                } catch (Exception e) {
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean string) {
                // Runs on the main thread. It applies the rating and shows like_icon_main when
                // result is true and like_icon when false, matching the like button's own toggle.
                RatingBar.setRating(setRate);
                if (result == false) {
                    like.setBackgroundResource(R.drawable.like_icon);
                } else {
                    like.setBackgroundResource(R.drawable.like_icon_main);
                }
            }
        };
        // execute runs these tasks on AsyncTask's serial executor on API 11 and later, so their
        // background steps run one at a time. The null arguments are ignored by doInBackground.
        task.execute(null, null, null);
    }

    /**
     * AddSongFavourite
     */
    private void AddSongFavouritewebservice(final String name) {

        // Sends flag:true for songId and this user to wsSongAddInFavourite. result is set from the
        // same reply text twice, once in the background step and again in onPostExecute.
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    // With songId 45 and UserId 12 this gives {songId:45,userId:12,flag:true}.
                    String jsondata = "{songId:" + songId + ",userId:" + UserId + ",flag:true}";
                    response = webservice.invokeHelloWorldWS(jsondata, "wsSongAddInFavourite", "json");
                } catch (Exception e) {
                }
                try {
                    result = Boolean.parseBoolean(response);
                } catch (Exception e) {

                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean string) {
                result = Boolean.parseBoolean(response);

            }
        };
        task.execute(null, null, null);

    }

    /**
     * RemoveSongFavourite
     */
    private void RemoveSongFavouritewebservice(final String name) {


        // Calls the same service as the add task, with flag:false. If the call throws, response
        // keeps its previous text and result is parsed from that text.
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    String jsondata = "{songId:" + songId + ",userId:" + UserId + ",flag:false}";
                    response = webservice.invokeHelloWorldWS(jsondata, "wsSongAddInFavourite", "json");
                } catch (Exception e) {
                }
                try {
                    result = Boolean.parseBoolean(response);
                } catch (Exception e) {

                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean string) {
                result = Boolean.parseBoolean(response);
            }
        };

        task.execute(null, null, null);

    }

    /**
     * Submits the song rating
     */
    private void ratingWebservice(final String name) {
        // Posts the bar's current value as the user's rating. The reply is stored in response, and
        // nothing is done with it on the main thread.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... url) {
                try {
                    // With songId 45, UserId 12 and rating "3.5" this gives
                    // {songId:45,userId:12,rating:3.5}.
                    String jsondata = "{songId:" + songId + ",userId:" + UserId + ",rating:" + ratedValue + "}";
                    response = webservice.invokeHelloWorldWS(jsondata, "wsSongAddRating", "json");
                } catch (Exception e) {
                }
                return response;
            }
            @Override
            protected void onPostExecute(String string) {
            }
        };
        task.execute(null, null, null);
    }

    /**
     * Shows a short toast through the static application context set in onCreate.
     */
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    //INAPP
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the billing helper claims are consumed there; all others go to the default
        // handling. The return from the write-settings screen (request 200) also passes through
        // the helper first, so mHelper must have been set in onCreate.
        Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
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
    @Override
    public void onAlreadyPurchased(String inappItemID) {
        showToast("Item already Purchased.");
        showToast("Item already Purchased.");
        // Marks the full version as bought in the shared PlayerConstants.StAtUs, which the banner
        // and playAds check, and in the purchase preferences file. This instance's own StAtUs
        // field, read in onCreate, keeps its old value until onCreate reads the file again.
        PlayerConstants.StAtUs = "purchased";
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE);
        SharedPreferences.Editor prefeditor= prefs.edit();
        prefeditor.putString("status", "purchased");
        prefeditor.commit();

    }
    @Override
    public void onItemNotPurchased(String inappItemID) {
        System.out.println("onItemNotPurchased : " + inappItemID);
    }
    @Override
    public void onPurchaseSuccessfull(String inappItemID) {
        showToast("Purchase Successful");
        showToast("Item already Purchased.");
        // Same status bookkeeping as onAlreadyPurchased, so the purchase is remembered across
        // launches through the preferences file.
        PlayerConstants.StAtUs = "purchased";
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE);
        SharedPreferences.Editor prefeditor= prefs.edit();
        prefeditor.putString("status", "purchased");
        prefeditor.commit();
    }
    @Override
    public void onPurchaseError(String inappItemID, String message) {
        showToast("Purchase Error");
    }
    //INAPP

    private void SetdownloadRingtone(String name) {
        // Downloads the current ringtone to the public Downloads folder as <ringtoneName>.wav and
        // then registers it. If that file already exists, the method only shows a toast and does
        // not set the ringtone.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Download_Uri = RingtonePath;
        // Creates a folder under the external storage root; the download itself goes to the public
        // Downloads folder chosen below.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Bhakti Ras ");
        myDir.mkdirs();
        Log.d("url" ,""+ Download_Uri);
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File file = new File(downloads + "/" + ringtoneName +  ".wav");
        Log.d("file" ,""+ file);
        if(file.exists()){
            Toast.makeText(mcontext.getApplicationContext() , " This Ringtone is Already Downloaded....", Toast.LENGTH_LONG).show();
        }
        else {
            // Allowed over Wi-Fi or mobile data but not while roaming. The id returned by enqueue
            // identifies this download to UtilFunctions.whenDownloaded, which also receives the
            // failure message.
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE); // Set if download is allowed on Mobile network
            request.setAllowedOverRoaming(false); // Set if download is allowed on roaming network
            request.setTitle("Ringtone Download");
            request.setDescription("Android Data download using DownloadManager.");
            Log.d("Main Ring Name", ringtoneName);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    ringtoneName + ".wav");
            // the ringtone is set once the download manager has saved its file
            UtilFunctions.whenDownloaded(this, downloadManager.enqueue(request), new Runnable() {
                @Override
                public void run() {
                    setringtone2();
                }
            }, "Ringtone download failed");
        }
    }

    /**
     * Registers the downloaded file in MediaStore with its path, title, size, MIME type, and the
     * artist and duration read from its own metadata. The file is flagged as usable for ringtone,
     * notification, alarm and music, and the inserted row then becomes the default ringtone.
     */
    private void setringtone2() {
        Toast.makeText(mcontext.getApplicationContext(), "Download complete...", Toast.LENGTH_LONG).show();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File ringtoneFile = new File(downloads ,ringtoneName + ".wav");
        MediaMetadataRetriever tags = new MediaMetadataRetriever();
        tags.setDataSource(ringtoneFile.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.ARTIST, tags.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        values.put(MediaStore.Audio.Media.DURATION, tags.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            // The retriever is released once both tags have been read; any error from release is
            // ignored.
            tags.release();
        } catch (Exception e) {
        }
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // getContentUriForPath picks the internal or external audio table from the path. The row
        // inserted there is what the default ringtone setting points to.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
        Uri newUri = this.getContentResolver().insert(uri, values);
        try {
            // Throws SecurityException when the app may not write system settings; the catch then
            // tells the user what to allow.
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
                     newUri);
            Toast.makeText(mcontext.getApplicationContext(), " This Ringtone is Set....", Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            Toast.makeText(mcontext.getApplicationContext(), "Allow the app to modify system settings to set the ringtone", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Legacy managed-dialog hook for id 0 (progress_bar_type). It builds the same download dialog
     * as DownloadFileFromURL.onPreExecute and stores it in pDialog; other ids get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading Song. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        // Only replies for REQUEST_CODE start the pending download, and only the first entry is
        // checked, which is WRITE_EXTERNAL_STORAGE in the download request. A reply of [granted,
        // denied] therefore still starts it.
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if(permsRequestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
            new DownloadFileFromURL().execute(file_url);
        }
    }

    /**
     * Downloads the song at the given URL into the "Superhits Of Kumarsanu " folder under external
     * storage as <songName>.mp3, with a progress dialog from 0 to 100. doInBackground returns null
     * on success and "failed" on any exception, and onPostExecute picks its message from that
     * value.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background step. Cancelling only dismisses the
            // dialog; the download keeps running.
            pDialog = new ProgressDialog(playerActivity.this);
            pDialog.setMessage("Downloading Song. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // mkdir also returns false when the folder already exists, so the warning alone
                // does not mean the write below will fail.
                boolean success = new File(Environment.getExternalStorageDirectory().toString() + "/Superhits Of Kumarsanu /").mkdir();
                if (!success)
                    Log.w("directory not created", "directory not created");
                URL url = new URL(f_url[0]);
                // The first connection supplies only the length; the data is read through a second
                // connection opened by openStream. getContentLength gives -1 when the server sends
                // no length, and then no progress is published.
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(
                        url.openStream(), 8192);
                // The file is named after PlayerConstants.songName, not after the URL, and an
                // existing file of that name is overwritten.
                String path =new File(Environment.getExternalStorageDirectory().toString()
                        + "/Superhits Of Kumarsanu /")+"/"+ PlayerConstants.songName+".mp3";
                OutputStream output = new FileOutputStream(new File(path));
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // The percentage is computed in long arithmetic before the cast, so large
                    // files do not overflow int: 512000 of 2048000 bytes gives 25.
                    total += count;
                    if (lengthOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                File image_path = new File(path);
                // Asks the media scanner to index the new file so that music apps can find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(image_path)));

            } catch (Exception e) {
                // Any failure, including a missing storage permission or a malformed URL, is
                // reported as "failed".
                return "failed";
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Values arrive as text from publishProgress and are parsed back to int.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String file_url) {
            // The parameter hides the outer file_url field and holds the result: null for success,
            // "failed" otherwise. dismissDialog(0) throws when the dialog was not created through
            // onCreateDialog, and that exception is ignored.
            try {
                pDialog.dismiss();
                dismissDialog(progress_bar_type);
            } catch (Exception e) {
            }

             // Uses the framework AlertDialog rather than the support version used elsewhere; its
             // single button only closes it.
             android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(playerActivity.this);
            try {
                // set dialog message
                alertDialogBuilder
                        .setMessage(file_url == null ? "Song download is completed" : "Song download failed")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // dismissing the dialog
                                dialog.dismiss();
                            }
                        });
                // create alert dialog
                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Collects each of six permissions not yet granted and requests them together under
     * REQUEST_ID_MULTIPLE_PERMISSIONS. It returns false when a request was made and true when all
     * were already granted; if only storage write is missing, the request has one element.
     */
    private  boolean checkAndRequestPermissions() {
        int sSettings = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);
        int RingtonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int ConfiguratonPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_CONFIGURATION);
        int WallPeperPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (RingtonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (WallPeperPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SET_WALLPAPER);
        }
        if (ConfiguratonPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CHANGE_CONFIGURATION);
        }
        if (sSettings != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_SETTINGS);
        }



        // An empty list means there is nothing to ask, so no permission dialog appears.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
    /**
     * Called at creation and again after each ad closes, so a new rewarded ad is loading for the
     * next showing.
     */
    private void loadRewardedVideoAd() {
        // Use the test ad unit ID to load an ad.
        mAd.loadAd("ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewarded(RewardItem reward) {
        // rewarded records that the reward was earned. The download starts when file_url holds a
        // URL, and the text "null" counts as missing just as null does; if no download was ever
        // confirmed, file_url is still null and the toast appears instead.
        rewarded = 1;
        if (file_url != null && !file_url.equals("null")) {
            new DownloadFileFromURL().execute(file_url);
        } else {
            Toast.makeText(context, "No Download Image Found!", Toast.LENGTH_SHORT ).show();
        }
    }


    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading the next rewarded ad as soon as the current one is closed.
        loadRewardedVideoAd();
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        // Closes a loading dialog once the ad is ready; the exception raised when pDialog3 is null
        // is ignored.
        try {
            pDialog3.dismiss();
        } catch (Exception e) {
        }
    }
    @Override
    public void onRewardedVideoAdOpened() {
    }
    @Override
    public void onRewardedVideoStarted() {
    }
    @Override
    protected void onPause() {
        Log.v("MediaVideo", "onPause");
        super.onPause();
        // Passes the pause on to the rewarded ad; errors are ignored.
        try {
            mAd.pause(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, which avoids leaked-window
        // errors, and both references are then cleared.
        mAd.destroy(this);
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        if (pDialog3 != null) {
            pDialog3.dismiss();
            pDialog3 = null;
        }
        Log.v("MediaVideo", "onDestroy");
        super.onDestroy();
    }



    /**
     * For free users, loads a new interstitial and shows a non-cancelable wait dialog built from
     * customalert until the ad loads (and is shown), fails or closes. Paid users see nothing, and
     * any exception is swallowed, leaving the screen as it was.
     */
    public void playAds() {
        try {
            if (PlayerConstants.StAtUs.equals("free")) {
                interstitial = new InterstitialAd(context);
                // The ad unit id comes from the inter_id string resource.
                interstitial.setAdUnitId(getResources().getString(R.string.inter_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);

                View dialogLayout =
                        LayoutInflater.from(playerActivity.this).inflate(R.layout.customalert, null);
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(playerActivity.this);

                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(dialogLayout);
                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // The listener is attached right after loadAd, which completes asynchronously, so
                // the load callbacks still reach it.
                interstitial.setAdListener(new AdListener() {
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
            }
        } catch (Exception e) {

        }
    }

}
