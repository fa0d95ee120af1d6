/*
 * Loads a configured resource over HTTP on a new thread per request and hands the text body,
 * re-encoded as bytes, to a callback. load registers each LoadTask in the shared tasks map under
 * its update URL. A new request is skipped while one is running, unless override is set; then the
 * old task is cancelled and replaced. A running task builds its final URL from the headers, reads
 * the response line by line, and then removes itself from the map only if it is still the
 * registered entry. Both load and run synchronize on the map.
 */
package com.pelrivo.android.library.data.loader.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppVersion;
import unnamed.Logger;
import unnamed.ResourceLoader;
import unnamed.DataConfig.DataConfigEntry;

public class HttpLoader
	implements ResourceLoader
{
	public static final String TAG = "HttpLoader";
	public Map<String, LoadTask> tasks = null;

	public HttpLoader()
	{

		this.tasks = new HashMap();
	}

	public class LoadTask
		implements Runnable
	{
		/**
		 * Volatile so that a cancel from the thread calling load is seen by the worker between
		 * line reads.
		 */
		public volatile boolean cancelled = false;
		public Map<String, String> headers = null;
		public DataConfigEntry request;
		public ResourceLoader.Callback listener;

		public LoadTask(ResourceLoader.Callback listener, DataConfigEntry request, Map<String, String> headers)
		{
			this.listener = listener;
			this.request = request;
			this.headers = headers;
		}

		public void cancel()
		{
			this.cancelled = true;
		}

		public void run()
		{
			String finalUrl = this.request.getUpdateUrl();
			// Placeholders present in the URL are replaced, all other entries are appended as query parameters
			if (this.headers != null)
			{
				Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();
				while (true)
				{
					if (!iterator.hasNext())
						break;
					Map.Entry<String, String> entry = iterator.next();
					if (finalUrl.indexOf(entry.getKey()) != -1)
						finalUrl = finalUrl.replace(entry.getKey(), entry.getValue() == null ? "null" : entry.getValue());
					else
						finalUrl = finalUrl + "&" + entry.getKey() + "=" + entry.getValue();
				}
			}
			// {av} is filled only when the app version is non-empty; otherwise it stays in the URL
			// literally.
			if ((finalUrl.contains("{av}")) && (!AppVersion.getVersion().equals("")))
				finalUrl = finalUrl.replace("{av}", AppVersion.getVersion());
			Logger.debug(HttpLoader.getTag(), "start load thread id: " + this + " finalUrl: " + finalUrl);
			byte[] data = null;
			int status = 0;
			try
			{
				StringBuilder builder = new StringBuilder();
				URL url = new URL(finalUrl);
				URLConnection connection = url.openConnection();
				// readLine drops line terminators, so each line is appended with "\n", which turns
				// CRLF endings into LF.
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), request.getEncoding()));
				while (true)
				{
					String line = reader.readLine();
					// The flag is checked between lines, so a cancelled task stops reading early
					// but still closes the reader.
					if ((line == null) || (this.cancelled))
						break;
					builder.append(line + "\n");
				}
				reader.close();
				// A cancelled task returns without calling its listener at all. It removes its map
				// entry only if it is still the registered one.
				if (this.cancelled)
				{
					Logger.debug(HttpLoader.getTag(), "cancel load for id: " + this + " resourceUrl " + this.request.getUpdateUrl() + " --- " + this.headers);
					synchronized (tasks)
					{
						if (tasks.get(this.request.getUpdateUrl()) == this)
							tasks.remove(this.request.getUpdateUrl());
						return;
					}
				}
				// Encodes with the resource's encoding, the one the data is read and processed with.
				data = builder.toString().getBytes(request.getEncoding());
				// status stays 0 when either exception is caught, which later routes the request
				// to onError.
				status = 1;
			} catch (MalformedURLException e)
			{
				Logger.warn(HttpLoader.getTag(), "can't load data (mfurl) for resource: " + finalUrl + " (" + e.getMessage() + ")");
			} catch (IOException e)
			{
				Logger.warn(HttpLoader.getTag(), "can't load data (io) for resource: " + finalUrl + " (" + e.getMessage() + ")");
				e.printStackTrace();
			}
			synchronized (tasks)
			{
				// The identity check keeps a newer task that replaced this one under the same URL
				// from being removed.
				if (tasks.get(this.request.getUpdateUrl()) == this)
					tasks.remove(this.request.getUpdateUrl());
			}
			Logger.verbose(HttpLoader.getTag(), "exit load thread and inform delegates id: " + this + " url: " + this.request.getUpdateUrl() + " bytes loaded: " + (data == null ? 0 : data.length));
			// The listener runs on the worker thread, outside the lock.
			if (status != 0)
				this.listener.onData(this.request, data);
			else
				this.listener.onError(this.request);
		}
	}
	
	@Override
	public void load(Callback listener, DataConfigEntry resourceKey, Map<String, String> headers, boolean override)
	{
		String resourceUrl = resourceKey.getUpdateUrl();
		Logger.verbose(TAG, "enter loadData for resourceUrl: " + resourceUrl);
		synchronized (this.tasks)
		{
			// A running task for the same URL blocks a new one unless override is set.
			if ((this.tasks.containsKey(resourceUrl)) && (!override))
				Logger.debug(TAG, "skipped load, 'cause " + resourceUrl + " is already laoding");
			else
			{
				if (this.tasks.containsKey(resourceUrl))
				{
					Logger.debug(TAG, "cancel former request - id: " + this.tasks.get(resourceUrl) + " resourceUrl:" + resourceUrl);
					// The old task is only flagged; its thread acts on the flag at its next check.
					this.tasks.get(resourceUrl).cancel();
				}
				LoadTask newTask = new LoadTask(listener, resourceKey, headers);
				// put replaces the old entry, so the old task's cleanup finds it is no longer
				// registered and leaves this task in place.
				this.tasks.put(resourceUrl, newTask);
				new Thread(newTask).start();
			}
		}
		Logger.verbose(TAG, "exit loadData for resourceKey: " + resourceUrl);
	}
	
	public static String getTag()
	{
		return TAG;
	}
	
}
