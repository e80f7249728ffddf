/*
 * Plays one audio file from the URL given in the mp3_url extra, and shows the mp3_title extra
 * under a fixed header. onCreate builds a SimpleExoPlayer with an adaptive track selector, points
 * it at an extractor-based media source that fetches the URL over HTTP, attaches it to the player
 * view, and starts playback once enough is buffered. The navigation listener pauses this player,
 * the back handlers stop it and onDestroy releases it. Any exception while the player is built is
 * only logged.
 */
package calnevel.net.User;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import calnevel.net.Blog.BlogActivity;
import calnevel.net.Helper;
import calnevel.net.MainActivity;
import calnevel.net.R;
import calnevel.net.Shop.MainShop;
import calnevel.net.Transaction.UserDashboardTransaction;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class UserProfilePlanBMP3 extends AppCompatActivity {
    ImageView aboutUs;
    SimpleExoPlayerView exoPlayerView;
    /**
     * Created in onCreate and used by every later handler; it is released only in onDestroy.
     */
    SimpleExoPlayer exoPlayer;
    BottomNavigationView bottomNavigationView;
    TextView mp3Title;
    TextView header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_plan_bmp3);

        Intent intent = getIntent();
        String mp3_url = intent.getStringExtra("mp3_url");
        String mp3_title = intent.getStringExtra("mp3_title");

        aboutUs = findViewById(R.id.aboutUs);
        Helper.aboutUsFnc(aboutUs, getBaseContext());

        mp3Title = findViewById(R.id.mp3Title);
        mp3Title.setText(mp3_title);

        header_title = findViewById(R.id.header_title);
        // The header is a fixed string and does not come from the intent.
        header_title.setText("پکیج آموزشی آلفا - فایل صوتی");
        
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Set before the listener is attached, so this call opens no screen.
        bottomNavigationView.setSelectedItemId(R.id.page_4);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The audio pauses while the user goes to another tab.
                exoPlayer.setPlayWhenReady(false);
                // Each tab starts its screen from the base context with FLAG_ACTIVITY_NEW_TASK;
                // this screen is not finished, so the paused player stays held until onDestroy.
                switch (item.getItemId()) {
                    case R.id.page_1:
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                        break;
                    case R.id.page_2:
                        Intent intent2 = new Intent(getBaseContext(), UserDashboardTransaction.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent2);
                        break;
                    case R.id.page_3:
                        Intent intent3 = new Intent(getBaseContext(), BlogActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent3);
                        break;
                    case R.id.page_4:
                        Intent intent4 = new Intent(getBaseContext(), LoginForm.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent4);
                        break;
                    case R.id.page_5:
                        Intent intent5 = new Intent(getBaseContext(), MainShop.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent5);
                        break;
                    default:
                        break;
                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });

        exoPlayerView = findViewById(R.id.idExoPlayerVIew);
        try {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            // Uri.parse does not check the address; a bad or unreachable URL shows up later as a
            // player error, not in this catch.
            Uri videoURL = Uri.parse(mp3_url);

            // The string is the user agent sent with each HTTP request.
            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The two nulls are the event handler and the listener, so no load events are
            // delivered to this screen.
            MediaSource mediaSource = new ExtractorMediaSource(videoURL, dataSourceFactory, extractorsFactory, null, null);
            exoPlayerView.setPlayer(exoPlayer);
            // prepare starts loading; because playWhenReady is true, playback begins as soon as
            // enough data is buffered.
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);

        }catch(Exception e){
            // Errors here are only logged under the dtm tag, and the screen stays open with
            // nothing playing.
            Log.d("dtm", "Error : " + e.toString());
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // stop halts playback and loading; the player itself is freed later in onDestroy.
        exoPlayer.stop();
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key stops playback and finishes the screen before the default key handling
            // runs.
            exoPlayer.stop();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be used again, so this runs last, just before the
        // superclass teardown.
        exoPlayer.release();
        super.onDestroy();
    }
}
