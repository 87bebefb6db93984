/*
 * Runs one quiz round: a grid of answer tiles, spoken prompts, and a full-screen answer frame
 * after a correct pick. loadPath reads the session's texts and options and builds the tiles;
 * bindContent sets QUESTION and showQuestion starts it. showState starts the media for a state,
 * and refreshDuration schedules the next step on a Timer, so the question leads to WORD and
 * APPLAUSE turns into ANSWER, which shows the answer frame through a posted ShowFrameRunnable.
 * Tile touches lead to WRONG or APPLAUSE and update the session's counters, and when the answer
 * frame's own timer ends the game delegate is told to finish.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.EntityReader;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.RandomUtil;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.data.serialization.CounterRecord;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class QuizPlaybackFrame extends FrameView implements OnWordTouchListener, MediaProvider {
	
/**
 * A cancelled java.util.Timer cannot schedule again, so the field is nulled and refreshDuration
 * creates a new Timer.
 */
private void cancelStateTimer(){
	if (stateTimer!=null)
	{
		stateTimer.cancel();
		stateTimer = null;
	}
}
	//Player
	private PlaybackState currentState;	
	private Timer stateTimer;
	//Data
	private String questionText;
	private String wordText;
	private String applauseText;
	private String currentWord;
	private ArrayList<String> wordList;
	private ArrayList<ArrayList<String>> wordLists;
	
	GameListener gameDelegate;
	
	/**
	 * Fallback delay in milliseconds when no media length is known, so durations and timers never
	 * get zero or a negative value.
	 */
	private final int initialDelay=1;
	/**
	 * Floor in milliseconds for the applause star animation; a 600 ms clip still animates for 1000
	 * ms.
	 */
	private final int minDelay = 1000;
	private final int answerCount=5;
	private final int gridSpacing = 10;
	//controls
	private PlayerEngine currentMedia;

	/**
	 * Full-screen answer frame; it is read from the timer thread in onAnswerTimeout as well as
	 * from the UI thread.
	 */
	volatile FrameView currentFrame;
	ArrayList<PlayItemView> answerViews;
	private GridSize gridLayout;
	private Timer answerTimer;
	private final RandomUtil wordSelector = new RandomUtil();
	private Point touchPoint;
	private final EntityReader randomizer = new EntityReader();

	public QuizPlaybackFrame(Context context) {
		super(context);
	}
 
	@Override
	public PlayerEngine createPlayer(String path, boolean video) {
		return mediaManager.createPlayer(path, video);
	}

	@Override
	public void onProgress(int value) {
		//Do nothing
	}

	@Override
	public void applyConfiguration(Configuration newConfig) {
		// After a rotation, the tiles are laid out again for the new orientation and the round
		// restarts from the question; once the answer stage is reached, the answer frame is shown
		// or refilled to the full view instead.
		switch (get_currentState()) {
			case QUESTION:
			case WORD:
			case WRONG:
				layoutAnswers();
				equalizeFontSize();
				this.showState(PlaybackState.QUESTION);
				break;
			case APPLAUSE:
			case ANSWER:
				// The answer delay may not have fired yet, so the frame is created now.
				if (currentFrame==null)
					showAnswerFrame();
				else{
					currentFrame.setX(0);
					currentFrame.setY(0);
					currentFrame.select();
					currentFrame.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					currentFrame.loadPath();
					currentFrame.onShow();
					break;
				}
				break;
		}
	}
	
	@Override
	public void onFrameShown(FrameView view,int duration){		
		// Only the answer frame's appearance starts the finishing timer; a reported duration of 0
		// becomes 1 ms, so onAnswerTimeout fires almost at once.
		if(get_currentState()==PlaybackState.ANSWER){
			if (duration<=0)
				duration=initialDelay;
			answerTimer = new Timer();		 	
	    	answerTimer.schedule(new AnswerTimeoutTask(this), duration);
		}
	}

	@Override
	public ExerciseType getFrameType() {
		return ExerciseType.GAME;
	}

	@Override
	public void pause() {
		// Stops every pending step: the state timer, the playing audio and the answer timer; with
		// answerTimer nulled, onAnswerTimeout no longer reports finish.
		cancelStateTimer();
		stopCurrentMedia();
		// stop timer
		if (this.answerTimer != null) {
			answerTimer.cancel();
			answerTimer = null;
		}

		if (currentFrame != null) {
			currentFrame.pause();
			// onFrameFinished only hides a frame that is still selected.
			currentFrame.deselect();	
		}
		super.pause();
	}

	public PlaybackState get_currentState(){
		return currentState;
	}
	
	@Override
	public void loadPath() {
		super.loadPath();

		if (frame == null)
			return;
		
		// A bound frame that is not a GameSession makes this cast throw ClassCastException.
		GameSession fsession = (GameSession)frame;
		setupAnswers(fsession);
		// Prompts are reset first so that a session without a title or subtitle does not keep the
		// previous round's text.
		questionText = null;
		wordText = null;
		
		if (fsession.getTitles()!=null && fsession.getTitles().length>0){
			questionText = fsession.getTitles()[0];
		}
			if (fsession.getSubtitle()!=null && fsession.getSubtitle().length()>0){
			wordText = fsession.getSubtitle();
		}
		
		// wordLists is cleared so that pickWordMedia rebuilds its rotation from this session's
		// options.
		wordList = new ArrayList<String>();
		wordLists = null;
		
		if (fsession.getOptions()!=null && fsession.getOptions().length>0){
			for(String option: fsession.getOptions()){
				wordList.add(option);
			}
		}

		if (fsession.getCaption()!=null && fsession.getCaption().length()>0){
			 applauseText = fsession.getCaption();
		}
		
	}
	
	private void setupAnswers(GameSession fsession){
		// The answer frame and tiles from an earlier session are detached before the new tiles are
		// created.
		if(currentFrame!=null){
			removeView(currentFrame);
			currentFrame=null;
		}
		
		if(answerViews!=null){
			for(PlayItemView v: answerViews){
				removeView(v);
			}
		}
		
		answerViews = new ArrayList<PlayItemView>();
		// One tile per getIndex(); layoutAnswers then reads rows times columns tiles, and
		// answerViews.get throws if there are fewer.
		for(int i=0;i<fsession.getIndex();i++){
			PlayItemView view = new PlayItemView(getContext());
			addView(view);
			answerViews.add(view);
		}
		layoutAnswers();
	
		for(int i=0;i<answerViews.size();i++ ){
			PlayItemView view = answerViews.get(i);
			view.bind(fsession,i);
			// A tile is a correct answer when its frame base level equals the host word's id;
			// several tiles, or none, can match.
			view.setAnswer(
					(fsession.getHost().getId()==view.getFrameBase()
					.getLevel())?HintType.IT_IS_THOUGHT: HintType.NONE);
			view.setTarget(this);
		}
		
		equalizeFontSize();
	}
	
	/**
	 * Only GAME sessions are scored. The index step is Level.MAX.value minus the tracker value
	 * plus 1. With values 5 and 3 the step is 3, so index 8 becomes 11 on success (capped at
	 * GameFrameBuilder.maxIndex) or 5 on failure (floored at 0).
	 */
	private void updateScore(boolean isSucess) {
		if (frame==null || frame.getSourceInfo()!=ExerciseType.GAME){
			return;
		}
			
		GameSession session = (GameSession) frame;
		WordGame word = session.getHost();
		
		ArrayList<WordGame> languageHeap = new ArrayList<WordGame>();
			
		 ProgressRecord progress = word.getRuntime();
		 // Each scored touch raises the host word's use count and sets its date; the counter's
		 // total grows on every answer, its count only on a success.
		 progress.setCount(progress.getCount()+1);
		 progress.setDate(new Date());
		 
		// counter
		 CounterRecord gameService = session.getGameService();
		 gameService.setTotal(gameService.getTotal()+ 1);
		 int currentIndex =  gameService.getIndex();
		 int levelMaxValue = (Level.MAX.value - session.getProgressTracker().value)+1;

		 if(isSucess)
		 {
			 gameService.setCount(gameService.getCount() + 1);
			 gameService.setIndex((currentIndex+levelMaxValue)>GameFrameBuilder.maxIndex
			 ?GameFrameBuilder.maxIndex
			 :(currentIndex+levelMaxValue));
		 }
		 else{									
			 gameService.setIndex((currentIndex-levelMaxValue)<0
					 ?0
					 :(currentIndex-levelMaxValue));
		 }

		 languageHeap.add(word);
	
	}
	
	private void showStars(int duration,Point p){
		ArrayList<View> vlist = new ArrayList<View>();
		
		// Five stars on phones and ten on other devices, scattered from the touch point over the
		// given duration.
		int starNumber = DeviceInfo.getDeviceType()==DeviceType.PHONE?5:10;
		
		for(int i=0;i<starNumber;i++){
			ImageView image = new ImageView(getContext());
			image.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.presentationstar));
			image.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			vlist.add(image);
		}
		TransitionAnimations.scatterViews(vlist, this, p, duration, null);
	}
	
	//State machine
	private void showState(PlaybackState state){

	
		// A missing or empty question falls through to WORD, so the round begins with the word
		// prompt.
		boolean hasQuestion = questionText!=null && questionText.length()>0;
		stopCurrentMedia();
		if (state==PlaybackState.QUESTION && hasQuestion)
		{
			set_currentState(PlaybackState.QUESTION);
			cancelStateTimer();
			currentMedia = createPlayer(questionText,false);
		}
		else if (state==PlaybackState.WORD || (state==PlaybackState.QUESTION && !hasQuestion))
		{
			
			set_currentState(PlaybackState.WORD);
			cancelStateTimer();
			currentMedia = createPlayer(wordText,false);
		
		}
		else if (state==PlaybackState.WRONG)
		{		
			set_currentState(PlaybackState.WRONG);
			cancelStateTimer();
			currentMedia = pickWordMedia();
		}
		else if (state==PlaybackState.APPLAUSE)
		{
			set_currentState(PlaybackState.APPLAUSE);
			// The delegate is told to disable interaction during applause; onWordTouched also
			// ignores APPLAUSE.
			if(gameDelegate!=null)
				gameDelegate.onGameResult(PresentationCommand.UserInteractionDisabled);
			cancelStateTimer();
			currentMedia = createPlayer(applauseText,false);
		}
		
		
	
		// The value from getPlaybackPosition is used as the clip length; it is -1 when no media
		// was created.
		int duration = currentMedia==null?-1:currentMedia.getPlaybackPosition();	
		
		if(state==PlaybackState.APPLAUSE){
			if (duration<minDelay)
				duration=minDelay;
			showStars(duration,touchPoint);
		}
		if (currentMedia!=null)
		{
			// Rewinds to 0 before starting, so a replayed prompt plays from its beginning.
			currentMedia.seekPlayback(0);
			currentMedia.startPlayback();			
		}
		// Non-positive lengths become initialDelay, so -1 turns into 1 ms.
		refreshDuration(duration>0?duration:initialDelay);
		
	}
	
	final void onQuestionTimeout()
	{
		// The state may have changed since the timer was scheduled; only a round still in QUESTION
		// moves on to WORD.
		if (get_currentState()== PlaybackState.QUESTION)
			this.showState(PlaybackState.WORD);
	}
	

	
	final void showAnswerFrame(){
		 // Called from a Timer thread; post runs ShowFrameRunnable on the view's UI thread, where
		 // views can be added and removed.
		 post(new ShowFrameRunnable(this));
	}
	
	final void onAnswerTimeout(){	
		// Detaches the answer frame from this media provider, then reports finish only while the
		// answer timer is still set, so nothing is reported after pause().
		if (currentFrame!=null)
			currentFrame.mediaManager=null;
		if (answerTimer!=null)
		{
			answerTimer.cancel();
			answerTimer= null;
			if (gameDelegate!=null)
				gameDelegate.onFinish();
		}
	}
	
	private void stopCurrentMedia(){
		if (currentMedia!=null)
			currentMedia.pausePlayback();		
	}
	/**
	 * Rotates the word lists: the head moves to the tail and a random word is drawn from it. A
	 * missing or empty rotation is seeded with wordList, so with only that list every draw comes
	 * from wordList.
	 */
	private PlayerEngine pickWordMedia(){
		if (this.wordLists==null)
		{
			wordLists = new ArrayList<ArrayList<String>>();
			wordLists.add(wordList);
		}
		
		if (wordLists.size()==0)
			wordLists.add(wordList);
		
		ArrayList<String> selectedWords = wordLists.get(0);
		wordLists.remove(0);
		wordLists.add(selectedWords);
		currentWord = wordSelector.pickRandomFromList(selectedWords);
		return this.createPlayer(currentWord,false);
	}	
		
	private void set_currentState(PlaybackState currentState){
		
		this.currentState = currentState;
	}
	
	/**
	 * Called when the cross-fade to the answer frame ends; hiding the selected frame is handled by
	 * currentFrame.onHide.
	 */
	final void onFrameFinished() {		
		stopCurrentMedia();
		if (currentFrame != null && currentFrame.isSelected()) {
			currentFrame.onHide();
		}
	}

	@Override
	public void onHide() {
	 
		// Hiding this view restarts the round from the question.
		showState(PlaybackState.QUESTION);
	}

	@Override
	public void onWordTouched(PlayItemView tile, Point point) {

		// Stored before the state check so that the applause stars scatter from the touch.
		this.touchPoint=point;
		
		// onStart is reported for every touch, including the ones ignored below.
		if(gameDelegate!=null)
			gameDelegate.onStart();
		
		// No answers are taken while the question plays or after a correct answer.
		if(get_currentState()==PlaybackState.APPLAUSE || 
				get_currentState()==PlaybackState.ANSWER || 
				get_currentState()==PlaybackState.QUESTION){
			return;
		}

		// A wrong tile is highlighted, a random word is played and the index steps down.
		if (tile.getAnswer()== HintType.NONE){

			tile.highlight();					
			showState(PlaybackState.WRONG);
			updateScore(false);

		}
		else if(tile.getAnswer()== HintType.IT_IS_THOUGHT)
		{ 
			showState(PlaybackState.APPLAUSE);
			updateScore(true);
			// startPlayback reports this looping flag.
			if(frame!=null && frame.getSourceInfo()==ExerciseType.GAME){
				 ((GameSession) frame).setLooping(true);
			}

		}	
		// Every touch in WORD or WRONG reaches the delegate, even on a tile whose hint is neither
		// NONE nor IT_IS_THOUGHT, which changes no state.
		if(gameDelegate!=null)
			gameDelegate.onAnswerTouched(tile.getAnswer(),point);
	}

	@Override
	public boolean bind(PlayPage container,Integer index) {
		return super.bind(container,index);
	}
	
	@Override
	public void refreshDuration(int duration){
		// The delay to the next step comes from the spoken length of the current text, not from
		// the duration argument.
		String currentText = null;
		
		if (get_currentState()==PlaybackState.QUESTION)
			currentText = questionText;
		else if (get_currentState()==PlaybackState.APPLAUSE){
			// APPLAUSE becomes ANSWER right after the applause starts; onFrameShown later depends
			// on this state.
			currentText = applauseText;
			set_currentState( PlaybackState.ANSWER);
		}
		
		// A new player is created to measure the text, or 500 ms is used without text. A 3000 ms
		// question gives a 3200 ms timer, and a 2000 ms applause gives a 2500 ms answer delay.
		int speechDuration = currentText==null ? 500 : this.createPlayer(currentText,false).getPlaybackPosition();
		
		if (get_currentState()==PlaybackState.QUESTION){	
			stateTimer = new Timer();			
			stateTimer.schedule(new QuestionTimeoutTask(this), speechDuration+200);
		}
		else if (get_currentState()==PlaybackState.ANSWER){
			
			stateTimer = new Timer();						
			stateTimer.schedule(new AnswerDelayTask(this), speechDuration+500);
		}
		
		// Only WORD passes the duration to the base class; WRONG schedules nothing and waits for
		// the next touch.
		if (get_currentState()==PlaybackState.WORD)
			super.refreshDuration(duration);
		
	}

	public boolean startPlayback(){
		// Returns the GameSession's looping flag, which is set after a correct answer; false for
		// frames that are not games.
		return frame!=null&& frame.getSourceInfo()==ExerciseType.GAME ? ((GameSession) frame).isLooping() : false;
	}
	@Override
	public boolean bindContent() {
		// Only sets the start state; showQuestion starts the audio.
		set_currentState( PlaybackState.QUESTION);
		return true;
	}
		
	public void showQuestion(){
		// An existing answer frame is shown again instead of restarting the question.
		if(currentFrame!=null){
			currentFrame.onShow();
		}else{	
			showState(PlaybackState.QUESTION);
		}
	}
	
	/**
	 * Each tile lays itself out first so its label computes a fitted size, then all labels take
	 * the smallest one: 18, 14 and 16 all become 14. Tiles without a label are skipped, and if no
	 * tile has a label nothing changes.
	 */
	private void equalizeFontSize(){
		float minFont = Float.MAX_VALUE;
		boolean found = false;
		for(int i=0;i<answerViews.size();i++){
			PlayItemView v = answerViews.get(i);
			v.layoutContents();
			if(v.getWordLabel()!=null){
				found = true;
				if(minFont>v.getWordLabel().getResultSizeFont())
					minFont = v.getWordLabel().getResultSizeFont();
			}
		}
		
		if(found){
			for(PlayItemView v: answerViews){
				if(v.getWordLabel()!=null && v.getWordLabel().getResultSizeFont()!=minFont)
					v.getWordLabel().setResultFontSize(minFont);
			}
		}
	}
	
	
	public void clearAnswers(){
		
		if(answerViews!=null){
			for(PlayItemView v: answerViews){
				removeView(v);
			}
		}
		
		if(currentFrame!=null){
			removeView(currentFrame);
			currentFrame = null;
		}
		
		// The list is kept but emptied, so later loops over answerViews find no tiles.
		if(answerViews!=null)
			answerViews.clear();
	}
	
	
	private void layoutAnswers(){	
		// Frames that are not games keep their current layout.
		if (frame==null || frame.getSourceInfo()!=ExerciseType.GAME)
			return;		
		
	    GameSession session = (GameSession)frame;	    
	    setBackgroundColor(frame.getStartIndex());
	    this.	gridLayout =GridSize.fromLayout(session.getIndex(),AppUtils.getContext().getResources().getConfiguration().orientation);
		// Width is divided by getRows() and height by getColumns(), with 2 px taken off each cell;
		// a 1080 px width and 3 rows give cells 358 px wide.
		int cellWidth =DeviceInfo.getScreenWidth()/gridLayout.getRows()-2;
		int cellHeight =DeviceInfo.getScreenHeight()/ gridLayout.getColumns()-2;
		int gridIndex=0;
		for(int row = 0;row<gridLayout.getColumns();row++){
			for(int col = 0;col<gridLayout.getRows();col++){
		 
			// Each cell starts 1 px in and steps by its size plus 2, which leaves a 2 px gap;
			// column 1 of the example starts at 361.
			int x = col==0?1 : col*(cellWidth+2)+1;
			int y = row==0?1 : row*(cellHeight+2)+1;
			
			// Tiles fill the grid row by row, in answerViews order.
			PlayItemView v = answerViews.get(gridIndex);
		
			v.setX(x);
			v.setY(y);
			v.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellHeight));
			
			gridIndex++;
			}
		}
		 
	}
	public void setGameDelegate(GameListener value) {
		this.gameDelegate = value;
	}	
	/**
	 * Source types not listed here fall back to WordFrameView.
	 */
	FrameView createFrame(FramePage selectedItem) {
		FrameView frame  = null;
		switch (selectedItem.getSourceInfo()) {
		case VIDEO:
			frame = new VideoFrameView(this.getContext());
			break;
		case PICTURE:
			frame = new PictureFrame(this.getContext()); 
			break;
		case WORD_SPLIT:
			frame = new WordSplitFrameView(this.getContext()); 
			break;
		case SYSTEM:
			frame = new SystemFrame(this.getContext()); 
			break;
		default:
			frame = new WordFrameView(this.getContext()); 
			break;
	}
		return frame;
	}
	
	
}
