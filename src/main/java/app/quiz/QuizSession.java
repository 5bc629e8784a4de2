/*
 * Runs one quiz over a chapter snapshot. create checks the params, copies the pass percent and
 * shuffle flag, and setup builds the tip map, question list and per-level settings before choosing
 * a start index and calling pickNext. The current question is cached, and its start field is the
 * key into tips, settings, chapter details and groups, so fetchQuestion(true) has to come first
 * whenever the index changes, as reset does. pickNext splits the level's tips into media and text,
 * then picks a media answer of an unused type and a text hint that cycles through ProgressStore.
 * addCorrect and addWrong accumulate counts, and correct answers also earn points from the current
 * settings' multiplier.
 */
package app.quiz;

import android.content.Context;
import android.graphics.Bitmap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exercise.GuideTip;
import app.exercise.Exercise;

import app.model.NamedCount;
import app.model.Snapshot;
import app.model.Segment;
import app.model.Group;

import session.Defaults;
import session.ProgressStore;
import session.SessionParams;

import util.random.RandomUtil;

public class QuizSession
{
	public SessionParams params;
	
	//state
	
	public Snapshot chapter;
	public int passPercent;
	private double score;
	public Segment currentQuestion;
	public LevelSettings currentSettings;
	
	public ArrayList<String> answerTexts = new ArrayList<String>();
	public ArrayList<GuideTip> mediaItems = new ArrayList<GuideTip>();
	
	/**
	 * Index into questions; it is -1 when the chapter has no sections, and fetchQuestion then
	 * falls back to an empty Segment.
	 */
	private int index;
	public ArrayList<Segment> questions = new ArrayList<>();
	private int wrong;
	private int correct;
	public String currentAnswer = "";
	public String currentHint = "";
	public Map<Integer, List<GuideTip>> itemsByLevel =  new HashMap<>();
	/**
	 * Keyed by tip type, so each media type can become currentAnswer at most once per session.
	 */
	public HashMap<Integer, GuideTip> usedItems = new HashMap<>();
	public HashMap<Integer, LevelSettings> settingsById = new HashMap<>();
	public ArrayList<String> optionTexts = new ArrayList<>();
	private boolean shuffled;
	private int progress;
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private int lastIndex;
	
	public boolean helpUsed = false;
	
	public long elapsedTime = 0;
	
	
	private void applyBonus()
	{
		// When the chapter's timestamp equals 31, the accumulated score is replaced rather than
		// added to.
		if(questions != null && questions.size() > 0)
		if(chapter.getTimestamp() == 31)
		{
			score = 0.28 * (double)correct;
		}
	}
	
