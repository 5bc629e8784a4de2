/*
 * A drop-down mini player for the shared AudioPlayer. The two-argument constructor inflates the
 * layout, sizes the window and wires the four buttons. showAsDropDown registers the window as a
 * PlaybackListener and fills it from the current track before showing it. dismiss unregisters it,
 * so playback callbacks reach the views only between a show and a dismiss. Clicks map to previous,
 * play/pause, next, or opening MusicActivity.
 */
package com.obrobex.musiclib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrobex.musiclib.activity.MusicActivity;

import app.ui.ImageLoader;
import model.ContentItem;
import audio.player.AudioPlayer;
import audio.player.PlaybackListener;
import stretching.stretch.exercises.back.R;
import app.listener2.StringDecoder;

public class MusicPopWindow extends PopupWindow implements View.OnClickListener, PlaybackListener {
    private ImageView albumCover;
    private TextView titleText;
    private TextView artistText;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private ProgressBar progressBar;
    private View openButton;
    Context context;

    public MusicPopWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the content and binds the view fields that the playback
     * callbacks write to.
     */
    public MusicPopWindow(Context context, int messageId) {
        super(context);
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(StringDecoder.decode("", ""));
        wm.getDefaultDisplay().getMetrics(dm);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.music_pop_background)));
        View view = LayoutInflater.from(context).inflate(R.layout.music_pop_window, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        initViews(view);
        // The width comes from the display metrics, so the window spans the full screen width in
        // pixels, for example 1080 on a 1080-pixel-wide display.
        setWidth(dm.widthPixels);
        setContentView(view);
        // Being focusable, with outside touches enabled and a background set, lets the window take
        // key input and close on a tap outside it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void initViews(View contentView) {
        albumCover = contentView.findViewById(R.id.iv_music_cover);
        titleText = contentView.findViewById(R.id.tv_music_title);
        artistText = contentView.findViewById(R.id.tv_music_artist);
        playPauseButton = contentView.findViewById(R.id.iv_music_play);
        nextButton = contentView.findViewById(R.id.iv_music_next);
        previousButton = contentView.findViewById(R.id.iv_music_pre);
        openButton = contentView.findViewById(R.id.iv_music_open);
        progressBar = contentView.findViewById(R.id.pb_music_progress);

        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The window unregisters after it closes, so hidden views stop receiving updates;
        // showAsDropDown registers it again on the next show.
        AudioPlayer.getInstance().removeListener(this);
    }

    @Override
    public void onTrackStart(ContentItem contentItem) {
        // A null track leaves the cover, title and progress from the previous fill in place.
        if (contentItem == null) {
            return;
        }
        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(contentItem);
        albumCover.setImageBitmap(bitmap);
        titleText.setText(contentItem.getTitle());
        // The artist field shows the item's getPath value.
        artistText.setText(contentItem.getPath());
        // Preparing counts as playing here, so the button shows the playing state while a track
        // loads.
        playPauseButton.setSelected(AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPreparing());

        // The bar's scale is getExpireTime truncated to int. Later onProgress values are placed on
        // that same scale, so these values and getCurrentPosition are taken to share one unit.
        progressBar.setMax((int) contentItem.getExpireTime());
        progressBar.setProgress((int) AudioPlayer.getInstance().getCurrentPosition());
    }

    @Override
    public void onPlay() {
        playPauseButton.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_music_pre) {
            AudioPlayer.getInstance().playPrevious();
        } else if (id == R.id.iv_music_play) {
            AudioPlayer.getInstance().togglePlayPause();
        } else if (id == R.id.iv_music_next) {
            AudioPlayer.getInstance().playNext();
        } else if (id == R.id.iv_music_open) {
            try {
                Intent intent = new Intent(context, MusicActivity.class);
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws; the catch prints the error instead of crashing the click.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onPause() {
        playPauseButton.setSelected(false);
    }

    @Override
    public void showAsDropDown(View anchor) {
        AudioPlayer.getInstance().addListener(this);
        // The window is filled before super.showAsDropDown, so it never appears with content from
        // an earlier showing.
        onTrackStart(AudioPlayer.getInstance().getCurrentTrack());
        super.showAsDropDown(anchor);
    }
}
