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
import app.adapters.LevelListAdapter;
import app.analytics.AnalyticsTracker;
import app.eventbus.EventHub;
import app.eventbus.OnEvent;
import app.events.ExerciseEvent;
import app.exercise.fragment.BaseAdFragment;
import app.exercise2.WorkoutRecord;
import app.history.HistoryStore;
import app.listener2.StringDecoder;
import app.ui.holder.TrainingViewHolder;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.mytraining.AllExerciseActivity;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;

public class MyTrainingFragment extends BaseAdFragment implements TrainingViewHolder.TrainingClickListener {
	private List<WorkoutRecord> actions = new ArrayList<>();
	private LevelListAdapter adapter;
	private RecyclerView actionList;
	private ImageButton addButton;
	private ImageButton addButtonBottom;
	private LinearLayout emptyLayout;
	public static final String screenTitle = StringDecoder.decode("", "");
	private int position;
	
	public static MyTrainingFragment newInstance(int position) {
		MyTrainingFragment fragment = new MyTrainingFragment();
		fragment.position = position;
		return fragment;
	}
	
	private void refreshActions() {
		loadActions();
		if (adapter != null)
			adapter.setItems(actions);
		updateEmptyState();
	}
	
	private void updateEmptyState() {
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
		LayoutInflater layoutInflater = LayoutInflater.from(B());
		View view = layoutInflater.inflate(R.layout.activity_mytraining, null);
		EventHub.getDefault().register(this);
		bindViews(view);
		setupRecyclerView();
		showAd(B(), view);
		return view;
	}
	
	@Override
	public void F0() {
		EventHub.getDefault().unregister(this);
		super.F0();
	}
	
	@Override
	public String getScreenName() {
		return StringDecoder.decode("", "");
	}
	
	@Override
	public void T0() {
		refreshActions();
		super.T0();
	}
	
	public void bindViews(View view) {
		actionList = view.findViewById(R.id.ly_actionlist);
		emptyLayout = view.findViewById(R.id.training_add_ll);
		addButton = view.findViewById(R.id.training_add_btn);
		addButtonBottom = view.findViewById(R.id.training_add_btn_bottom);
		
	}
	
	public void setupRecyclerView() {
		if (!i0()) return;
		loadActions();
		adapter = new LevelListAdapter(MyTrainingFragment.this, this, actions);
		actionList.setLayoutManager(new LinearLayoutManager(B()));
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
		if (!i0()) return;
		AnalyticsTracker.logSelectContent(B(),
				StringDecoder.decode("", ""),
				StringDecoder.decode("", ""));
		Intent intent = new Intent(B(),
				AllExerciseActivity.class);
		M1(intent);
		AdGate.INSTANCE.showAd(B(),
				StringDecoder.decode("", ""), null);
	}
	
	private void openActionIntro(int position) {
		if (!i0()) return;
		WorkoutRecord action = null;
		try {
			action = actions.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (action == null) {
			return;
		}
		if (!TextUtils.isEmpty(action.unit) && !TextUtils.isEmpty(action.name)) {
			MyTrainingActionIntroActivity.currentActions = HistoryStore.parseItems(B(),
					action.unit);
			if (MyTrainingActionIntroActivity.currentActions == null) {
				refreshActions();
				return;
			}
			MyTrainingActionIntroActivity.currentPlan = WorkoutRecord.copyOf(action);
			Intent intent = new Intent(B(), MyTrainingActionIntroActivity.class);
			intent.putExtra(StringDecoder.decode("", ""), true);
			intent.putExtra(StringDecoder.decode("", ""), this.position);
			M1(intent);
		}
		
	}
	
	private void loadActions() {
		if (!i0()) return;
		actions = HistoryStore.getRecords(B());
	}
	
	public void removeAction(int position) {
		try {
			actions.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateEmptyState();
	}
	
	@OnEvent(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExerciseEvent event) {
		if (!i0()) return;
		switch (event.type) {
			case TRAINING_CHANGED:
				refreshActions();
				break;
		}
	}
	
	@Override
	public void onTrainingSelected(int position) {
		openActionIntro(position);
	}
}