	private void fillAnswerLists()
	{
		try
		{
			answerTexts.clear();
			mediaItems.clear();

			Segment e = getCurrentQuestion();
			
			if(hasItemsByLevel())
			{
				// Levels without tips have no key in itemsByLevel, so el is null and both lists
				// stay empty.
				List<GuideTip> el = itemsByLevel.get(e.start);
				if(el != null)
				for (GuideTip a : el)
					if(GuideTip.isHighType(a.getType()))
						mediaItems.add(a);
					else
						answerTexts.add(a.getTipText());
			}

			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void setup(Context context)
	{
		// Tips and settings must exist before clampIndex, because clampIndex calls pickNext, which
		// reads them.
		itemsByLevel = buildItemsByLevel();
		questions = (ArrayList<Segment>)chapter.getSections();		
		if(questions == null)
			questions = new ArrayList<Segment>();
		settingsById = buildSettings();
		
		// Rounds half to even: 10 questions at 35% give 3.5, which becomes index 4, while 25%
		// gives 2.5, which becomes 2.
		index = (int) Math.rint((double) questions.size() * passPercent / 100d);
		clampIndex();
	}
	
	public static QuizSession create(Context context, SessionParams params)
	{
		// Returns null when params or its chapter is missing.
		QuizSession s = null;
		
		if(params == null)
			return s;
		Snapshot chapter = params.getChapter();
		if(chapter == null)
			return s;
		
		s = new QuizSession();
		s.params = params;
		s.chapter = chapter;
		s.passPercent = params.getPassPercent();
		s.shuffled = params.isShuffled();
		
		s.setup(context);
		
		return s;
	}
	

	
	public void setScore(double m)
	{
		score = m;
	}
	
	public void pickNext()
	{
		fillAnswerLists();
		
		currentAnswer = "";
		currentHint = "";

		if(mediaItems == null)
			return;
		if(usedItems == null)
			return;
		if(answerTexts == null)
			return;
		
		// A media answer is drawn when skipping is not allowed (index is not 0 and no help has
		// been used) or when the session is shuffled.
		if((!isSkipAllowed() && mediaItems.size() > 0) || (shuffled && mediaItems.size() > 0))
			{
				GuideTip a = mediaItems.get(RandomUtil.randomInt(mediaItems.size()));

				// A random pick whose type was already used leaves currentAnswer empty instead of
				// drawing again.
				if(a != null && usedItems.get(a.getType()) == null)
				{
					currentAnswer = a.getTipText();
					usedItems.put(a.getType(), a);
				}
			}
		
		// The size check keeps nextAnswer from being reached with no text tips.
		if(answerTexts.size() > 0)
			currentHint = nextAnswer();
	}

	
	public void addCorrect(int questions)
	{
		correct += questions;
		progress += questions;
		
		
		// currentSettings is only set by fetchSettings, so no points are added before the first
		// call to it.
		if(currentSettings != null)
			score += calcPoints(questions);
	}
	
	
	public void addWrong(int questions)
	{
		wrong += questions;
		progress += questions;
	}

	/**
	 * Also drops params; every cached bitmap is recycled and the cache is emptied under the object
	 * lock.
	 */
	public synchronized void clearBitmaps()
	{
		try
		{
			params = null;
			for(String url : bitmapCache.keySet())
			{
				Bitmap bitmap = bitmapCache.get(url);
				if(bitmap != null)
					bitmap.recycle();
			}
			bitmapCache.clear();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void reset(Context context)
	{
		helpUsed = false;
		// The question is refreshed first because settings and option texts are looked up by its
		// start; applyBonus runs last so its score override is final.
		fetchQuestion(true);
		fetchSettings(true);
		fetchOptionTexts(true);
		applyBonus();
	}
	
	//
	// Group
	//
	
	public Group getSection(int levelId)
	{
		// Returns the chapter group for levelId, or null when the chapter or its group map is
		// missing.
		if(chapter == null)
			return null;
		
		Map<Integer, Group> m = chapter.getItems();
		return m != null ? m.get(levelId) : null;
	}
	
	
	//
	// answers, media
	//
	
	public Map<Integer, List<GuideTip>> buildItemsByLevel()
	{
		// Requires chapter to be set; only levels whose tip list is non-null and non-empty get a
		// key.
		Map<Integer, Exercise> items = chapter.getDetails();
		
		Map<Integer, List<GuideTip>> answersByLevel = new HashMap<Integer, List<GuideTip>>();
		
		for (Integer levelId : items.keySet())
		{
			Exercise ei = items.get(levelId);
			List<GuideTip> answers = ei.tips;
			if(answers != null)
				if(answers.size() > 0)
					answersByLevel.put(levelId, answers);
		}
		
		return answersByLevel;
	}
	
	//
	// points
	//
	
	public double calcPoints(int ex)
	{
		if(currentSettings != null)
			try
			{
				// Multiplies the count by the level's multiplier and rounds to three decimals
				// half-even; for example, 4 × 0.25 gives 1.0. Any failure gives 0.
				return new BigDecimal(ex * currentSettings.multiplier).setScale(3, BigDecimal.ROUND_HALF_EVEN).doubleValue();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		return 0;
	}
	
	public Segment getCurrentQuestion()
	{
		return fetchQuestion(false);
	}
	
	public Segment fetchQuestion(boolean force)
	{
		try
		{
			// Without force, the cached question is kept even after setIndex changes the index.
			if(currentQuestion == null || force)
			{
				if(questions != null)
				if(index >= 0 && index < questions.size())
					currentQuestion = questions.get(index);
				// An out-of-range index leaves the previous question in place, or an empty Segment
				// when there was none.
				if(currentQuestion == null)
					currentQuestion = new Segment();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return currentQuestion;
	}
		
	public LevelSettings getCurrentSettings()
	{	
		return fetchSettings(false);
	}
	
	public LevelSettings fetchSettings(boolean force)
	{
		// Settings are looked up by the current question's start, so the question must be current
		// first.
		if(settingsById != null && getCurrentQuestion() != null && (currentSettings == null || force))
			currentSettings = settingsById.get(getCurrentQuestion().start);
		
		// A missing level gets default settings with a zero multiplier, so calcPoints then returns
		// 0.
		if(currentSettings == null)
			currentSettings = new LevelSettings();
		
		return currentSettings;
	}

	
	public int getIndex()
	{
		return index;
	}
		
	public HashMap<Integer, LevelSettings> buildSettings()
	{		
		HashMap<Integer, LevelSettings> stl = new HashMap<Integer, LevelSettings>();
		
		Map<Integer, Exercise> m = new HashMap<Integer, Exercise>();
		if(chapter != null)
			m = chapter.getDetails();
		
		if(m != null)
		for (Integer levelId : m.keySet())
		{
			LevelSettings s = new LevelSettings();
			Exercise es = m.get(levelId);
			if (es != null)
			{
				s.levelId = es.id;
				s.visible = es.alternation;
				s.tag = es.unit;
				s.title = es.name;
				s.subtitle = es.muscle;
				s.description = es.introduce;
				s.multiplier = es.kcal;

				s.styleId = es.speed;
				// A speed of 0 counts as unset and falls back to the default style.
				s.styleId = s.styleId != 0 ? s.styleId : Defaults.defaultStyleId;

			}
			// Every detail key gets an entry, including keys with a null Exercise, which keep the
			// defaults.
			stl.put((Integer) levelId, s);
		}
		
		return stl;
	}
	
	public ArrayList<String> fetchOptionTexts(boolean force)
	{
		if(chapter == null)
			return new ArrayList<String>();
		
		// An empty list is rebuilt on every call, not only when forced.
		if(force || optionTexts == null || optionTexts.size() == 0)
			optionTexts = collectOptions(chapter, getCurrentQuestion().start);
		return optionTexts;
	}	

	public ArrayList<String> collectOptions(Snapshot chapter, int levelId)
	{
		if(chapter == null)
			return new ArrayList<String>();

		ArrayList<String> options = new ArrayList<String>();
		
		// Options are the names of the non-null NamedCount items in the group for levelId, in list
		// order.
		Map<Integer, Group> levels = chapter.getItems();
		if(levels != null)
            {
            	Group level =levels.get(levelId);
            	if(level != null)
            	{
            		List<NamedCount> m = level.items;
            		if(m != null)
						if (m != null)
							for (NamedCount ml : m)
								if (ml != null)
									options.add(ml.getName());
            	}
            }
		return options;
	}
	
	public String nextAnswer()
	{
		String answer = "";
		try
		{
			int selected = 0;
			// The choice is kept per index in the shared ProgressStore, so repeat calls cycle:
			// with 3 texts and a stored 2, the next pick is 3, which wraps to 0.
			if (ProgressStore.getInstance().answerIndexByQuestion.containsKey(index))
			{
				selected = ProgressStore.getInstance().answerIndexByQuestion.get(index);
				selected++;
				if(selected >= answerTexts.size())
					selected = 0;
			}
			else
			{
				//random
				selected = RandomUtil.randomInt(answerTexts.size());
			}
			
			// With no text tips, get throws, the exception is caught, and "" is returned.
			ProgressStore.getInstance().answerIndexByQuestion.put(index, selected);
			answer = answerTexts.get(selected);
			answer = answer.trim();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return answer;
	}
	
	
	
	//
	//getter
	//	
	public double getScore()
	{
		return score;
	}
	
	public int getCorrect()
	{
		return correct;
	}

	public int getWrong()
	{
		return wrong;
	}
	
	public String getTitle(Context context)
	{
		return lookupTitle(context, getCurrentQuestion().start);
	}

	
	public String lookupTitle(Context context, int levelId)
	{
		String ret = "";
		
		
		// Returns "" when the details map or the exercise is missing.
		Map<Integer, Exercise> idx = chapter.getDetails();
		if(idx != null)
		{
			Exercise ie = idx.get(levelId);
			if(ie != null)
				ret = ie.name;
		}
		
		return ret;
	}
	
	/**
	 * The current exercise's video url from the chapter's details; "" when it has none.
	 */
	public String getVideoUrl(Context context)
	{
		String ret = "";
		
		Map<Integer, Exercise> idx = chapter.getDetails();
		if(idx != null)
		{
			Exercise ie = idx.get(getCurrentQuestion().start);
			if(ie != null && ie.videoUrl != null)
				ret = ie.videoUrl;
		}
		
		return ret;
	}
	
	//
	// helper
	//
	
	public boolean isSkipAllowed()
	{
		// Skipping is allowed on the first question, or at any index once help has been used.
		return (index == 0 || helpUsed);
	}
	
	public boolean hasItemsByLevel()
	{
		return (itemsByLevel != null && itemsByLevel.size() != 0);
	}


	public void clampIndex()
	{
		// Caps the index at the last question; with no questions this gives -1.
		if(index > questions.size() - 1)
			index = questions.size() - 1;
		
		lastIndex = index;
		
		// Starting past the first question marks help as used, which makes isSkipAllowed true.
		if(lastIndex != 0)
			helpUsed = true;
		else
			helpUsed = false;
		
		pickNext();
	}

	
	//
	// setter
	//

	public void setIndex(int i)
	{
		// Only stores the index; call reset or fetchQuestion(true) so the cached question,
		// settings and options follow it.
		index = i;
	}

	
}
