/*
 * Builds a phrasebook loader from the intent's parameters in onCreate, only for the PHRASEBOOK
 * crawl type, and wires the Start and Cancel buttons to it. Start posts a runnable to the log view
 * instead of acting at once. Cancel and Back ask an existing task to stop; without a task, Cancel
 * does nothing.
 */
package com.zenvitor.android.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.intents.CrawlerIntent;
import com.zenvitor.android.phrasebook.CrawlType;
import com.zenvitor.android.phrasebook.PhrasebookLoader;
import com.zenvitor.android.phrasebook.PhrasebookTask;

/**
 * Walks through a whole phrasebook ("type", "id", "lang", "langSet" of CrawlerIntent), loading
 * every category and phrase, and shows the loader's log.
 */
public class ActivityCrawler extends ActivityBase implements View.OnClickListener {
	private TextView paramsView;
	private TextView logView;
	private Button startButton;
	private Button cancelButton;
	private CheckBox playAudioBox;
	/**
	 * Null unless the intent asks for a phrasebook crawl; every use here checks for null.
	 */
	private PhrasebookTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crawler);

		paramsView = (TextView) findViewById(R.id.txtParams);
		logView = (TextView) findViewById(R.id.txtLog);
		startButton = (Button) findViewById(R.id.btnStart);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		playAudioBox = (CheckBox) findViewById(R.id.chkPlayAudio);
		startButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		CrawlerIntent params = new CrawlerIntent(getIntent());
		if (params.getType() == CrawlType.PHRASEBOOK) {
			task = new PhrasebookLoader().setListener(new CrawlerListener(this));
			task.setDebug(true);
			task.setParameters(params);
		}
	}

	final void crawl() {
		// Runs only with a task that is idle, so repeated Start taps do not begin a second run;
		// the audio choice is read at start time.
		if (task != null && !task.isRunning()) {
			task.setPlayAudio(playAudioBox.isChecked());
			task.start();
		}
	}

	@Override
	public void onClick(View v) {
		// Start is queued on the log view rather than handled here.
		if (v.getId() == startButton.getId())
			logView.post(new CrawlerRunnable(this));
		else if (v.getId() == cancelButton.getId() && task != null)
			task.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving asks a running crawl to stop.
		if (keyCode == KeyEvent.KEYCODE_BACK && task != null && task.isRunning())
			task.cancel();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Enables exactly one of the two buttons: Start while idle, Cancel while running.
	 */
	final void setRunning(boolean running) {
		startButton.setEnabled(!running);
		cancelButton.setEnabled(running);
	}

	/**
	 * The params flag picks the target: true replaces the parameters text, false appends one line
	 * to the log.
	 */
	final void showText(String text, boolean params) {
		if (params)
			paramsView.setText(text);
		else
			logView.append(text + "\n");
	}
}
