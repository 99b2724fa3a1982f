package com.norsalix.art.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.ixvonix.lib.BackgroundTasks;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.SavedGamesJobTask;

import java.util.concurrent.TimeUnit;

public final class SavedGamesJobService
		extends JobService {

	public static final String TAG = SavedGamesJobService.class.getSimpleName ();

	static {
		TimeUnit.MINUTES.toMillis (1L);
	}

	/**
	 * Work is handed to BackgroundTasks. Returning true tells the scheduler that work is still
	 * running for this job, so it will wait for jobFinished.
	 */
	@Override
	public boolean onStartJob (JobParameters params) {
		Intrinsics.e (params, "params");
		BackgroundTasks.execute (new SavedGamesJobTask (params, this));
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false asks the scheduler not to reschedule a job it stops.
		return false;
	}
}
