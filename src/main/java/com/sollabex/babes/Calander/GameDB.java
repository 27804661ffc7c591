/*
 * Reads and writes whole strings in app-private files under the context's files directory.
 * Construction creates the named file containing "Default" if it is missing. writeFile overwrites
 * a file. readFile returns its trimmed text.
 */
package com.sollabex.babes.Calander;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GameDB 
{
	Context context;
	FileOutputStream fOut ;
	OutputStreamWriter osw ;
	String defaultstring = "Default";
	String settingtxt = "1";

	private ContextWrapper wrapper;
	
	static int writeCount=0;
	
	public String FILE_NAME;

	public GameDB(Context context , String FILE_NAME)
	{
		this.context = context;
		wrapper = new ContextWrapper(context);
		File file = wrapper.getFileStreamPath(FILE_NAME);
		this.FILE_NAME = FILE_NAME;
		
		if (!file.exists())
		{
			createFile();
		}

	}


	private void createFile() {
		try
		{
			// MODE_PRIVATE replaces any existing contents. Any failure here is ignored.
			FileOutputStream outputStream = wrapper.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			outputStream.write(defaultstring.getBytes());
			outputStream.close();
		}
		catch (Exception e) 
		{
		}
	}

	public String readFile(String fileName) {
		String data = "";

		try {
			FileInputStream fIn = context.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fIn);

			// The buffer is sized in bytes but filled with chars. With multi-byte text, unused
			// trailing '\0' chars remain, and trim() strips them because they fall below space.
			char[] inputBuffer = new char[fIn.available()];

			isr.read(inputBuffer);
			isr.close();

			data = new String(inputBuffer);
			data = data.trim();
			return data.trim();

		} catch (FileNotFoundException e) {
			// A missing file is created with "Nodetail" and read again, but that result is dropped
			// and this call returns "NoDetails".
			writeFile(fileName, "Nodetail");
			readFile(fileName);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return "NoDetails";
	}
	
	public void delete(String FILE_NAME)
	{
		File file1 = wrapper.getFileStreamPath(FILE_NAME);
		file1.delete();	
	}

	public void writeFile(String fileName, String data) {
		try {
			// Static, so it counts calls from every instance, including calls whose open then
			// fails.
			writeCount++;
			
			fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			
			osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.flush();
			osw.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}

}
