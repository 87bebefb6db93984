/*
 * Builds the list of account server statuses on a background thread. loadAccounts first races a
 * connectivity probe across two endpoints. If that race returns null, it records a failure session
 * and returns an empty list. Otherwise it submits one ServerAccountCallable per environment to a
 * three-thread pool and collects results in completion order, dropping nulls and failures. It then
 * sorts the results with AccountOrderComparator. Subclasses read a failure through getSession once
 * the task has run.
 */
package com.zenvitor.android.loaders;

import android.os.AsyncTask;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.help_classes.network.Endpoint;
import com.zenvitor.android.help_classes.network.RequestRace;
import com.zenvitor.android.help_classes.config.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AccountLoadTask extends AsyncTask<Void, Void, List<AuthorizeStatus>> {
	/**
	 * Stays null unless the connectivity race returns null, in which case it holds
	 * AuthResponse(-10).
	 */
	private AuthResponse session;

	protected AuthResponse getSession(){
		return session;
	}

	protected List<AuthorizeStatus> loadAccounts(Void... args) {
		AppPreferences appPref = AppPreferences.instance;
		ServerEnvironment buildType = appPref.getBuild();
		// An exception thrown by the race is ignored and loading goes on, unlike a null result,
		// which stops it.
		try {
			Endpoint service1 = new RequestRace<Endpoint>(1, new Endpoint[] {Endpoint.GOOGLE, Endpoint.BAIDU}).execute();
			if (service1 == null) {
				session = new AuthResponse(-10);
				return new ArrayList<AuthorizeStatus>();
			}
		} catch (Exception e) {}

		boolean getStartedComplete = appPref.isGetStartedComplete();
		// If get-started is complete, BETA, PRODUCTION and LIVE are all queried and three results
		// are awaited; otherwise only LIVE is queried and one result is awaited.
		int count = getStartedComplete ? 3 : 1;
		
		ExecutorService es = Executors.newFixedThreadPool(3);
		CompletionService<AuthorizeStatus> ecs = new ExecutorCompletionService<AuthorizeStatus>(es);
		
		if (count > 1) {
			ecs.submit(new ServerAccountCallable(ServerEnvironment.BETA, buildType));
			ecs.submit(new ServerAccountCallable(ServerEnvironment.PRODUCTION, buildType));
		}
		ecs.submit(new ServerAccountCallable(ServerEnvironment.LIVE, buildType));

		List<AuthorizeStatus> accounts = new ArrayList<AuthorizeStatus>();
		// Takes exactly count results, one per submitted task, so no take blocks forever. For
		// example, with three tasks where one returns null and one throws, the list ends with one
		// entry.
		for(int i = 0; i < count; i++) {
			try {
				AuthorizeStatus acc = ecs.take().get();
				if (acc != null) {
					accounts.add(acc);
				}
			} catch(Exception e) {}
		}
		
		es.shutdown();
		AccountOrderComparator oc = new AccountOrderComparator();
		Collections.sort(accounts, oc);
		return accounts;
	} 
	
	@Override
	protected List<AuthorizeStatus> doInBackground(Void... args) {
		return loadAccounts(args);
	}
}
