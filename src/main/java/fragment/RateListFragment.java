/*
 * Lists the items held by ExerciseManager, downloads a tapped item while it is downloadable, and
 * plays items of kind 0 or finished downloads. Each item's count records download progress: 1 when
 * handleItemAction starts a download, 2 on completion and 3 on failure from the DownloadListener
 * installed in onActivityCreated. Each change is followed by an adapter refresh. The fragment also
 * listens to AudioPlayer from onActivityCreated to onDestroy and refreshes the list when
 * reconcileMissingFiles returns true at track start.
 */
package fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import adapters.ContentListAdapter;

import app.ui.DownloadManager;
import app.ui.PrefsUtils;
import app.ui.ToastUtil;

import app.exercise3.ExerciseManager;
import app.listener2.StringDecoder;

import audio.player.AudioPlayer;
import audio.player.PlaybackListener;

import model.ContentItem;

import music.service.MusicManager;
import stretching.stretch.exercises.back.R;

public class RateListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PlaybackListener {
    private TextView emptyView;
    /**
     * The event name sent to the MusicManager listener when a download starts.
     */
    private final String eventKey = StringDecoder.decode("", "");
    private ListView listView;
    private ContentListAdapter adapter;
    /**
     * The last tapped row. handleItemAction reads the item at this index, so onItemClick sets it
     * first.
     */
    private int selectedIndex;

    /**
     * Matches by title against the AudioPlayer playlist, and the first match wins. A null item and
     * a missing title both give 0, so a miss selects the first track.
     */
    private int indexOfItem(ContentItem item) {
        if (item == null) return 0;
        for (int i = 0; i < AudioPlayer.getInstance().getPlaylist().size(); i++) {
            ContentItem playItem = AudioPlayer.getInstance().getPlaylist().get(i);
            if (playItem != null && TextUtils.equals(playItem.getTitle(), item.getTitle())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Downloadable means kind 1 with count 0 or 3, the failure value. Count 1 (download running)
     * and count 2 (done) are excluded.
     */
    private boolean isReady(ContentItem item) {
        if (item == null) return false;
        return item.getKind() == 1 && (item.getCount() == 0 || item.getCount() == 3);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_rate, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        AudioPlayer.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void setUpListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onBufferingUpdate(int i) {
    }

    @Override
    public void onTrackStart(ContentItem musicItem) {
        if (!isAdded()) return;
        if (ExerciseManager.getInstance(getContext()).reconcileMissingFiles()) {
            BaseAdapter adapterVar = adapter;
            if (adapterVar != null) {
                adapterVar.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // Also Fragment.onPause, which must reach super.
        super.onPause();
    }

    /**
     * Items of kind 0 go straight to handleItemAction. Any other item needs
     * MusicManager.checkReady to return true, or the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!isAdded()) return;
        selectedIndex = position;
        ContentItem item = ExerciseManager.getInstance(getContext()).getLoadedItems().get(position);
        if (item != null && item.getKind() == 0) {
            handleItemAction();
            return;
        }
        if (!MusicManager.getInstance().checkReady()) return;
        handleItemAction();
    }

    /**
     * A downloadable item notifies the MusicManager listener, is marked 1 and is passed to
     * DownloadManager with its row index, which returns to the DownloadListener as position. An
     * item of kind 0 or count 2 is prepared in AudioPlayer at its playlist index, and that index
     * is saved through PrefsUtils. Any other state does nothing.
     */
    public void handleItemAction() {
        if (!isAdded()) return;
        ContentItem item = ExerciseManager.getInstance(getContext()).getLoadedItems().get(selectedIndex);

        if (isReady(item)) {
            if (MusicManager.getInstance().getListener() != null) {
                MusicManager.getInstance().getListener().onEvent(eventKey, StringDecoder.decode("", ""));
            }
            ContentItem item2 = ExerciseManager.getInstance(getContext()).getLoadedItems().get(selectedIndex);
            // Setting 1 before the download starts makes isReady false, so a second tap during the
            // download starts nothing.
            item2.setCount(1);
            BaseAdapter adapterVar = adapter;
            if (adapterVar != null) {
                adapterVar.notifyDataSetChanged();
            }
            // getContext is cast to AppCompatActivity, so the hosting activity must be one.
            DownloadManager.getInstance().download((androidx.appcompat.app.AppCompatActivity) getContext(),
                    item2.getLink(),
                    item2.getDetail(),
                    selectedIndex);
        } else {
            if (item.getKind() == 0 || item.getCount() == 2) {
                int i= indexOfItem(ExerciseManager.getInstance(getContext()).getLoadedItems().get(selectedIndex)) ;
                PrefsUtils.setLastTrackIndex(getContext(), i);
                AudioPlayer.getInstance().prepareTrack(item,indexOfItem(item));
                AudioPlayer.getInstance().setPauseOnCall(getContext(),false);
                BaseAdapter adapterVar = adapter;
                if(adapterVar!=null){
                    adapterVar.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Views are found here, after onCreateView, so getView is non-null. listView is set before
        // onStart calls setUpListeners.
        this.listView = getView().findViewById(R.id.listview);
        this.emptyView = getView().findViewById(R.id.empty_view);
        adapter = new ContentListAdapter(ExerciseManager.getInstance(getContext()).getLoadedItems());
        this.listView.setAdapter(adapter);

        if (ExerciseManager.getInstance(getContext()).getLoadedItems().isEmpty()) {
            ExerciseManager.getInstance(getContext()).reloadItems();
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

        }
        // download
        DownloadManager.getInstance().listener = new DownloadManager.DownloadListener() {
            @Override
            public void onFailure(int position, Throwable e) {
                // Both callbacks stop once the fragment is detached or the item list is null or
                // empty, before any lookup by position.
                if (!isAdded()) return;

                if (ExerciseManager.getInstance(getContext()).getLoadedItems() == null
                        || ExerciseManager.getInstance(getContext()).getLoadedItems().size() == 0
                ) {
                    return;
                }
              // The exception text appears only while ExerciseManager's enabled flag is set, but
              // the swipe notice appears on every failure.
              if(ExerciseManager.getInstance(getContext()).enabled && e != null)  ToastUtil.show(e.getClass() + " " + e.getMessage());
                ToastUtil.show(getString(R.string.swipe_notice));

                if (MusicManager.getInstance().getListener() != null) {
                    MusicManager.getInstance().getListener().onEvent(StringDecoder.decode("",""),StringDecoder.decode("",""));
                    if(e!=null)  MusicManager.getInstance().getListener().onEvent(StringDecoder.decode("",""),e.getClass() + " " + e.getMessage());


                }
                ContentItem item2 = ExerciseManager.getInstance(getContext()).getLoadedItems().get(position);
                // Count 3 makes the item downloadable again through isReady.
                item2.setCount(3);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete(int position, String subTitle) {
                if (!isAdded()) return;
                if (ExerciseManager.getInstance(getContext()).getLoadedItems() == null
                        || ExerciseManager.getInstance(getContext()).getLoadedItems().size() == 0
                ) {
                    return;
                }
                if (MusicManager.getInstance().getListener() != null) {
                    MusicManager.getInstance().getListener().onEvent(StringDecoder.decode("",""),StringDecoder.decode("",""));
                }
                ContentItem item2 = ExerciseManager.getInstance(getContext()).getLoadedItems().get(position);
                // Count 2 makes the item playable from handleItemAction, and AudioPlayer's
                // playlist is then reloaded.
                item2.setCount(2);
                item2.setSubtitle(subTitle);
                AudioPlayer.getInstance().loadPlaylist(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        AudioPlayer.getInstance().addListener(this);
    }
}
