/*
 * Plays one video from the video_url extra, using the same player setup as the audio screen.
 * onCreate builds an adaptive track selector, an HTTP data source and an extractor media source,
 * prepares the player, and lets playback start once enough is buffered. The back handlers stop the
 * player and onDestroy releases it. Any exception while the player is built is only logged.
 */
package calnevel.net.User;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import calnevel.net.R;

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

public class UserProfilePlanBVideo extends AppCompatActivity {

    SimpleExoPlayerView exoPlayerView;
    /**
     * Created in onCreate and shared by the back handlers and onDestroy.
     */
    SimpleExoPlayer exoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_plan_bvideo);

        Intent intent = getIntent();
        String video_url = intent.getStringExtra("video_url");

        exoPlayerView = findViewById(R.id.idExoPlayerVIew);
        try {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            Uri videoURL = Uri.parse(video_url);

            // The string is the user agent sent with each HTTP request.
            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The default extractors detect the container from the data itself, so both mp4 and
            // m4v links take this path.
            MediaSource mediaSource = new ExtractorMediaSource(videoURL, dataSourceFactory, extractorsFactory, null, null);
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.prepare(mediaSource);
            // Playback starts on its own once enough data has buffered.
            exoPlayer.setPlayWhenReady(true);

        }catch(Exception e){
            // Errors here are only logged under the dtm tag, and the screen stays open with
            // nothing playing.
            Log.d("dtm", "Error : " + e.toString());
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // stop halts playback and loading; the player is freed later, in onDestroy.
        exoPlayer.stop();
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exoPlayer.stop();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be reused, so this follows every other use and comes
        // before the superclass teardown.
        exoPlayer.release();
        super.onDestroy();
    }

}
