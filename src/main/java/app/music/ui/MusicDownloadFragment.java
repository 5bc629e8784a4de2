/*
 * Shows DownloadState's items in a ListView and drives downloads and playback from item clicks. D0
 * binds the views and adapter, installs a listener on DownloadManager that marks an item state 3
 * on failure or state 2 with its local path on success, and registers this fragment as a
 * DownloadQueue observer until O0. A click stores selectedPosition and calls startDownload, which
 * either starts a download for an item isDownloadable accepts, setting it to state 1, or hands a
 * type-0 or state-2 item to DownloadQueue to play. The adapter is told to redraw after each state
 * change.
 */
package app.music.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import music.model.DownloadItem;

import music.queue.DownloadObserver;
import music.queue.DownloadQueue;

import music.util.DownloadHelper;
import music.util.DownloadManager;
import music.util.Logger;

import music.player.IdRes;
import music.player.LayoutRes;
import music.player.PlayerManager;
import music.player.ResIdConfigC;

import app.ui.TrackListAdapter;

import music.state.DownloadState;

public class MusicDownloadFragment extends BaseMusicFragment implements AdapterView.OnItemClickListener, DownloadObserver
{
    /**
     * First argument of the start and success onEvent calls, and of the first of the two failure
     * calls.
     */
    private final String tag = "MusicDownload";

    private ListView listView;
    private TrackListAdapter adapter;
    private TextView emptyView;

    /**
     * Index into DownloadState's item list, written by onItemClick and read by startDownload;
     * before any click it is 0, so startDownload then works on the first item.
     */
    private int selectedPosition;

    /**
     * Linear search of DownloadQueue's items by id using TextUtils.equals, skipping null entries;
     * a null item or no match returns 0, so a miss looks like the first entry. E.g. ids a, b, c
     * and an item with id c gives 2, an item with id d gives 0.
     */
    private int findItemPosition(DownloadItem item)
    {
        if (item == null)
        {
            return 0;
        }
        for (int i = 0; i < DownloadQueue.getInstance().getItems().size(); i++)
        {
            DownloadItem dbItem = DownloadQueue.getInstance().getItems().get(i);
            if (dbItem != null && TextUtils.equals(dbItem.getId(), item.getId()))
                return i;
        }

        return 0;
    }

