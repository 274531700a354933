/*
 * Reads and writes the app's private data: one named shared-preferences store, and Java-serialized
 * objects, each in its own file under the app's files directory. An instance holds only a context,
 * so App makes a new one for each use. A failed read or write surfaces as an IllegalStateException
 * that carries the file name.
 */
package com.caltavex.android.apps.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The device's own storage: the shared preferences and serialized objects in the app's files.
 */
public class HDDClient
{
	/**
	 * Every instance opens this same preferences store, so a value written through one instance is
	 * seen by all of them.
	 */
	private static final String PREFERENCES = "caltavex";

	private final Context context;

	public HDDClient(Context context)
	{
		this.context = context;
	}

	public SharedPreferences getSharedPreferences()
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getPreferencesEditor()
	{
		return getSharedPreferences().edit();
	}

	public void writeObject(String name, Serializable object)
	{
		// Without append, FileOutputStream creates the file or overwrites it, and
		// try-with-resources closes the stream even when writing throws.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name))))
		{
			out.writeObject(object);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot write " + name, e);
		}
	}

	/** The object stored under name, or null when there is none. */
	public Object readObject(String name)
	{
		File file = new File(context.getFilesDir(), name);
		// FileInputStream would throw on a missing file, so this check makes absence read as null
		// instead of as an error.
		if (!file.exists())
			return null;

		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
		{
			return in.readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new IllegalStateException("cannot read " + name, e);
		}
	}
}
