package com.obnetra.quanotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.quanotec.activity.FragmentRecommandationActivity;
import com.obnetra.quanotec.activity.Fragment_User_Favourite_Songs;
import com.obnetra.quanotec.activity.MainActivity;
import com.quanotec.MediaItem;
import com.quanotec.PlayerConstants;
import com.quanotec.UtilFunctions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SongListsTest extends AppTestBase {

	@Test
	public void categoryTapOpensItsSongList() throws Exception {
		FragmentRecommandationActivity category = openCategory(startApp());
		assertEquals("Garba Classics", ((TextView) category.findViewById(R.id.toolbar_title)).getText().toString());
		assertEquals(Arrays.asList("Pankhida", "Tali Taal"), titles((ListView) category.findViewById(R.id.list_user_favourites_songs)));
		assertEquals(2, PlayerConstants.SONGS_LIST.size());
		assertEquals("Meera", PlayerConstants.SONGS_LIST.get(0).getArtist());
	}

	@Test
	public void recommendationsFromHomeButtonAndDrawer() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.btn_recommandationlist).performClick();
		idle();
		assertTrue(shown(main) instanceof Fragment_User_Favourite_Songs);
		assertEquals(Arrays.asList("Pankhida", "Raas Raat"), titles((ListView) main.findViewById(R.id.list_user_favourites_songs)));
		waitFor(() -> PlayerConstants.SONGS_LIST2.size() >= 2);
		assertEquals(2, PlayerConstants.SONGS_LIST2.size());
		assertEquals("13", PlayerConstants.SONGS_LIST2.get(1).getid());

		drawer(main, 0);
		assertEquals(Arrays.asList("Pankhida", "Raas Raat"), titles((ListView) main.findViewById(R.id.list_user_favourites_songs)));
	}

	@Test
	public void favouritesOfTheStoredUserAreTheOnesPlayed() throws Exception {
		PlayerConstants.webservice = "http://localhost:" + server.port() + "/";
		webservice.invokeHelloWorldWS("{songId:11,userId:null,flag:true}", "wsSongAddInFavourite", "json");
		webservice.invokeHelloWorldWS("{songId:13,userId:u7,flag:true}", "wsSongAddInFavourite", "json");
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("UserId", "u7").commit();
		MainActivity main = startApp();
		drawer(main, 1);
		assertEquals(Arrays.asList("Raas Raat"), titles((ListView) main.findViewById(R.id.list_user_favourites_songs)));
		finishTasks();
		assertEquals(1, PlayerConstants.SONGS_LISTfav.size());
		assertEquals("Raas Raat", PlayerConstants.SONGS_LISTfav.get(0).getTitle());
	}

	@Test
	public void songListsChangeOnlyOnTheMainThread() throws Exception {
		PlayerConstants.webservice = "http://localhost:" + server.port() + "/";
		webservice.invokeHelloWorldWS("{songId:13,userId:null,flag:true}", "wsSongAddInFavourite", "json");
		webservice.invokeHelloWorldWS("{userId:null,songId:12,bitRate:0}", "wsSongGetDataForUser", "json");
		List<? extends MediaItem> category = UtilFunctions.categorywiseSongs("1", null);
		List<? extends MediaItem> recommended = UtilFunctions.categorywiseSongs2("Recomm", null);
		List<? extends MediaItem> favourites = UtilFunctions.fav("fav", null);
		List<? extends MediaItem> recent = UtilFunctions.Recent("Rec_History", null);
		// the fetches have ended in the background: a screen reading the lists now sees them unchanged
		CountDownLatch fetched = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		assertTrue(fetched.await(10, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(category.size(), recommended.size(), favourites.size(), recent.size()));
		idle();
		assertEquals(Arrays.asList(2, 2, 1, 1), Arrays.asList(category.size(), recommended.size(), favourites.size(), recent.size()));
	}

	@Test
	public void recentHistoryFromDrawerLatestFirst() throws Exception {
		PlayerConstants.webservice = "http://localhost:" + server.port() + "/";
		webservice.invokeHelloWorldWS("{userId:null,songId:12,bitRate:0}", "wsSongGetDataForUser", "json");
		webservice.invokeHelloWorldWS("{userId:null,songId:11,bitRate:0}", "wsSongGetDataForUser", "json");
		MainActivity main = startApp();
		drawer(main, 5);
		assertEquals(Arrays.asList("Pankhida", "Tali Taal"), titles((ListView) main.findViewById(R.id.list_user_favourites_songs)));
		waitFor(() -> PlayerConstants.SONGS_LISTRecent.size() >= 2);
		assertEquals("12", PlayerConstants.SONGS_LISTRecent.get(1).getid());
	}
}
