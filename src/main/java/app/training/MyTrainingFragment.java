/*
 * Shows the user's saved training plans in a list, with an empty-state panel and two add buttons
 * that open the full exercise catalogue. The plan list is shared state: loadActions swaps in a
 * freshly read list, and refreshActions passes it to the adapter and recomputes the empty state.
 * The fragment subscribes to the event bus when its view is built and unsubscribes in onDestroy,
 * reloading on every resume and on each training-changed event. Tapping a row parses that plan's
 * stored actions into static fields of the intro activity before starting it.
 */
package app.training;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdGate;
import app.adapter.LevelListAdapter;
import app.analytics.AnalyticsTracker;
import app.eventbus.EventBusManager;
import app.events.ExerciseEvent;
import app.exercise.fragment.BaseAdFragment;
import app.listener2.StringDecoder;
import app.viewholder.MyTrainingViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.R;
import training.ExercisePlan;
import stretching.stretch.exercises.back.mytraining.AllExerciseActivity;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;

public class MyTrainingFragment extends BaseAdFragment implements MyTrainingViewHolder.MyTrainingClickListener {
	/**
	 * Starts empty so updateEmptyState and removeAction have a list before the first load.
	 */
	private List<ExercisePlan> actions = new ArrayList<>();
	private LevelListAdapter adapter;
	private RecyclerView actionList;
	private ImageButton addButton;
	private ImageButton addButtonBottom;
	private LinearLayout emptyLayout;
	public static final String screenTitle = StringDecoder.decode("", "");
	/**
	 * Slot index set by newInstance and forwarded as an extra to the intro screen; it lives only
	 * in this field, not in the arguments bundle.
	 */
	private int position;
	
	public static MyTrainingFragment newInstance(int position) {
		MyTrainingFragment fragment = new MyTrainingFragment();
		fragment.position = position;
		return fragment;
	}
	
	/**
	 * Because loadActions replaces the list reference, the new list must be handed to the adapter
	 * again.
	 */
	private void refreshActions() {
		loadActions();
		if (adapter != null)
			adapter.setLevels(actions);
		updateEmptyState();
	}
	
	private void updateEmptyState() {
		// Needs bindViews to have run, since both views are used directly; a null list is treated
		// as non-empty and shows the bottom add button.
		if (actions != null && actions.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			addButtonBottom.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			addButtonBottom.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View view = layoutInflater.inflate(R.layout.activity_mytraining, null);
		// Released in onDestroy, so training-changed events reach the fragment from its first view
		// until it is destroyed.
		EventBusManager.getDefault().register(this);
		// Views must be bound before setupRecyclerView, which attaches the adapter and click
		// listeners to them.
		bindViews(view);
		setupRecyclerView();
		loadAd(getActivity(), view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		EventBusManager.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected String pageTitle() {
		return StringDecoder.decode("", "");
	}
	
	@Override
	public void onResume() {
		// Reloads the stored plans each time the fragment becomes visible again, such as after
		// returning from a launched screen.
		refreshActions();
		super.onResume();
	}
	
	public void bindViews(View view) {
		actionList = view.findViewById(R.id.ly_actionlist);
		emptyLayout = view.findViewById(R.id.training_add_ll);
		addButton = view.findViewById(R.id.training_add_btn);
		addButtonBottom = view.findViewById(R.id.training_add_btn_bottom);
		
	}
	
	public void setupRecyclerView() {
		// When detached, no adapter is created and the add buttons get no listeners; later
		// refreshes then skip the adapter update.
		if (!isAdded()) return;
		loadActions();
		adapter = new LevelListAdapter(MyTrainingFragment.this, this, actions);
		actionList.setLayoutManager(new LinearLayoutManager(getActivity()));
		actionList.setAdapter(adapter);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddExercise();
			}
		});
		addButtonBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddExercise();
			}
		});
		
	}
	
	private void openAddExercise() {
		if (!isAdded()) return;
		// Logs an analytics event, opens the catalogue screen, then gives the ad gate a chance to
		// show an ad.
		AnalyticsTracker.logSelectContent(getActivity(),
				StringDecoder.decode("", ""),
				StringDecoder.decode("", ""));
		Intent intent = new Intent(getActivity(),
				AllExerciseActivity.class);
		startActivity(intent);
		AdGate.INSTANCE.tryShowAd(getActivity(),
				StringDecoder.decode("", ""), null);
	}
	
	private void openActionIntro(int position) {
		if (!isAdded()) return;
		ExercisePlan action = null;
		try {
			// An out-of-range position is caught and leaves action null, so the tap is dropped.
			action = actions.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (action == null) {
			return;
		}
		// Plans missing a stored file name or a name are ignored without feedback.
		if (!TextUtils.isEmpty(action.spFileName) && !TextUtils.isEmpty(action.name)) {
			// The parsed actions travel through a static field of the intro activity, not the
			// intent; a null result reloads the list instead of opening the screen.
			MyTrainingActionIntroActivity.trainingActions = TrainingPlanUtils.parseActions(getActivity(),
					action.spFileName);
			if (MyTrainingActionIntroActivity.trainingActions == null) {
				refreshActions();
				return;
			}
			MyTrainingActionIntroActivity.currentTraining = ExercisePlan.copyOf(action);
			Intent intent = new Intent(getActivity(), MyTrainingActionIntroActivity.class);
			intent.putExtra(StringDecoder.decode("", ""), true);
			intent.putExtra(StringDecoder.decode("", ""), this.position);
			startActivity(intent);
		}
		
	}
	
	private void loadActions() {
		if (!isAdded()) return;
		// Assigns a new list instead of filling the old one, so anything holding the previous list
		// does not see the new records.
		actions = TrainingPlanUtils.getRecords(getActivity());
	}
	
	public void removeAction(int position) {
		try {
			// Removes only from the in-memory list; an invalid index is caught and logged, leaving
			// the list as it was.
			actions.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateEmptyState();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExerciseEvent event) {
		if (!isAdded()) return;
		switch (event.type) {
			case TRAINING_CHANGED:
				refreshActions();
				break;
		}
	}
	
	@Override
	public void onTrainingClick(int position) {
		// Row taps from the view holder arrive here with the tapped row's position.
		openActionIntro(position);
	}
}
