/*
 * Holds process-wide mutable state for the player as public static fields: the song lists, the
 * index of the current song, the pause and change flags, the handlers for song change, progress
 * and play/pause, and the ids put into web-service requests. Nothing here is synchronized, so
 * every reader and writer works on the same fields directly.
 */
package com.quanotec;

import android.os.Handler;

import java.util.ArrayList;

public class PlayerConstants {

	/**
	 * All song details
	 */
	public static  ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
	public static String imagePath;
	public static ArrayList<MediaItem2> SONGS_LIST2 = new ArrayList<MediaItem2>();
	public static ArrayList<MediaItemfav> SONGS_LISTfav = new ArrayList<MediaItemfav>();
	public static ArrayList<MediaItemRecent> SONGS_LISTRecent = new ArrayList<MediaItemRecent>();

	public static String catID;
	public static int fav;

	public static String className;
	public static String ringtoneclass;
    public static String whichLIST,webservice;


	/**
	 * Current index of the song being played
	 */
	public static  int SONG_NUMBER = 0;

	public static String SongURL;

	public static String songName;

	public static Handler SONG_CHANGE_HANDLER;

	public static Handler PROGRESSBAR_HANDLER;

	public static Handler PLAY_PAUSE_HANDLER;

	/**
	 * Song pause flag
	 */
	public static boolean SONG_PAUSED = true;

	/**
	 * Song change flag
	 */
	public static boolean SONG_CHANGED = false;

	public static String StAtUs="free";
	
	public static String songSelectedID;
	
	/**
	 * AppId is concatenated into the request bodies built in UtilFunctions, and categorywiseSongs
	 * takes userId from here, not from its own parameter.
	 */
	public static String userId="1", offline="no", AppId="40",InApp_Id="quanotec_6april";

	public static String looping;
	public static int servicecall=1;
	
	/*Link for Application*/
	public static String AppLink = "https://play.google.com/store/apps/details?id="+ "com.obnetra.quanotec";
	
	public static String shareSentance = "Dandiya Hits is a Application with famous Dandiya's Hit songs.. Install & Enjoy...";
	
	public static String notificationTitle = "Dandiya Hits by Alex Doe by Northwind  ";
	
	public static String currentclass;
	
	/*Google project number*/
	public static String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
}