    // Only items of type 1 whose download state is 0 or 3 (failed) get downloaded.
    private boolean isDownloadable(DownloadItem downloadItem)
    {
        if (downloadItem == null)
        {
            return false;
        }

        // E.g. type 1 with state 3 returns true; type 1 with state 1 or 2, or any type-0 item,
        // returns false.
        if(downloadItem.getType() == 1 &&
                (downloadItem.getDownloadState() == 0
                        || downloadItem.getDownloadState() == 3)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * onItemProgress, onQueueEmpty, onItemRemoved and onStopped are left empty; only onItemChanged
     * redraws the list.
     */
    @Override
    public void onItemProgress(int position) {

    }

    @Override
    public void onQueueEmpty()
    {

    }

    @Override
    public void D0(Bundle savedInstanceState) {
        // listView is assigned here and setupListeners dereferences it, so this must run before g1
        // calls setupListeners.
        super.D0(savedInstanceState); listView = o0().findViewById(IdRes.downloadList);
        emptyView = (TextView)o0().findViewById(IdRes.emptyText);
        adapter = new TrackListAdapter(DownloadState.get(r()).getItems()); 
        listView.setAdapter(adapter);


        // Only an empty list triggers loadItems and the switch to showing the list with the empty
        // text hidden; a non-empty list leaves both views' visibility untouched.
        if(DownloadState.get(r()).getItems().isEmpty()){
            DownloadState.get(r()).loadItems();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // DownloadManager holds one listener field, so this assignment replaces whatever was set
        // before; each callback indexes DownloadState's list by the position it receives.
        DownloadManager.getInstance().listener = new DownloadManager.DownloadListener(){
            @Override
            public void onFailed(int position, final Throwable throwable) {
                // Both callbacks return early unless s0() is true, and also when the list is null
                // or empty, so a result arriving then changes nothing.
                if(!s0()){
                    return;
                }

                if (DownloadState.get(r()).getItems() == null
                        || DownloadState.get(r()).getItems().size() == 0) {
                    return;
                }

                if (DownloadState.get(r()).debug) {
                    Logger.log(throwable.getClass() + " " + throwable.getMessage());
                }
                Logger.log(l0(ResIdConfigC.resIdFirst ));
                if (PlayerManager.getInstance().getListener() != null) {
                    PlayerManager.getInstance().getListener().onEvent(tag, ("下载失败"));
                    // The second failure event, carrying the exception's class and message, is
                    // sent only when a listener exists and throwable is non-null.
                    if(throwable!=null){
                        PlayerManager.getInstance().getListener().onEvent(("下载失败"), throwable.getClass() + " " + throwable.getMessage());
                    }
                }
                // State 3 is one that isDownloadable accepts, so clicking a failed item starts it
                // again.
                DownloadItem item = DownloadState.get(r()).getItems().get(position);
                item.setDownloadState(3);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int position, String localPath) {

                if(!s0()){
                    return;
                }

                if (DownloadState.get(r()).getItems() == null
                        || DownloadState.get(r()).getItems().size() == 0) {
                    return;
                }

                if (PlayerManager.getInstance().getListener() != null) {
                    PlayerManager.getInstance().getListener().onEvent(tag, ("下载成功"));
                }
                // State 2 plus the stored local path makes a later click on this item take
                // startDownload's play branch instead of downloading.
                DownloadItem item = DownloadState.get(r()).getItems().get(position);
                item.setDownloadState(2);
                item.setLocalPath(localPath);
                DownloadQueue.getInstance().refresh(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        DownloadQueue.getInstance().addObserver(this);
    }
    
    @Override
    public void onItemChanged(DownloadItem downloadItem)
    {
        if(!s0()){
            return;
        }

        // Redraws only while DownloadState reports itself active and the adapter exists.
        if(DownloadState.get(r()).isActive()){
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View N0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is not added to container here; the caller receives
        // it unattached.
        View view = inflater.inflate(LayoutRes.fragmentDownload, container, false);
        
        return view;
    }
    
    @Override
    public void O0() {
        //离开界面，不再进行listener回调。
        DownloadQueue.getInstance().removeObserver(this);

        super.O0();
    }

    @Override
    public void onItemRemoved(int position)
    {

    }

    @Override
    protected void setupListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        if(!s0()){
            return ;
        }

        selectedPosition = position;

        DownloadItem downloadItem = DownloadState.get(r()).getItems().get(selectedPosition);
        // Type-0 items go straight to startDownload; any other item first needs PlayerManager to
        // report the player ready, otherwise the click only updates selectedPosition.
        if(downloadItem != null && downloadItem.getType() == 0){
            startDownload();
            return;
        }

        if(!PlayerManager.getInstance().isPlayerReady()){
            return;
        }
        startDownload();
    }
    
    public void startDownload(){
        if(!s0()){
            return;
        }
        // The item is read again from DownloadState at selectedPosition on every call, so that
        // index must still exist in the list.
        DownloadItem downloadItem = DownloadState.get(r()).getItems().get(selectedPosition);
        if(isDownloadable(downloadItem)){
            if (PlayerManager.getInstance().getListener() != null)
            {
                PlayerManager.getInstance().getListener().onEvent(tag, ("开始下载"));
            }

            // Setting state 1 before download starts means isDownloadable rejects the item, and
            // the play branch skips it, so a repeat click while it runs does nothing.
            DownloadItem selectedItem = DownloadState.get(r()).getItems().get(selectedPosition);
            selectedItem.setDownloadState(1);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The value of r() is cast to AppCompatActivity here; selectedPosition is passed
            // along, matching the position the listener callbacks use to find the item.
            DownloadManager.getInstance().download((AppCompatActivity) r(), selectedItem.getUrl(), selectedItem.getFileName(), selectedPosition);
            
        } else if (downloadItem.getType() == 0||downloadItem.getDownloadState() == 2)
        {
            // Type-0 and finished (state 2) items are played: the index found by id in
            // DownloadQueue's items is saved through DownloadHelper, then the item is selected in
            // the queue and play(r(), false) is called. Since findItemPosition returns 0 on a
            // miss, an item absent from the queue selects index 0.
            int position = findItemPosition(DownloadState.get(r()).getItems().get(selectedPosition));
            DownloadHelper.saveIndex(r(), position);
            DownloadQueue.getInstance().select(downloadItem, findItemPosition(downloadItem));
            DownloadQueue.getInstance().play(r(), false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onStopped() {

    }
}
